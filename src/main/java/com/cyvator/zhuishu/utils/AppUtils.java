/*
 * Collects helpers that read app and device facts from the system, set up the status bar, install
 * a downloaded update and open other apps. For the status bar, fullScreen lays content under a
 * transparent bar and setStatusBarHeight sizes a placeholder view to fill that space.
 * setStatusColor then picks the icon tint from Constants.isNightTheme through setStatusBarMode.
 * For updates, installAPK checks the unknown-sources permission on 8.0 and later. It either shows
 * GetInstallPermissionDialog or goes on to installAPKAction, which reads the APK path saved in
 * preferences. The intent helpers catch ActivityNotFoundException and show a toast instead of
 * crashing.
 */
package com.cyvator.zhuishu.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.custom_views.dialog.GetInstallPermissionDialog;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.StaticKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 应用与设备信息（均取自系统），以及窗口状态栏、安装更新包、跳转 QQ / 应用市场、震动。
 */
public class AppUtils {

    /** 前往“允许安装未知应用”设置页的请求码，返回时 MainActivity 据此继续安装 */
    public static final int lINSTALL_PACKAGES_REQUEST_CODE = 10086;

    public static PackageInfo getAppInfo(Context context) {
        try {
            // The running app's own package is always installed, so NameNotFoundException is not
            // expected. It is rethrown unchecked rather than returning null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return getAppInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getAppInfo(context).versionName;
    }

    /**
     * 应用名称（清单中的 label）
     */
    public static String getAppName() {
        Context context = MainApplication.getContext();
        // loadLabel gives a CharSequence, falling back to the package name when there is no label;
        // String.valueOf turns it into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * 设备标识：系统给出的 IMEI（需 READ_PHONE_STATE，新系统上不再提供）；取不到时用 ANDROID_ID；
     * 两者都没有时为空串。
     */
    public static String getIMEI() {
        Context context = MainApplication.getContext();
        String id = null;
        try {
            // getDeviceId throws SecurityException without READ_PHONE_STATE. That exception is
            // caught so the code falls through to ANDROID_ID.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                id = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            LogUtil.d("no permission to read the IMEI");
        }
        // An empty value, as well as null, from telephony (for example on a device with no phone
        // radio) also triggers the ANDROID_ID fallback.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null, so callers can put the result into JSON or concatenate it directly.
        return id == null ? "" : id;
    }

    /**
     * 推送用的设备信息：JSON {"device_id": 设备标识}
     */
    public static String getUmengDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // If put throws, the error is only logged and the method returns "{}" without
            // device_id.
            json.put("device_id", getIMEI());
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return json.toString();
    }

    /**
     * 内容延伸到状态栏下（状态栏透明），由页面里的 status_view 占出状态栏的高度
     */
    public static void fullScreen(Activity activity) {
        // Before Lollipop there is no setStatusBarColor, so the translucent-status flag is the
        // only way to draw under the bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, or
        // setStatusBarColor below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lays content out beneath the visible status bar, and LAYOUT_STABLE
        // keeps the insets steady. The flags are OR-ed onto the existing ones so the light-icon
        // bit from setStatusBarMode survives.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 把占位视图的高度设为状态栏高度
     */
    public static void setStatusBarHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Requires the view to already have layout params, that is, to be inflated inside a
        // parent. Otherwise params is null here.
        params.height = StatusBarCompat.getStatusBarHeight(view.getContext());
        view.setLayoutParams(params);
    }

    /**
     * 状态栏图标颜色：dark 为 true 时深色图标（浅色背景），false 时浅色图标（深色背景）
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // default icon colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // The flag is cleared with & ~ so the other visibility bits, such as those set by
            // fullScreen, stay in place.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 按日夜间模式设置状态栏：状态栏透明（底色由页面给出），白天深色图标，夜间浅色图标
     */
    public static void setStatusColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // In day theme, dark is true, giving dark icons over a light page; in night theme the
        // icons are light.
        setStatusBarMode(activity, !Constants.isNightTheme);
    }

    /**
     * 登录类页面的背景：白天用图片 drawableRes，夜间用颜色 colorRes
     */
    public static void setSkinBackground(View view, int drawableRes, int colorRes) {
        if (Constants.isNightTheme) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        } else {
            view.setBackgroundResource(drawableRes);
        }
    }

    /**
     * 更新包下载完成后调用：Android 8.0 起若未允许安装未知应用，先提示前往设置
     * （返回 MainActivity 后以 lINSTALL_PACKAGES_REQUEST_CODE 继续），否则直接安装。
     */
    public static void installAPK(Activity activity) {
        // canRequestPackageInstalls reports whether the user has allowed this app to install
        // unknown apps. Without that permission, installation waits until MainActivity gets the
        // result for lINSTALL_PACKAGES_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !activity.getPackageManager().canRequestPackageInstalls()) {
            new GetInstallPermissionDialog().show(activity.getFragmentManager(), "install_permission");
            return;
        }
        installAPKAction(activity);
    }

    /**
     * 打开系统安装界面安装已下载的更新包（路径存于偏好 APK_PAth）。
     * Android 7.0 起经 FileProvider（authority 为 包名.fileprovider）提供文件。
     */
    public static void installAPKAction(Activity activity) {
        String path = SharedPreferencesUtil.getLocalInstance().getString(StaticKey.SharedPreferencesPKey.APK_PAth);
        // getString returns "" for a key that was never saved, so without a downloaded package
        // nothing happens.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 打开 QQ 与客服号 qq 会话；未安装 QQ 时提示
     */
    public static void startQQ(Activity activity, String qq) {
        // qq is appended to the URI unchanged, so it must already be a plain account number.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("请先安装QQ");
        }
    }

    /**
     * 去应用市场评分；没有应用市场时提示
     */
    public static void goodPf(Activity activity) {
        // The package name points the store at this app's own listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("未找到应用市场");
        }
    }

    /**
     * 震动 milliseconds 毫秒
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A null service, for example on a device without one, is skipped instead of throwing.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
