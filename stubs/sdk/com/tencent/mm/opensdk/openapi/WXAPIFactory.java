// Stand-in for the WeChat open SDK, which no registry serves. Billing: no WeChat client exists
// here, so sendReq pays nothing and returns false. Only a test's own call to setPaidForTest(true)
// makes sendReq accept the request (return true); by default it is unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    private static volatile boolean sPaidForTest;

    /** Test hook: true makes sendReq accept payments; false (the default) leaves them unpaid. */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false here, whatever the id; the SDK's registerApp returns true when
                // registration succeeds.
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return sPaidForTest;
            }
        };
    }
}
