package com.cyvator.zhuishu.publics;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.utils.AppUtils;

/**
 * Endpoint constants for the app. Most are built from one of three bases, so changing a base moves
 * every endpoint derived from it. The fields are static, so they are all set once, when the class
 * is first loaded.
 */
public class Api {
    /**
     * Ends with "/", so paths joined to it are written without a leading slash. For example, URL +
     * "home.php" gives ".../home.php".
     */
    public static final String URL = "https://www.reader.example/";
    /**
     * Derived from URL, so changing URL also moves every URL_V2 endpoint. For example, URL_V2 +
     * "bookstore.php" gives ".../channel/bookstore.php".
     */
    public static final String URL_V2 = URL + "channel/";
    public static final String URL_V3 = "https://api.reader.example";

    /**
     * This is a plain compile-time constant, so any code that reads it gets the same text in every
     * build.
     */
    public static final String SECRET_KTY = "YOUR_SECRET_KEY";
    public static final String ALiPay = URL + "alipay/rsa_sign.php";

    /**
     * Builds the same text as BOOK_CITY_V2, because URL_V2 already adds "channel/".
     */
    public static final String App_path = URL + "channel/bookstore.php";
    public static final String APP_UID = "YOUR_APP_UID";

    /**
     * 检查更新接口
     */
    public static final String CHECK_VERSION_UPDATE = URL + "/upgrade.php";

    /**
     * APP上传渠道号
     */
    public static final String CHANNEL_STATISTICS = URL + "android_channel.php";
    /**
     * Joined to URL, so the path is written without a leading slash.
     */
    public static final String CODE_FROM_CLIPBOARD = URL + "channel_by_paste.php";

