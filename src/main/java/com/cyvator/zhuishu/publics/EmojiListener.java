/*
 * Callback interface with one method that receives a String from its caller.
 */
package com.cyvator.zhuishu.publics;

public interface EmojiListener {
    void StringByEmoji(String str);
}
