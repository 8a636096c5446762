/*
 * Groups fixed identifiers in one place. Credentials for Baidu TTS, the ad SDK, Umeng push and
 * WeChat Pay are final strings. Nested tables hold cache keys, SharedPreferences keys and server
 * result codes. The fields in those tables are public static but not final, so an assignment
 * anywhere changes what every reader sees.
 */
package com.cyvator.zhuishu.publics;

/**
 * <p> 静态key
 */

public class StaticKey {

    public static final String BaiduTTS_Api_Key = "YOUR_BAIDU_TTS_API_KEY";
    public static final String BaiduTTS_Secret_Key = "YOUR_BAIDU_TTS_SECRET_KEY";
    public static final String BaiduTTS_App_Id = "YOUR_BAIDU_TTS_APP_ID";


    public static final String AD_NativePosID = "YOUR_AD_NATIVE_POS_ID";
    public static final String AD_SplashPosID = "YOUR_AD_SPLASH_POS_ID";
    public static final String AD_APP_ID = "YOUR_AD_APP_ID";

    public static final String UMENG_PUSH_APPKEY = "YOUR_UMENG_PUSH_APPKEY";

    public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";//推送秘钥

    /**
     * Entry names used with ACache; each string is its own key, so renaming one leaves data
     * already cached under the old name unreachable.
     */
    public static class ACacheKey {

        public static String PUBLIC_DATA = "PUBLIC_DATA";//公共缓存
        public static String RECOMMEND_DATA = "Recommend_Data";//推荐数据
        public static String USER_INFO = "USER_INFO";
        public static String MY_BOOK_CASE_DATA = "MY_BOOK_CASE_DATA";//书架
        public static String COMMENT_SQUARE_MINE = "Comment_Square_Mine";//用户的章评与书评
        public static String SHOW_NEW_USER_HB_TIME = "SHOW_NEW_USER_HB_TIME";//新人红包领取时间
        public static String LOCAL_BOOK_CHAPTERS = "LOCAL_BOOK_CHAPTERS";//本地书籍章节，字符串形式

        public static String BOOK_CITY_MAN_DATA = "BOOK_CITY_MAN_DATA";
        public static String BOOK_CITY_WOMAN_DATA = "BOOK_CITY_WOMAN_DATA";

    }

    /**
     * Preference keys; Constants reads NIGHT_MODE and Sex at class load, so changing those strings
     * loses the settings already stored under them.
     */
    public static class SharedPreferencesPKey {

        public static String QD_FROM_CLIPBOARD = "QD_FROM_CLIPBOARD";
        public static String NEST_VERSION_CODE = "NEST_VERSION_CODE";
        public static String TTS_SPEED = "TTS_SPEED";
        public static String TTS_VOICE_MODE = "TTS_VOICE_MODE";
        public static String TTS_PITCH = "TTS_PITCH";
        public static String USER_ACCOUNTS = "user_accounts";
        public static String USER_PSW = "user_psw";
        public static String USER_ACCOUNTS_LOGIN_MODE = "user_accounts_login_mode";
        public static String AUTO_BUY = "AUTO_BUY";
        public static String BookCity_NewBook_Cid = "BookCity_NewBook_Cid";
        public static String TINKER_VERSION = "TINKER_VERSION";
        public static String APP_VERSION = "APP_VERSION";
        /**
         * Only the string value decides what is stored, so IS_LONG_LIGHT reads and writes
         * "ISLONGLIGHT".
         */
        public static String IS_LONG_LIGHT = "ISLONGLIGHT";
        public static String LIGHT = "LIGHT";
        public static String APK_PAth = "APK_PAth";
        public static String PING_DAO = "PING_DAO";
        public static String NIGHT_MODE = "NIGHT_MODE";
        public static String UPLOAD_INFO = "UPLOAD_INFO";
        public static String Line_Space = "Line_Space"; //阅读页的字间距属性
        public static String LAST_LOGIN_MODE = "LAST_LOGIN_MODE";//最后一次登录使用的登录模式
        public static String THIRD_PARTY_LOGIN_INFO = "third_party_login_info";
        public static String CHOICED_SEX = "CHOICED_SEX";
        public static String New_Welfare = "New_Welfare";
        public static String Sex = "Sex";
        public static String PagerTurnningSharedPreferencesKey = "pager_turning";
        public static String OPEN_TIME = "OPEN_TIME";//开屏页的开屏时间
        public static String Clock_Welfare_Time = "Clock_Welfare_Time";//签到的时分
        public static String Newcomer_Red_Packet = "Newcomer_Red_Packet";//新人红包
        public static String SHOW_NEW_USER_HB = "SHOW_NEW_USER_HB";
        public static String PHONE_LOGIN_CODE = "PHONE_LOGIN_CODE";
        public static String LOGIN_PHONE_NUMBER = "Login_phone_number";
        public static String HAD_POST_PHONE_INFO = "Had_POST_PHONE_INFO";//是否成功上传过设备信息
        public static String FreeBook = "freebook";
        public static String IS_SKIP_TO_BOOKCITY = "IS_SKIP_TO_BOOKCITY";//是否进入书城
    }

    /**
     * Codes are kept in both String and int form so they can be compared with either kind of
     * response field; 200 is success and 1006 is the relogin code.
     */
    public static class ResultCode {
        public static String SUCCESS_CODE = "200";
        public static int SUCCESS_CODE_INT = 200;
        public static String Relogin_CODE = "1006";
        public static int Relogin_CODE_INT = 1006;
        public static int IMEI_MISMATCHING = 1009;
    }

    /**
     * WeChat Pay app id and merchant number, declared final unlike the nested key tables.
     */
    public static class Pay {
        public static final String WX_APP_ID = "YOUR_WX_APP_ID";// 微信支付AppID
        public static final String WX_MERCHANT_NO = "YOUR_WX_MERCHANT_NO";// 微信支付商户号
    }
}
