/*
 * Describes the invite-for-a-free-book screen in a single result object: state, texts, picture
 * URLs, background colour and a grid of books, each with an id, cover, title and struck-through
 * price. Everything arrives in one reply, so the screen can be built entirely from result once
 * code shows success. No field is checked or converted here.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the invite-for-a-free-book activity (GET /api/activity/zqDetails), tested on code.
 */
public class InviteForFreeEntity extends BaseEntity {

    /**
     * Null when the reply has no result; handle that case before reading any of the screen fields.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * share_tit : screen title
     * sta : activity state; 0 not started, 2 ended, any other value running
     * share_url : link put in the shared picture
     * share_pic : background of the shared picture
     * pic_head, pic_tail : pictures above and below the book grid
     * pic_bgcolor : screen background, "#RRGGBB"
     * book_list : the books one can pick
     */
    public static class ResultBean {

        private String share_tit;
        /**
         * An int, so a missing sta reads 0, the not-started value; 1 and 3 both count as running.
         */
        private int sta;
        private String share_url;
        private String share_pic;
        private String pic_head;
        private String pic_tail;
        /**
         * Text in "#RRGGBB" form; e.g. "#FF8800" gives red 255, green 136 and blue 0 once each
         * pair is read as hex.
         */
        private String pic_bgcolor;
        /**
         * Null when absent; the getter returns the stored list itself.
         */
        private List<BookListBean> book_list;

        public String getShare_tit() {
            return share_tit;
        }

        public void setShare_tit(String share_tit) {
            this.share_tit = share_tit;
        }

        public int getSta() {
            return sta;
        }

        public void setSta(int sta) {
            this.sta = sta;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getPic_head() {
            return pic_head;
        }

        public void setPic_head(String pic_head) {
            this.pic_head = pic_head;
        }

        public String getPic_tail() {
            return pic_tail;
        }

        public void setPic_tail(String pic_tail) {
            this.pic_tail = pic_tail;
        }

        public String getPic_bgcolor() {
            return pic_bgcolor;
        }

        public void setPic_bgcolor(String pic_bgcolor) {
            this.pic_bgcolor = pic_bgcolor;
        }

        public List<BookListBean> getBook_list() {
            return book_list;
        }

        public void setBook_list(List<BookListBean> book_list) {
            this.book_list = book_list;
        }

        /**
         * id : book id
         * pic, title : cover and title
         * price : the book's price in yuan, shown struck through
         */
        public static class BookListBean {

            /**
             * Book id as an int, unlike the text ids of most other replies; a missing key reads 0.
             */
            private int id;
            private String pic;
            private String title;
            /**
             * Price as text, e.g. "29.90", so the figure stays exactly as sent; parse it only for
             * arithmetic.
             */
            private String price;

            public int getId() {
                return id;
            }

            public void setId(int id) {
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
