/*
 * Wraps one ResultBean holding two ints, dam and isre, and a String named info, each with a plain
 * get/set pair.
 */
package com.cyvator.zhuishu.entity;

public class CheckNewUserEntity extends BaseEntity{

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The int fields read 0 when never set. dam also appears as an int in
         * SignEntity.ResultBean.
         */
        private int dam;
        private int isre;
        private String info;

        public int getDam() {
            return dam;
        }

        public void setDam(int dam) {
            this.dam = dam;
        }

        public int getIsre() {
            return isre;
        }

        public void setIsre(int isre) {
            this.isre = isre;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
