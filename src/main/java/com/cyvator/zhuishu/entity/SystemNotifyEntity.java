/*
 * Plain data holder with bare getters and setters and no logic: result wraps two nested beans, one
 * for the newest system message and one for the bookshelf notice. Nothing is checked or defaulted
 * here, so any part that was never set stays null until a reader looks at it.
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply to the notice request (/p/member_notify.php): the id of the newest system message (for
 * the dot on 我的) and the bookshelf notice. Both objects must be present: MainActivity reads them
 * without a null check.
 */
public class SystemNotifyEntity extends BaseEntity {

    /**
     * Null until set; every getter in this file returns the stored reference as it is, so a caller
     * gets null for any level that was never filled.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Only the id is carried, as a String, so comparing it with an id seen before is left to
         * the caller.
         */
        private SystemmessageBean systemmessage;
        private BookshelfBean bookshelf;

        public SystemmessageBean getSystemmessage() {
            return systemmessage;
        }

        public void setSystemmessage(SystemmessageBean systemmessage) {
            this.systemmessage = systemmessage;
        }

        public BookshelfBean getBookshelf() {
            return bookshelf;
        }

        public void setBookshelf(BookshelfBean bookshelf) {
            this.bookshelf = bookshelf;
        }

        public static class SystemmessageBean {

            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * The bookshelf notice: rd 1 means show it; pic is its image; type picks the target of a
         * tap on it ("1" book bid, "2" book list bid, "3" topic bid, "4" pay, "6" reader bid,
         * "7" invite page); rid is reported back once it is shown.
         */
        public static class BookshelfBean {

            /**
             * rd is an int while the other fields are Strings, so an unset rd reads 0; since only
             * 1 means show, a notice without rd is not shown.
             */
            private int rd;
            /**
             * rid stays null when unset and is kept exactly as received, with no parsing.
             */
            private String rid;
            private String pic;
            private String bid;
            /**
             * Being a String, type is matched as text against "1" to "7"; a null type, or a code
             * outside the listed ones such as "5", names no tap target.
             */
            private String type;

            public int getRd() {
                return rd;
            }

            public void setRd(int rd) {
                this.rd = rd;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
