/*
 * Two nested holders mirror the reply's data object and its single t field.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply of the public time service asked for Beijing time: {"data":{"t":"<milliseconds>"}}.
 * It is not one of the app's own replies, so it carries no status.
 */
public class BeijinTimeEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Milliseconds since the epoch, as a string.
         */
        private String t;

        /**
         * Returned as the raw string; turning it into a long is the caller's job.
         */
        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }
    }
}
