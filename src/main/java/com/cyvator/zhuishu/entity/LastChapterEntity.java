/*
 * Same shape as ClassifyTypeListEntity: result is a bare list of BookListItemBean, stored and
 * returned by reference.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class LastChapterEntity extends BaseEntity {

    private List<BookListItemBean> result;

    public List<BookListItemBean> getResult() {
        return result;
    }

    public void setResult(List<BookListItemBean> result) {
        this.result = result;
    }

}
