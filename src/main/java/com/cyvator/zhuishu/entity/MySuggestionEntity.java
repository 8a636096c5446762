/*
 * Holds the user's feedback rows under result. The public setters let the same bean serve both for
 * rows parsed from JSON and for rows made in code.
 */
package com.cyvator.zhuishu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the feedback list request (/p/member_suggest_list.php): the user's suggestions with
 * the service's reply. MySuggestionFragment also builds reply rows itself (status "99").
 */
public class MySuggestionEntity extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String txt;
        /**
         * Unix seconds as a numeric string.
         */
        private String ctime;
        /**
         * Null when the row has no reply key, so test it before showing an answer.
         */
        private String reply;
        /**
         * Gson fills this field from the JSON key "status".
         */
        @SerializedName("status")
        private String statusX;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        /**
         * Unix seconds, so multiply by 1000 for a Date, e.g. "1500000000" gives 1500000000000.
         */
        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        /**
         * The annotation, not the Java name, ties this field to its key, so renaming statusX or
         * its getter leaves the JSON mapping intact.
         */
        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }
    }
}
