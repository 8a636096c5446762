/*
 * Shows a centered dialog with a grid of share targets, each a label with an icon above it, and
 * reports the chosen one to an OnShareWayListener as a SHARE_MEDIA value. newInstance sets how
 * many cells the adapter exposes on a single static instance. setOnShareWayListener returns that
 * same instance, so the two calls can be chained. A cell's grid position picks its label and icon
 * from the parallel static arrays, and on tap it picks the media constant.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ChoiceShareWayDialog extends BaseDialogFragment {

    /**
     * Index n here, in icons and in the switch in onItemClick must all describe the same target.
     */
    private static String[] mStrings =
            {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博"};

    private static int[] icons = {R.mipmap.custom_share_wx,
            R.mipmap.custom_share_cricle, R.mipmap.custom_share_qq,
            R.mipmap.custom_share_qzone, R.mipmap.custom_share_weibo};

    private OnShareWayListener mOnShareWayListener;

    /**
     * This is the number of grid cells, five by default. getView indexes both arrays by position,
     * so it has to stay between 0 and their five entries.
     */
    private int size = 5;

    public void setMedia(int num) {
        this.size = num;
    }

    /**
     * The instance is shared, so a later newInstance call changes size for every holder of it.
     */
    private static ChoiceShareWayDialog sChoiceShareWayDialog = new ChoiceShareWayDialog();

    public static ChoiceShareWayDialog newInstance(int num) {
        sChoiceShareWayDialog.setMedia(num);
        return sChoiceShareWayDialog;
    }

    public ChoiceShareWayDialog setOnShareWayListener(OnShareWayListener shareWayListener) {
        this.mOnShareWayListener = shareWayListener;
        return sChoiceShareWayDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.InviteDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_share_way_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = DpiUtils.getWidth() * 4 / 5;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);

        GridView gridView = (GridView) view.findViewById(R.id.share_gv);
        gridView.setAdapter(new GvAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss() is called before the listener, so the dialog is already closing when
                // shareWay runs.
                dismiss();
                if (mOnShareWayListener != null) {
                    SHARE_MEDIA media;
                    switch (position) {
                        case 0:
                            media = SHARE_MEDIA.WEIXIN;
                            break;
                        case 1:
                            media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            break;
                        case 2:
                            media = SHARE_MEDIA.QQ;
                            break;
                        case 3:
                            media = SHARE_MEDIA.QZONE;
                            break;
                        case 4:
                            media = SHARE_MEDIA.SINA;
                            break;
                        // Any position past 4 falls back to WEIXIN, so media is always assigned
                        // before the call.
                        default:
                            media = SHARE_MEDIA.WEIXIN;
                            break;
                    }
                    mOnShareWayListener.shareWay(media);
                }

            }
        });
        return dialog;
    }

    /**
     * This adapter has no backing items. getCount and getView are overridden, so the grid is
     * driven only by size and the static arrays.
     */
    private class GvAdapter extends ArrayAdapter {

        public GvAdapter() {
            // Resource id 0 is never inflated, because getView builds its own views.
            super(getActivity(), 0);
        }

        @Override
        public int getCount() {
            return size;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new TextView is built on every call, and convertView is not reused.
            TextView textView = new TextView(getActivity());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
            // Each cell is a third of the dialog width and three quarters of that in height. For a
            // width of 1080 that is 1080 * 4 / 5 / 3 = 288 wide and 1080 * 3 / 5 / 3 = 216 tall.
            params.width = DpiUtils.getWidth() * 4 / 5 / 3;
            params.height = DpiUtils.getWidth() * 3 / 5 / 3;
            textView.setLayoutParams(params);
            textView.setText(mStrings[position]);
            textView.setClickable(false);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setPadding(0, DpiUtils.dipTopx(10), 0, DpiUtils.dipTopx(10));
            textView.setCompoundDrawablePadding(DpiUtils.dipTopx(5));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_grey_600));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), icons[position]);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its intrinsic size first. A drawable's bounds start empty.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
            return textView;
        }
    }

    public interface OnShareWayListener {
        void shareWay(SHARE_MEDIA media);
    }
}
