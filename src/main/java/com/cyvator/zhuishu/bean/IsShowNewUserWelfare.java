/*
 * A Serializable record of a user's new-user welfare state: a uid, two int amounts, a counter and
 * three long time values. isShowDialog combines the counter with first_open_time and a current
 * time supplied by the caller. It returns true only when TimeUtils.getMinFromMillisecond of the
 * elapsed time is below 30 and the counter is at least 2. The remaining members are plain
 * accessors, and toString prints every field.
 */
package com.cyvator.zhuishu.bean;

import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.TimeUtils;

import java.io.Serializable;

public class IsShowNewUserWelfare implements Serializable {


    /**
     * before_pay_bi : 0
     * after_pay_bi : 10
     * open_pay_activity_num : 2
     * first_open_time : 1505138470594
     */

    private String uid;
    private int before_pay_bi;
    private int after_pay_bi;
    /**
     * Starts at 0, so a fresh instance fails the counter check in isShowDialog until the value is
     * set to 2 or more.
     */
    private int open_pay_activity_num = 0;
    private long first_open_time;
    private long get_welfare_time;
    private long end_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * The caller supplies currentTime in the same units as first_open_time. For example,
     * first_open_time 1000000 and currentTime 1600000 give diff 600000, which must convert to
     * fewer than 30 and must be paired with open_pay_activity_num ≥ 2. A currentTime earlier than
     * first_open_time gives a negative diff.
     */
    public boolean isShowDialog(long currentTime) {
        long diff = currentTime - this.first_open_time;
        LogUtil.d(diff);
        LogUtil.d(this.open_pay_activity_num);
        return (TimeUtils.getMinFromMillisecond(diff) < 30) && (this.open_pay_activity_num >= 2);
    }

    public int getBefore_pay_bi() {
        return before_pay_bi;
    }

    public void setBefore_pay_bi(int before_pay_bi) {
        this.before_pay_bi = before_pay_bi;
    }

    public int getAfter_pay_bi() {
        return after_pay_bi;
    }

    public void setAfter_pay_bi(int after_pay_bi) {
        this.after_pay_bi = after_pay_bi;
    }

    public int getOpen_pay_activity_num() {
        return open_pay_activity_num;
    }

    public void setOpen_pay_activity_num(int open_pay_activity_num) {
        this.open_pay_activity_num = open_pay_activity_num;
    }

    public long getFirst_open_time() {
        return first_open_time;
    }

    public void setFirst_open_time(long first_open_time) {
        this.first_open_time = first_open_time;
    }

    public long getGet_welfare_time() {
        return get_welfare_time;
    }

    public void setGet_welfare_time(long get_welfare_time) {
        this.get_welfare_time = get_welfare_time;
    }

    @Override
    public String toString() {
        return "IsShowNewUserWelfare{" +
                "uid='" + uid + '\'' +
                ", before_pay_bi=" + before_pay_bi +
                ", after_pay_bi=" + after_pay_bi +
                ", open_pay_activity_num=" + open_pay_activity_num +
                ", first_open_time=" + first_open_time +
                ", get_welfare_time=" + get_welfare_time +
                ", end_time=" + end_time +
                '}';
    }
}
