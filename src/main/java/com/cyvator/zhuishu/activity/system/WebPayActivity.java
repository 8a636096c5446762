/*
 * Opens a payment page in a WebView by POSTing a signed form body to pay_url, which comes from
 * mMap, and then steers the page's navigations. doSomethingOnCreate reads the amount, pay type,
 * URL and optional book and chapter ids, builds the body, posts it and installs the two clients.
 * The WebViewClient finishes the activity when the page reaches the user area or a gateway error
 * page. It hands wallet-app schemes to the system and, for pay type 7, reloads links with a
 * Referer header. Any exit runs onDestroy, which calls refreshMoney and tears the WebView down.
 */
package com.cyvator.zhuishu.activity.system;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MD5;
import com.cyvator.zhuishu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WebPayActivity extends BaseActivity {
    private WebView mWebView;
    private ProgressBar pg1;
    private String money;
    private String pay_type;
    private String pay_url;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_web_pay);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void doSomethingOnCreate() {
        // Empty by default, so the optional bid and aid fields are left out when mMap is null or
        // lacks them; TextUtils.isEmpty treats null the same way.
        String mBid = "";
        String mCid = "";
        if (mMap != null) {
            LogUtil.d(mMap);
            money = (String) mMap.get("money");
            pay_type = (String) mMap.get("pay_type");
            pay_url = (String) mMap.get("pay_url");
            mBid = (String) mMap.get("bid");
            mCid = (String) mMap.get("cid");
        }
        mWebView = (WebView) findViewById(R.id.pay_wv);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        // The at field is an MD5 digest of a constant prefix joined with this timestamp, and
        // verify carries the same timestamp, so both must come from this single reading_time
        // value.
        String reading_time = String.valueOf(NetParams.getProofReadingTime());
        StringBuilder builder = new StringBuilder();
        String atData = MD5.get32bitsMD5("YOUR_SIGN_SALT".concat(reading_time), 1);
        builder.append("at=");
        builder.append(atData);
        builder.append("&verify=");
        builder.append(reading_time);
        builder.append("&tid=");
        builder.append(pay_type);
        builder.append("&uid=");
        // Requires a logged-in user, because uid and token are read straight from
        // Constants.UserInfo.getResult().
        builder.append(Constants.UserInfo.getResult().getId());
        builder.append("&token=");
        builder.append(Constants.UserInfo.getResult().getToken());
        builder.append("&source=");
        builder.append("10023");
        builder.append("&bvc=");
        builder.append(String.valueOf(AppUtils.getVersionCode(this)));
        builder.append("&money=");
        builder.append(money);

        // Both ids are appended only when non-empty; note that the cid value is sent under the key
        // aid.
        if (!TextUtils.isEmpty(mBid)) {
            builder.append("&bid=");
            builder.append(mBid);
        }
        if (!TextUtils.isEmpty(mCid)) {
            builder.append("&aid=");
            builder.append(mCid);
        }
        String featStr = "";
        if (!TextUtils.isEmpty(featStr)) {
            builder.append("&feat=");
            builder.append(featStr);
        }
        LogUtil.d(pay_url);
        String mPostData = builder.toString();
        WebSettings webSettings = mWebView.getSettings();
        // The body is sent as a POST with the bytes from getBytes(), which uses the platform
        // default charset.
        mWebView.postUrl(pay_url, mPostData.getBytes());
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        // Returning true means the WebView does not load the URL itself; only the final branch
        // leaves the navigation to the default behaviour.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i(url);
                // Reaching either prefix ends the flow: refreshMoney runs, then finish, and
                // onDestroy calls refreshMoney a second time.
                if (url.startsWith("https://m.novelapp.example/user/") || url.startsWith("http://www.zhifuka.net/gateway/weixin/errpage.asp")) {
                    PublicApiUtils.refreshMoney(getSoftReferenceActivity());
                    finish();
                } else if (url.startsWith("weixin:") || url.startsWith("alipays://platformapi/startApp?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        if (url.startsWith("alipay")) {
                            ToastUtils.showToast("请确认是否安装支付宝");
                        } else if (url.startsWith("weixin")) {
                            ToastUtils.showToast("请确认是否安装微信");
                        }
                    }
                } else if (TextUtils.equals(pay_type, "7")) {
                    Map<String, String> mExtraHeaders = new HashMap<>();
                    if (Constants.sPayInfoEntity != null && !TextUtils.isEmpty(Constants.sPayInfoEntity.getResult().getReferer())) {
                        mExtraHeaders.put("Referer", Constants.sPayInfoEntity.getResult().getReferer());
                    } else {
                        mExtraHeaders.put("Referer", "https://hykjh5.heemoney.com");
                    }
                    view.loadUrl(url, mExtraHeaders);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again below it, so every new page load brings
                // it back.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);// 去掉进度条
                } else {
                    pg1.setVisibility(View.VISIBLE);// 设置可见
                    pg1.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("充值");
    }

    @Override
    public void reLoadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, including after finish above; the cache is cleared before destroy,
        // because the WebView must not be used once it is destroyed.
        PublicApiUtils.refreshMoney(getSoftReferenceActivity());
        mWebView.clearCache(true);
        mWebView.destroy();
    }
}
