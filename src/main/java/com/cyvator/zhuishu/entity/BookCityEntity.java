/*
 * Data classes for a channel store reply. ResultBean holds one field per page section; each is a
 * list of items or, for a4 and a6, an object that wraps a book_list. The nested beans carry the
 * banner, category, headline and ranking rows. The whole tree is cached through Java
 * serialization, so every type reachable from it must implement Serializable, or writing the cache
 * fails.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a channel book store (男频 / 女频, channel/bookstore.php). It is cached with ACache
 * per channel, so it and everything it holds are Serializable. The section keys a1..a11 and
 * head_cla are the server's names.
 */
public class BookCityEntity extends BaseEntity implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Any section whose key is absent stays null, so each getter can return null and screens must
     * check before reading.
     */
    public static class ResultBean implements Serializable {

        /**
         * Banner pages; the screen needs at least one.
         */
        private List<A1Bean> a1;
        /**
         * Category buttons under the banner.
         */
        private List<HeadClaBean> head_cla;
        /**
         * Scrolling headlines; each names a book by id.
         */
        private List<A2Bean> a2;
        /**
         * 主编推荐
         */
        private List<BookListItemBean> a3;
        /**
         * 精品汇聚
         */
        private A4Bean a4;
        /**
         * 新书推荐
         */
        private A6Bean a6;
        /**
         * 限时免费; free_end of the first item (unix seconds) drives the countdown.
         */
        private List<BookListItemBean> a8;
        /**
         * 猜你喜欢
         */
        private List<BookListItemBean> a9;
        /**
         * 精选书单
         */
        private List<TopicBean> a11;

        public List<A1Bean> getA1() {
            return a1;
        }

        public void setA1(List<A1Bean> a1) {
            this.a1 = a1;
        }

        public List<HeadClaBean> getHead_cla() {
            return head_cla;
        }

        public void setHead_cla(List<HeadClaBean> head_cla) {
            this.head_cla = head_cla;
        }

        /**
         * Passed to ScrollTextView.setTexts. The index that ScrollTextView.getId reports points
         * back into this list, so the list must not be reordered between the two calls.
         */
        public List<A2Bean> getA2() {
            return a2;
        }

        public void setA2(List<A2Bean> a2) {
            this.a2 = a2;
        }

        public List<BookListItemBean> getA3() {
            return a3;
        }

        public void setA3(List<BookListItemBean> a3) {
            this.a3 = a3;
        }

        /**
         * a4 is an object with a book_list inside, so its books are at getA4().getBook_list(), one
         * level deeper than a3, a8 and a9.
         */
        public A4Bean getA4() {
            return a4;
        }

        public void setA4(A4Bean a4) {
            this.a4 = a4;
        }

        /**
         * Same shape as a4, but with a separate class of its own.
         */
        public A6Bean getA6() {
            return a6;
        }

        public void setA6(A6Bean a6) {
            this.a6 = a6;
        }

        /**
         * The countdown reads free_end from item 0, so an empty list leaves it nothing to count.
         */
        public List<BookListItemBean> getA8() {
            return a8;
        }

        public void setA8(List<BookListItemBean> a8) {
            this.a8 = a8;
        }

        public List<BookListItemBean> getA9() {
            return a9;
        }

        public void setA9(List<BookListItemBean> a9) {
            this.a9 = a9;
        }

        public List<TopicBean> getA11() {
            return a11;
        }

        public void setA11(List<TopicBean> a11) {
            this.a11 = a11;
        }

        /**
         * One banner page. type picks what a tap opens: 1 book (id), 2 book list (id), 3 topic
         * (id), 4 pay, 5 monthly library, 7 invite for a free book, 8 web page (url).
         */
        public static class A1Bean implements Serializable {

            /**
             * An int here, while ActivityEntity keeps its type as a string.
             */
            private int type;
            private String id;
            private String banner;
            private String url;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * A category button: title, icon URL and the category id its list opens with.
         */
        public static class HeadClaBean implements Serializable {

            private String class_title;
            private String class_pic;
            private String class_id;

            public String getClass_title() {
                return class_title;
            }

            public void setClass_title(String class_title) {
                this.class_title = class_title;
            }

            public String getClass_pic() {
                return class_pic;
            }

            public void setClass_pic(String class_pic) {
                this.class_pic = class_pic;
            }

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }
        }

        /**
         * A scrolling headline: its text and the book a tap opens.
         */
        public static class A2Bean implements Serializable {

            private String id;
            private String title;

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
        }

        /**
         * This wrapper is needed because the reply nests the a4 books under a book_list key
         * instead of sending a bare list.
         */
        public static class A4Bean implements Serializable {

            private List<BookListItemBean> book_list;

            public List<BookListItemBean> getBook_list() {
                return book_list;
            }

            public void setBook_list(List<BookListItemBean> book_list) {
                this.book_list = book_list;
            }
        }

        /**
         * Wrapper for the a6 books, the same as A4Bean.
         */
        public static class A6Bean implements Serializable {

            private List<BookListItemBean> book_list;

            public List<BookListItemBean> getBook_list() {
                return book_list;
            }

            public void setBook_list(List<BookListItemBean> book_list) {
                this.book_list = book_list;
            }
        }

        /**
         * A ranking row: title, writer, book id and rise (0 or 1 up, 2 down).
         */
        public static class A12Bean implements Serializable {

            private String id;
            private String title;
            private String contact;
            private int rise;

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

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public int getRise() {
                return rise;
            }

            public void setRise(int rise) {
                this.rise = rise;
            }
        }
    }
}
