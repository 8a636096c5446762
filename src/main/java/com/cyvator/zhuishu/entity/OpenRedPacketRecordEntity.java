/*
 * Nests the opened packets as result.list, so a reader goes through two objects, and either one is
 * null when its key is absent.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Record of opened daily red packets (Api.OPEN_REDPACK_RECORD). ctime is in milliseconds here,
 * as RedPacketListRvAdapter uses it without scaling.
 */
public class OpenRedPacketRecordEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String name;
            /**
             * Because the value is already in milliseconds, ctime goes straight into new
             * Date(Long.parseLong(ctime)); multiplying by 1000, as for the second-based fields,
             * would give a date far in the future.
             */
            private String ctime;
            /**
             * Amount in yuan.
             */
            private String dam;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            /**
             * Returned as text, so a sum over several rows needs each value parsed to double
             * first, e.g. "0.5" and "1.2" add to 1.7.
             */
            public String getDam() {
                return dam;
            }

            public void setDam(String dam) {
                this.dam = dam;
            }
        }
    }
}
