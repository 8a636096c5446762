/*
 * Holds a sign-in response with a string status and a result bean of msg, dam, isin, checkin and
 * checkinc. It does not extend BaseEntity and only stores values through its accessors.
 */
package com.cyvator.zhuishu.entity;

public class ZDSignEntity {

    /**
     * status : 0
     * result : {"msg":"您已签到！","dam":0,"isin":1,"checkin":5,"checkinc":1}
     */

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * msg : 您已签到！
         * dam : 0
         * isin : 1
         * checkin : 5
         * checkinc : 1
         */

        private String msg;
        private int dam;
        private int isin;
        /**
         * checkin and checkinc are Strings although the sample shows 5 and 1 as numbers, so
         * callers that need arithmetic must parse them and handle null when they are unset.
         */
        private String checkin;
        private String checkinc;

        public String getCheckin() {
            return checkin;
        }

        public void setCheckin(String checkin) {
            this.checkin = checkin;
        }

        public String getCheckinc() {
            return checkinc;
        }

        public void setCheckinc(String checkinc) {
            this.checkinc = checkinc;
        }

        public int getIsin() {
            return isin;
        }

        public void setIsin(int isin) {
            this.isin = isin;
        }

        public int getDam() {
            return dam;
        }

        public void setDam(int dam) {
            this.dam = dam;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
