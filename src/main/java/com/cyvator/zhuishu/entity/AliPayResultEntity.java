/*
 * Pulls the status string out of the payment result map into a field that is never null.
 */
package com.cyvator.zhuishu.entity;

import java.util.Map;

/**
 * Outcome of an Alipay payment, made from the map the pay call returns and posted on EventBus
 * (61003). Only the "resultStatus" entry is read: "9000" means paid, anything else failed.
 */
public class AliPayResultEntity {

    private String resultStatus;

    /**
     * @param rawResult the map returned by the pay call; null or a missing entry gives an empty
     *                  status, which the pay screen reports as failure
     * @param fromPayTask the caller passes true; the entry is read the same way either way
     */
    public AliPayResultEntity(Map<String, String> rawResult, boolean fromPayTask) {
        // A null map and a map without the key both end up as null here.
        String value = rawResult == null ? null : rawResult.get("resultStatus");
        // Never null afterwards, so callers can compare it with equals directly.
        this.resultStatus = value == null ? "" : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
