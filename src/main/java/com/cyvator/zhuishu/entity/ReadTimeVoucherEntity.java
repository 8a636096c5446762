/*
 * Shares one result bean between two claims, and the count a reply does not send stays 0. For
 * example, a voucher claim of 5 gives vou 5 and ingots 0.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply to the welfare claims (/api/memberRead/getVoucher gives vou vouchers,
 * /api/ingots/ingotsReceive gives ingots).
 */
public class ReadTimeVoucherEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private int vou;
        private int ingots;

        public int getVou() {
            return vou;
        }

        public void setVou(int vou) {
            this.vou = vou;
        }

        public int getIngots() {
            return ingots;
        }

        public void setIngots(int ingots) {
            this.ingots = ingots;
        }
    }
}
