/*
 * Sends the app's network requests through OkHttpUtils, parses each reply with EntityCallback and
 * reports results through toasts, dialogs and EventBus MessageEvent codes instead of return
 * values. Most requests start from NetParams.getMap(), add a verify timestamp and a key derived
 * from that same timestamp, add uid and token from Constants.UserInfo, and pass the map through
 * CheckParams before posting. The phone, account, third-party and tourist logins all end in
 * doLoginSuccessAction, which installs the user in Constants.UserInfo and then starts the balance,
 * pay-list, sign-in, device and daily requests. autoLogin replays the stored login mode, or
 * restores a cached user, at a later start. Static flags shared by all calls decide what a
 * finished login does next and cap the automatic retries.
 */
package com.cyvator.zhuishu.publics;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.custom_views.dialog.TaskSuccessDialog;
import com.cyvator.zhuishu.entity.AliPayResultEntity;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.entity.BeijinTimeEntity;
import com.cyvator.zhuishu.entity.BookCaseMassageEntity;
import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.entity.CheckNewcomerPacketEntity;
import com.cyvator.zhuishu.entity.ClockWelfareEntity;
import com.cyvator.zhuishu.entity.IdentifyingCodeEntity;
import com.cyvator.zhuishu.entity.MakeQuanFromShareEntity;
import com.cyvator.zhuishu.entity.MoneyEntity;
import com.cyvator.zhuishu.entity.OpenMonthVipEntity;
import com.cyvator.zhuishu.entity.PayBookInfoEntity;
import com.cyvator.zhuishu.entity.PayInfoEntity;
import com.cyvator.zhuishu.entity.ReadTimeVoucherEntity;
import com.cyvator.zhuishu.entity.ShareLinkEntity;
import com.cyvator.zhuishu.entity.SignEntity;
import com.cyvator.zhuishu.entity.UpdateEntity;
import com.cyvator.zhuishu.entity.UserInfoEntity;
import com.cyvator.zhuishu.read.manager.BookCaseManager;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MD5;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PublicApiUtils {
    /**
     * Set by IsSkipToMainActivity, and when true a successful login opens MainActivity. NotBack
     * clears it, together with isOnBackPressed, after most login replies.
     */
    public static boolean isSkipToMainActivity;
    /**
     * When true, a successful login calls onBackPressed on the calling activity and shows a
     * success toast. The two public setters keep at most one of these flags true. Either flag also
     * turns on the "login failed" toast, so a login started with neither flag set fails silently.
     */
    public static boolean isOnBackPressed;
    /**
     * True only while a login started from autoLogin is in flight. The error paths check it to
     * decide whether to call autoLogin again or only show a toast.
     */
    private static boolean autoLogin;
    /**
     * Counts failed automatic logins. This class only ever increments it, so the cap applies to
     * all failures since the class was loaded, not to one launch attempt.
     */
    private static int LoginNum;
    /**
     * Retry cap. LoginNum starts at 0, so failures 1 to 4 call autoLogin again. The fifth failure
     * makes LoginNum 5, which is not below 5, so retrying stops and event 41004 is posted.
     */
    private static int MaxLoginNum = 5;
    /**
     * One-shot switch read by refreshMoney. When it is true and the balance reply reports isfc 1,
     * event 71003 is posted once and the switch is cleared through setIsFc(false).
     */
    public static boolean IsFc;
    /**
     * Sent unchanged as the "t" form field of the share-reward request. It is public and mutable,
     * so other code can change it before httpShareForCounpon runs.
     */
    public static String t = "0";

    /**
     * Call this before starting a login whose success should return to the previous screen. It
     * also clears the main-activity flag, so the two outcomes never both apply.
     */
    public static void IsOnBackPressed() {
        isOnBackPressed = true;
        isSkipToMainActivity = false;
    }

    /**
     * Call this before starting a login whose success should open MainActivity. It clears the back
     * flag for the same reason.
     */
    public static void IsSkipToMainActivity() {
        isOnBackPressed = false;
        isSkipToMainActivity = true;
    }

    /**
     * 清空标记
     */
    private static void NotBack() {
        // Runs at the end of the login callbacks, so a flag set for one login does not carry over
        // into a later silent one, such as an automatic login.
        LogUtil.d("NotBack");
        isOnBackPressed = false;
        isSkipToMainActivity = false;
    }

    /**
     * 日志用参数副本，去掉密码
     */
    private static Map<String, String> withoutPassword(Map<String, String> params) {
        // For a null map, or one without a password key, this returns the very same object, so the
        // result is only fit for logging. For example, {username=a, password=b, key=k} logs as
        // {username=a, key=k}.
        if (params == null || !params.containsKey("password")) return params;
        // The key is removed from a copy. Removing it from params itself would strip the password
        // from the request that is about to be sent.
        Map<String, String> copy = new HashMap<String, String>(params);
        copy.remove("password");
        return copy;
    }

    /**
     * 加入书架
     */
    public static void addBookCase(final Activity pActivity, String bookId) {
        // Each signed request takes one timestamp from NetParams.getProofReadingTime and derives
        // key from that same value. The verify and key pair must therefore come from one call and
        // never be mixed across requests.
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        // Precondition: the user must be logged in. Unlike deleteBookCase, there is no isLogin
        // check before Constants.UserInfo.getResult() is read.
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("uid", uid);
        params.put("token", token);
        params.put("bid", bookId);
        params.put("source", "10023");
        params = CheckParams.checkNull(params);
        LogUtil.d("https://portal.example/p/member_bookshelf_add.php");
        LogUtil.d(params);
        // The JSON reply is parsed into BookCaseMassageEntity. Network errors are ignored, so a
        // failed call changes nothing on screen and posts no event.
        OkHttpUtils.post().url("https://portal.example/p/member_bookshelf_add.php").params(params).build().execute(new EntityCallback<BookCaseMassageEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BookCaseMassageEntity sBookCaseMassageEntity, int id) {
                if (sBookCaseMassageEntity == null) return;
                // A relogin status opens ReLoginDialog only while the activity is alive and the
                // dialog is not already attached. This avoids showing a fragment on a destroyed
                // activity and stacking two dialogs.
                if (sBookCaseMassageEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (sBookCaseMassageEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    // Success is announced only through the toast and these three events. Nothing
                    // is written to BookCaseManager here, unlike deleteBookCase.
                    ToastUtils.showToast("加入书架成功");
                    EventBus.getDefault().post(new MessageEvent(21001, true));
                    EventBus.getDefault().post(new MessageEvent(11001, "refresh"));
                    EventBus.getDefault().post(new MessageEvent(222));
                }
            }
        });
    }

    /**
     * 批量加入书架
     */
    public static void addBookCases(final Activity pActivity, String bookId) {
        // Same signed request as addBookCase, sent to the batch endpoint. bookId is passed
        // unchanged as bid, so the caller must already have joined several ids into one string.
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("uid", uid);
        params.put("token", token);
        params.put("bid", bookId);
        params.put("source", "10023");
        params = CheckParams.checkNull(params);
        LogUtil.d("https://portal.example/p/member_bookshelf_add_batch.php");
        LogUtil.d(params);
        OkHttpUtils.post().url("https://portal.example/p/member_bookshelf_add_batch.php").params(params).build().execute(new EntityCallback<BookCaseMassageEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BookCaseMassageEntity sBookCaseMassageEntity, int id) {
                if (sBookCaseMassageEntity == null) return;
                if (sBookCaseMassageEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (sBookCaseMassageEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    // Unlike the single add, success here shows no toast and posts no event 222,
                    // only the 21001 and 11001 notifications.
                    EventBus.getDefault().post(new MessageEvent(21001, true));
                    EventBus.getDefault().post(new MessageEvent(11001, "refresh"));
                }
            }
        });

    }

    /**
     * 删除书架
     */
    public static void deleteBookCase(final Activity pActivity, final String ids) {
        // Removes one or more books from the server shelf, given as a comma-separated id string,
        // and then from the local BookCaseManager.
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("bids", ids);
        // The login check comes after verify and key are built. A logged-out call returns here
        // with no request and no local deletion.
        if (!Constants.isLogin()) return;
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        params.put("uid", uid);
        params.put("token", token);
        params = CheckParams.checkNull(params);
        LogUtil.d("https://portal.example/p/member_bookshelf_del.php");
        LogUtil.d(params);
        // Only this request is tagged with the activity, so it is the one in this class that
        // OkHttpUtils can cancel by tag.
        OkHttpUtils.post().url("https://portal.example/p/member_bookshelf_del.php").params(params).tag(pActivity).build().execute(new EntityCallback<BookCaseMassageEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BookCaseMassageEntity sBookCaseMassageEntity, int id) {
                if (sBookCaseMassageEntity == null) return;
                if (sBookCaseMassageEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (sBookCaseMassageEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    ToastUtils.showToast("删除成功");
                    EventBus.getDefault().post(new MessageEvent(11001, "refresh"));
                    EventBus.getDefault().post(new MessageEvent(21001, false));
                    EventBus.getDefault().post(new MessageEvent(12));
                }
                // The local removal runs for any non-null reply, not only for success. For
                // example, ids "12,34" deletes books 12 and 34 locally even after a relogin or
                // error status. An empty piece, as in "12,,34", is passed on as "".
                String[] ss = ids.split(",");
                for (String bookId : ss) {
                    BookCaseManager.getInstance().deleteBookById(bookId);
                }
            }
        });
    }

    /**
     * 手机登陆
     */
    public static void PhoneLogin(final Activity pActivity, String phoneNumber, String identifyingCode) {
        // Phone login using an SMS code. The request is sent through doLoginNetWork with login
        // mode 6.
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("sex_channel", Constants.getSex());
        params.put("phone", phoneNumber);
        // The SMS code is sent only as vsign, the MD5 of a fixed prefix followed by the code. The
        // phone number and the raw code are saved to preferences before the request, so they stay
        // stored even if the login fails.
        params.put("vsign", MD5.md5("YOUR_VSIGN_SALT".concat(identifyingCode)));
        params.put("upush_dev", AppUtils.getUmengDeviceInfo(MainApplication.getContext()));
        SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.LOGIN_PHONE_NUMBER, phoneNumber);
        SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.PHONE_LOGIN_CODE, identifyingCode);
        // Mode 6 is stored on success. autoLogin treats mode 6 as cache-only, so this SMS request
        // is never repeated automatically.
        doLoginNetWork(pActivity, 6, "https://portal.example/p/member_login_phone.php", params);
    }

    /**
     * 游客登陆 试玩
     */
    public static void YKLogin(final Activity pActivity) {
        // Tourist login. It starts from a plain HashMap rather than NetParams.getMap() and sends
        // device and version fields instead of credentials.
        Map<String, String> params = new HashMap<String, String>();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("sex_channel", Constants.getSex());
        params.put("source", "10023");
        params.put("idfv", AppUtils.getIMEI());
        params.put("build", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        params.put("version", String.valueOf(AppUtils.getVersionName(MainApplication.getContext())));
        params.put("tuid", Constants.Channel);
        params.put("appt", "1");
        params.put("app", "10023");
        params.put("qd", Constants.QD);
        params = CheckParams.checkNull(params);
        LogUtil.d("https://portal.example/p/member_login_tourist_jud.php");
        LogUtil.d(params);
        // This callback holds its own copy of the login success and failure handling, adding the
        // exus check and storing mode 5 instead of going through doLoginNetWork.
        OkHttpUtils.post().url("https://portal.example/p/member_login_tourist_jud.php").params(params).build().execute(new EntityCallback<UserInfoEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Event 1 is posted first on both failure and success, so listeners waiting for a
                // login round are released whatever the outcome.
                EventBus.getDefault().post(new MessageEvent(1));
                // Only a BaseActivity has a progressDialog. For any other activity nothing is
                // dismissed.
                if (pActivity instanceof BaseActivity)
                    ((BaseActivity) pActivity).progressDialog.dismiss();
                // During an automatic login a failure is counted and autoLogin is tried again up
                // to the cap. Otherwise a toast appears only when a navigation flag shows the user
                // started this login.
                if (autoLogin) {
                    LoginNum++;
                    if (LoginNum < MaxLoginNum) {
                        autoLogin(pActivity);
                    } else {
                        autoLogin = false;
                        EventBus.getDefault().post(new MessageEvent(41004));
                    }
                } else {
                    if (isOnBackPressed || isSkipToMainActivity) {
                        ToastUtils.showToast("登录失败");
                    }
                }
                NotBack();
            }

            @Override
            public void onResponse(UserInfoEntity sUserInfoEntity, int id) {
                autoLogin = false;
                EventBus.getDefault().post(new MessageEvent(1));
                if (!autoLogin) {
                    if (pActivity instanceof BaseActivity) ((BaseActivity) pActivity).progressDialog.dismiss();
                }
                // A null reply or any non-success status counts as a failure. Status "1005" shows
                // the server's own message when the user started the login, and returns before the
                // retry logic and before NotBack.
                if (sUserInfoEntity == null || !sUserInfoEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    if (sUserInfoEntity != null && sUserInfoEntity.getStatus().equals("1005")) {
                        if (isOnBackPressed || isSkipToMainActivity) {
                            ToastUtils.showToast(sUserInfoEntity.getMsg());
                        }
                        return;
                    }
                    if (autoLogin) {
                        LoginNum++;
                        if (LoginNum < MaxLoginNum) {
                            autoLogin(pActivity);
                        } else {
                            autoLogin = false;
                            EventBus.getDefault().post(new MessageEvent(41004));
                        }
                    }
                    if (isOnBackPressed || isSkipToMainActivity) {
                        ToastUtils.showToast("登录失败");
                    }
                    return;
                } else if (sUserInfoEntity.getResult().getExus().equals("1")) {
                    ToastUtils.showToast("该手机已经绑定信息成为了正式账号，请您使用正式账号登录");
                    return;
                }
                // Mode 5 is saved as both the current and the last login mode. autoLogin reads
                // USER_ACCOUNTS_LOGIN_MODE and calls YKLogin again on a later start when no user
                // is cached.
                SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.USER_ACCOUNTS_LOGIN_MODE, 5);
                SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.LAST_LOGIN_MODE, 5);
                // doLoginSuccessAction must run before the cache write, because it is what assigns
                // Constants.UserInfo. Writing the cache first would store the previous user, or
                // null.
                doLoginSuccessAction(pActivity, sUserInfoEntity);
                // The cached user lets autoLogin restore this session on a later start without any
                // network login.
                Constants.sUserInfoLocalACache.put(StaticKey.ACacheKey.USER_INFO, Constants.UserInfo);
                // The flags decide navigation. The back flag returns to the previous screen, the
                // main flag opens MainActivity, and with neither set the login stays silent, as an
                // automatic one does.
                if (isOnBackPressed) {
                    LogUtil.d("回退");
                    ToastUtils.showToast("登录成功");
                    pActivity.onBackPressed();
                } else if (isSkipToMainActivity) {
                    LogUtil.d("跳转main");
                    ToastUtils.showToast("登录成功");
                    SkipActivityUtil.DoSkipToActivityByClass(pActivity, MainActivity.class);
                } else {
                    LogUtil.d("不回退");
                }
                NotBack();
            }
        });

    }

    /**
     * 账号登陆
     */
    public static void loginByAccounts(final Activity pActivity, String username, String password) {
        // Account login. Unlike the other requests, the map is not passed to CheckParams here;
        // doLoginNetWork does that before sending.
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("username", username);
        params.put("password", password);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("source", "10023");
        params.put("idfv", AppUtils.getIMEI());
        params.put("build", String.valueOf(AppUtils.getVersionCode(pActivity)));
        params.put("version", String.valueOf(AppUtils.getVersionName(pActivity)));
        params.put("sex_channel", Constants.getSex());
        params.put("tuid", Constants.Channel);
        params.put("appt", "1");
        params.put("app", "10023");
        params.put("qd", Constants.QD);
        LogUtil.d("https://portal.example/p/member_login.php");
        // withoutPassword keeps the password out of the log, while params itself still carries it
        // to the server.
        LogUtil.d(withoutPassword(params));
        // The username and password are stored before the request. autoLogin mode 4 reads them
        // back to log in again when no user is cached, and shows a toast instead if either one is
        // empty.
        SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.USER_ACCOUNTS, username);
        SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.USER_PSW, password);
        // Mode 4 is stored on success, matching the account branch in autoLogin.
        doLoginNetWork(pActivity, 4, "https://portal.example/p/member_login.php", params);
    }

    /**
     * 第三方登陆
     *
     * @param loginMode 1:qq  2:weibo  3:wechat
     */

    public static void loginByThirdParty(final Activity pActivity, final int loginMode, String openId, String unionId, String nickName, String
            picUrl, String gender, final boolean isLoginFirst, boolean isToResPFDebug) {
        String url = "";
        Map<String, String> parms = NetParams.getMap();
        // Each mode picks its own endpoint and identifiers. QQ and WeChat send openId as usid plus
        // unionId as unionid, while Weibo sends unionId as usid and no unionid field. If loginMode
        // matches no case, url stays "".
        switch (loginMode) {
            case LoginActivity.MODE_LOGIN_QQ:
                url = "https://portal.example/p/member_login_qq.php";
                parms.put("usid", openId);
                parms.put("unionid", unionId);
                break;
            case LoginActivity.MODE_LOGIN_WEIBO:
                url = "https://portal.example/p/member_login_wb.php";
                parms.put("usid", unionId);// 微博
                break;
            case LoginActivity.MODE_LOGIN_WX:
                url = "https://portal.example/p/member_login_wx.php";
                parms.put("usid", openId);
                parms.put("unionid", unionId);
                break;
        }
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        parms.put("verify", vetf);
        parms.put("key", key);
        parms.put("username", nickName);
        parms.put("iconurl", picUrl);
        parms.put("source", "10023");
        // Gender mapping: null or "" gives "", while "0" or "男" gives "1". Any other value, such
        // as "1" or "女", gives "2".
        String sexType = TextUtils.isEmpty(gender) ? "" : (gender.equals("0") || gender.equals("男")) ? "1" : "2";
        parms.put("sex", sexType);
        parms.put("sex_channel", Constants.getSex());
        parms.put("idfv", AppUtils.getIMEI());
        parms.put("build", String.valueOf(AppUtils.getVersionCode(pActivity)));
        parms.put("version", String.valueOf(AppUtils.getVersionName(pActivity)));
        parms.put("upush_dev", "");
        parms.put("tuid", Constants.Channel);
        parms.put("appt", "1");
        parms.put("app", "10023");
        parms.put("qd", Constants.QD);
        // The endpoint is kept in the map under "url" so that the saved copy knows where to
        // replay. As a result the url is also sent to the server as a form field.
        parms.put("url", url);
        LogUtil.d(url);
        LogUtil.d(parms);
        // The whole map is saved for autoLogin, including this call's verify and key. autoLogin
        // replaces those two values before replaying, because they are derived from this call's
        // timestamp.
        SharedPreferencesUtil.getLocalInstance().putObject(StaticKey.SharedPreferencesPKey.THIRD_PARTY_LOGIN_INFO, parms);
        // loginMode doubles as the stored login mode. autoLogin therefore treats stored values 1
        // to 3 as third-party replays, matching the javadoc codes for QQ, Weibo and WeChat.
        doLoginNetWork(pActivity, loginMode, url, parms);
    }


    /**
     * 根据具体的登陆方式进行相应登陆
     */
    public static void doLoginNetWork(final Activity pActivity, final int cid, String url, Map<String, String> params) {
        // Shared sender for the phone, account and third-party logins. cid is the login mode
        // persisted on success, and all three handle the reply the same way here.
        params = CheckParams.checkNull(params);
        LogUtil.d(url);
        LogUtil.d(withoutPassword(params));
        OkHttpUtils.post().url(url).params(params).build().execute(new EntityCallback<UserInfoEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (pActivity instanceof BaseActivity)
                    ((BaseActivity) pActivity).progressDialog.dismiss();
                // On a network error during an automatic login, the failure is counted and the
                // login is retried until the cap. At the cap a "login failed" toast and event
                // 41004 are issued. Unlike YKLogin, this error path posts no event 1.
                if (autoLogin) {
                    LoginNum++;
                    if (LoginNum < MaxLoginNum) {
                        autoLogin(pActivity);
                    } else {
                        autoLogin = false;
                        ToastUtils.showToast("登录失败");
                        EventBus.getDefault().post(new MessageEvent(41004));
                    }
                } else {
                    if (isOnBackPressed || isSkipToMainActivity) {
                        ToastUtils.showToast("登录失败");
                    }
                }
                NotBack();
            }

            @Override
            public void onResponse(UserInfoEntity sUserInfoEntity, int id) {
                autoLogin = false;
                EventBus.getDefault().post(new MessageEvent(1));
                if (!autoLogin) {
                    if (pActivity instanceof BaseActivity)
                        ((BaseActivity) pActivity).progressDialog.dismiss();
                }
                // A missing result counts as a failure, like a bad status. This guarantees
                // doLoginSuccessAction never receives an entity with a null result.
                if (sUserInfoEntity == null || sUserInfoEntity.getResult() == null ||
                        !sUserInfoEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    // Status "1005" posts 41004 and, if the user started the login, shows the
                    // server's message. It returns before the retry branch and before NotBack.
                    if (sUserInfoEntity != null && sUserInfoEntity.getStatus().equals("1005")) {
                        EventBus.getDefault().post(new MessageEvent(41004));
                        if (isOnBackPressed || isSkipToMainActivity) {
                            ToastUtils.showToast(sUserInfoEntity.getMsg());
                        }
                        return;
                    }
                    if (autoLogin) {
                        LoginNum++;
                        if (LoginNum < MaxLoginNum) {
                            autoLogin(pActivity);
                        } else {
                            autoLogin = false;
                            ToastUtils.showToast("登录失败");
                        }
                    }
                    // Every other failure posts 41004 so that waiting listeners stop. It shows
                    // "login failed" only when a navigation flag shows the user started this
                    // login.
                    EventBus.getDefault().post(new MessageEvent(41004));
                    if (isOnBackPressed || isSkipToMainActivity) {
                        ToastUtils.showToast("登录失败");
                    }
                    return;
                }
                // autoLogin later dispatches on this stored value: 6 for phone, 4 for account and
                // 1 to 3 for third-party logins.
                SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.USER_ACCOUNTS_LOGIN_MODE, cid);
                SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.LAST_LOGIN_MODE, cid);
                // Same order as the tourist login: first install the user in Constants.UserInfo,
                // then cache that object for autoLogin.
                doLoginSuccessAction(pActivity, sUserInfoEntity);
                Constants.sUserInfoLocalACache.put(StaticKey.ACacheKey.USER_INFO, Constants.UserInfo);
                if (isOnBackPressed) {
                    LogUtil.d("回退");
                    ToastUtils.showToast("登录成功");
                    pActivity.onBackPressed();
                } else if (isSkipToMainActivity) {
                    LogUtil.d("跳转main");
                    ToastUtils.showToast("登录成功");
                    SkipActivityUtil.DoSkipToActivityByClass(pActivity, MainActivity.class);
                } else {
                    LogUtil.d("不回退");
                }
                NotBack();
            }
        });
    }

    /**
     * Restores a session at startup, or retries after a failed automatic login. Stored mode 0
     * means no login was ever saved, so it only releases listeners with event 1 and sends the
     * daily report without a uid.
     */
    public static void autoLogin(Activity pActivity) {
        LogUtil.e("自动登录------>" + LoginNum);
        int loginMode = SharedPreferencesUtil.getLocalInstance().getInt(StaticKey.SharedPreferencesPKey.USER_ACCOUNTS_LOGIN_MODE);
        LogUtil.e(loginMode);
        if (loginMode == 0) {
            EventBus.getDefault().post(new MessageEvent(1));
            LogUtil.e("不登录");
            daily();
            return;
        }
        // A cached UserInfoEntity always takes priority. doLoginSuccessAction then runs with it
        // directly, no credentials are sent again, and the saved token is reused as it is.
        UserInfoEntity asObject = (UserInfoEntity) Constants.sUserInfoLocalACache.getAsObject(StaticKey.ACacheKey.USER_INFO);
        if (asObject != null) {
            doLoginSuccessAction(pActivity, asObject);
        } else {
            LogUtil.e("没用户信息，登录");
            // Mode 4 replays the account login with the stored credentials. autoLogin is set to
            // true first, so a failure counts toward the retry cap.
            if (loginMode == 4) {
                String username = SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.USER_ACCOUNTS);
                String password = SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.USER_PSW);
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    autoLogin = true;
                    loginByAccounts(pActivity, username, password);
                } else {
                    ToastUtils.showToast("登录失败，请重新登录");
                    EventBus.getDefault().post(new MessageEvent(1));
                }
            } else if (loginMode > 0 && loginMode < 4) {
                HashMap<String, String> object = SharedPreferencesUtil.getLocalInstance().getObject(StaticKey.SharedPreferencesPKey.THIRD_PARTY_LOGIN_INFO, HashMap.class);
                if (object != null) {
                    String url = object.get("url");
                    autoLogin = true;
                    String vetf = String.valueOf(NetParams.getProofReadingTime());
                    String key = NetParams.getKey(vetf);
                    // New verify and key values overwrite the saved ones. The rest of the map,
                    // including the url field, is sent exactly as it was saved.
                    object.put("verify", vetf);
                    object.put("key", key);
                    doLoginNetWork(pActivity, loginMode, url, object);
                } else {
                    ToastUtils.showToast("登录失败，请重新登录");
                    EventBus.getDefault().post(new MessageEvent(1));
                }
            } else if (loginMode == 5) {
                // Mode 5 calls YKLogin without setting autoLogin first.
                YKLogin(pActivity);
            } else if (loginMode == 6) {
                Object o = Constants.sUserInfoLocalACache.getAsObject(StaticKey.ACacheKey.USER_INFO);
                if (o == null) {
                    ToastUtils.showToast("登录失败，请重新登录");
                    EventBus.getDefault().post(new MessageEvent(1));
                } else {
                    doLoginSuccessAction(pActivity, (UserInfoEntity) o);
                }

            } else {
                // Any other stored mode only releases the waiting listeners with event 1.
                EventBus.getDefault().post(new MessageEvent(1));
            }
        }
    }

    /**
     * 登陆成功后的一些操作
     */
    private static void doLoginSuccessAction(final Activity pActivity, final UserInfoEntity sUserInfoEntity) {
        // Constants.UserInfo is assigned first because every request started below reads uid and
        // token from it. Those requests are asynchronous, so their replies may arrive in any
        // order.
        Constants.UserInfo = sUserInfoEntity;
        refreshMoney(pActivity);
        // The events posted between the calls go out at once, before any reply to refreshMoney,
        // getPayInfo, checkIsSign, banding or daily has arrived.
        EventBus.getDefault().post(new MessageEvent(1));
        EventBus.getDefault().post(new MessageEvent(51001, true));
        EventBus.getDefault().post(new MessageEvent(11001, "login"));
        EventBus.getDefault().post(new MessageEvent(21002));
        EventBus.getDefault().post(new MessageEvent(21009));
        getPayInfo();
        EventBus.getDefault().post(new MessageEvent(41004));
        checkIsSign(pActivity);
        banding();
        EventBus.getDefault().post(new MessageEvent(222));
        daily();
    }

    /**
     * 获取充值列表信息
     */
    public static void getPayInfo() {
        // The uid goes into the query string, or an empty "uid=" when logged out, so the recharge
        // list can also be fetched before login.
        String url = "https://gateway.example/api/recharge/amountList?" + Api.Version_info + "&uid=" + (Constants.isLogin() ? Constants.UserInfo.getResult().getId() : "");
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        Map<String, String> params = NetParams.getMap();
        params.put("key", key);
        params.put("verify", vetf);
        params.put("bvc", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
        }
        params = CheckParams.checkNull(params);
        LogUtil.d(url);
        LogUtil.d(params);
        // Sent as a plain GET using only the url. As with the other endpoints that answer with a
        // numeric code, the reply is checked with getCode rather than with a status string.
        OkHttpUtils.get().url(url).build().execute(new EntityCallback<PayInfoEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(PayInfoEntity sPayInfoEntity, int id) {
                if (sPayInfoEntity == null) return;
                if (sPayInfoEntity.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    // The list is kept in Constants.sPayInfoEntity, and 61001 tells screens to
                    // read it. refreshMoney calls this again after every successful balance
                    // update.
                    Constants.sPayInfoEntity = sPayInfoEntity;
                    EventBus.getDefault().post(new MessageEvent(61001));
                }
            }
        });
    }

    /**
     * 获取分享连接
     */
    public static void httpGetShareLink(final Activity pActivity) {
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        // The token is optional here, so a logged-out user still receives a share link.
        if (Constants.isLogin()) {
            String token = Constants.UserInfo.getResult().getToken();
            params.put("token", token);
        }
        params.put("source", "10023");
        params = CheckParams.checkNull(params);
        LogUtil.d("https://portal.example/share_getword.php");
        LogUtil.d(params);
        OkHttpUtils.post().url("https://portal.example/share_getword.php").params(params).build().execute(new EntityCallback<ShareLinkEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ShareLinkEntity sShareLinkEntity, int id) {
                if (sShareLinkEntity != null && sShareLinkEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (sShareLinkEntity != null && sShareLinkEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    // The link is stored only in Constants.sShareLinkEntity, and no event is
                    // posted. Readers must check that field themselves, and it stays null until a
                    // successful reply arrives.
                    Constants.sShareLinkEntity = sShareLinkEntity;
                }
            }
        });
    }

    /**
     * 支付相关
     */
    public static void getPayBookInfo(final Activity pActivity, String url, String bookId, String chapterId, String feat,
                                      int
                                              money) {
        // Fetches purchase information for a book or chapter from an endpoint the caller chooses
        // through url. Requires login, since uid and token are read without a check. bookId is
        // sent as bid and chapterId as aid.
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        Map<String, String> params = NetParams.getMap();
        params.put("key", key);
        params.put("verify", vetf);
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params.put("money", String.valueOf(money));
        params.put("bvc", String.valueOf(AppUtils.getVersionCode(pActivity)));
        params.put("source", "10023");
        params.put("bid", bookId);
        params.put("aid", chapterId);
        params.put("idfv", AppUtils.getIMEI());
        params.put("build", String.valueOf(AppUtils.getVersionCode(pActivity)));
        params.put("version", String.valueOf(AppUtils.getVersionName(pActivity)));
        params.put("sex_channel", Constants.getSex());
        params.put("feat", feat);
        params = CheckParams.checkNull(params);
        LogUtil.d(url);
        LogUtil.d(params);
        OkHttpUtils.post().url(url).params(params).build().execute(new EntityCallback<PayBookInfoEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(PayBookInfoEntity sPayBookInfoEntity, int id) {
                if (sPayBookInfoEntity != null && sPayBookInfoEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (sPayBookInfoEntity != null && sPayBookInfoEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    // The parsed entity travels as the payload of event 61004, and nothing is
                    // stored here.
                    EventBus.getDefault().post(new MessageEvent(61004, sPayBookInfoEntity));
                }
            }
        });

    }

    /**
     * 发起微信支付
     *
     * @param prepayId  预支付交易会话ID
     * @param timeStamp 时间戳
     * @param nonceStr  随机字符串
     * @param sign      签名
     */
    public static void evocationWxPay(String prepayId, String packageValue, String nonceStr, String timeStamp, String
            sign) {
        // The app is registered with the WeChat API before sendReq. Only appId and partnerId are
        // fixed, while prepayId, nonceStr, timeStamp, sign and packageValue come from the caller
        // and must belong to the same signed prepay order.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
        payReq.prepayId = prepayId;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
        payReq.packageValue = packageValue;
        // sendReq returns before payment finishes. The outcome arrives later through the WeChat
        // SDK's own response callback, not through this method.
        wxapi.sendReq(payReq);
    }

    /**
     * 发起支付宝支付
     *
     * @param orderInfo 请求参数
     */
    public static void evocationAliPay(final Activity pActivity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the user finishes or leaves the payment, so it runs
                // on a new thread instead of the caller's UI thread.
                PayTask alipay = new PayTask(pActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The raw result map is wrapped in AliPayResultEntity and posted as 61003 from
                // this background thread. EventBus delivers on the posting thread unless the
                // subscriber asks for another ThreadMode.
                AliPayResultEntity entity = new AliPayResultEntity(result, true);
                EventBus.getDefault().post(new MessageEvent(61003, entity));
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static void setIsFc(boolean isFc) {
        IsFc = isFc;
    }

    /**
     * 刷新余额
     */
    public static void refreshMoney(final Activity pActivity) {
        // Returns silently when logged out, so callers such as openMonthly and the reward handlers
        // need not check login first.
        if (!Constants.isLogin()) return;
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("uid", uid);
        params.put("token", token);
        params = CheckParams.checkNull(params);
        LogUtil.d("https://portal.example/p/member_money_refresh.php");
        LogUtil.d(params);
        OkHttpUtils.post().url("https://portal.example/p/member_money_refresh.php").params(params).build().execute(new EntityCallback<MoneyEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows the network-error string and posts 51001 with false, so
                // listeners can tell a failed refresh from a successful one.
                ToastUtils.showToast(pActivity.getResources().getString(R.string.network_error));
                EventBus.getDefault().post(new MessageEvent(51001, false));
            }

            @Override
            public void onResponse(MoneyEntity sMoneyEntity, int id) {
                if (sMoneyEntity != null && sMoneyEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else {
                    if (sMoneyEntity == null || sMoneyEntity.getResult() == null || !sMoneyEntity.getStatus().equals(StaticKey
                            .ResultCode.SUCCESS_CODE)) {
                        return;
                    }
                    // Login is checked again because the user may have logged out while the
                    // request was in flight.
                    if (!Constants.isLogin()) return;
                    Constants.UserInfo.getResult().setBi(sMoneyEntity.getResult().getBi());
                    Constants.UserInfo.getResult().setMon(sMoneyEntity.getResult().getMon());
                    // mon_et arrives as a string and goes through Long.parseLong. A non-numeric
                    // value throws NumberFormatException inside this callback, after the earlier
                    // fields have already been updated.
                    Constants.UserInfo.getResult().setMon_et(Long.parseLong(sMoneyEntity.getResult().getMon_et()));
                    Constants.UserInfo.getResult().setV(sMoneyEntity.getResult().getV());
                    Constants.UserInfo.getResult().setVotes(sMoneyEntity.getResult().getVotes());
                    Constants.UserInfo.getResult().setVouchers(sMoneyEntity.getResult().getVouchers());
                    Constants.UserInfo.getResult().setRedpack(String.valueOf(sMoneyEntity.getResult().getRedpack()));
                    Constants.UserInfo.getResult().setIsfc(sMoneyEntity.getResult().getIsfc());
                    LogUtil.d(Constants.UserInfo.getResult().toString());
                    LogUtil.d("refreshMoney 51001");
                    // 101 carries the new bi balance. 51001 with true and 61002 follow with no
                    // payload, after all the fields above have been copied into
                    // Constants.UserInfo.
                    EventBus.getDefault().post(new MessageEvent(101, sMoneyEntity
                            .getResult().getBi()));
                    EventBus.getDefault().post(new MessageEvent(51001, true));
                    EventBus.getDefault().post(new MessageEvent(61002));
                    // Example: after setIsFc(true), the first reply with isfc 1 posts 71003 and
                    // clears IsFc. Later replies with isfc 1 post nothing until the switch is set
                    // again.
                    if (sMoneyEntity.getResult().getIsfc() == 1 && IsFc) {
                        EventBus.getDefault().post(new MessageEvent(71003));
                        setIsFc(false);
                    }
                    // Re-reads the recharge list after every successful balance update.
                    getPayInfo();
                }
            }
        });
    }

    /**
     * 获取登录/绑定验证码
     */

    public static void getIdentifyingCode(String phoneNumber, int mode) {
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("phone", phoneNumber);
        // Mode 1 asks for a binding code and mode 2 for a login code. Any other mode sends no type
        // field at all.
        if (mode == 1) {
            params.put("type", "bind");
        } else if (mode == 2) {
            params.put("type", "login");
        }
        params = CheckParams.checkNull(params);
        LogUtil.d("https://portal.example/p/member_sms_verify.php");
        LogUtil.d(params);
        OkHttpUtils.post().url("https://portal.example/p/member_sms_verify.php").params(params).build().execute(new EntityCallback<IdentifyingCodeEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(IdentifyingCodeEntity sIdentifyingCodeEntity, int id) {
                if (sIdentifyingCodeEntity == null) return;
                if (sIdentifyingCodeEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    // On success the code result is handed to listeners through 71001. Any other
                    // status shows the server's message.
                    EventBus.getDefault().post(new MessageEvent(71001, sIdentifyingCodeEntity.getResult()));
                } else {
                    ToastUtils.showToast(sIdentifyingCodeEntity.getMsg());
                }
            }
        });
    }

    /**
     * 开通包月
     */
    public static void openMonthly(final Activity pActivity, String price, String time) {
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        // Opens a monthly membership. Requires login; price is sent as money and time as num.
        String uid = String.valueOf(Constants.UserInfo.getResult().getId());
        String token = Constants.UserInfo.getResult().getToken();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("uid", uid);
        params.put("token", token);
        params.put("source", "10023");
        params.put("num", time);
        params.put("money", price);
        params = CheckParams.checkNull(params);
        LogUtil.d("https://portal.example/p/member_monthly.php");
        LogUtil.d(params);
        OkHttpUtils.post().url("https://portal.example/p/member_monthly.php").params(params).build().execute(new EntityCallback<OpenMonthVipEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onResponse(OpenMonthVipEntity sOpenMonthVipEntity, int id) {
                if (sOpenMonthVipEntity == null) return;
                if (sOpenMonthVipEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (sOpenMonthVipEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    ToastUtils.showToast("包月成功");
                    // Success posts 81001 and calls refreshMoney, so Constants.UserInfo picks up
                    // the changed balance and membership fields.
                    EventBus.getDefault().post(new MessageEvent(81001));
                    refreshMoney(pActivity);
                } else if (!TextUtils.isEmpty(sOpenMonthVipEntity.getMsg())) {
                    ToastUtils.showToast(sOpenMonthVipEntity.getMsg());
                }
            }
        });
    }

    /**
     * 上传每日活跃数据
     */
    public static void daily() {
        // Reports one daily-active record for the device. It works logged in or out and adds uid
        // only when logged in.
        LogUtil.i("do daily");
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("os", "Android");
        params.put("os_ver", android.os.Build.VERSION.RELEASE);
        params.put("idfv", AppUtils.getIMEI());
        params.put("source", "10023");
        params.put("bvc", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        params.put("build", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        params.put("version", String.valueOf(AppUtils.getVersionName(MainApplication.getContext())));
        params.put("upush_dev", "");
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
        }
        LogUtil.d("https://portal.example/a/stc_daylive.php");
        LogUtil.d(params);
        // Here the map is not cleaned first. If CheckParams.haveNull reports a null value, the
        // report is skipped entirely and HAVE_POST_DAILY stays unchanged.
        if (CheckParams.haveNull(params)) return;
        OkHttpUtils.post().url("https://portal.example/a/stc_daylive.php").params(params).build().execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                // Any parsed reply, whatever its status, sets Constants.HAVE_POST_DAILY.
                Constants.HAVE_POST_DAILY = true;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 绑定设备
     */
    private static void banding() {
        // Sends the same device fields as daily to the device endpoint and ignores the reply.
        // doLoginSuccessAction calls it after every login.
        LogUtil.i("绑定设备");
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("os", "Android");
        params.put("os_ver", android.os.Build.VERSION.RELEASE);
        params.put("idfv", AppUtils.getIMEI());
        params.put("source", "10023");
        params.put("bvc", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        params.put("build", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        params.put("version", String.valueOf(AppUtils.getVersionName(MainApplication.getContext())));
        params.put("upush_dev", "");
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
        }
        LogUtil.d("https://portal.example/a/stc_userdev.php");
        LogUtil.d(params);
        if (CheckParams.haveNull(params)) return;
        OkHttpUtils.post().url("https://portal.example/a/stc_userdev.php").params(params).build().execute(new EntityCallback<BaseEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BaseEntity response, int id) {

            }
        });
    }

    /**
     * 检查版本
     *
     * @param versionResult 监听成功 bean
     */
    public static void checkVersion(final VersionResult versionResult) {
        // Asks the server about updates by sending the current version code, version name and
        // channel. The outcome reaches the caller only through the VersionResult listener.
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("vcode", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        params.put("ver", AppUtils.getVersionName(MainApplication.getContext()));
        params.put("tuid", Constants.Channel);
        params.put("source", "10023");
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://portal.example//upgrade.php");
        OkHttpUtils.post().url("https://portal.example//upgrade.php").params(params).build().execute(new EntityCallback<UpdateEntity>
                (new JsonGenericsSerializable()) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UpdateEntity response, int id) {
                if (response != null) {
                    // Every non-null reply reaches the listener, whatever its status.
                    // UpdateApkName then becomes app_name plus ver_last, so an app name "Reader"
                    // with ver_last "2.1" gives "Reader2.1".
                    versionResult.newVersion(response);
                    Constants.UpdateApkName = MainApplication.getContext().getResources().getString(R.string.app_name) + response.getResult
                            ().getVer_last();
                }
            }
        });
    }

    /**
     * 下载apk
     */
    public static void downloadApk(final Activity pActivity, String apkUrl, String fileName, final UpdateEntity
            .ResultBean dataBean) {
        // Downloads an update with the system DownloadManager and, once this download completes,
        // stores the new version code and file path and starts the install.
        final DownloadManager downloadManager = (DownloadManager) MainApplication.getContext().getSystemService(Context
                .DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // The file goes into the public Downloads directory under fileName, and the system
        // notification stays visible while it downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setTitle(AppUtils.getAppName());
        request.setDescription("应用正在下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setMimeType("application");

        // downloadId identifies this download. The completion broadcast fires for every download
        // on the device, which is why the receiver compares ids.
        final long downloadId = downloadManager.enqueue(request);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        final BroadcastReceiver receive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the default when the id extra is missing, so such intents are ignored as
                // well.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                //判断是否download manager管理
                int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                // When the download provider package is disabled in any of these three ways, only
                // a log line is written and no install starts.
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                        state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                        state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {

                    LogUtil.d("Cannot download using download manager");
                } else {
                    LogUtil.e("download finish");
                    Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
                    // A null uri means the downloaded file is not available, so nothing is stored
                    // and no install starts.
                    if (apkUri == null) return;
                    // vcode_last is parsed with Integer.parseInt, so a non-numeric value throws.
                    // The version code and file path are stored before AppUtils.installAPK is
                    // called.
                    SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.NEST_VERSION_CODE, Integer.parseInt(dataBean
                            .getVcode_last()));
                    SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.APK_PAth, apkUri.getPath());
                    AppUtils.installAPK(pActivity);
                }
            }
        };
        // The receiver is registered on the application context, so it still gets the broadcast
        // after the activity closes. pActivity is still captured for the install call.
        MainApplication.getContext().registerReceiver(receive, filter);
    }

    /**
     * 分享赚总请求
     */

    public static void httpShareForCounpon(final Activity pActivity, String type) {
        // Claims the share reward. Requires login, since uid and token are read without a check.
        // type selects the share kind and t comes from the static field.
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> params = NetParams.getMap();
        params.put("verify", vetf);
        params.put("key", key);
        params.put("uid", uid);
        params.put("token", token);
        params.put("source", "10023");
        params.put("type", type);
        params.put("t", t);
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://portal.example/p/member_share_vouchers.php");
        OkHttpUtils.post().url("https://portal.example/p/member_share_vouchers.php").params(params).build().execute(new EntityCallback<MakeQuanFromShareEntity>
                (new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(MakeQuanFromShareEntity sMakeQuanFromShareEntity, int id) {
                if (sMakeQuanFromShareEntity != null && sMakeQuanFromShareEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (sMakeQuanFromShareEntity != null && sMakeQuanFromShareEntity.getStatus().equals
                        (StaticKey.ResultCode.SUCCESS_CODE)) {
                    // Success re-reads the balance, posts 10008 and 222, then shows
                    // TaskSuccessDialog with the awarded bam and type 2, but only while the
                    // activity is still alive.
                    refreshMoney(pActivity);
                    EventBus.getDefault().post(new MessageEvent(10008));
                    EventBus.getDefault().post(new MessageEvent(222));
                    TaskSuccessDialog dialog = TaskSuccessDialog.newInstance(String.valueOf(sMakeQuanFromShareEntity
                            .getResult().getBam()), 2);
                    if (!pActivity.isDestroyed()) {
                        dialog.show(pActivity.getFragmentManager(), "share_success_123");
                    } else {
                        LogUtil.i("Activity.isNotDestroyed");
                    }
                } else {
                    // Every other reply, a null one included, shows the server's message with the
                    // failure icon when there is one. A relogin status is handled by the first
                    // branch instead.
                    String msg = sMakeQuanFromShareEntity != null ? sMakeQuanFromShareEntity.getMsg() : null;
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showCustomToast(R.drawable.failure_white, msg);
                    }
                    return;
                }
            }
        });
    }

    /**
     * 点赞
     */
    public static void postLike(final String id, boolean isReply) {
        // Likes an item. The id is sent as reid only when isReply is true, yet the success event
        // 19001 carries the id in both cases.
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("source", "10023");
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
        }
        if (isReply) {
            params.put("reid", id);
        }
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://portal.example/p/laud.php");
        OkHttpUtils.post().url("https://portal.example/p/laud.php").params(params).build().execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable
                ()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast("连接错误");
            }

            @Override
            public void onResponse(BaseEntity response, int mId) {
                // The callback's int parameter is named mId so that the outer id, the liked item,
                // stays in scope for event 19001.
                if (response == null) return;
                if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    EventBus.getDefault().post(new MessageEvent(19001, id));
                } else if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtils.showToast(response.getMsg());
                }
            }
        });
    }

    public static void postLike(final String id) {
        // Like the other overload, but sends id as cmid. This is the path used for comment likes.
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("source", "10023");
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
        }
        params.put("cmid", id);
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://portal.example/p/laud.php");
        OkHttpUtils.post().url("https://portal.example/p/laud.php").params(params).build().execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable
                ()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast("连接错误");
            }

            @Override
            public void onResponse(BaseEntity response, int mId) {
                if (response == null) return;
                if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    EventBus.getDefault().post(new MessageEvent(19001, id));
                } else if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * 查询是否已经签到
     */
    public static void checkIsSign(final Activity pActivity) {
        // Returns silently when logged out, so doLoginSuccessAction can call it unconditionally.
        if (!Constants.isLogin()) return;
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("uid", uid);
        params.put("token", token);
        params.put("source", "10023");
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://portal.example/p/member_checkin.php");
        OkHttpUtils.post().url("https://portal.example/p/member_checkin.php").params(params).build().execute(new EntityCallback<SignEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(SignEntity sSignEntity, int id) {
                if (sSignEntity != null && sSignEntity.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (sSignEntity != null && sSignEntity.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    LogUtil.d("440 查询到签到信息");
                    // The sign-in state is kept in Constants.sSignEntity and announced with 10009.
                    // Screens read the field after they receive the event.
                    Constants.sSignEntity = sSignEntity;
                    EventBus.getDefault().post(new MessageEvent(10009));
                }
            }
        });
    }


    /**
     * 上传阅读时长
     */
    public static void postReadTime(final Activity pActivity, int totalTime) {
        // Uploads the reading duration, with totalTime sent as dur. Requires login, since the
        // token is read without a check.
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", token);
        params.put("dur", String.valueOf(totalTime));
        params.put("source", "10023");
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://gateway.example/api/memberRead");
        OkHttpUtils.post().url("https://gateway.example/api/memberRead").params(params).build().execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable
                ()) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if (response == null) return;
                // This endpoint answers with numeric codes, so it is compared with
                // Relogin_CODE_INT and SUCCESS_CODE_INT instead of status strings.
                if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                    if (!pActivity.isDestroyed() && !ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    LogUtil.d("上传成功");
                    EventBus.getDefault().post(new MessageEvent(222));
                }
            }
        });
    }

    /**
     * 根据阅读时长等级领取福利券
     */
    public static void getVoucherFromReadTime(final Activity pActivity, int type) {
        // Claims a voucher for a reading-time level given by type. Requires login.
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params.put("type", String.valueOf(type));
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://gateway.example/api/memberRead/getVoucher");
        OkHttpUtils.post().url("https://gateway.example/api/memberRead/getVoucher").params(params).build().execute(new EntityCallback<ReadTimeVoucherEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onResponse(ReadTimeVoucherEntity response, int id) {
                if (response == null) return;
                if (response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    // The voucher amount is posted as 31009, then the balance is refreshed and a
                    // TaskSuccessDialog of type 3 is shown if the activity is still alive.
                    EventBus.getDefault().post(new MessageEvent(31009, response.getResult().getVou()));
                    EventBus.getDefault().post(new MessageEvent(222));
                    refreshMoney(pActivity);
                    TaskSuccessDialog dialog = TaskSuccessDialog.newInstance(String.valueOf(response.getResult().getVou()), 3);
                    if (!pActivity.isDestroyed()) {
                        dialog.show(pActivity.getFragmentManager(), "");
                    }
                } else {
                    // Any other code shows the server's message with the failure icon.
                    ToastUtils.showCustomToast(R.drawable.failure_white, response.getMsg());
                }
            }
        });
    }

    public static void STATISTICS(int type, int mode) {
        // Forwards to the three-argument form with "" as param.
        STATISTICS(type, mode, "");
    }

    public static void STATISTICS(int type, int mode, String param) {
    }

    /**
     * Updates a notification's status, given by messageId as rid and type. uid and token are sent
     * only when logged in.
     */
    public static void updateMassageStatus(final String type, String messageId) {
        Map<String, String> params = NetParams.getMap();
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        params.put("verify", vetf);
        params.put("key", key);
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
            params.put("token", Constants.UserInfo.getResult().getToken());
        }
        params.put("rid", messageId);
        params.put("type", type);
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://portal.example/p/member_notify_update.php");
        OkHttpUtils.post().url("https://portal.example/p/member_notify_update.php").params(params).build().execute(new EntityCallback<BaseEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                // The reply status is only logged. No event or toast follows.
                LogUtil.i(response.getStatus());
            }
        });
    }


    /**
     * 查询新人红包
     */
    public static void CheckNewComerPacket() {
        // Checks whether the newcomer reward applies. It returns when logged out, and sends uid
        // and the device id in the query, with the url passed through NetParams.getFixedParameter.
        if (!Constants.isLogin()) return;
        String url = "https://gateway.example/api/ingots/new?uid=" + Constants.UserInfo.getResult().getId() + "&idfa=" + AppUtils.getIMEI();
        url = NetParams.getFixedParameter(url);
        LogUtil.i(url);
        OkHttpUtils.get().url(url).build().execute(new EntityCallback<CheckNewcomerPacketEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(CheckNewcomerPacketEntity response, int id) {
                // Any non-success code is shown as a device-binding failure. On success, isre is
                // posted as 201 and Newcomer_Red_Packet is set to 4.
                if (response.getCode() != StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    ToastUtils.showLongToast("领取失败，请在绑定的设备上领取");
                } else {
                    EventBus.getDefault().post(new MessageEvent(201, response.getResult().getIsre()));
                    SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.Newcomer_Red_Packet, 4);
                }

            }
        });
    }

    /**
     * 领取新人红包
     */
    public static void GetNewComerPacket() {
        // Claims the newcomer reward. Unlike most requests, only uid and token are sent, with no
        // verify or key.
        if (!Constants.isLogin()) return;
        Map<String, String> params = NetParams.getMap();
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://gateway.example/api/ingots/newReceive");
        OkHttpUtils.post().url("https://gateway.example/api/ingots/newReceive").params(params).build().execute(new EntityCallback<CheckNewcomerPacketEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(CheckNewcomerPacketEntity response, int id) {
                // Success with isre 1 posts the amount as 204, and isre 2 shows the server's
                // message. An IMEI mismatch code shows the server's message, and any other code
                // shows a fixed account-mismatch toast.
                if (response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    if (response.getResult().getIsre() == 1) {
                        EventBus.getDefault().post(new MessageEvent(204, response.getResult().getMoney()));
                    } else if (response.getResult().getIsre() == 2) {
                        ToastUtils.showToast(response.getMsg());
                    }
                } else if (response.getCode() == StaticKey.ResultCode.IMEI_MISMATCHING) {
                    ToastUtils.showToast(response.getMsg());
                } else {
                    ToastUtils.showLongToast("当前账号与该设备绑定帐号不一致，领取失败");
                }
            }
        });
    }

    /**
     * 领取整点福利
     */
    public static void getClockWelfare(Activity activity, long time) {
        // Claims the hourly reward. Requires login. time is the moment of the claim and is used to
        // record the last claimed time.
        Map<String, String> params = NetParams.getMap();
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://gateway.example/api/ingots/integer");
        OkHttpUtils.post().url("https://gateway.example/api/ingots/integer").params(params).build().execute(new EntityCallback<ClockWelfareEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                EventBus.getDefault().post(new MessageEvent(202, null));
            }

            @Override
            public void onResponse(ClockWelfareEntity response, int id) {
                if (response.getCode() != StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    // The "already claimed" case is detected only by the message containing 已经.
                    // The stored claim time is then set from TimeUtils.getTimeToLastHour(time), so
                    // this hour counts as claimed.
                    if (response.getMsg().contains("已经")) {
                        SharedPreferencesUtil.getLocalInstance().putLong(StaticKey.SharedPreferencesPKey.Clock_Welfare_Time, TimeUtils.getTimeToLastHour(time));
                        // Event 202 carries Object[]{message, success}, but a network error posts
                        // it with null, so subscribers must handle both payloads.
                        EventBus.getDefault().post(new MessageEvent(202, new Object[]{response.getMsg(), false}));
                    } else if (response.getCode() == StaticKey.ResultCode.IMEI_MISMATCHING) {
                        EventBus.getDefault().post(new MessageEvent(202, new Object[]{"请在原设备领取", false}));
                    }
                } else {
                    EventBus.getDefault().post(new MessageEvent(202, new Object[]{"+" + response
                            .getResult().getIngots() + "元宝", true}));
                    EventBus.getDefault().post(new MessageEvent(222));
                    // On success the exact claim time is stored.
                    SharedPreferencesUtil.getLocalInstance().putLong(StaticKey.SharedPreferencesPKey.Clock_Welfare_Time, time);
                }
            }
        });
    }

    /**
     * 获取北京时间
     */
    public static void getBeiJinTime() {
        // Fetches the current timestamp from a public endpoint and posts data.t as 203. Errors are
        // ignored, so no 203 is posted then.
        OkHttpUtils.get().url("http://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp").build().execute(new
                EntityCallback<BeijinTimeEntity>(new JsonGenericsSerializable()) {

                    @Override
                    public void onResponse(BeijinTimeEntity response, int id) {
                        EventBus.getDefault().post(new MessageEvent(203, response.getData().getT()));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * 领取任务福利接口
     *
     * @param taskId 奖励id
     */
    public static void ingots_receive(final int taskId) {
        // A logged-out user only gets a failure toast, and no request is sent.
        if (!Constants.isLogin()) {
            ToastUtils.showCustomToast(R.drawable.failure_white, "请先登录");
            return;
        }
        Map<String, String> params = NetParams.getMap();
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params.put("tid", String.valueOf(taskId));
        params = CheckParams.checkNull(params);
        LogUtil.i("https://gateway.example/api/ingots/ingotsReceive");
        LogUtil.i(params);
        OkHttpUtils.post().url("https://gateway.example/api/ingots/ingotsReceive").params(params).build().execute(new EntityCallback<ReadTimeVoucherEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Event 207 carries Object[]{text, success}, the same shape as event 202.
                EventBus.getDefault().post(new MessageEvent(207, new
                        Object[]{"领取失败", false}));
            }

            @Override
            public void onResponse(ReadTimeVoucherEntity response, int id) {
                if (response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    EventBus.getDefault().post(new MessageEvent(222));
                    EventBus.getDefault().post(new MessageEvent(207, new
                            Object[]{"+" + response.getResult().getIngots() + "元宝", true}));
                } else {
                    EventBus.getDefault().post(new MessageEvent(207, new
                            Object[]{response.getMsg(), false}));
                }
            }
        });
    }

    /**
     * 下载章节列表
     */
    public static void downloadChapters(String bookId) {
        // A blank bookId sends nothing.
        if (TextUtils.isEmpty(bookId)) return;
        Map<String, String> params = NetParams.getMap();
        params.put("bid", bookId);
        params = CheckParams.checkNull(params);
        LogUtil.i("https://portal.example/chapter_list_download.php");
        LogUtil.i(params);
        OkHttpUtils.post().url("https://portal.example/chapter_list_download.php").params(params).build().execute(new EntityCallback<BookChaptersEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BookChaptersEntity response, int id) {

            }
        });
    }


    /**
     * 视屏网关
     */
    public static void get_TT_reward() {
        Map<String, String> params = NetParams.getMap();
        // Nothing is sent when logged out.
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
            params.put("token", Constants.UserInfo.getResult().getToken());
            LogUtil.i("https://gateway.example/api/ingots/videoAd");
            LogUtil.i(params);
            OkHttpUtils.post().url("https://gateway.example/api/ingots/videoAd").params(params).build().execute(new EntityCallback<BaseEntity>(new
                    JsonGenericsSerializable()) {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(BaseEntity response, int id) {
                    if (response != null && response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                        // Success shows the check-mark toast and posts 222. A non-success reply
                        // shows the server's message with the failure icon.
                        ToastUtils.showCustomToast(R.drawable.gou, "已领取元宝");
                        EventBus.getDefault().post(new MessageEvent(222));
                    } else if (response != null) {
                        ToastUtils.showCustomToast(R.drawable.failure_white, response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 剪切板数据上传
     *
     * @param shareText 剪切板内容
     */
    public static void UploadQdFromClipboard(String shareText) {
        // Uploads clipboard text at most once. The UPLOAD_INFO flag is set only after a successful
        // reply, so failed uploads are tried again on later calls.
        if (SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.UPLOAD_INFO)) {
            return;
        }
        if (TextUtils.isEmpty(shareText)) return;
        LogUtil.e("需上传手机信息(新)");
        Map<String, String> params = NetParams.getMap();
        // The clipboard text is sent as pastestr with no verify or key.
        params.put("pastestr", shareText);
        params = CheckParams.checkNull(params);
        LogUtil.i("clipboard:" + "https://portal.example/channel_by_paste.php");
        LogUtil.i("clipboard:" + params);
        OkHttpUtils.post().url("https://portal.example/channel_by_paste.php").params(params).build().execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if (response == null) return;
                if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.UPLOAD_INFO, true);
                }
            }
        });

    }

    /**
     * 意见反馈
     *
     * @param cont      反馈内容
     */
    public static void postSuggestion(final Activity pActivity, String phone, String cont) {
        // Sends user feedback. Device model, OS release and app version are also sent, the model
        // and release each under two field names.
        String vetf = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(vetf);
        Map<String, String> params = NetParams.getMap();
        params.put("key", key);
        params.put("verify", vetf);
        params.put("tel", phone);
        params.put("mobile_type", android.os.Build.MODEL);
        params.put("os_ver", android.os.Build.VERSION.RELEASE);
        params.put("cont", cont);
        params.put("phoneModel", android.os.Build.MODEL);
        params.put("systemVersion", android.os.Build.VERSION.RELEASE);
        params.put("appVersion", AppUtils.getVersionName(MainApplication.getContext()));
        if (Constants.isLogin()) {
            params.put("uid", Constants.UserInfo.getResult().getId());
            params.put("token", Constants.UserInfo.getResult().getToken());
        } else {
            // Empty strings are used when logged out, so the uid and token fields are always
            // present.
            params.put("uid", "");
            params.put("token", "");
        }
        params.put("source", "10023");
        params = CheckParams.checkNull(params);
        LogUtil.i(params);
        LogUtil.i("https://portal.example/p/member_suggest.php");
        OkHttpUtils.post().url("https://portal.example/p/member_suggest.php").params(params).build().execute(new EntityCallback<BaseEntity>(new
                JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                // A relogin is detected by the numeric code and success by the status string.
                // Success posts 31001 and shows a confirmation toast.
                if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                    if (!ReLoginDialog.newInstance().isAdded())
                        ReLoginDialog.newInstance().show(pActivity.getFragmentManager(), "re_login");
                } else if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    EventBus.getDefault().post(new MessageEvent(31001));
                    ToastUtils.showToast("提交成功，我们将尽快处理！");
                }
            }
        });
    }
}
