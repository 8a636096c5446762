/*
 * Wraps one profile under result in three parts: the info block, the shelf list and the comment
 * list, each null when the reply omits its key. Primitive fields in the info block read 0 when
 * their key is missing, so a missing mon or v looks the same as a 0 that was sent.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to a user's profile page request (personal.php): the user's public info, the books on
 * the user's shelf and the user's comments.
 */
public class PersonalInfoEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A single object, not a list, so Gson maps one JSON object onto it; a JSON array under
         * this key would make the parse fail.
         */
        private PersonalInfoBean personal_info;
        /**
         * Reuses BookListItemBean, so changing that class also changes how this list is parsed.
         */
        private List<BookListItemBean> bookshelf_list;
        /**
         * May be null or empty; handle both cases before showing the comment section.
         */
        private List<CommentListBean> comment_list;

        public PersonalInfoBean getPersonal_info() {
            return personal_info;
        }

        public void setPersonal_info(PersonalInfoBean personal_info) {
            this.personal_info = personal_info;
        }

        public List<BookListItemBean> getBookshelf_list() {
            return bookshelf_list;
        }

        public void setBookshelf_list(List<BookListItemBean> bookshelf_list) {
            this.bookshelf_list = bookshelf_list;
        }

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<CommentListBean> comment_list) {
            this.comment_list = comment_list;
        }

        public static class PersonalInfoBean {

            private String contact;
            /**
             * Seconds since the user registered.
             */
            private long online_time;
            /**
             * An int, so it must go through String.valueOf before setText, or Android would take
             * it as a resource id.
             */
            private int laud_num;
            private String pic;
            /**
             * 1 while the user has a monthly plan.
             */
            private int mon;
            /**
             * VIP level.
             */
            private int v;

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            /**
             * To show days, divide by 86400 with integer division, e.g. 200000 seconds gives 2
             * days and the remainder is dropped.
             */
            public long getOnline_time() {
                return online_time;
            }

            public void setOnline_time(long online_time) {
                this.online_time = online_time;
            }

            public int getLaud_num() {
                return laud_num;
            }

            public void setLaud_num(int laud_num) {
                this.laud_num = laud_num;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            /**
             * Test with mon == 1; any other value, including the 0 that a missing key leaves,
             * means no plan.
             */
            public int getMon() {
                return mon;
            }

            public void setMon(int mon) {
                this.mon = mon;
            }

            public int getV() {
                return v;
            }

            public void setV(int v) {
                this.v = v;
            }
        }

        /**
         * One of the user's comments: its text, time (unix seconds as a numeric string) and the
         * book it is about.
         */
        public static class CommentListBean {

            private String cont;
            /**
             * Multiply by 1000 for a Date, e.g. "1500000000" gives 1500000000000.
             */
            private String ctime;
            private String bid;
            private String title;

            public String getCont() {
                return cont;
            }

            public void setCont(String cont) {
                this.cont = cont;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
