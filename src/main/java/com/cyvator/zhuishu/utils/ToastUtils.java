/*
 * Shows toasts through the application context from MainApplication. A toast is either plain text
 * with a short or long duration, or a centered custom view. The custom one still gets its Toast
 * object and duration from makeText. It then replaces the view with a vertical layout: an icon
 * above the message on a rounded, translucent dark background. All sizes are in dp, converted with
 * DpiUtils.
 */
package com.cyvator.zhuishu.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvator.zhuishu.MainApplication;

/**
 * Toast 提示，使用应用的 Context，调用方无需传入。须在主线程调用。
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 居中显示、带图标（如 gou / failure_white）的提示：图标在上，文字在下，深色圆角底。
     */
    public static void showCustomToast(int drawableRes, String msg) {
        Context context = MainApplication.getContext();
        // makeText supplies only the Toast object and LENGTH_SHORT; its default view is replaced
        // by setView below.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DpiUtils.dipTopx(16);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha CC over black makes the panel about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(DpiUtils.dipTopx(8));
        layout.setBackground(background);

        ImageView icon = new ImageView(context);
        icon.setImageResource(drawableRes);
        int size = DpiUtils.dipTopx(36);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        // setTextSize with one argument takes sp, unlike the dp values converted for padding and
        // sizes.
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DpiUtils.dipTopx(8);
        layout.addView(text, textParams);

        toast.setView(layout);
        // Offsets 0, 0 place the toast at the screen center rather than in its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
