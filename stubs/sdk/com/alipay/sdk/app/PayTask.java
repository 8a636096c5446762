// Stand-in for the Alipay SDK, which no registry serves. Billing: no Alipay client exists here,
// so payV2 answers unpaid (resultStatus "6001"). Only a test's own call to setPaidForTest(true)
// makes it answer paid (resultStatus "9000"); by default it is unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sPaidForTest;

    /** Test hook: true makes payV2 answer paid; false (the default) leaves it unpaid. */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Runs on a worker thread, as the callers do; answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (sPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "paid by a test");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "没有可用的支付宝客户端，未支付");
        }
        return result;
    }
}
