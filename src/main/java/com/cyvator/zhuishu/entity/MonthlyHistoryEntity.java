/*
 * Maps the JSON reply onto plain beans that Gson fills by matching field names to keys, so each
 * field name must stay equal to its key. The outer object holds a list of rows, and each row keeps
 * every value as text.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the monthly-plan record request (//p/member_monthly_record.php): one row per plan
 * bought. ctime and vtime are unix seconds as numeric strings.
 */
public class MonthlyHistoryEntity extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * To show ctime or vtime as a date, parse it to a long and multiply by 1000 for
         * milliseconds, e.g. "1500000000" gives 1500000000000 for new Date.
         */
        private String ctime;
        private String vtime;
        private String num;
        private String money;

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getVtime() {
            return vtime;
        }

        public void setVtime(String vtime) {
            this.vtime = vtime;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
