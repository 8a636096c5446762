/*
 * Holds the featured cards as a list directly under result, with no wrapping object, so result
 * itself is the list.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to the featured picks request (channel/featured.php): one card per book, with a headline
 * (tit), a banner picture and a description.
 */
public class SelectBookEntity extends BaseEntity {

    private List<SelectBookBean> result;

    public List<SelectBookBean> getResult() {
        return result;
    }

    public void setResult(List<SelectBookBean> result) {
        this.result = result;
    }

    public static class SelectBookBean {

        /**
         * Kept as text, so a caller that needs a number must parse it.
         */
        private String bid;
        private String tit;
        /**
         * Null when the key is absent, so an image loader needs a fallback.
         */
        private String pic;
        private String des;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getTit() {
            return tit;
        }

        public void setTit(String tit) {
            this.tit = tit;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
