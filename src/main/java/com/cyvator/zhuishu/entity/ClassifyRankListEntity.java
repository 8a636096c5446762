/*
 * Holds three independent lists of BookListItemBean, named week, month and year, inside one
 * ResultBean. None is filled from another, any of them can be null, and each getter returns the
 * stored list itself.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class ClassifyRankListEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<BookListItemBean> week;
        private List<BookListItemBean> month;
        private List<BookListItemBean> year;

        /**
         * Items use BookListItemBean's id/bid fallback, so entries in different lists can be
         * matched through getId.
         */
        public List<BookListItemBean> getWeek() {
            return week;
        }

        public void setWeek(List<BookListItemBean> week) {
            this.week = week;
        }

        public List<BookListItemBean> getMonth() {
            return month;
        }

        public void setMonth(List<BookListItemBean> month) {
            this.month = month;
        }

        public List<BookListItemBean> getYear() {
            return year;
        }

        public void setYear(List<BookListItemBean> year) {
            this.year = year;
        }
    }

}
