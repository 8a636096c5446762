/*
 * Names the request parameter keys and builds the common parameters sent with requests, either as
 * a map from getMap() or as a query suffix from getFixedParameter(). Both stamp the corrected
 * current time as verify and a signature of a time string as key. They also add channel values
 * from Constants and device and version data from AppUtils. getProofReadingTime() supplies the
 * time and getKey() the nested-MD5 signature over it.
 */
package com.cyvator.zhuishu.publics;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.MD5;

import java.util.HashMap;
import java.util.Map;

public class NetParams {

    public static final String VERSION_NO = "ver";//版本号
    public static final String VERSION_CODE = "vcode";
    public static final String VERIFY = "verify";//时间戳
    public static final String KEY = "key";//由verify计算出的校验签名
    public static final String PAGE_TYPE_BOOKLIST = "bl";// 书单用bl
    public static final String BOOK_LIST_ID = "bzid";// 书单ID
    public static final String PHONE = "phone";
    public static final String PLAY_GHOST_MONEY_TYPE = "tid";// 书币购买类型
    public static final String OPEN_NEED_MONEY = "money";
    public static final String OPEM_MONTH_NUM = "num";// vip开通月份数量
    public static final String TYPE = "type";
    public static final String REPLAY_ID = "reid";// 该评论ID，有回复才传递该参数
    /**
     * Several keys share text: CONTENT and COMMENT_CONTENT are "cont", PAGE and PAGE_SEARCH_INDEX
     * are "p", and the username and password keys repeat too, so putting both names of a pair into
     * one map keeps only the last value.
     */
    public static final String COMMENT_CONTENT = "cont";// 回复或评论的内容
    public static final String COMMENT_ID = "cmid";// 评论ID
    public static final String CLASS_ID = "cid";// 书籍分类ID
    public static final String BOOK_ID = "bid";// 书籍ID
    public static final String LIMIT = "limit";//每页条数
    public static final String PAGE = "p";//	索引页数
    public static final String PAGE_KEY_WORD = "kw";// 匹配搜索关键词
    public static final String PAGE_SORT = "o";//排序方式
    public static final String PULL_TO_REFRESH = "pr";
    public static final String ID = "id";
    /**
     * This is a value, not a key: getMap() and getFixedParameter() send it as both app and source.
     */
    public static final String ANDROID = "10023";// 平台标识 (渠道)
    public static final String USER_ID = "uid";
    public static final String NEW_SYSTEM_ONLY_ID = "idfa";//系统识别码
    public static final String SET_NEW_PASSWORD = "pass";
    public static final String TOKEN = "token";
    public static final String OPEN_ID = "usid";// 第三方登录参数
    public static final String UNION_ID = "unionid"; // android 传 unionid 参数
    public static final String TUID = "tuid";// 参数为渠道包的key
    public static final String QUDAO = "qd";// 渠道
    public static final String SYSTEM = "os";
    public static final String SYSTEM_VERSION = "os_ver";
    public static final String SYSTEM_ONLY_ID = "idfv";//系统识别码
    public static final String APP_FROM = "app";//平台标识
    public static final String BOOK_IDS = "bids";
    public static final String USER_SEX = "sex";//性别
    public static final String SEX_CHANNEL = "sex_channel";
    public static final String USER_LIKE_TYPE = "ltype";
    public static final String USER_CONTACT = "contact";//用户联系方式
    public static final String DAY = "day";
    public static final String CONTENT = "cont";
    public static final String USER_NAME = "username";// 用户名
    public static final String TEL = "tel";// 手机号码
    public static final String APPT = "appt";  //平台标识
    public static final String APP_VERSION_NAME = "version";
    public static final String APP_VERSION_CODE = "build";
    public static final String LOGIN_USER_NAME = "username";// 用户名
    public static final String LOGIN_USER_PASSWORD = "password";// 密码
    public static final String NEW_PASSWORD = "password";// 密码
    public static final String BOOK_CHAPTER_ID = "cpid";// 章节ID
    public static final String BUILD_VERSION_CODE = "bvc"; //版本号
    public static final String CAST_MEMBER_VOTES = "votes";// 给书投月票
    public static final String CHAPTER_AID = "aid";// 章节序号
    public static final String PAGE_SEARCH_INDEX = "p";//	索引页数
    public static final String PAGE_SEARCH_KEY_WORD = "kw";// 匹配搜索关键词
    public static final String PAGE_SEARCH_SORT = "o";    //排序方式
    public static final String PAGE_SEARCH_BOOK = "1";//	搜索小说
    public static final String PAGE_SEARCH_TYPE = "type";
    public static final String USER_CITY = "city";
    public static final String SET = "set";
    public static final String OLD_PASSWORD = "opassword";
    public static final String AVATAR_DATA = "file";
    public static final String USER_IMG_URL = "iconurl";//	第三方登录用户头像地址
    public static final String USER_BIRTHDAY = "birthday";//用户出生年月
    public static final String AUTO_READ_PAY = "pay";//是否自动解锁
    public static final String MONEY = "money";
    public static final String SOURCE = "source";
    public static final String ACT = "act";
    public static final String ACT_RECEIVE = "receive";//领取签到额外奖励
    public static final String RECOMMEND_FEAT = "feat";
    public static final String SUB_RECOMMEND_FEAT = "sfea";
    public static final String MOBILE_TYPE = "mobile_type";// 手机型号
    public static final String UMENG_DEVICE_TOKEN = "upush_dev";//UM推送设备标识


