package com.cyvator.zhuishu.read.readview;

/**
 * PageFactory 翻页的结果
 */
public enum BookStatus {

    /**
     * 已是第一页
     */
    NO_PRE_PAGE,

    /**
     * 已是最后一页
     */
    NO_NEXT_PAGE,

    /**
     * 翻页成功
     */
    LOAD_SUCCESS,

    /**
     * 要翻到的相邻章节读取失败（上一章、下一章都用此值）
     */
    PRE_CHAPTER_LOAD_FAILURE
}
