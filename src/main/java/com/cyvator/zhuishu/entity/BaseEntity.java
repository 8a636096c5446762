/*
 * Superclass of the reply classes, holding the status, code and msg fields they share, with no
 * logic of its own.
 */
package com.cyvator.zhuishu.entity;

/**
 * Fields every reply carries. The legacy paths answer with status as a string ("200" success,
 * "1006" log in again, "1005" show msg); the /api/ paths answer with code as a number (200, 1006,
 * 1009). Screens test one or the other, so the backend sends both.
 */
public class BaseEntity {

    private String status;
    /**
     * An int, so a reply without code leaves it at 0 rather than null.
     */
    private int code;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
