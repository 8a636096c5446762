/*
 * Holds one book comment as a flat bean nested inside two otherwise empty classes. Every getter
 * returns exactly what its setter last stored; nothing checks, converts or defaults the values, so
 * parsing counts or times is left to the caller.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;

/**
 * Home of the book comment item that the book details, the comment detail, the comment messages
 * and the reward lists share.
 */
public class BookRecommendEntity {

    /**
     * Declares no fields and only namespaces CommentListBean, so references take the form
     * BookRecommendEntity.ResultBean.CommentListBean.
     */
    public static class ResultBean {

        /**
         * One comment. Serializable because it travels in the screen map ("bean") and inside the
         * Serializable BookDetailsEntity. ctime is unix seconds; laud, reply_num, votes and money
         * are counts sent as strings ("0" when none); star is the rating ("0" or empty when the
         * comment has none); is_laud is 1 when the user already liked it. cmid, when set, names the
         * comment to fetch afresh on the detail screen.
         */
        public static class CommentListBean implements Serializable {

            /**
             * Every field must stay Serializable (strings and primitives here), or passing the
             * comment in the screen map or inside BookDetailsEntity fails when it is serialized.
             */
            private String id;
            /**
             * Null when the reply leaves it out, so test for null or emptiness before using it to
             * fetch the comment.
             */
            private String cmid;
            private String uid;
            private String name;
            private String pic;
            /**
             * Seconds as text: parse to long and multiply by 1000 for a millisecond value, e.g.
             * "1500000000" becomes 1500000000000 ms.
             */
            private String ctime;
            private String cont;
            private String star;
            /**
             * Counts such as this one are text, so changing one means Integer.parseInt and then
             * String.valueOf of the result, e.g. "12" plus one becomes "13".
             */
            private String laud;
            /**
             * An int rather than text, so a reply without this key leaves it 0, the not-liked
             * value.
             */
            private int is_laud;
            private String reply_num;
            private String votes;
            private String money;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCmid() {
                return cmid;
            }

            public void setCmid(String cmid) {
                this.cmid = cmid;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getCont() {
                return cont;
            }

            public void setCont(String cont) {
                this.cont = cont;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getLaud() {
                return laud;
            }

            public void setLaud(String laud) {
                this.laud = laud;
            }

            public int getIs_laud() {
                return is_laud;
            }

            public void setIs_laud(int is_laud) {
                this.is_laud = is_laud;
            }

            public String getReply_num() {
                return reply_num;
            }

            public void setReply_num(String reply_num) {
                this.reply_num = reply_num;
            }

            public String getVotes() {
                return votes;
            }

            public void setVotes(String votes) {
                this.votes = votes;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
