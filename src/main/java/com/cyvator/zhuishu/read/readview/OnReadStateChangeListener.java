package com.cyvator.zhuishu.read.readview;

/**
 * 阅读状态回调：BaseReadView 与 PageFactory 在翻页、换章、章节读取失败、点击中间区域时通知宿主（ReadActivity）。
 */
public interface OnReadStateChangeListener {

    /**
     * 当前章节（章节列表中的序号）；一次翻页结束时总会调用，章节没变时也会调用
     */
    void onChapterChanged(int chapter);

    /**
     * 翻到了 chapter 章的第 page 页（从 0 起）
     */
    void onPageChanged(int chapter, int page);

    /**
     * chapter 章的正文文件不存在或读不出（未下载），宿主应取来后再打开
     */
    void onLoadChapterFailure(int chapter);

    /**
     * 点击了屏幕中间区域：显示或隐藏菜单
     */
    void onCenterClick();

    /**
     * 一次触摸结束（翻页或点击）
     */
    void onFlip();

    /**
     * 翻页动画开始：-1 向前（上一页），1 向后（下一页）
     */
    void AnimStart(int direction);

    /**
     * 翻页动画结束（翻页后延迟 500ms 通知）
     */
    void AnimStop();
}
