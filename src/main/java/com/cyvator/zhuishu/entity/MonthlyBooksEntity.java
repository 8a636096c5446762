/*
 * Holds the monthly library as three lists of the same MonthlyBookBean type inside result. Each
 * list is independent and may be null, so every section must be checked on its own before use.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the monthly library request (monthly.php): three book sections, b1 (new), b2 (picks)
 * and b3 (the list). Any section may be absent.
 */
public class MonthlyBooksEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A null section and an empty one differ: an absent b1 reads null, so test for null before
         * calling size() or iterating.
         */
        private List<MonthlyBookBean> b1;
        private List<MonthlyBookBean> b2;
        private List<MonthlyBookBean> b3;

        public List<MonthlyBookBean> getB1() {
            return b1;
        }

        public void setB1(List<MonthlyBookBean> b1) {
            this.b1 = b1;
        }

        public List<MonthlyBookBean> getB2() {
            return b2;
        }

        public void setB2(List<MonthlyBookBean> b2) {
            this.b2 = b2;
        }

        public List<MonthlyBookBean> getB3() {
            return b3;
        }

        public void setB3(List<MonthlyBookBean> b3) {
            this.b3 = b3;
        }

        /**
         * One book. end is "0" while the book is still being written; the list adapter calls
         * equals on it, so it must not be null.
         */
        public static class MonthlyBookBean {

            /**
             * Book id as text, unlike the int ids in ChapterHistoryEntity and InviteForFreeEntity.
             */
            private String id;
            private String title;
            private String pic;
            /**
             * All fields are text set only through setters; none is trimmed or checked, so daodu
             * and contact come out exactly as they were sent.
             */
            private String daodu;
            private String contact;
            /**
             * A reply that omits end leaves this null; "0".equals(end) is the form of the test
             * that tolerates null.
             */
            private String end;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getDaodu() {
                return daodu;
            }

            public void setDaodu(String daodu) {
                this.daodu = daodu;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
