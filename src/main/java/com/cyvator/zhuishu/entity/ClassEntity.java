/*
 * Holds one channel's categories nested as result, a list whose first element's list carries the
 * category entries, each with an id, a name and cover URLs.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the category list of one channel (class_list.php with sex_channel). The screens show
 * result[0].list.
 */
public class ClassEntity extends BaseEntity {

    /**
     * Reading result[0].list needs result to be non-null and non-empty; otherwise get(0) throws
     * IndexOutOfBoundsException or a null dereference follows.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * id : category id, opened as cid
         * name : category name
         * pic_list : cover URLs of books in it; the grid shows the first three
         */
        public static class ListBean {

            private String id;
            private String name;
            /**
             * The list may hold fewer than three URLs, so a grid that takes the first three must
             * bound the index by size(); e.g. two covers give only indexes 0 and 1.
             */
            private List<String> pic_list;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getPic_list() {
                return pic_list;
            }

            public void setPic_list(List<String> pic_list) {
                this.pic_list = pic_list;
            }
        }
    }
}
