/*
 * Holds one result with two lists, `comment_reward_max` and `comment_list`. Both reuse
 * `BookRecommendEntity`'s `CommentListBean` item type instead of defining their own.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class AwardListEntity extends BaseEntity {

    private ResultBean result;


    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Both lists keep the same element type, so an item read from either list can be handled the
     * same way.
     */
    public static class ResultBean {
        private List<BookRecommendEntity.ResultBean.CommentListBean> comment_reward_max;
        private List<BookRecommendEntity.ResultBean.CommentListBean> comment_list;

        public List<BookRecommendEntity.ResultBean.CommentListBean> getComment_reward_max() {
            return comment_reward_max;
        }

        public void setComment_reward_max(List<BookRecommendEntity.ResultBean.CommentListBean> comment_reward_max) {
            this.comment_reward_max = comment_reward_max;
        }

        public List<BookRecommendEntity.ResultBean.CommentListBean> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<BookRecommendEntity.ResultBean.CommentListBean> comment_list) {
            this.comment_list = comment_list;
        }
    }
}