    /**
     * app上报页面按钮点击数据
     */
    public static final String PAGE_BUTTON_CLICK_STATISTICS = URL + "/a/stc_bclick.php";
    /**
     * APP页面的版本号以及渠道号
     */
    public static String Version_info = "channel=" + Constants.Channel + "&version_code=" + String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())) + "&source=10023"
            + "&bvc=" + String.valueOf(AppUtils.getVersionCode(MainApplication.getContext()));

    /**
     * 用户登录信息
     */
    public static final String USER_PATH = "https://app.reader.example/api/app/user.php?idfv=" + AppUtils.getIMEI() + "&source=2" + "&version=" + AppUtils.getVersionCode(MainApplication.getContext());

    /**
     * APP内的书架添加到服务器
     */
    public static final String APP_ADD_BOOKCASE = USER_PATH + "&act=shuqian";
    /**
     * USER_PATH already holds "?" and the device and version parameters, so each action is added
     * as a further "&act=..." pair.
     */
    public static final String APP_ADD_BOOKCASE_LIST = USER_PATH + "&act=bookshelfaddall";
    public static final String APP_DELETE_BOOKCASE = USER_PATH + "&act=bookshelfdelall";
    /**
     * Ends with "token=", so the caller must append the user token directly. Without it the
     * request goes out with an empty token.
     */
    public static final String APP_SIGN = USER_PATH + "&act=sign_add&token=";
    public static final String APP_SIGN_LIST = USER_PATH + "&act=sign_record&token=";
    public static final String APP_PURCHASE_LIST = USER_PATH + "&act=purchase&token=";
    public static final String APP_PURCHASE_CHAPTERS = USER_PATH + "&act=zhang";
    /**
     * Has no "act" pair, so only the token is added to the base user query.
     */
    public static final String APP_GET_INFO_BY_TOKEN = USER_PATH + "&token=";

    /**
     * 请求参数
     */
    public static final String INDEX_PATH = "https://app.reader.example/api/app/index.php?idfv=" + AppUtils.getIMEI() + "&source=2" + "&version=" + AppUtils.getVersionCode(MainApplication.getContext());

    /**
     * 获取APP请求渠道号
     */
    public static final String APP_GET_PHONE_INFO = INDEX_PATH + "&act=android_channel";
    /**
     * Shares INDEX_PATH, so it carries the same device id and version code that were captured when
     * the class loaded.
     */
    public static final String APP_LOGIN = INDEX_PATH + "&act=login";
    public static final String APP_GET_BOOKCASE = INDEX_PATH + "&act=bookshelf";
    public static final String APP_LIVE_STATISTICS = URL + "a/stc_daylive.php";
    /**
     * Ends with "token=", so the token is appended straight after it. This one is not built on URL
     * or USER_PATH, so changing the bases leaves it unchanged.
     */
    public static final String APP_PAY = "https://app.reader.example/api/app/pay/html.php?token=";
    public static final String APP_SHARE_GIFT_COUPON = URL + "p/member_share_vouchers.php";

    /**
     * 设备绑定
     */
    public static final String BANDING = URL + "a/stc_userdev.php";
    /**
     * 手机登录 ， 成功返回用户id、登录token、手机号、昵称
     */
    public static final String PHONE_LOGIN_URL = URL + "p/member_login_phone.php";
    /**
     * **************************************************************************************************************
     * 首页书城Url
     */
    public static final String BOOK_CITY_V2 = URL_V2 + "bookstore.php";

    /**
     * 简版
     */
    public static final String BOOK_CITY = URL + "home.php";


    /**
     * 男生频道、女生频道
     * 参数：sex[0=男,1=女] ver[版本号]
     */
    public static final String BOOK_CHANNEL = URL + "channel.php";


    /*书城2 热门搜索*/
    public static final String BOOK_SEARCH_HOT_WEEK = URL_V2 + "week_hot_search.php";

    /**
     * 书城2   推荐位
     */
    public static final String BOOK_CITY_RECOMMEND = URL_V2 + "rec_bookstore.php";
    /**
     * 书城2   推荐的轮播图
     */
    public static final String BOOK_CITY_RECOMMEND_BOOK = URL_V2 + "rec_stack.php";
    /**
     * 书城2   各种组合推荐
     */
    public static final String BOOK_CITY_FEATURED = URL_V2 + "featured.php";

    /**
     * 书城2   猜你喜欢
     */
    public static final String BOOK_CITY_GUESS_YOU_LIKE = URL_V2 + "guess_you_like.php";
    /**
     * 通用书籍搜索
     */
    public static final String BOOK_SEARCH = URL + "search_for.php ";
    /**
     * Shares the URL base with BOOK_SEARCH, but its path is separate.
     */
    public static final String BOOK_SEARCH_TAG = URL + "search_rec.php";

    /**
     * 专刊
     */
    public static final String BOOK_SPECIFIC = URL + "special.php";

    /**
     * 图书详情
     * id - 图书id
     */
    public static final String BOOK_DETAIL = URL + "book.php";

    /**
     * 图书分类
     */
    public static final String BOOK_CLASS = URL + "class.php";

    /**
     * 分类列表
     * type 1:精品完结(f),2:最近更新(r),3：新书(b)
     * sex 1：男频 2：女频
     * cid ：分类id
     * tid：标签id
     * sort 排序  （date 更新时间，hits 点击数量，commend：推荐人）
     */
    public static final String BOOK_CLASS_LIST = URL + "class_list.php";
    /**
     * Same text as BOOK_CLASS_LIST. Both names resolve to one endpoint, so changing one string
     * without the other splits them.
     */
    public static final String CLASS_LIST = URL + "class_list.php";

    /**
     * 分类筛选标签
     */
    public static final String BOOK_CLASS_SUB = URL + "class_sub.php";

    /**
     * 标签列表
     */
    public static final String BOOK_CLASS_TAG_SUB = URL + "tag.php";

    /**
     * 排行榜详情
     */
    public static final String LEADER_BORAD = URL + "leaderboard_index.php";

    /**
     * 图书带章节列表
     */
    public static final String CHAPTER_LIST = URL + "chapter_list.php";

    /**
     * 图书的章节列表（有权限判断）
     */

    public static final String MEMBER_CHAPTER_BATCH = URL + "p/member_chapter_batch.php";

    /**
     * Same text as GET_SERVER_TIME. Either name reaches the same server script.
     */
    public static final String GET_TIME = URL + "get_time.php";

    /**
     * Identical to GET_TIME. Keep the two in step if the path ever changes.
     */
    public static final String GET_SERVER_TIME = URL + "get_time.php";

    /**
     * 章节正文
     */

    public static final String CHAPTER_CONTENT = URL + "chapter.php";


    /**************************************************************************************************************
     *
     *                          用户信息相关协议接口
     *
     *************************************************************************************************************/

    /**
     * 登录
     * 登录成功之后返回：
     * • user_id
     * • token
     * • nickname 昵称
     * • paste：是否进行过粘贴  空（没条件），1（有条件）
     * • fock 书架有无更新
     * <p/>
     * 错误结果：
     * • 0 未输入密码
     * • 1 未输入账号
     * • 2 账号不存在
     * • 3 密码错误
     */
    public static final String MOBILE_LOGIN = URL + "p/member_login.php";

    /**
     * Uses the same "p/" member prefix as the login endpoints above.
     */
    public static final String LOGIN_OUT = URL + "p/member_login_out.php";

    /**
     * QQ登录
     * <p/>
     * 如果第一次登录，返回：
     * • openid
     * • access_token（到时候绑定的时候传入）
     * • figureurl_qq_2 头像图片地址
     * • nickname 用户昵称
     * <p/>
     * 如果第二次其余设备登录，返回：
     * • user_id
     * • token
     * • nickname 昵称
     * • paste：是否进行过粘贴  空（没条件），1（有条件）
     * • fock 书架有无更新
     */
    public static final String MOBILE_LOGIN_QQ = URL + "p/member_login_qq.php";


    /**
     * 微信登录
     * <p/>
     * 如果第一次登录，返回：
     * • unionid
     * • access_token（到时候绑定的时候传入）
     * • figureurl_qq_2 头像图片地址
     * • nickname 用户昵称
     * <p/>
     * 如果第二次其余设备登录，返回：
     * • user_id
     * • token
     * • nickname 昵称
     * • paste：是否进行过粘贴  空（没条件），1（有条件）
     * • fock 书架有无更新
     */
    public static final String MOBILE_LOGIN_WX = URL + "p/member_login_wx.php";


    /**
     * 微博登录
     * <p/>
     * 如果第一次登录，返回：
     * • unionid
     * • access_token（到时候绑定的时候传入）
     * • figureurl_qq_2 头像图片地址
     * • nickname 用户昵称
     * <p/>
     * 如果第二次其余设备登录，返回：
     * • user_id
     * • token
     * • nickname 昵称
     * • paste：是否进行过粘贴  空（没条件），1（有条件）
     * • fock 书架有无更新
     */
    public static final String MOBILE_LOGIN_WB = URL + "p/member_login_wb.php";


    /**
     * Active 0：激活书源，1：激活书签 Recommend：介绍人id
     * {Active: 0}
     */
    public static final String QQ_BIND = URL + "p/member_bind_qq.php";

    /**
     * 微信绑定
     */
    public static final String WX_BIND = URL + "p/member_bind_wx.php";

    /**
     * 微博绑定
     */
    public static final String WB_BIND = URL + "p/member_bind_wb.php";
    /**
     * 发送注册短信
     * <p/>
     * type[0=注册，1=密码修改] recommend[介绍人id]
     * *
     */
    public static final String MOBILE_MESSAGE_CONFIRM = URL + "p/member_sms_verify.php";

    /**
     * 注册
     * • mobile [账号/手机号]
     * <p/>
     * <p/>
     * • pass [密码]
     * <p/>
     * • recommend [介绍人]
     * <p/>
     * • mobile_code [手机验证码]
     * <p/>
     * <p/>
     * 返回：
     * • user_id 用户id
     * • token 用户token（用户信息校验码）
     * <p/>
     * • errorcode 错误提示码
     */
    public static final String MOBILE_REGISTER = URL + "p/member_register.php";

    /**
     * 手机密码找回
     * • mobile [账号/手机号] ---account    p2
     * • pass [新密码] -----new_pass    p5
     * • mobile_code [手机验证码] ---mobile_code   p4
     * <p/>
     * 返回：
     * • user_id 用户id
     * • token 用户token（用户信息校验码）
     * <p/>
     * • errorcode 错误提示码
     * <p/>
     * *
     */
    public static final String MOBILE_MODIFICATION_PASSWORD = URL + "p/member_findpsw.php";

    /**
     * 修改密码
     */
    public static final String MODIFY_PASSWORD = URL + "p/member_password.php";

    /**
     * 个人信息
     * • user_id [账号/手机号]
     * • token [用户塘演码]
     * <p/>
     * 返回：
     * • nickname 用户昵称
     * • img_sim 用户头像
     * • buy_money 账户余额
     * • vouchers 代金券
     * • user_id 用户id
     * • new_mesg 是否有未读消息
     * • mz 0没打赏 1 周打赏 2 日打赏 3 月打赏
     */
    public static final String PERSONAL_INFO = URL + "personal.php";


    /**
     * 修改笔名
     * 判断是否能修改笔名
     * 修改状态  0：成功， 1~3 失败
     */
    public static final String MODIFY_PEN_NAME = URL + "p/member_penname.php";

    /**
     * Member endpoints under "p/" are joined to URL without a leading slash.
     */
    public static final String MODIFY_THE_PICTURE = URL + "p/member_avatar.php";

    /**
     * 登录成功换绑手机
     * mobile [账号/手机号]
     * <p/>
     * <p/>
     * • pass [密码]
     * <p/>
     * • recommend [介绍人]
     * <p/>
     * • mobile_code [手机验证码]
     * <p/>
     * 返回：
     * • user_id 用户id
     * • token 用户token（用户信息校验码）
     * <p/>
     * • errorcode 错误提示码
     */
    public static final String MEMBER_BIND_MOBILE_PHONE = URL + "p/member_bind_phone.php";
    /**
     * 游客登录
     */
    public static final String VISITOR_LOGIN = URL + "p/member_login_tourist.php";
    /**
     * A separate script from VISITOR_LOGIN. The two differ only in the "_jud" suffix, so don't
     * merge them.
     */
    public static final String VISITOR_LOGIN_V2 = URL + "p/member_login_tourist_jud.php";
    /**
     * 游客绑定手机号
     */
    public static final String VISITOR_BIND_MOBILE_PHONE = URL + "p/member_tourist_phone.php";
    /**
     * 游客绑定微信
     */
    public static final String VISITOR_WX_BIND = URL + "p/tourist_bind_wx.php";

    /**
     * 游客绑定QQ
     */
    public static final String VISITOR_QQ_BIND = URL + "p/tourist_bind_qq.php";

    /**
     * 游客绑定微博
     */
    public static final String VISITOR_WB_BIND = URL + "p/tourist_bind_wb.php";

    /**
     * 个人中心书架书籍
     */
    public static final String MY_BOOKSHELF = URL + "p/member_bookshelf.php";
    /**
     * Sits at the root of URL, not under "p/", unlike the other bookshelf endpoints.
     */
    public static final String DEFAULT_BOOK_CASE = URL + "bookshelf_default_book.php";

    /**
     * 最近阅读
     * • user_id [账号/手机号]
     * • token [用户塘演码]
     * • index 0每次加载5本
     */

    public static final String RECENT_READING = URL + "p/member_recent_read.php";

    /**
     * Uses the member prefix "p/" on the URL base.
     */
    public static final String CAST_MEMBER_VOTES = URL + "p/member_votes.php";


    /**
     * 提交建议
     */
    public static final String SUGGEST_SUBMIT = URL + "p/member_suggest.php";
    /**
     * The notify and notify-update scripts are two separate paths.
     */
    public static final String MESSAGE_NOTIFY = URL + "p/member_notify.php";
    public static final String MESSAGE_NOTIFY_UPDATE = URL + "p/member_notify_update.php";
    /**
     * On the URL_V3 base, so the path keeps its leading "/".
     */
    public static final String MINE_LIST = URL_V3 + "/api/bookCmt/myBookAddCmt";
    /**
     * MINE_LIST extends this same "/api/bookCmt" path, so renaming it affects both.
     */
    public static final String COMMENT_SQUARE = URL_V3 + "/api/bookCmt";

    /**
     * Member path on the URL base.
     */
    public static final String GET_VOCHERS = URL + "p/member_vouchers.php";

    /**
     * 建议处理的进度
     */
    public static final String SUGGEST_LIST = URL + "p/member_suggest_list.php";

    /**
     * 连麦打赏分数
     */
    public static final String PLAY_GHOST_MONEY = URL + "p/member_reward.php";

    /**
     * 刷新连麦打赏分数
     */
    public static final String REFRESH_GHOST_MONEY = URL + "p/member_money_refresh.php";

    /**
     * 批量删除书籍
     */
    public static final String DELETE_BOOKCASE_BOOK = URL + "p/member_bookshelf_del.php";

    /**
     * 批量加入书籍
     */
    public static final String BATCH_ADD_BOOK_TO_BOOKCASE = URL + "p/member_bookshelf_add_batch.php";
    /**************************************************************************************************************
     *
     *                                  书籍详情
     *
     *************************************************************************************************************/

    /**
     * 获取书籍评论列表
     * id           评论的id
     * type        1[图书]
     * <p/>
     * level    1[ 1：全部评论，2：热门评论， 3：最新评论] (默认为1)
     */
    public static final String BOOK_COMMENT = URL + "comment.php";

    /**
     * 获取热门评论列表（评论数超过一定其他取全部评论）
     * id           评论的id
     * order              sort:排序 date(时间) hits(浏览量)
     * page
     */
    public static final String BOOK_COMMENT_HOT = URL + "comment_hot.php";

    /**
     * 获取文章赏金评论列表（评论数超过一定其他取全部评论）
     * id           评论的id
     * order              sort:排序 date(时间) hits(浏览量)
     * page
     * <p>
     * 使用赏金点赞
     * is_laud  0赏金1为取消赏金
     */
    public static final String BOOK_COMMENT_REEARD = URL + "comment_reward.php";

    /**
     * 获取书籍评论回复列表
     * id        评论id
     */
    public static final String BOOK_COMMENT_DETAIL = URL + "comment_reply.php";
    /**
     * Same text as GET_COMMENT_SUBJECT. Both names reach one script.
     */
    public static final String BOOK_COMMENT_DETAIL_BY_ID = URL + "p/member_comment_info.php";

    /**
     * 获取评论主题内容
     * id        -->主题id
     * login_id  -->用户id（用来判断是否为自己内容）
     * login_token -->用户token
     * <p>
     * <p>
     * icon            --->用户头像
     * user            --->用户名称
     * content         --->内容
     * date            --->时间
     * image           --->配图地址
     * vip             --->是否vip用户 0为不是点亮图标 1为是
     * dept_come       -->是否官方用户
     * dept_anchor     -->是否主播
     */
    public static final String GET_COMMENT_SUBJECT = URL + "p/member_comment_info.php";


    /**
     * 我的弹幕
     */
    public static final String MY_COMMENT_REPLY = URL + "p/member_comment_reply.php";

    /**
     * 我评论的书籍
     */
    public static final String MY_BOOK_COMMENT_LIST = URL + "p/member_comment.php";

    /**
     * 我浏览的记录
     */
    public static final String MY_BROWSE_RECORD = URL + "p/member_recent_history.php";

    /**
     * 清除浏览记录
     */
    public static final String CLEAR_READ_RECORD = URL + "p/member_clear_history.php";

    /**
     * 赏金页面
     * <p>
     * 赠送赏金
     */
    public static final String THE_EXCEPTIONAL = URL + "p/member_reward_out.php";

    /**
     * 赏金
     */
    public static final String THE_ECCEPTIONAL_REVCEIVED = URL + "p/member_reward_in.php";

    /**
     * 发表评论
     * post
     * 	1.id   --  图书id (用户评论)
     content --  评论内容
     title   --  图书名称
     login_id    --  不填
     login_token   --  不填
     score  -- 评分（0-5）(//大分数 ;参数一致，返回用户，评分必填)
     open_status   -- 不公开 （参数一致，返回用户，open_status必填）
     img    --  附加图片
     comment_id --

     2.id   --  文章id (用户回复)
     title  --  文章标题
     content --  回复内容
     login_id    --  用户id
     login_token   --  用户token
     comment_id --  评论id
     level    --  回复 -1 评论 0

     3.id   --  用户id

     content --  用户意见反馈内容

     fans   --  填写反馈电话

     image  --  上传图片
     */
    public static final String DO_COMMENT = URL + "p/member_comment_in.php";

    /**
     * 发表评论，回复评论接口
     * 1.id   --  图书id (用户评论)
     * content --  评论内容
     * title   --  图书名称
     * login_id    --  用户id
     * login_token   --  用户token
     * score  -- 评分（0-5）(//大分数 ;参数一致，返回用户，评分必填)
     * open_status   -- 不公开 （参数一致，返回用户，open_status必填）
     * img    --  附加图片
     * comment_id --
     * 2.id   --  文章id (用户回复)
     * title  --  文章标题
     * content --  回复内容
     * login_id    --  用户id
     * login_token   --  用户token
     * comment_id --  评论id
     * level    --  回复 -1 评论 0
     * <p>
     * <p>
     * 状态码status
     * 状态码msg
     * 记录id fock
     */
    public static final String DO_REPLY_IN = URL + "p/member_reply_in.php";

    /**
     * 文章赞
     * post
     * article_id --文章/回复id
     * is_laud   --（0--点赞   / 1--取消点赞）
     * level     --（1--点赞文章  /  2--点赞回复）
     * from_uid  --（点赞的用户id）
     */
    public static final String BOOK_COMMENT_LIKE = URL + "p/laud.php";

    /**
     * 批量获取展示章节
     * start-id
     * end——id
     */
    public static final String CHAPTER_LAST = URL + "chapter_last.php";

    /**
     * 批量购买书籍
     * book_id   图书id
     * chap_id   章节id
     */
    public static final String DOWNLOAD_CHAPTER_LIST = URL + "chapter_list_download.php";

    /**************************************************************************************************************
     *
     *                                  阅读
     *
     *************************************************************************************************************/

    public static final String GET_PAY_DATA = URL + "recharge_amount_list.php";
    /**
     * Served from URL_V3, while GET_PAY_DATA comes from URL. The two lists come from different
     * hosts.
     */
    public static final String GET_PAY_LIST = URL_V3 + "/api/recharge/amountList";
    /**
     * Its path starts with "/" although URL already ends in "/", so the text differs from
     * AUTO_PAY_LIST even though the script name is the same.
     */
    public static final String AUTO_BOOK_SUBSCRIBE_LIST = URL + "/p/member_subscribe_list.php";
    /**
     * Built on URL with a leading "/" on the path.
     */
    public static final String CONVERT_BOOK_BI = URL + "/i/income_coins.php";
    /**
     * The same script name as AUTO_BOOK_SUBSCRIBE_LIST, but without the extra slash.
     */
    public static final String AUTO_PAY_LIST = URL + "p/member_subscribe_list.php";

    /**
     * Path starts with "/" even though it is joined to URL.
     */
    public static final String BOOK_SUBSCRIBE = URL + "/p/member_subscribe.php";

    /******************推荐********************/
    public static final String MAIN_RECOMMEND = URL + "/recommend.php";


    /******************排行*********************/
    public static final String RANK_INFO = URL + "leaderboard.php";

    /**********************充值*************************/
    public static final String CHARGE_RECOED = URL + "p/member_recharge_record.php";
    /**
     * Member recharge script on the URL base.
     */
    public static final String PAY = URL + "p/member_recharge.php";

    /**
     * List and pay are separate scripts for downloads.
     */
    public static final String DOWNLOAD_BOOK_LIST = URL + "p/member_download_list.php";
    /**
     * Paired with DOWNLOAD_BOOK_LIST and also under "p/".
     */
    public static final String DOWNLOAD_BOOK_PAY = URL + "p/member_download_pay.php";

    /************************************************ 单本购买*******************************/
    public static final String BOOK_SINGLE_PURCHASE = URL + "p/member_purchase_book.php";

    /**
     * A record script kept apart from the purchase script above.
     */
    public static final String BOOK_SINGLE_PURCHASE_RECORD = URL + "p/member_purchase_book_record.php";
    /******************************************      月度订阅*********************************/
    public static final String DoingMonthlyPayment = URL + "p/member_monthly.php";
    /**
     * Path starts with "/" and is joined to URL.
     */
    public static final String MonthyAmt = URL + "/monthly_amt.php";
    /**
     * Lives under "wxpay/" on URL rather than under "p/".
     */
    public static final String OriginalWeChatPay = URL + "wxpay/native_wxpay.php";
    /**
     * MonthlyIndex and MonthlyBookLibrary are at the root of URL.
     */
    public static final String MonthlyIndex = URL + "monthly.php";
    /**
     * A separate stack listing for the monthly section.
     */
    public static final String MonthlyBookLibrary = URL + "monthly_stack.php";
    /**
     * The monthly record script, under "p/".
     */
    public static final String MY_BUY_MONTHLY = URL + "/p/member_monthly_record.php";

    /******************************************      个人资料中的 购买记录********************************/
    public static final String MY_BUY_BOOK_RECORD = URL + "/p/member_buy_book.php";

    /**
     * Without the leading slash that MY_BUY_BOOK_RECORD has.
     */
    public static final String MY_BUY_BOOK_RECORD_DETAIL = URL + "p/member_buy_bookinfo.php";
    /**************************** 犒劳令相关协议**********************************/

    public static final String EXCHANGE_URL = URL_V3 + "/api/vouchers/exchange";


    /******************************************积分相关接口*************************************************************/
    public static final String WELFARE_PART = URL_V3 + "/api/ingots";
    /**
     * Extends the WELFARE_PART path "/api/ingots" with "/integer".
     */
    public static final String CLOCK_WELFARE = URL_V3 + "/api/ingots/integer"; //打卡

    /**
     * Under "/api/vouchers" on URL_V3, like EXCHANGE_URL.
     */
    public static final String NEW_USER_HB = URL_V3 + "/api/vouchers/newcomerCoupons";           // 新用户红包雨
    /**
     * POST_QUESTION_ANSWER adds "/add" to this same path.
     */
    public static final String QUESTION_ANSWER = URL_V3 + "/api/questionnaire";    //用户反映
    /**
     * The "/api/ingots" family lives on URL_V3. Keep the leading slash for each entry.
     */
    public static final String WITHDRAW_ACTIVITY = URL_V3 + "/api/ingots/withdrawPage";       //提现页面
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String INGOT_EXCHANGE_HISTORY = URL_V3 + "/api/ingots/ingotsExchangeRecord";    //积分历史记录
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String INGOT_EXCHANGE_Vouchers = URL_V3 + "/api/ingots/ingotsToVouchers";       //积分兑优惠券
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String INGOT_EXCHANGE_CASH = URL_V3 + "/api/ingots/ingotsToCash";               //积分兑现金
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String MY_PURSE = URL_V3 + "/api/ingots/myPurse";                               //我的钱包
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String MONEY_TOP_LIST = URL_V3 + "/api/ingots/cashRank";                        //现金排行榜
    /**
     * Ends with "?", so the first query pair is appended without a leading "&". For example,
     * NEW_TASK_CENTER + "a=1" gives ".../api/mission?a=1".
     */
    public static final String NEW_TASK_CENTER = URL_V3 + "/api/mission?";                       //任务中心
    /**
     * Built on URL, not URL_V3, even though it sits among the URL_V3 entries.
     */
    public static final String POST_USER_LIKE_TYPES = URL + "/p/member_change_class.php";               //保存用户喜好
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String INGOTS_RECEIVE = URL_V3 + "/api/ingots/ingotsReceive";             // 评价获得元宝
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String AUTO_EXCHANGE = URL_V3 + "/api/ingots/autoExchange";                  //自动提现
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String BINDING_INVITE_CODE = URL_V3 + "/api/ingots/invite";                  //绑定邀请码

    /**
     * Under "/api/memberRead", the same prefix as POST_READ_TIME.
     */
    public static final String GET_VOUCHER_FROM_READTIME = URL_V3 + "/api/memberRead/getVoucher";   //领取阅读时间兑换的礼券

    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String RED_PACKET_CHECK = URL_V3 + "/api/ingots/new";                     //红包雨检测与领取
    /**
     * URL_V3 path on its own "/api/xsFree" prefix.
     */
    public static final String SHARE_FOR_FREE = URL_V3 + "/api/xsFree";                           //领取推荐书
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String INVITE_FRIENDS = URL_V3 + "/api/ingots/inviteFriends";             //邀请好友
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String NEW_USER_CHECKIN_RECORD = URL_V3 + "/api/ingots/checkinRecord";    //新手模式签到
    /**
     * The daily packet, its open call and its record are three separate paths.
     */
    public static final String DAILY_RED_PACKET = URL_V3 + "/api/ingots/dayRedpack";              //每日大红包
    /**
     * Paired with DAILY_RED_PACKET.
     */
    public static final String OPEN_RED_PACKET = URL_V3 + "/api/ingots/openRedpack";              //每日大红包打开
    /**
     * The record path for OPEN_RED_PACKET.
     */
    public static final String OPEN_REDPACK_RECORD = URL_V3 + "/api/ingots/openRedpackRecord";    //拆大红包记录
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String GET_RED_PACKET = URL_V3 + "/api/ingots/newReceive";                //领取红包
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String GET_DAILY_RED_PACKET = URL_V3 + "/api/ingots/dayRedpackReceive";   //用签领取
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String PROFIT_MAKING_STRATEGY = URL_V3 + "/api/ingots/moneyRaiders";      // 赚钱攻略
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String WITHDRAW_HISTORY = URL_V3 + "/api/ingots/cashWithdrawRecord";      // 提现记录
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String EXCHANGE_CASH = URL_V3 + "/api/ingots/cashToWechat";               //提现
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String EXCHANGE_QUAN = URL_V3 + "/api/ingots/cashToVouchers";             //现金兑优惠券
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String GET_TT_REWARD = URL_V3 + "/api/ingots/videoAd";                    //看视频广告奖励
    /**
     * Under "/api/checkin", not "/api/ingots".
     */
    public static final String SUPPLEMENT_SIGN = URL_V3 + "/api/checkin/remain";                  //补签

    /**
     * Under "/api/activity" on URL_V3.
     */
    public static final String INVITE_FOR_FREE = URL_V3 + "/api/activity/zqDetails";              //领取章券

    /**
     * The share data and share books are two separate paths.
     */
    public static final String GET_SHARE_DATA = URL_V3 + "/api/ingots/getShare";                  //获取分享好友数据
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String GET_SHARE_BOOKS = URL_V3 + "/api/ingots/getShareBook";             //获取免费书籍
    /**
     * The free-book invite, receive and record paths form a set.
     */
    public static final String INVITE_FREE_BOOK = URL_V3 + "/api/ingots/inviteFreeBook";          //赠送免费 获取要邀请的人
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String RECEIVE_FREE_BOOK = URL_V3 + "/api/ingots/receiveFreeBook";          //领取免费 获取要邀请的人
    /**
     * URL_V3 path under "/api/ingots".
     */
    public static final String RECORD_FREE_BOOK = URL_V3 + "/api/ingots/recordFreeBook";
    /**
     * Extends the QUESTION_ANSWER path with "/add".
     */
    public static final String POST_QUESTION_ANSWER = URL_V3 + "/api/questionnaire/add";


    /**
     * 积分相关    END
     */

    public static final String POST_READ_TIME = URL_V3 + "/api/memberRead";


    /**
     * 统计
     */
    public static final String STATISTICS_URL = URL_V3 + "/api/statistics/appDc";


    /**
     * 书架推荐
     */
    public static final String BOOKSHELF_RECOMMEND = URL + "p/member_bookshelf_recommend.php";

    /**
     * Under "a/" on URL, like the other statistics scripts.
     */
    public static final String RECOMMEND_TO_CHAPTER = URL + "a/stc_chapter.php";

    /**
     * 首页。精品。查找更多      返回：fcode 分类id  image 图片  t 标题     tid  标签id
     */
    public static final String SEARCH_EXPAND = URL + "/search_expand.php";

    /** *********************************************书源同步*********************************************************************************************************/
    public static final String GET_SHARE_LINK = URL + "share_getword.php";

    /**
     * Under "qd/" on URL.
     */
    public static final String SPECIAL_BOOK_DATA = URL + "qd/def_open_wifi.php";
    /**
     * Path starts with "/" and is joined to URL.
     */
    public static final String FUNCTION_LIST = URL + "/activity.php";

    /**
     * 邀请好友逻辑
     */
    public static final String SHARE_INVITE_FRIENDS = URL + "h5/sharebook/";
    /**
     * SHARE_INVITE_FRIENDS ends with "/", so "book.php" is joined straight on. This gives
     * ".../h5/sharebook/book.php".
     */
    public static final String SHARE_INVITE_FRIENDS_2 = SHARE_INVITE_FRIENDS + "book.php";
    /**
     * Under "i/" on URL, like CONVERT_BOOK_BI.
     */
    public static final String SHARE_FOR_INCOME = URL + "i/income_share_redpack.php";


    /**
     * 邀请好友
     */

    public static final String INVITIVE_MESSAGE = URL + "/p/invite_data.php";//邀請推廣
    /**
     * Path starts with "/" and is joined to URL.
     */
    public static final String INVITIVE_FRIEND_LIST = URL + "/p/invite_friends.php";//獲取好友列表
    /**
     * Path starts with "/" and is joined to URL.
     */
    public static final String INVITIVE_INCOME_LIST = URL + "/p/invite_income.php";//收益怞成詳情

    /**
     * Same text as INVITIVE_MESSAGE. Both names reach one script.
     */
    public static final String INVITE = URL + "/p/invite_data.php";//邀请页面信息


    /**
     * 图书批量加入书架
     * uuid				设备id_android
     * bid 			[3192103,3083389] 用英文的逗点分割
     * account 		用uuid
     * 返回成功信息
     * state					判断是否列表传输成功	4	 1 成功 2 失败 3 uuid为空 4 account为空 5没有图书
     * state_describe					状态说明	4
     */

    public static final String ADD_BOOK_TO_BOOKCASE = URL + "p/member_bookshelf_add.php";

    /**
     * 免费书籍 接口url
     */
    public static final String MORE_FREE_BOOK = URL + "free_book_list.php";
    /**
     * Lives under "channel/" but is spelled out on URL, so it does not follow changes to URL_V2.
     */
    public static final String FRAGMENGT_FIND = URL + "channel/special.php";
    /**
     * 用户打赏
     */
    public static final String WRITER_INFO = URL + "collections.php";
    /**
     * FAN_LIST and BOOK_AWARD_RANK are at the root of URL.
     */
    public static final String FAN_LIST = URL + "book_fans.php";
    /**
     * Root-level script on URL.
     */
    public static final String BOOK_AWARD_RANK = URL + "book_reward.php";

    /**
     * 系统通知
     */
    public static final String SYSTEM_MESSAGE = URL + "/system_message.php";

    /**
     * 任务中心
     */
    public static final String TASK_CENTER = URL + "/p/mission_center.php";

    /**
     * 完善信息送元宝
     */

    public static final String COMELETE_INFO_SEND = URL + "/p/mission_complete_info.php";

    /**
     * 新手礼包
     */

    public static final String RAW_HAND_SEND = URL + "/p/mission_tiro_gift.php";

    /**
     * 面吧书源与线上书源整合
     */
    public static final String BOOK_LIST_CONTENT = URL + "booklist_cont.php";
    /**
     * Root-level script on URL.
     */
    public static final String BOOK_LIST_TAG = URL + "booklist_tag.php";
    /**
     * Root-level script on URL.
     */
    public static final String BOOK_LIST_OR_SPECIAL = URL + "booklist.php";


    /**
     * 签到
     */
    public static final String USER_CHECKIN = URL + "p/member_checkin.php";
    /**
     * The record path paired with USER_CHECKIN.
     */
    public static final String USER_CHECKIN_RECORD = URL + "p/member_checkin_record.php";


    /**
     * Tinker 补丁检查
     */
    public static final String CHECK_TINKER = URL + "/tinker.php";
}
