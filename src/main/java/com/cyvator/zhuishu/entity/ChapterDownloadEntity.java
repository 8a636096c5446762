/*
 * Models the batch-download reply as result.chapter_list, a flat ordered list of chapters, each
 * with an id, a title and a price for this user.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the batch-download list (p/member_download_list.php): the book's chapters with what
 * each costs this user. The download screen's expandable list groups them and sums the price of
 * the chosen ones.
 */
public class ChapterDownloadEntity extends BaseEntity {

    /**
     * Stays null if the reply has no result object, so check it before reaching chapter_list.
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
         * Returned by reference with no copy, so the getter and every holder of the list see the
         * same elements.
         */
        private List<ChapterListBean> chapter_list;

        public List<ChapterListBean> getChapter_list() {
            return chapter_list;
        }

        public void setChapter_list(List<ChapterListBean> chapter_list) {
            this.chapter_list = chapter_list;
        }

        /**
         * id : chapter id (integer string), sent back comma-joined as aid
         * title : chapter title
         * price : coins this chapter costs the user; 0 when free or already bought
         */
        public static class ChapterListBean {

            /**
             * Text, so joining ids "101" and "102" with commas gives "101,102" with no conversion.
             */
            private String id;
            private String title;
            /**
             * An int, so a missing price reads 0, the same as free; three chosen chapters priced
             * 10, 0 and 15 sum to 25 coins.
             */
            private int price;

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

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }
        }
    }
}
