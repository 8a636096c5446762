/*
 * Holds every category group for choosing liked categories as result, a list where each element's
 * position fixes its group and each element carries a list of id and name pairs.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of class_list.php without a channel, for choosing liked categories: result[0] women's,
 * result[1] men's, result[2] the shared categories.
 */
public class ClassListEntity extends BaseEntity {

    /**
     * Position carries the meaning, so the three groups are read by index 0, 1 and 2; a reply with
     * fewer elements makes get(2) throw.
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
         * id : category id; the chosen ids are sent comma-joined as ltype
         * name : category name
         */
        public static class ListBean {

            /**
             * Ids are text joined with commas, so choosing "3" and "7" yields ltype "3,7".
             */
            private String id;
            private String name;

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
        }
    }
}
