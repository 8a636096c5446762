/*
 * Wraps one ResultBean whose five fields have plain get/set pairs, plus a toString that prints all
 * of them.
 */
package com.cyvator.zhuishu.entity;

public class SignEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * checkin and checkinc are Strings here, unlike the int fields with the same names in
         * NewSignHistoryEntity.ResultBean.
         */
        private String checkin;
        private String checkinc;
        private int isin;
        private int dam;
        private String msg;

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

        /**
         * String fields are printed in quotes and ints are not, and a null String prints as 'null'
         * inside quotes. Example: checkin "3", isin 1 and everything else unset gives
         * ResultBean{checkin='3', checkinc='null', isin=1, dam=0, msg='null'}.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "checkin='" + checkin + '\'' +
                    ", checkinc='" + checkinc + '\'' +
                    ", isin=" + isin +
                    ", dam=" + dam +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
