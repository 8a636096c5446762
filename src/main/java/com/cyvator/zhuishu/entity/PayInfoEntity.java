/*
 * Wraps one ResultBean of descriptive fields plus a list of ListBean rows, each row holding five
 * int values. All accessors store and return values or references as they are, with no lookup,
 * sorting or validation. Rows in list therefore stay in the order they were filled.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class PayInfoEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String referer;
        /**
         * des is typed Object, so it keeps whatever was assigned, including null. Callers must
         * check its runtime type with instanceof before casting it.
         */
        private Object des;
        private int sdk;
        /**
         * wxpay_url and alipay_url are independent Strings, so either can be null while the other
         * is set.
         */
        private String wxpay_url;
        private String alipay_url;
        private int isfc;
        /**
         * May be null if never set. The getter hands back this same list, so sorting or editing it
         * reorders this bean's rows.
         */
        private List<ListBean> list;

        public String getReferer() {
            return referer;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public Object getDes() {
            return des;
        }

        public void setDes(Object des) {
            this.des = des;
        }

        public int getSdk() {
            return sdk;
        }

        public void setSdk(int sdk) {
            this.sdk = sdk;
        }

        public String getWxpay_url() {
            return wxpay_url;
        }

        public void setWxpay_url(String wxpay_url) {
            this.wxpay_url = wxpay_url;
        }

        public String getAlipay_url() {
            return alipay_url;
        }

        public void setAlipay_url(String alipay_url) {
            this.alipay_url = alipay_url;
        }

        public int getIsfc() {
            return isfc;
        }

        public void setIsfc(int isfc) {
            this.isfc = isfc;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }


        /**
         * Static nested row type holding five ints: rmb, bi, quan, sel and hot. Each reads 0 when
         * unset, and no method links them.
         */
        public static class ListBean {

            private int rmb;
            private int bi;
            private int quan;
            private int sel;
            private int hot;

            public int getRmb() {
                return rmb;
            }

            public void setRmb(int rmb) {
                this.rmb = rmb;
            }

            public int getBi() {
                return bi;
            }

            public void setBi(int bi) {
                this.bi = bi;
            }

            public int getQuan() {
                return quan;
            }

            public void setQuan(int quan) {
                this.quan = quan;
            }

            public int getSel() {
                return sel;
            }

            public void setSel(int sel) {
                this.sel = sel;
            }

            public int getHot() {
                return hot;
            }

            public void setHot(int hot) {
                this.hot = hot;
            }
        }
    }

}
