/*
 * Holds one Gson instance that turns reply text into an object of a given reflected Type, so
 * generic entity types keep their type arguments. An empty string yields null.
 */
package com.cyvator.zhuishu.utils.okhttp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 用 Gson 把回复的 JSON 文本转成实体（实体字段用 @SerializedName 对应），交给 EntityCallback 使用。
 */
public class JsonGenericsSerializable {

    private final Gson mGson = new Gson();

    /**
     * 文本不是所需类型的 JSON 时抛出 com.google.gson.JsonParseException
     */
    public <T> T transform(String response, Type type) {
        return mGson.fromJson(response, type);
    }
}
