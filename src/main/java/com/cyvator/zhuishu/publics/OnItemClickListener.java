package com.cyvator.zhuishu.publics;

/**
 * Click callback that passes the item type and a tag.
 */
public interface OnItemClickListener {
    /**
     * @param type 条目类型
     * @param tag  条目标签
     */
    void item(int type, Object tag);
}
