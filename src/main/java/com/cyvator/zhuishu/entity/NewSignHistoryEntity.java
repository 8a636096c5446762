/*
 * Wraps one ResultBean holding two ints, checkin and checkinc, and a list of Strings named
 * checkin_date.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class NewSignHistoryEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }


    public static class ResultBean {

        /**
         * checkin and checkinc are ints here but Strings in SignEntity.ResultBean, so moving a
         * value between the two classes needs parsing or String.valueOf.
         */
        private int checkin;
        private int checkinc;
        /**
         * The strings are kept as given. Nothing here parses, sorts or deduplicates them, and the
         * list may be null.
         */
        private List<String> checkin_date;

        public int getCheckin() {
            return checkin;
        }

        public void setCheckin(int checkin) {
            this.checkin = checkin;
        }

        public int getCheckinc() {
            return checkinc;
        }

        public void setCheckinc(int checkinc) {
            this.checkinc = checkinc;
        }

        public List<String> getCheckin_date() {
            return checkin_date;
        }

        public void setCheckin_date(List<String> checkin_date) {
            this.checkin_date = checkin_date;
        }
    }
}
