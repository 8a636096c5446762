/*
 * Holds a single comment bean of the type that MessageCommendEntity and BookDetailsEntity keep in
 * lists. result is public as well as wrapped by accessors.
 */
package com.cyvator.zhuishu.entity;

public class RecommendInfoEntity extends BaseEntity{

    public BookRecommendEntity.ResultBean.CommentListBean result;

    public BookRecommendEntity.ResultBean.CommentListBean getResult() {
        return result;
    }

    public void setResult(BookRecommendEntity.ResultBean.CommentListBean result) {
        this.result = result;
    }
}
