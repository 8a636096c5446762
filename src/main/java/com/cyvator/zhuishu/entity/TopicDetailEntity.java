/*
 * Data only: result holds the topic's header strings and book_list, and each BookListBean is one
 * row. Nothing fills defaults, so an unset result or book_list stays null and must be checked
 * before use.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * A special topic (专题) with its books, for TopicDetailActivity: the topic's title, intro and
 * cover picture, and the books TopicDetailLvAdapter lists (id opens the book).
 */
public class TopicDetailEntity extends BaseEntity {

    /**
     * A single object, not a list, because one reply describes one topic.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String title;
        private String intro;
        private String pic;
        /**
         * The order is kept as given. An empty list and a null one both mean no books, but only
         * the null one throws when iterated.
         */
        private List<BookListBean> book_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<BookListBean> getBook_list() {
            return book_list;
        }

        public void setBook_list(List<BookListBean> book_list) {
            this.book_list = book_list;
        }

        /**
         * Unlike TopicBean, this class is not Serializable, so as it stands it cannot go into a
         * Bundle or cache through Java serialization.
         */
        public static class BookListBean {

            /**
             * The id is a String and is passed on unchanged; nothing here checks that it is
             * numeric.
             */
            private String id;
            private String pic;
            private String title;
            private String contact;
            private String daodu;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getDaodu() {
                return daodu;
            }

            public void setDaodu(String daodu) {
                this.daodu = daodu;
            }
        }
    }
}
