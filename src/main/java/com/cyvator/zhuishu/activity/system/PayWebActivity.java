/*
 * Builds a signed recharge address from intent extras and the cached user's id and token, loads it
 * in a WebView, and watches where the page navigates to decide when the flow is over. A
 * fixed-amount address is built when an amount is given without a task id; otherwise a task
 * address carries the task id and the app version code. An optional feat parameter is added to
 * either. refreshData runs on back, on end pages and in onDestroy, so the balance is fetched again
 * however the screen is left.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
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

/**
 * 充值页面
 */
public class PayWebActivity extends BaseActivity {
    /**
     * Holds the address that was built; it is assigned only when the activity was started with an
     * intent.
     */
    String url;

    private WebView payWebView;
    private ProgressBar pg1;


    @Override
    public void onBackPressed() {
        // Refreshes the balance before closing so the caller sees any top-up that completed.
        refreshData();
        finish();
        super.onBackPressed();
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_payweb);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);

        payWebView = (WebView) findViewById(R.id.pay_webView);
        if (getIntent() != null) {
            String rechargeMoney = getIntent().getStringExtra("recharge_money");
            String payMothed = getIntent().getStringExtra("urlPrefix");
            String tid = getIntent().getStringExtra("tid");
            String bid = getIntent().getStringExtra("bid");
            String aid = getIntent().getStringExtra("aid");
            String feat = getIntent().getStringExtra("feat");
            // verify is a time value from NetParams and at is the MD5 of the fixed prefix plus
            // verify, so the pair must be sent from the same verify value.
            String verify = String.valueOf(NetParams.getProofReadingTime());
            String at = MD5.get32bitsMD5("YOUR_SALT" + verify, 1);
            // Chooses the branch, for example: money "30" with no tid gives the fixed-amount
            // address with tid=7 and money=30; money "30" with tid "5" gives the task address, and
            // the money value is not sent.
            if(!TextUtils.isEmpty(rechargeMoney)
                    && TextUtils.isEmpty(tid)) {//指定金额且无任务id
                // Values are joined without URL encoding, so payMothed must be a base address with
                // no query of its own; a null bid or aid becomes an empty value.
                url = payMothed.concat("?at=")
                        .concat(at)//安全校验码
                        .concat("&verify=")
                        .concat(verify)//时间戳
                        .concat("&tid=")
                        .concat("7")//随便传
                        .concat("&uid=")
                        .concat(Constants.UserInfo.getResult().getId())//用户ID
                        .concat("&token=")
                        .concat(Constants.UserInfo.getResult().getToken())//用户token
                        .concat("&source=")
                        .concat("10023")//客户端默认传这个
                        .concat("&money=")
                        .concat(rechargeMoney)//金额
                     .concat("&bid=")
                    .concat(bid == null ? "" : bid)// 书id,默认为空
                .concat("&aid=")
                    .concat(aid == null ? "" : aid);// 文章id,默认为空
            }
            else { //按任务id
                // Unlike the fixed-amount branch, this one adds bvc, the app version code, and
                // sends no money parameter.
                url = payMothed.concat("?at=")
                        .concat(at)//安全校验码
                        .concat("&verify=")
                        .concat(verify)//时间戳
                        .concat("&tid=")
                        .concat(tid)//任务id
                        .concat("&uid=")
                        .concat(Constants.UserInfo.getResult().getId())//用户ID
                        .concat("&token=")
                        .concat(Constants.UserInfo.getResult().getToken())//用户token
                        .concat("&source=")
                        .concat("10023")//客户端默认传这个
                        .concat("&bvc=")//客户端的版本号
                        .concat(String.valueOf(AppUtils.getVersionCode(this)))
                .concat("&bid=")
                    .concat(bid == null ? "" : bid)// 书id,默认为空
                .concat("&aid=")
                    .concat(aid == null ? "" : aid);// 文章id,默认为空
            }

            // feat is appended only when non-empty, after either branch has built the base
            // address.
            if(!TextUtils.isEmpty(feat)){
                url = url.concat("&feat=")
                    .concat(feat);
            }

            payWebView.loadUrl(url);
            WebSettings webSettings = payWebView.getSettings();
            webSettings.setAllowFileAccess(true);
            // The payment page's scripts need to run, open windows and use DOM storage (set just
            // below).
            webSettings.setJavaScriptEnabled(true);                 //开启javascript
            payWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  //开启可以通过javascript打开窗口
            payWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            payWebView.getSettings().setDomStorageEnabled(true);

            //设置Web视图
            payWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i(url);

                    //充值结束或出错页面,刷新数据并关闭
                    if(url.startsWith("https://m.novelsite.example/user/") ||
                    url.startsWith("http://www.zhifuka.net/gateway/weixin/errpage.asp")){
                        refreshData();
                        finish();
                    }
                    else if(url.startsWith("weixin:") ||
                        url.startsWith("alipays://platformapi/startApp?")){//如果是支付宝/微信客户端的链接,
                        // The WebView cannot load payment-app schemes, so they go to the installed
                        // app as an ACTION_VIEW intent; if no app handles it,
                        // ActivityNotFoundException leads to a toast chosen by the address prefix.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            PayWebActivity.this.startActivity(intent);
                            // 拉起客户端进行支付
                        } catch (ActivityNotFoundException e) {
                            if (url.startsWith("alipay")) {
                                ToastUtils.showToast("请确认是否安装支付宝");
                            } else if (url.startsWith("weixin")) {
                                ToastUtils.showToast("请安装微信最新版！");
                            }
                        }
                    } else {
                        // Any other address gets the default handling, which lets the WebView load
                        // it in place.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    return true;
                }
            });
            payWebView.setWebChromeClient(new WebChromeClient() {
                @Override public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden; any lower value shows it again and sets its
                    // progress.
                    if (newProgress == 100) {
                        //加载完毕进度条消失
                        pg1.setVisibility(View.GONE);
                    } else {
                        //更新进度
                        pg1.setVisibility(View.VISIBLE);
                        pg1.setProgress(newProgress);
                    }
                }

            });
        }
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
        refreshData();
        // Clears the cache, including disk files, and then destroys the view, which must not be
        // used after this.
        payWebView.clearCache(true);
        payWebView.destroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新个人中心相关数据
     */
    public void refreshData() {
        PublicApiUtils.refreshMoney(this);
    }
}
