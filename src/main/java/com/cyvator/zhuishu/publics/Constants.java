/*
 * Holds app-wide state in static fields. Most are filled once, when the class is first touched,
 * from app resources, shared preferences, screen width and the application context, so
 * MainApplication.getContext() must already return a context by then. Channel, QD and the server
 * time offset feed the request parameters that NetParams builds. isLogin() reads the UserInfo
 * singleton, which init() refreshes. Other code reads and overwrites the non-final fields
 * directly, so each holds whatever the last writer set.
 */
package com.cyvator.zhuishu.publics;

import android.text.TextUtils;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.bean.IsShowNewUserWelfare;
import com.cyvator.zhuishu.entity.PayInfoEntity;
import com.cyvator.zhuishu.entity.ShareDataEntity;
import com.cyvator.zhuishu.entity.ShareLinkEntity;
import com.cyvator.zhuishu.entity.SignEntity;
import com.cyvator.zhuishu.entity.SystemNotifyEntity;
import com.cyvator.zhuishu.entity.TinkerEntity;
import com.cyvator.zhuishu.entity.UserInfoEntity;
import com.cyvator.zhuishu.read.utils.FileUtils;
import com.cyvator.zhuishu.utils.ACache;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

public class Constants {

    public static final String CHANNEL_FILE_NAME = "extends";//渠道号文件名称
    public static final String SUFFIX_ZIP = ".zip";//字符串后缀 压缩包格式
    public static final String GLIDE_CACHE_DIR = "image_catch"; // glide缓存文件夹名称
    public static boolean needKillProcess = false;
    public static String UpdateApkName = "";//更新APP名字
    public static String qd_from_clipboard = "";

    public static final String IS_NIGHT = "isNight";
    /**
     * Read from preferences once at class load; a later change to the stored preference does not
     * reach this field unless code assigns it.
     */
    public static boolean isNightTheme = SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.NIGHT_MODE, false);//设置黑夜模式

    public static PayInfoEntity sPayInfoEntity;//支付信息实体
    public static SignEntity sSignEntity;//签到信息实体
    /**
     * The channel comes from a string resource. Channel and QD start equal to it but can be
     * reassigned separately, and NetParams sends them as tuid and qd.
     */
    public static String Base_Channel = MainApplication.getContext().getResources().getString(R.string.qd);
    public static String Channel = Base_Channel;
    public static String QD = Base_Channel;
    public static boolean isShowGDT = MainApplication.getContext().getResources().getBoolean(R.bool.isShowGDT);
    public static boolean isCheckVersioned = MainApplication.getContext().getResources().getBoolean(R.bool.isCheckVersioned);
    public static final boolean isShow_wx = MainApplication.getContext().getResources().getBoolean(R.bool.isShow_wx);
    public static final boolean isShow_qq = MainApplication.getContext().getResources().getBoolean(R.bool.isShow_qq);
    public static final boolean isShow_wb = MainApplication.getContext().getResources().getBoolean(R.bool.isShow_wb);
    public static final int ChannelType = MainApplication.getContext().getResources().getInteger(R.integer.ChannelType);
    public static String sex = SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.Sex, "1");
    public static ShareLinkEntity sShareLinkEntity;
    public static boolean isExit;//退出标志
    /**
     * Added to local epoch seconds by NetParams.getProofReadingTime(), so it must be in seconds,
     * as server time minus local time.
     */
    public static long Time;//服务器时间和本地时间差值

    //--------给RecyclerView的格子赋值
    public static int CoverWidth = (DpiUtils.getWidth() / 4);// 书籍图片宽
    /**
     * Cover width divided by 0.76 gives a roughly 3:4 cover; on a 1080 px wide screen CoverWidth
     * is 270 and CoverHeight is (int)(270 / 0.76) = 355.
     */
    public static int CoverHeight = (int) ((DpiUtils.getWidth() / 4) / 0.76);// 书籍图片高
    /**
     * Width left after three covers and 30 dp of padding, split into two gaps; with width 1080 and
     * dipTopx(30) returning 90 it is (1080 - 810 - 90) / 2 = 90.
     */
    public static int GridSpacing = (DpiUtils.getWidth() - CoverWidth * 3 - DpiUtils.dipTopx(30.0F)) / 2;// 每个格子之间的间距

    public static ACache sLocalACache = ACache.get(MainApplication.getContext(), "local_data");//本地
    public static ACache sLocalBookCaseACache = ACache.get(MainApplication.getContext(), "local_book_case");//本地
    public static ACache sUserInfoLocalACache = ACache.get(MainApplication.getContext(), "UserInfoLocalACache");//用户信息缓存
    /**
     * 支付方式
     */
    public static final int pay_mode = 2;

    public static UserInfoEntity UserInfo = UserInfoEntity.getInstance();//用户信息 单例
    public static ShareDataEntity sShareDataEntityInvite, sShareDataEntityShow;

    public static SystemNotifyEntity systemNotifyEntity;//系统消息

    public static String BASE_PATH = FileUtils.getDiskCacheDir(MainApplication.getContext());
    public static String PATH_DATA = BASE_PATH;
    public static String PATH_TXT = PATH_DATA + "/book/";
    public static String PATH_EPUB = PATH_DATA + "/zhangdu/";

    public static TinkerEntity sTinkerEntity;//热更新实体

    /**
     * Sets isExit to true and isCheckVersioned to false, then re-reads sex and the UserInfo
     * singleton so they reflect the current stored state rather than the values captured at class
     * load.
     */
    public static void init() {
        isExit = true;
        isCheckVersioned = false;
        sex = SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.Sex, "1");
        UserInfo = UserInfoEntity.getInstance();
    }

    public static String getSex() {
        return sex;
    }

    /**
     * Counts as logged in only when the user result exists and both its token and id are
     * non-empty; a null result counts as logged out instead of throwing.
     */
    public static boolean isLogin() {
        return !(Constants.UserInfo.getResult() == null || TextUtils.isEmpty(Constants.UserInfo.getResult().getToken()) || TextUtils.isEmpty(Constants.UserInfo.getResult().getId()));
    }

    private static IsShowNewUserWelfare sIsShowNewUserWelfare;

    /**
     * When nothing has been set, returns a new default object on each call without storing it, so
     * callers never get null but any change made to that default is lost.
     */
    public static IsShowNewUserWelfare getIsShowNewUserWelfare() {
        return sIsShowNewUserWelfare == null ? new IsShowNewUserWelfare() : sIsShowNewUserWelfare;
    }

    public static void setIsShowNewUserWelfare(IsShowNewUserWelfare isShowNewUserWelfare) {
        Constants.sIsShowNewUserWelfare = isShowNewUserWelfare;
    }

    /**
     * 设置获取用户信息时是否需要授权
     *
     * @param b
     */
    public static void setUMIsNeedAuthOnGetUserInfo(UMShareAPI umShareAPI, boolean b) {
        // A new config with only this flag set is built on every call and handed to the given API.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(b);
        umShareAPI.setShareConfig(config);
    }

    public static boolean HAVE_POST_DAILY = false;
}
