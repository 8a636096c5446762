/*
 * Wraps one private SharedPreferences file with typed getters that supply fixed defaults, and
 * putters that write through apply(). Each getLocalInstance call builds a new wrapper. The
 * framework hands back the same SharedPreferences for one file name, so all wrappers see each
 * other's writes. Objects are stored as JSON strings through Gson.
 */
package com.cyvator.zhuishu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvator.zhuishu.MainApplication;
import com.google.gson.Gson;

/**
 * 应用本地偏好设置（文件 zhuishu_local）。getLocalInstance() 取应用 Context 下的实例；
 * 未保存过的键：getInt 为 0，getBoolean 为 false，getString 为 ""。
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "zhuishu_local";

    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getLocalInstance() {
        return new SharedPreferencesUtil(MainApplication.getContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after the put sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * A value stored here must be read with getLong on the preferences; getInt on this key throws
     * ClassCastException.
     */
    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * 对象以 JSON 保存（如第三方登录参数的 HashMap），用 getObject 按类型取回。
     */
    public void putObject(String key, Object value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key,
        // so getObject then returns null.
        putString(key, value == null ? null : new Gson().toJson(value));
    }

    /**
     * 没有保存过时返回 null。
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // Gson fills clazz from the JSON, but without type parameters. A saved HashMap<String,
        // Integer> comes back with Double values, and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(json, clazz);
    }
}
