/*
 * Holds one book entry whose identifier lives in two mirrored fields, id and bid. Each setter for
 * either field writes both. Each getter prefers its own field but falls back to the other when
 * TextUtils.isEmpty reports it null or empty, so code using either name gets the same identifier.
 * The remaining fields are plain String get/set pairs.
 */
package com.cyvator.zhuishu.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class BookListItemBean implements Serializable {

    /**
     * If id and bid are both filled with different values without going through the setters, getId
     * and getBid return different strings, since each prefers its own field.
     */
    private String id;
    private String bid;
    private String title;
    private String utime;
    private String month;
    private String end;
    private String pic;
    private String tag;
    private String daodu;
    private String num;
    private String attr5;
    private String unit_price;
    private String unit_price_pre;
    private String free_start;
    private String free_end;
    private String contact;

    // bid and id are interchangeable; fall back to id when bid is empty
    public String getBid() {
        // Example: with bid null and id "42" (filled without setBid or setId), this returns "42".
        // With both set to "", it returns bid, the empty string, so callers still see null or
        // empty when neither field holds a value.
        if (!TextUtils.isEmpty(bid)) {
            return bid;
        } else if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
        // Writing both fields keeps getId and getBid in agreement. Passing null clears both, so
        // neither fallback helps afterwards.
        this.id = bid;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    // Falls back to bid when id is empty
    public String getId() {
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else if (!TextUtils.isEmpty(bid)) {
            return bid;
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
        // Mirrors setBid, so the last call to either setter decides both fields.
        this.bid = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDaodu() {
        return daodu;
    }

    public void setDaodu(String daodu) {
        this.daodu = daodu;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAttr5() {
        return attr5;
    }

    public void setAttr5(String attr5) {
        this.attr5 = attr5;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getUnit_price_pre() {
        return unit_price_pre;
    }

    public void setUnit_price_pre(String unit_price_pre) {
        this.unit_price_pre = unit_price_pre;
    }

    public String getFree_start() {
        return free_start;
    }

    public void setFree_start(String free_start) {
        this.free_start = free_start;
    }

    public String getFree_end() {
        return free_end;
    }

    public void setFree_end(String free_end) {
        this.free_end = free_end;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
