/*
 * Holds a public list of BaseBookEntity named result, readable directly or through the accessors.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

public class RecommendBooksEntity extends BaseEntity {

    public List<BaseBookEntity> result;

    public List<BaseBookEntity> getResult() {
        return result;
    }

    public void setResult(List<BaseBookEntity> result) {
        this.result = result;
    }

    /**
     * Prints only result through the List's toString, which calls each element's toString. A null
     * list prints as null.
     */
    @Override
    public String toString() {
        return "RecommendBooksEntity{" +
                ", result=" + result +
                '}';
    }
}
