/*
 * Wraps a ResultBean with a String book_count and a two-level list of BookListBean records. Gson's
 * SerializedName annotation renames one field's key, so the JSON key status maps to statusX.
 * Nothing here ties book_count to the number of records held.
 */
package com.cyvator.zhuishu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReadHistoryEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * book_count is a String and is not computed from book_list. Code needing a number must
         * parse it, and nothing keeps it equal to the actual count of records.
         */
        private String book_count;
        /**
         * The outer list holds groups and each inner list holds records, so reading every record
         * takes two loops. Inner lists may differ in length or be empty; for example, [[a, b],
         * [c]] holds three records in two groups.
         */
        private List<List<BookListBean>> book_list;

        public String getBook_count() {
            return book_count;
        }

        public void setBook_count(String book_count) {
            this.book_count = book_count;
        }

        public List<List<BookListBean>> getBook_list() {
            return book_list;
        }

        public void setBook_list(List<List<BookListBean>> book_list) {
            this.book_list = book_list;
        }

        /**
         * Differs from BookListItemBean in having only bid, with no id field and no fallback, so
         * code written against that class's getId does not carry over.
         */
        public static class BookListBean {

            private String bid;
            private String mtime;
            private String title;
            private String pic;
            private String daodu;
            private String cid;
            private String cname;
            /**
             * Because of the annotation, Gson reads and writes this field under the key status.
             * Renaming statusX does not change the key, but removing the annotation would make
             * Gson use the key statusX.
             */
            @SerializedName("status")
            private String statusX;
            private String contact;
            private String zuid;

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getMtime() {
                return mtime;
            }

            public void setMtime(String mtime) {
                this.mtime = mtime;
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

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            /**
             * The accessor names follow the field name statusX, not the key status.
             */
            public String getStatusX() {
                return statusX;
            }

            public void setStatusX(String statusX) {
                this.statusX = statusX;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getZuid() {
                return zuid;
            }

            public void setZuid(String zuid) {
                this.zuid = zuid;
            }

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }
        }
    }

}
