/*
 * Wraps one ResultBean of six int values and two String values, with plain accessors and no
 * computation linking them.
 */
package com.cyvator.zhuishu.entity;

public class MoneyEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * isfc is an int here, as it is in PayInfoEntity.ResultBean, so the two values can be
         * compared directly.
         */
        private int isfc;
        private int bi;
        private int vouchers;
        private int votes;
        private int v;
        /**
         * redpack and mon_et are Strings, unlike the ints around them. No code here links mon_et
         * to mon, so setting one leaves the other unchanged.
         */
        private String redpack;
        private String mon_et;
        /**
         * Unset int fields read 0, so a 0 from these getters can mean either a real zero or a
         * value never written.
         */
        private int mon;

        public int getIsfc() {
            return isfc;
        }

        public void setIsfc(int isfc) {
            this.isfc = isfc;
        }

        public int getBi() {
            return bi;
        }

        public void setBi(int bi) {
            this.bi = bi;
        }

        public int getVouchers() {
            return vouchers;
        }

        public void setVouchers(int vouchers) {
            this.vouchers = vouchers;
        }

        public int getVotes() {
            return votes;
        }

        public void setVotes(int votes) {
            this.votes = votes;
        }

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }

        public String getRedpack() {
            return redpack;
        }

        public void setRedpack(String redpack) {
            this.redpack = redpack;
        }

        public String getMon_et() {
            return mon_et;
        }

        public void setMon_et(String mon_et) {
            this.mon_et = mon_et;
        }

        public int getMon() {
            return mon;
        }

        public void setMon(int mon) {
            this.mon = mon;
        }
    }
}
