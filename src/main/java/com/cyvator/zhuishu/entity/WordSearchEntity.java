/*
 * Wraps the hits two levels deep, first result and then search_result, so a reader must check both
 * for null before iterating; an empty list means no book was found.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the keyword search (search_for.php): the books found.
 */
public class WordSearchEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<BookListItemBean> search_result;

        public List<BookListItemBean> getSearch_result() {
            return search_result;
        }

        public void setSearch_result(List<BookListItemBean> search_result) {
            this.search_result = search_result;
        }
    }
}
