/*
 * Wraps the share-for-vouchers reply, whose whole payload is one count, result.bam.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply to the share-for-vouchers request (/p/member_share_vouchers.php): the number of vouchers
 * the share earned.
 */
public class MakeQuanFromShareEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * An int, so a reply without bam reads 0 vouchers; result itself stays null when the reply
         * has none.
         */
        private int bam;

        public int getBam() {
            return bam;
        }

        public void setBam(int bam) {
            this.bam = bam;
        }
    }
}
