/*
 * Nests one followed-thread item as ResultBean, pairing a GBookBean (cover and title) with an
 * updating flag; the outer class declares nothing else.
 */
package com.cyvator.zhuishu.entity;

/**
 * Home of the item of the user's followed comment threads: the book and whether it has new
 * activity.
 */
public class CommentSquareMineEntity {

    public static class ResultBean {

        /**
         * Null if the reply omits g_book, so check it before reading the cover or title.
         */
        private GBookBean g_book;
        /**
         * A primitive boolean, so a missing key reads false, meaning no new activity.
         */
        private boolean updating;

        public GBookBean getG_book() {
            return g_book;
        }

        public void setG_book(GBookBean g_book) {
            this.g_book = g_book;
        }

        public boolean isUpdating() {
            return updating;
        }

        public void setUpdating(boolean updating) {
            this.updating = updating;
        }

        public static class GBookBean {

            private String pic;
            private String title;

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
        }
    }
}