    /**
     * Returns a new HashMap on each call, so callers may add request-specific entries without
     * affecting other requests.
     */
    public static Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        final PackageInfo packageInfo = AppUtils.getAppInfo(MainApplication.getContext());

        // verify is the corrected epoch-seconds string; key is getKey() applied to a time string
        // from the same method.
        map.put(VERIFY, getProofReadingTime());
        map.put(KEY, NetParams.getKey(getProofReadingTime()));

        map.put(TUID, Constants.Channel);//渠道号
        map.put(APPT, "1");//平台识别标
        map.put(APP_FROM, NetParams.ANDROID);
        map.put(SOURCE, NetParams.ANDROID);
        map.put(QUDAO, Constants.QD);
        map.put(BUILD_VERSION_CODE, String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        // The same IMEI value fills both idfa and idfv.
        map.put(NEW_SYSTEM_ONLY_ID, AppUtils.getIMEI());// Android传IMEI码
        map.put(SYSTEM_ONLY_ID, AppUtils.getIMEI());// Android传IMEI码
        map.put(SYSTEM, "Android");// 操作系统 Android传Android
        map.put(SYSTEM_VERSION, Build.VERSION.RELEASE);// 系统版本
        // build and version come from PackageInfo, while bvc comes from AppUtils.getVersionCode().
        map.put(APP_VERSION_CODE, String.valueOf(packageInfo.versionCode));
        map.put(APP_VERSION_NAME, String.valueOf(packageInfo.versionName));
        return map;
    }

    /**
     * Returns null for a null or empty url. Otherwise it appends the parameters starting with "&",
     * so the url must already contain a query part such as "?p=1". It sends fewer fields than
     * getMap(): idfv, os, os_ver, build and version are left out.
     */
    public static String getFixedParameter(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String fixedParameter = "&" +
                TUID + "=" + Constants.Channel +
                "&" + APPT + "=1" +
                "&" + APP_FROM + "=" + NetParams.ANDROID +
                "&" + SOURCE + "=" + NetParams.ANDROID +
                "&" + QUDAO + "=" + Constants.QD +
                "&" + BUILD_VERSION_CODE + "=" + String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())) +
                "&" + NEW_SYSTEM_ONLY_ID + "=" + AppUtils.getIMEI() +// Android传IMEI码
                "&" + VERIFY + "=" + getProofReadingTime() +
                "&" + KEY + "=" + getKey(getProofReadingTime());

        return url + fixedParameter;
    }

    /**
     * 获取key
     */
    public static String getKey(String time) {
        // Hashes the time, a fixed salt and the time again, then hashes a fixed prefix plus that
        // hash; both calls pass 1 as the second argument to MD5.get32bitsMD5.
        return MD5.get32bitsMD5("YOUR_SIGN_PREFIX" + MD5.get32bitsMD5(time + "YOUR_SIGN_SALT" + time, 1), 1);
    }

    /**
     * 获取最终验证校对时间
     */
    public static String getProofReadingTime() {
        // Local epoch seconds (milliseconds divided by 1000, truncated) plus Constants.Time; with
        // 10,500 ms and Time 3 the result is "13".
        return String.valueOf(System.currentTimeMillis() / 1000 + Constants.Time);
    }

}
