/*
 * Serves both the category and the tag listing with one shape, result.book_list of
 * BookListItemBean.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the book lists by category (class.php) and by tag (tag.php), one page at a time; an
 * empty book_list means there are no more pages.
 */
public class ClassifyTagListEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null and empty are different cases: null means the key was absent, so test for null
         * before isEmpty() when deciding whether to fetch another page.
         */
        private List<BookListItemBean> book_list;

        public List<BookListItemBean> getBook_list() {
            return book_list;
        }

        public void setBook_list(List<BookListItemBean> book_list) {
            this.book_list = book_list;
        }
    }
}
