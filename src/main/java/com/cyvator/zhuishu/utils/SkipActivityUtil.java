/*
 * Starts activities by class, with an optional parameter map, and can ask for a result. Every path
 * builds its intent in buildIntent, which copies the map into a HashMap stored under EXTRA_MAP.
 * The overloads without a map pass null, so those intents carry no extra at all. Plain starts add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Result starts take an Activity,
 * because the result is delivered back to it.
 */
package com.cyvator.zhuishu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvator.zhuishu.activity.system.PayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转。参数 Map 以 Serializable extra "map" 传递（BaseActivity 读入 mMap）；放入的是一份副本，
 * 调用方随后 clear 或改动自己的 Map（如 MapUtils 的共享 Map）不会影响新页面。
 */
public class SkipActivityUtil {

    /**
     * The receiving screens read the map under this key; AppTest.start repeats the same literal
     * "map".
     */
    public static final String EXTRA_MAP = "map";

    public static void DoSkipToActivityByClass(Context context, Class<?> clazz) {
        DoSkipToActivityByClass(context, clazz, null);
    }

    public static void DoSkipToActivityByClass(Context context, Class<?> clazz, Map<String, ?> map) {
        Intent intent = buildIntent(context, clazz, map);
        // Starting an activity from a non-Activity context without a task makes startActivity
        // throw, so the new-task flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void DoSkipToActivityByClassWithResult(Activity activity, Class<?> clazz, int requestCode) {
        DoSkipToActivityByClassWithResult(activity, clazz, null, requestCode);
    }

    public static void DoSkipToActivityByClassWithResult(Activity activity, Class<?> clazz, Map<String, ?> map, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, clazz, map), requestCode);
    }

    /**
     * 打开充值中心 PayActivity
     */
    public static void skipToPayActivity(Context context) {
        DoSkipToActivityByClass(context, PayActivity.class);
    }

    /**
     * 打开充值中心 PayActivity，等待返回结果
     */
    public static void skipToPayActivityResult(Activity activity, int requestCode) {
        DoSkipToActivityByClassWithResult(activity, PayActivity.class, requestCode);
    }

    /**
     * 打开充值中心 PayActivity（带参数，如 bid / cid），等待返回结果
     */
    public static void skipToPayActivityResult(Activity activity, Map<String, ?> map, int requestCode) {
        DoSkipToActivityByClassWithResult(activity, PayActivity.class, map, requestCode);
    }

    private static Intent buildIntent(Context context, Class<?> clazz, Map<String, ?> map) {
        Intent intent = new Intent(context, clazz);
        if (map != null) {
            // A null map leaves the extra absent rather than empty. Otherwise the entries are
            // copied into a HashMap, which is Serializable whatever Map type the caller passed.
            intent.putExtra(EXTRA_MAP, new HashMap<String, Object>(map));
        }
        return intent;
    }
}
