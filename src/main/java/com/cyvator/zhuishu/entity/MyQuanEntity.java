/*
 * Holds the voucher rows that Gson reads from the reply as a list under result, with every row
 * value kept as text.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the voucher list request (/p/member_vouchers.php): one row per voucher batch. ctime and
 * vtime are unix seconds as numeric strings.
 */
public class MyQuanEntity extends BaseEntity {

    /**
     * Stays null when the reply has no result key, so check for null as well as for an empty list
     * before showing rows.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Vouchers granted; the adapter measures its text, so it is a string.
         */
        private String dam;
        private String acname;
        /**
         * ctime and vtime need Long.parseLong and a factor of 1000 before new Date, e.g.
         * "1600000000" becomes 1600000000000 ms.
         */
        private String ctime;
        private String vtime;
        private String bam;

        public String getDam() {
            return dam;
        }

        public void setDam(String dam) {
            this.dam = dam;
        }

        public String getAcname() {
            return acname;
        }

        public void setAcname(String acname) {
            this.acname = acname;
        }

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

        public String getBam() {
            return bam;
        }

        public void setBam(String bam) {
            this.bam = bam;
        }
    }
}
