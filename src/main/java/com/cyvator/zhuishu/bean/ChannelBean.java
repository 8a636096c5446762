/*
 * Carries four channel-related strings, built from a JSON object by getEntity or from the
 * constructor. Each getter returns "" when its field is null or empty, so callers can concatenate
 * or compare results without null checks.
 */
package com.cyvator.zhuishu.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class ChannelBean {

    /**
     * {"tuid":"0","app":"86321","appt":"85672","qd":"21070"}
     */

    private String tuid;
    private String app;
    private String appt;
    private String qd;

    public ChannelBean(String tuid, String app, String appt, String qd) {
        this.tuid = tuid;
        this.app = app;
        this.appt = appt;
        this.qd = qd;
    }

    /**
     * optString yields "" for missing keys, so an object lacking any of the four keys still
     * produces a bean.
     */
    public static ChannelBean getEntity(JSONObject object){

        ChannelBean channelBean = new ChannelBean(
                object.optString("tuid"),
                object.optString("app"),
                object.optString("appt"),
                object.optString("qd")
        );
        return channelBean;
    }

    public String getTuid() {
        // Null and empty are both reported as "", so callers cannot tell an unset value from an
        // empty one.
        if(TextUtils.isEmpty(tuid))return "";
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getApp() {
        if(TextUtils.isEmpty(app))return "";
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getAppt() {
        if(TextUtils.isEmpty(appt))return "";
        return appt;
    }

    public void setAppt(String appt) {
        this.appt = appt;
    }

    public String getQd() {
        if(TextUtils.isEmpty(qd))return "";
        return qd;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }
}
