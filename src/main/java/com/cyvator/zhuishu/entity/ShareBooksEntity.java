/*
 * Nests the books as result.list, each row holding id, pic, title and daodu as text, so a reader
 * passes through two objects that are each null when their key is absent.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Books offered for sharing (Api.GET_SHARE_BOOKS), listed by GetGoldByShareListAdapter.
 */
public class ShareBooksEntity extends BaseEntity {

    /**
     * A single object that wraps the list, unlike the replies whose result is the list itself.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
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

        public static class ListBean {

            /**
             * Text, so compare it with equals and parse it only where a number is needed.
             */
            private String id;
            private String pic;
            private String title;
            /**
             * Gson reads daodu from the key of the same name; renaming the field leaves it null.
             */
            private String daodu;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDaodu() {
                return daodu;
            }

            public void setDaodu(String daodu) {
                this.daodu = daodu;
            }
        }
    }
}
