/*
 * Wraps the hourly claim reply, whose only payload is result.ingots.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply of the on-the-hour welfare claim (/api/ingots/integer). On code 200 result.ingots is what
 * was paid; otherwise msg says why (containing "已经" when already claimed this hour), or code
 * 1009 means another device.
 */
public class ClockWelfareEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Meaningful only on code 200; a missing key reads 0, and result itself stays null when
         * the reply has none.
         */
        private int ingots;

        public int getIngots() {
            return ingots;
        }

        public void setIngots(int ingots) {
            this.ingots = ingots;
        }
    }
}
