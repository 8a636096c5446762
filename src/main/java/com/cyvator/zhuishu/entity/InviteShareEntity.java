/*
 * Carries a single picture URL, bpic, nested as InviteShareEntity.ResultBean; the outer class
 * holds nothing.
 */
package com.cyvator.zhuishu.entity;

/**
 * Home of the item of the invite-share list: the picture to share (bpic).
 */
public class InviteShareEntity {

    public static class ResultBean {

        private String bpic;

        public String getBpic() {
            return bpic;
        }

        public void setBpic(String bpic) {
            this.bpic = bpic;
        }
    }
}
