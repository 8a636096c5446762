/*
 * Lists recharge rows under result. Each row holds the pay way code, the amount paid, the coins
 * credited, its status and its time, all as text.
 */
package com.cyvator.zhuishu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the recharge record request (/p/member_recharge_record.php): one row per recharge.
 * tid is the pay way as a numeric string (1 Alipay, 2 SMS, 3 coin exchange, 4 Yeepay, 5 phone
 * pay, 7 WeChat, 8 QQ); rtime is unix seconds as a numeric string.
 */
public class PayHistoryEntity extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Compare against a constant first, as in "7".equals(tid), so a row without tid, whose
         * field is null, is never dereferenced.
         */
        private String tid;
        /**
         * Amount paid in yuan.
         */
        private String rmb;
        /**
         * Gson fills this field from the JSON key "status" of the row.
         */
        @SerializedName("status")
        private String statusX;
        /**
         * Coins credited.
         */
        private String money;
        /**
         * Multiply by 1000 for milliseconds before formatting, e.g. "1500000000" gives
         * 1500000000000.
         */
        private String rtime;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getRmb() {
            return rmb;
        }

        public void setRmb(String rmb) {
            this.rmb = rmb;
        }

        /**
         * The row's status key reaches this field only through the annotation; without it, Gson
         * would not fill a field named statusX from that key.
         */
        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRtime() {
            return rtime;
        }

        public void setRtime(String rtime) {
            this.rtime = rtime;
        }
    }
}
