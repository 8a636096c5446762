/*
 * Data only: result holds the newest version's code and name, the download address and the notes,
 * with no logic or defaults. vcode_last is handed out raw, so turning it into a number and
 * deciding whether to offer the update happens outside this class.
 */
package com.cyvator.zhuishu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the version check (//upgrade.php). ResultBean travels in UpdateDialog's arguments, so
 * it is Serializable.
 */
public class UpdateEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Serializable also requires every field to be serializable: the Strings are, and des is too
     * as long as the List stored in it is itself serializable, as an ArrayList is.
     */
    public static class ResultBean implements Serializable {

        /**
         * Newest version code as a numeric string; callers parse it with Integer.parseInt.
         */
        private String vcode_last;
        /**
         * ver_last is kept separately from vcode_last and is never parsed or compared in this
         * class.
         */
        private String ver_last;
        /**
         * Where the apk is downloaded from.
         */
        private String url;
        /**
         * Release notes, one line each.
         */
        private List<String> des;

        /**
         * Returned raw: a non-numeric value such as "12a", or null, makes Integer.parseInt throw
         * NumberFormatException in the caller.
         */
        public String getVcode_last() {
            return vcode_last;
        }

        public void setVcode_last(String vcode_last) {
            this.vcode_last = vcode_last;
        }

        public String getVer_last() {
            return ver_last;
        }

        public void setVer_last(String ver_last) {
            this.ver_last = ver_last;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<String> getDes() {
            return des;
        }

        public void setDes(List<String> des) {
            this.des = des;
        }
    }
}
