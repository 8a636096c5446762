/*
 * Event carrying an int code and an optional payload. The Object[] constructor stores the array
 * itself as the payload, and the int-only constructor leaves the payload null.
 */
package com.cyvator.zhuishu.publics;

/**
 * <p> 消息事件
 */

public class MessageEvent {
    private int message;
    private Object data;

    public MessageEvent(int message, Object data) {
        this.message = message;
        this.data = data;
    }

    public MessageEvent(int message, Object[] obj) {
        this.message = message;
        data = obj;
    }

    public MessageEvent(int message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }


    public int getMessage() {
        return message;
    }

    /**
     * Action strings kept beside the event class; MessageEvent itself never reads them.
     */
    public static final String ACTION_BOOK_CASE_REFRESH = "refresh";

    public static final String ACTION_BOOK_CASE_LOGIN = "login";


}
