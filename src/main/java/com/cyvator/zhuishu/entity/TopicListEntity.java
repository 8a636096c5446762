/*
 * Data only: result nests the book list's header strings and its books. The books reuse the shared
 * BookListItemBean, the same item type that WordSearchEntity holds.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the book list content request (booklist_cont.php, type=bl): the list's title, intro,
 * comma-separated tags and its books.
 */
public class TopicListEntity extends BaseEntity {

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
        /**
         * tag stays one unsplit String; a null tag must be checked before a caller splits it on
         * commas.
         */
        private String tag;
        /**
         * Null when unset; the order of the books is kept as given.
         */
        private List<BookListItemBean> book_list;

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

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<BookListItemBean> getBook_list() {
            return book_list;
        }

        public void setBook_list(List<BookListItemBean> book_list) {
            this.book_list = book_list;
        }
    }
}
