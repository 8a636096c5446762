/*
 * Helpers for request parameter maps. checkNull edits values in place through Map.Entry.setValue,
 * replacing null with an empty string. haveNull reports whether any value is null.
 */
package com.cyvator.zhuishu.utils.okhttp;

import java.util.Map;

/**
 * 请求参数检查
 */
public class CheckParams {

    /**
     * 把值为 null 的参数换成空串（表单里不能放 null），返回同一个 Map
     */
    public static Map<String, String> checkNull(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return params;
    }

    /**
     * 是否有值为 null 的参数（空串不算）
     */
    public static boolean haveNull(Map<String, String> params) {
        return params.containsValue(null);
    }
}
