/*
 * Data classes for the suggestion reply: result wraps search_suggest, a list of items that each
 * carry an int type, a title and a string id, read through getters.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply of the search-as-you-type suggestions (search_expand.php).
 */
public class BeforhandEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * result and search_suggest stay null when their keys are absent, so check both before listing
     * suggestions.
     */
    public static class ResultBean {

        private List<SearchSuggestBean> search_suggest;

        public List<SearchSuggestBean> getSearch_suggest() {
            return search_suggest;
        }

        public void setSearch_suggest(List<SearchSuggestBean> search_suggest) {
            this.search_suggest = search_suggest;
        }

        public static class SearchSuggestBean {
            /**
             * type : 1 作者, 2 分类, 3 标签, 4 免费, 5 短篇, 6 包月, 7 书名, 8 关键词
             * title : text shown and searched
             * id : writer, class or book id for the types that open a screen by id
             */

            private int type;
            private String title;
            private String id;

            /**
             * Numeric, unlike the string types in ActivityEntity, so it is compared as an int.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
