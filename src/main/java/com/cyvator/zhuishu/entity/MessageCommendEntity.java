/*
 * Holds a list of BookRecommendEntity's comment bean. result is public, so code may read or assign
 * it directly without the getter or setter.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class MessageCommendEntity extends BaseEntity{

    public List<BookRecommendEntity.ResultBean.CommentListBean> result;

    public List<BookRecommendEntity.ResultBean.CommentListBean> getResult() {
        return result;
    }

    public void setResult(List<BookRecommendEntity.ResultBean.CommentListBean> result) {
        this.result = result;
    }
}
