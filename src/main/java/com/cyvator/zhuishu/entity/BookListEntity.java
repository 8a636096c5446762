/*
 * Holds two lists of TopicBean, hot_new and pop, inside a ResultBean, and hands out one shared
 * instance through getInstance.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class BookListEntity extends BaseEntity {
    /**
     * Created once when the class loads, and getInstance returns this same object every time.
     * Calling setResult on it replaces the result for every caller, while the implicit public
     * constructor still allows separate instances.
     */
    private static final BookListEntity mBookListEntity = new BookListEntity();

    private ResultBean result;

    public static BookListEntity getInstance() {
        return mBookListEntity;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<TopicBean> hot_new;
        private List<TopicBean> pop;

        public List<TopicBean> getHot_new() {
            return hot_new;
        }

        public void setHot_new(List<TopicBean> hot_new) {
            this.hot_new = hot_new;
        }

        public List<TopicBean> getPop() {
            return pop;
        }

        public void setPop(List<TopicBean> pop) {
            this.pop = pop;
        }
    }
}
