/*
 * Holds the response to a supplementary sign-in request: a result object with two int fields and a
 * message, reached through plain getters and setters. Its field names, with one Gson rename,
 * follow the JSON keys shown in its sample comment.
 */
package com.cyvator.zhuishu.entity;

import com.google.gson.annotations.SerializedName;

public class SupplementSignEntity extends BaseEntity {

    /**
     * result : {"dam":2,"sta":2,"msg":"补签成功！"}
     */

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * dam : 2
         * sta : 2
         * msg : 补签成功！
         */

        private int dam;
        private int sta;
        /**
         * Gson binds the JSON key msg to msgX, so renaming this field does not change the key it
         * reads.
         */
        @SerializedName("msg")
        private String msgX;

        public int getDam() {
            return dam;
        }

        public void setDam(int dam) {
            this.dam = dam;
        }

        public int getSta() {
            return sta;
        }

        public void setSta(int sta) {
            this.sta = sta;
        }

        public String getMsgX() {
            return msgX;
        }

        public void setMsgX(String msgX) {
            this.msgX = msgX;
        }
    }
}
