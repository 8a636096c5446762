/*
 * Holds the signed order that the server returns under result. One bean type serves both pay ways,
 * and Gson leaves any key a reply lacks at null, or at 0 for the long timestamp.
 */
package com.cyvator.zhuishu.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the native pay order request (/wxpay/native_wxpay.php, /alipay/rsa_sign.php). The
 * WeChat order uses prepayid, package, noncestr, timestamp and sign; the Alipay order uses data.
 */
public class PayBookInfoEntity extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String prepayid;
        /**
         * Gson fills this field from the JSON key "package", a Java keyword.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Unix seconds.
         */
        private long timestamp;
        private String sign;
        /**
         * The signed Alipay order string.
         */
        private String data;

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        /**
         * The annotation, not this name, ties the field to its key, so the Java name can change
         * freely.
         */
        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        /**
         * This is a long, so a caller that passes it on as text must convert it, e.g.
         * String.valueOf(1600000000L) gives "1600000000". A reply without the key also leaves 0
         * here.
         */
        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        /**
         * Null for the WeChat order, since that reply has no data key, so check which pay way was
         * requested before reading it.
         */
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
