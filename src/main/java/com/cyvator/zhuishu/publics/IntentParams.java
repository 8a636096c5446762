/*
 * Key strings for passed parameters. BOOK_ID and CHAPTER_AID share their text with NetParams, and
 * PAY_TYPE here and PLAY_GHOST_MONEY_TYPE there are both "tid".
 */
package com.cyvator.zhuishu.publics;

public class IntentParams {
    public static final String URL_PREFIX = "urlPrefix";
    public static final String TYPE = "type";
    public static final String BOOK_ID = "bid";
    public static final String PAY_TYPE = "tid";
    public static final String CHAPTER_AID= "aid";
    public static final String RECOMMEND_FEAT = "feat";
    public static final String RECHARGE_MONEY = "recharge_money";
}
