/*
 * Serves both the newcomer packet query and the claim. The caller reads code first and only then
 * result.isre and money.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply of the newcomer red packet query (GET /api/ingots/new) and claim (/api/ingots/newReceive).
 * code 200 is success, 1009 a device that is not the bound one.
 */
public class CheckNewcomerPacketEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * isre : on a claim 1 = paid out (money is the amount), 2 = not paid (msg tells why); on the
     *        query it is passed on as the packet's state
     * money : the amount paid out
     */
    public static class ResultBean {

        /**
         * An int, so a reply lacking isre reads 0, which on a claim is neither 1 nor 2.
         */
        private int isre;
        /**
         * Amount as text; parse it before any arithmetic.
         */
        private String money;

        public int getIsre() {
            return isre;
        }

        public void setIsre(int isre) {
            this.isre = isre;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
