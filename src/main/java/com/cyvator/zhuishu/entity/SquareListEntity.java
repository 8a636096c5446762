/*
 * Holds the square's comment rows under result. Each row carries its own counts and flags plus two
 * nested objects, the writer and the book, so one row is enough to draw an entry. As a static
 * nested class, the book object carries no reference to its row, so serializing it does not pull
 * the row along.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Comment square: comments with their writer (g_member) and book (g_book), shown by
 * SquareLvAdapter. The g_book bean travels in the navigation map to RecommendDetailActivity
 * ("book_bean"), so it is Serializable.
 */
public class SquareListEntity extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String id;
        private String uid;
        private String bid;
        /**
         * Rating 1-5; 0 means the comment has no rating.
         */
        private int star;
        private String cont;
        /**
         * Unix seconds as a numeric string.
         */
        private String ctime;
        /**
         * An int, unlike the text count in reply rows, so it goes through String.valueOf before
         * setText, or Android reads it as a resource id.
         */
        private int laud;
        /**
         * Also 0 when the key is missing, like laud.
         */
        private int reply;
        /**
         * 1 when the current user liked the comment.
         */
        private int is_laud;
        /**
         * Null when the reply omits the writer, so check it before reading contact or avatar.
         */
        private GMemberBean g_member;
        /**
         * Check for null before reading its fields or putting it in the navigation map.
         */
        private GBookBean g_book;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        /**
         * Because Gson leaves 0 for a missing key, a reply without star reads the same as an
         * unrated comment; draw stars only for values 1 to 5.
         */
        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getCont() {
            return cont;
        }

        public void setCont(String cont) {
            this.cont = cont;
        }

        /**
         * Multiply by 1000 for a Date, e.g. "1500000000" gives 1500000000000.
         */
        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getLaud() {
            return laud;
        }

        public void setLaud(int laud) {
            this.laud = laud;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        /**
         * Test with == 1; a value of 0 covers both a comment that is not liked and a missing key.
         */
        public int getIs_laud() {
            return is_laud;
        }

        public void setIs_laud(int is_laud) {
            this.is_laud = is_laud;
        }

        public GMemberBean getG_member() {
            return g_member;
        }

        public void setG_member(GMemberBean g_member) {
            this.g_member = g_member;
        }

        public GBookBean getG_book() {
            return g_book;
        }

        public void setG_book(GBookBean g_book) {
            this.g_book = g_book;
        }

        public static class GMemberBean {

            private String contact;
            private String avatar;

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * All fields are String, which is Serializable, so default serialization works. No
         * serialVersionUID is declared, so the JVM derives one from the class shape, and adding a
         * field changes it.
         */
        public static class GBookBean implements Serializable {

            private String pic;
            private String title;
            private String author;
            /**
             * Number of readers.
             */
            private String sums;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            /**
             * Text, so it can be shown as it is; arithmetic or formatting needs a parse first.
             */
            public String getSums() {
                return sums;
            }

            public void setSums(String sums) {
                this.sums = sums;
            }
        }
    }
}
