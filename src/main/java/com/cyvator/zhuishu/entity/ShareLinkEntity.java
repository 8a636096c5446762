/*
 * Holds the share prefix under result; with bid "123" and uid "45" the link ends in "123?u=45". If
 * the key is absent, the field is null and concatenation would insert the text "null".
 */
package com.cyvator.zhuishu.entity;

/**
 * Reply to the share link request (share_getword.php). share_link is the prefix a book id and
 * "?u=" + uid are appended to.
 */
public class ShareLinkEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String share_link;

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }
    }
}
