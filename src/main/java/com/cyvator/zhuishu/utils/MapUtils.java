/*
 * Every caller gets the same unsynchronized static HashMap. Its entries stay until clear(), so
 * skipping clear() carries keys over from an earlier jump.
 */
package com.cyvator.zhuishu.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转传参用的共享 Map：调用方先 clear() 再 put，然后交给 SkipActivityUtil
 * （SkipActivityUtil 会复制一份放进 Intent，之后再 clear 不影响已打开的页面）。
 */
public class MapUtils {

    private static final HashMap<String, Object> sMap = new HashMap<>();

    public static Map<String, Object> getMap() {
        return sMap;
    }

    public static void clear() {
        sMap.clear();
    }
}
