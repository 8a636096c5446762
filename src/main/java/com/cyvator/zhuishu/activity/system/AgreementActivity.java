/*
 * Shows one of three documents chosen by the "type" value in mMap. Type 0 loads the service terms
 * and type 2 the privacy policy into a WebView, while type 1 renders the built-in rule2 HTML into
 * a TextView inside a ScrollView. Each branch makes one of the two views visible, hides the other
 * and sets a matching title.
 */
package com.cyvator.zhuishu.activity.system;

import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.utils.LogUtil;

public class AgreementActivity extends BaseActivity {
    private int type = 0;
    private ScrollView scrollView;
    private TextView agreementTv;
    private WebView webView;


    @Override
    public void setRootView() {
        initRootView(R.layout.activity_agreement);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        // Without a passed map, the page falls back to type 0, the service terms.
        if (mMap != null) {
            LogUtil.d(mMap);
            type = (int) mMap.get("type");
        } else {
            type = 0;
        }
        scrollView = (ScrollView) findViewById(R.id.scroll_v);
        agreementTv = (TextView) findViewById(R.id.agreement_tv);
        webView = (WebView) findViewById(R.id.webView);
        //设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);

        //缩放操作
        webView.getSettings().setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        // A wide viewport together with overview mode makes the page open zoomed out to fit the
        // screen width.
        webView.getSettings().setUseWideViewPort(true);      //扩大比例的缩放
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);

        // For any other type value, no branch runs, so both views keep their layout visibility and
        // no title is set.
        if (type == 0) {
            //服务协议
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            //加载需要显示的网页
            webView.loadUrl("https://ap.novel-app.example/h5/about/terms.php?source=10023");
            setTitle("服务协议");
        } else if (type == 1) {
            //攻略
            webView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the paragraph markup into styled text, so this page needs no
            // WebView.
            agreementTv.setText(Html.fromHtml(rule2));
            setTitle("攻略");
        } else if (type == 2) {
            //隐私保护
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            //加载需要显示的网页
            webView.loadUrl("https://ap.novel-app.example/h5/about/privacy.php?source=10023");
            setTitle("隐私保护政策");
        }
    }



    @Override
    public void doSomethingOnResume() {

    }

    @Override
    public void reLoadData() {

    }


/**
 * HTML text of the invite guide shown for type 1. By its own example, a friend who recharges 50
 * yuan earns the inviter 10%, which the text gives as 500 vouchers.
 */
String rule2 = "</p><p>\n" +
        "</p><p>\n" +
        "一、邀请好友有什么好处？：</p><p>\n" +
        "邀请好友下载app并登录你就可以获得100书券奖励；好友充值后还能获得充值金额的10%书券奖励。比如好友充值50元，你就能获得500书券。上不封顶。</p>" +
        "<p style=\"color:red\">(注：分享到微信，请选择在浏览器中打开下载，否则邀请将不会生效)</p><p>\n" +
        "二、怎么邀请好友？</p><p>\n" +
        "你可以分享书籍、分享app给微信好友、微信朋友圈、QQ好友、QQ空间，好友通过你的分享下载app并登录就邀请成功了，100书券就会到你账户了。多邀请多得无上限。</p><p>\n" +
        "三、邀请好友的收益怎么看？</p><p>\n" +
        "邀请好友下载并登录，系统会自动赠送你100书券，好友充值后，还能获得充值金额的10%书券奖励，都显示在总收益里面。点击即可查看。</p><p>\n" +
        "四、赠送的书券怎么用？</p><p>\n" +
        "书券等价于书币，可用于购买章节，在有书券的情况下系统会优先扣除书券。</p><p>\n";

}
