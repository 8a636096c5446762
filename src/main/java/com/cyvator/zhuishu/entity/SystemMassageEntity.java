/*
 * Nests the messages as result.message_list. Each row holds a type code and the target fields it
 * needs, all as text, so a tap handler reads type first and then tid or url.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the system message list request (//system_message.php). type picks the target of a
 * tap ("1" pay, "2" book tid, "3" book list tid, "4" topic tid, "7" invite page, "8" web page url).
 */
public class SystemMassageEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null when the key is absent; check it before iterating.
         */
        private List<MessageListBean> message_list;

        public List<MessageListBean> getMessage_list() {
            return message_list;
        }

        public void setMessage_list(List<MessageListBean> message_list) {
            this.message_list = message_list;
        }

        public static class MessageListBean {

            private String id;
            /**
             * Compare with equals, e.g. "2".equals(type), since == on strings tests identity
             * rather than content.
             */
            private String type;
            /**
             * Read for types "2", "3" and "4"; for other types the row may lack it, which leaves
             * null.
             */
            private String tid;
            /**
             * Read for type "8"; null when the key is absent, so check it before opening.
             */
            private String url;
            private String title;
            /**
             * Unix seconds as a numeric string.
             */
            private String ctime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Multiply by 1000 for a Date, e.g. "1500000000" gives 1500000000000.
             */
            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }
    }
}
