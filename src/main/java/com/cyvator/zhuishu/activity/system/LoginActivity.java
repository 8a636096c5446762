/*
 * Shows the sign-in screen: WeChat, QQ and Weibo sign-in through the UMShare SDK, links to the
 * account, phone and registration screens, and a consent line whose two spans open
 * AgreementActivity. A third-party tap stores the channel in cid, shows the wait dialog and asks
 * UMShareAPI for the user's profile. authListener then either passes that profile with cid to
 * PublicApiUtils.loginByThirdParty or dismisses the dialog. Platform results must come back
 * through onActivityResult for the SDK to call authListener. When the activity returns to the
 * foreground, it closes itself once Constants reports a login.
 */
package com.cyvator.zhuishu.activity.system;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.personal.RegisterActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @Description 注册登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * QQ帐号登录首选项默认值
     */
    public static final int MODE_LOGIN_QQ = 1;

    /**
     * 微博帐号登录首选项默认值
     */
    public static final int MODE_LOGIN_WEIBO = 2;

    /**
     * 微信帐号登录首选项默认值
     */
    public static final int MODE_LOGIN_WX = 3;

    /**
     * Created in doSomethingOnCreate and set to null in onDestroy; onClick and onActivityResult
     * use it in between.
     */
    private UMShareAPI mUMShareAPI;

    /**
     * cid 是渠道id  qq登录为1  微博为2 微信为3
     */
    private int cid;

    public void setRootView() {
        initRootView(R.layout.activity_login);
    }

    /**
     * Builds the whole screen once: it wires the clicks, hides channels turned off in Constants,
     * builds the consent text, labels the last-used sign-in way, and prepares the SDK and the wait
     * dialog.
     */
    public void doSomethingOnCreate() {
        showRootView();
        isShowActionBar(false);
        setBackView(R.id.back_iv);
        showBaseStatusView(false);

        View rootView = findViewById(R.id.rootView);
        AppUtils.setSkinBackground(rootView, R.drawable.login_bg, R.color.white_night);
        // The background is set on this same root view, so a top padding equal to the status bar
        // height makes the content start below the status bar.
        rootView.setPadding(0, StatusBarCompat.getStatusBarHeight(getSoftReferenceContext()), 0, 0);

        TextView wx_loginTv = (TextView) findViewById(R.id.wx_login);
        TextView qq_loginTv = (TextView) findViewById(R.id.qq_login);
        TextView wb_loginTv = (TextView) findViewById(R.id.wb_login);

        LinearLayout wx_login_ly = (LinearLayout) findViewById(R.id.wx_login_ly);
        LinearLayout qq_login_ly = (LinearLayout) findViewById(R.id.qq_login_ly);
        LinearLayout wb_login_ly = (LinearLayout) findViewById(R.id.wb_login_ly);

        // All three rows share this activity's onClick, which tells them apart by view id.
        wx_login_ly.setOnClickListener(this);
        qq_login_ly.setOnClickListener(this);
        wb_login_ly.setOnClickListener(this);

        // Each channel row is hidden when its Constants flag is false; its listener stays set, so
        // only visibility changes.
        if (!Constants.isShow_wx) {
            wx_login_ly.setVisibility(View.GONE);
        }

        if (!Constants.isShow_qq) {
            qq_login_ly.setVisibility(View.GONE);
        }

        if (!Constants.isShow_wb) {
            wb_login_ly.setVisibility(View.GONE);
        }

        TextView accounts_login = (TextView) findViewById(R.id.accounts_login);
        accounts_login.setOnClickListener(this);

        TextView phone_login = (TextView) findViewById(R.id.phone_login);
        phone_login.setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);

        TextView agreement = (TextView) findViewById(R.id.agreement);
        //登录表示您已阅读并同意服务协议和隐私保护政策
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("登录表示您已阅读并同意服务协议和隐私保护政策");
        // The text is 22 characters long, so this color runs from index 18 to 21 and covers only
        // the last four characters; the click spans below are set separately.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent)), spannableStringBuilder.length() - 4, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置点击协议
        ClickableSpan protocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ViewsUtils.setViewNotDoubleClick(widget);
                // mMap is cleared first so keys left over from an earlier jump are not carried
                // along, and only type 0 is sent for the agreement link.
                mMap.clear();
                mMap.put("type", 0);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), AgreementActivity.class, mMap);
            }
        };
        // Indices 11 to 15 (end exclusive) cover the four characters 服务协议 in the 22-character
        // text.
        spannableStringBuilder.setSpan(protocol, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置点击隐私
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ViewsUtils.setViewNotDoubleClick(widget);
                mMap.clear();
                // Same route as the agreement link, but with type 2.
                mMap.put("type", 2);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), AgreementActivity.class, mMap);
            }
        };
        // Runs from index 16 to the end at 22, covering the six characters 隐私保护政策; index 15, the
        // joining character, stays plain.
        spannableStringBuilder.setSpan(privacy, 16, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight color hides the tint it paints on a pressed span.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setHighlightColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.transparent));
        agreement.setText(spannableStringBuilder);

        // 1=qq,2=新浪微博，3=微信,4=账号登录,6=手机登录
        int lastLoginMode = SharedPreferencesUtil.getLocalInstance().getInt(StaticKey.SharedPreferencesPKey.LAST_LOGIN_MODE);

        switch (lastLoginMode) {
            case MODE_LOGIN_QQ:
                qq_loginTv.setText("QQ登录（上次）");
                break;
            case MODE_LOGIN_WEIBO:
                wb_loginTv.setText("微博登录（上次）");
                break;
            case MODE_LOGIN_WX:
                wx_loginTv.setText("微信登录（上次）");
                break;
            case 4:
                accounts_login.setText("帐号登录（上次）");
                break;
            case 6:
                phone_login.setText("手机登录（上次）");
                break;
            default:
                break;
        }

        // The SDK handle is taken before any button can start a sign-in; initDialog then fills the
        // inherited progressDialog that onClick shows.
        mUMShareAPI = UMShareAPI.get(getSoftReferenceContext());
        Constants.setUMIsNeedAuthOnGetUserInfo(mUMShareAPI, true);
        initDialog();
    }

    private void initDialog() {
        // Built once with the ProgressDialog style and dialog_wait_layout as its content; this
        // activity only shows and dismisses it afterwards.
        progressDialog = new Dialog(getSoftReferenceContext(), R.style.ProgressDialog);
        View v = LayoutInflater.from(getSoftReferenceContext()).inflate(R.layout.dialog_wait_layout, null);
        progressDialog.setContentView(v);
    }

    public void doSomethingOnResume() {

    }

    public void reLoadData() {
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        // Account and phone sign-in open their own screens for a result with request code 1001,
        // and that result also passes through onActivityResult here.
        switch (v.getId()) {
            case R.id.accounts_login://账号登录
                SkipActivityUtil.DoSkipToActivityByClassWithResult(getSoftReferenceActivity(), AccountsLoginActivity.class, 1001);
                break;
            case R.id.login_register://注册
                // Registration opens without expecting a result.
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RegisterActivity.class);
                break;
            case R.id.wx_login_ly://微信登录
                // cid is set before the platform call because onComplete reads it later to tell
                // the server which channel was used; the dialog stays shown until the sign-in
                // fails or is cancelled, or the server answers the login.
                cid = MODE_LOGIN_WX;
                progressDialog.show();
                mUMShareAPI.getPlatformInfo(getSoftReferenceActivity(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.wb_login_ly://微博登录
                cid = MODE_LOGIN_WEIBO;
                progressDialog.show();
                mUMShareAPI.getPlatformInfo(getSoftReferenceActivity(), SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.qq_login_ly://QQ登录
                cid = MODE_LOGIN_QQ;
                progressDialog.show();
                mUMShareAPI.getPlatformInfo(getSoftReferenceActivity(), SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.phone_login://手机登录
                SkipActivityUtil.DoSkipToActivityByClassWithResult(getSoftReferenceActivity(), PhoneLoginActivity.class, 1001);
                break;
        }

    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The fields start empty, so a platform outside the three cases sends empty strings;
            // cid comes from the tap in onClick, not from platform.
            String openId = "";
            String unionId = "";
            String nickName = "";
            String portraitUrl = "";
            String gender = "";
            switch (platform) {
                case QQ:
                    unionId = data.get("uid");
                    openId = data.get("openid");
                    nickName = data.get("screen_name");
                    portraitUrl = data.get("profile_image_url");
                    gender = data.get("gender");
                    break;
                case WEIXIN:
                    unionId = data.get("unionid");
                    openId = data.get("openid");
                    nickName = data.get("screen_name");
                    portraitUrl = data.get("profile_image_url");
                    gender = data.get("gender");
                    break;
                case SINA:
                    unionId = data.get("uid");
                    nickName = data.get("screen_name");
                    portraitUrl = data.get("profile_image_url");
                    openId = "openId";//设为默认openid
                    gender = data.get("gender");
                    break;
            }
            // Missing keys leave the matching field null, not empty, since Map.get returns null.
            // PublicApiUtils dismisses the progress dialog when the server answers.
            PublicApiUtils.loginByThirdParty(getSoftReferenceActivity(), cid, openId, unionId, nickName, portraitUrl, gender, false, true);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Failure and cancel both close the wait dialog shown in onClick and end the attempt
            // without contacting the server.
            ToastUtils.showToast("登录失败");
            progressDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showToast("取消登录");
            progressDialog.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including those for request code 1001, goes on to the share SDK, which
        // needs it to finish a platform sign-in and call authListener.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back to the foreground and Constants already reports a login,
        // the login screen is no longer needed and closes.
        if (Constants.isLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("login activity destroy");
        // Dismissing here keeps the dialog's window from outliving the activity; mUMShareAPI is
        // cleared before super.onDestroy runs.
        if (progressDialog != null)
            progressDialog.dismiss();
        mUMShareAPI = null;
        super.onDestroy();
    }
}
