/*
 * Holds a chapter-list response: a string status and a list of ResultBean groups, each pairing
 * juan_id and juan_title with its own list of chapters. It does not extend BaseEntity, and it
 * exposes an eagerly built shared instance through getInstance, while the implicit constructor
 * still allows new ones.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class ZDChapterListEntity {

    private static final ZDChapterListEntity mBookChaptersEntity = new ZDChapterListEntity();

    public static ZDChapterListEntity getInstance() {
        return mBookChaptersEntity;
    }

    /**
     * status : 0
     * result : [{"juan_id":"","juan_title":"","chapter_list":[]}]
     */

    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * juan_id :
         * juan_title :
         * chapter_list : []
         */

        private String juan_id;
        private String juan_title;
        /**
         * Reuses BookChaptersEntity.BookChapterBean for each chapter; the sample shows this list
         * and both juan strings empty.
         */
        private List<BookChaptersEntity.BookChapterBean> chapter_list;

        public String getJuan_id() {
            return juan_id;
        }

        public void setJuan_id(String juan_id) {
            this.juan_id = juan_id;
        }

        public String getJuan_title() {
            return juan_title;
        }

        public void setJuan_title(String juan_title) {
            this.juan_title = juan_title;
        }

        public List<BookChaptersEntity.BookChapterBean> getChapter_list() {
            return chapter_list;
        }

        public void setChapter_list(List<BookChaptersEntity.BookChapterBean> chapter_list) {
            this.chapter_list = chapter_list;
        }
    }
}
