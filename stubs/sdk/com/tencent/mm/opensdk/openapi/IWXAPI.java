// Stand-in for the WeChat open SDK, which no registry serves: billing, so it answers unpaid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends a payment request; here no WeChat client pays it (see WXAPIFactory). */
    boolean sendReq(PayReq req);
}
