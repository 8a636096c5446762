/*
 * Holds the hot-search list as result; each entry is a book id and a title, both text.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the hot searches shown on the search screen (search_rec.php): books by id and title.
 */
public class HotSearchEntity extends BaseEntity {

    /**
     * Entries keep the order of the reply, and the getter returns this same list without copying.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
