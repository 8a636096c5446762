/*
 * Holds the reply rows under result. Rows are edited in place after a like, so the same bean is
 * both parsed from JSON and changed by the screen.
 */
package com.cyvator.zhuishu.entity;

import java.util.List;

/**
 * Reply to a comment's reply list request (comment_reply.php): one row per reply.
 */
public class RecommendDetailEntity extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String id;
        /**
         * Name, avatar and user id of the replier.
         */
        private String rname;
        private String rpic;
        private String ruid;
        private String cont;
        /**
         * Unix seconds as a numeric string.
         */
        private String ctime;
        /**
         * Like count as a numeric string; it is shown with setText and raised locally after a
         * like.
         */
        private String laud;
        /**
         * 1 when the current user liked the reply.
         */
        private int is_laud;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public String getRpic() {
            return rpic;
        }

        public void setRpic(String rpic) {
            this.rpic = rpic;
        }

        public String getRuid() {
            return ruid;
        }

        public void setRuid(String ruid) {
            this.ruid = ruid;
        }

        public String getCont() {
            return cont;
        }

        public void setCont(String cont) {
            this.cont = cont;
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

        /**
         * A like is added by parsing, adding one and storing the result back as text, e.g. "12"
         * gives 13 and then "13". A row without the key holds null, which Integer.parseInt rejects
         * with NumberFormatException.
         */
        public String getLaud() {
            return laud;
        }

        public void setLaud(String laud) {
            this.laud = laud;
        }

        /**
         * Compared with 1, and a missing key leaves 0, so such a reply shows as not liked. Set it
         * to 1 together with the laud increase so that the icon and the count agree.
         */
        public int getIs_laud() {
            return is_laud;
        }

        public void setIs_laud(int is_laud) {
            this.is_laud = is_laud;
        }
    }
}
