/*
 * Lists the books under result, each with its display fields and an optional list of share records
 * that tells whether, and until when, the book reads free.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Books that can be read free after a share (Api.SHARE_FOR_FREE), shown by ShareForFreeGvAdapter.
 * A book the user has already shared carries a g_share_book record with the end of its free time.
 */
public class ShareForFreeEntity extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String id;
        private String pic;
        private String title;
        private String author;
        /**
         * Price in yuan, shown struck through.
         */
        private String price;
        /**
         * Treat both null and an empty list as not shared. Check the size before reading a record
         * with get(0), which throws IndexOutOfBoundsException on an empty list.
         */
        private List<GShareBookBean> g_share_book;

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

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        /**
         * Text as sent, so a strike-through can be applied to it as it is, without formatting a
         * number.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<GShareBookBean> getG_share_book() {
            return g_share_book;
        }

        public void setG_share_book(List<GShareBookBean> g_share_book) {
            this.g_share_book = g_share_book;
        }

        public static class GShareBookBean {

            /**
             * End of the free reading time, unix seconds.
             */
            private long end_time;

            /**
             * Compare with the current time in seconds. For example, end_time 1600003600 against a
             * System.currentTimeMillis() / 1000 of 1600000000 leaves 3600 s, one hour of free
             * reading.
             */
            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }
        }
    }
}
