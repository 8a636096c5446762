/*
 * Shows a bottom sheet with a row of share tiles and three more actions, and reports each choice
 * to an OnShareListener. onCreateDialog builds one TextView per entry of mStrings. It pairs each
 * tile by index with an icon from icons and with a SHARE_MEDIA value carried in the view's tag;
 * tapping a tile passes that value to shareType. The book_case, book_detail and book_complain
 * views go through onClick, which passes the tapped view's id to skip. A tap on any tile or action
 * closes the sheet, whether or not a listener is set.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import skin.support.content.res.SkinCompatResources;

public class ReadMoreFunctionDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * These are the tile labels. Their order must match icons and the SHARE_MEDIAs array in
     * onCreateDialog, because all three are read with the same index.
     */
    String[] mStrings = {"朋友圈","微信","QQ","QQ空间"};
    int[] icons = {R.mipmap.custom_share_cricle,R.mipmap.custom_share_wx,R.mipmap.custom_share_qq,R.mipmap.custom_share_qzone};
    int isCanPost = 0;
    private OnShareListener mOnShareListener;
    public void setOnShareListener(OnShareListener onShareListener){
        this.mOnShareListener = onShareListener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_more_function_layout, null);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.dialogAnim;
        window.setAttributes(lp);
        int topx = DpiUtils.dipTopx(5);
        // The text colour and background come through SkinCompatResources, so the tiles follow the
        // active skin; the icons are loaded with ContextCompat.
        int color = SkinCompatResources.getColor(getActivity(),R.color.md_grey_800);
        LinearLayout layout = (LinearLayout)inflate.findViewById(R.id.horizontal_layout);
        SHARE_MEDIA[] SHARE_MEDIAs = {SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA};
        // The number of tiles is mStrings.length, so icons and SHARE_MEDIAs need at least that
        // many entries or indexing throws.
        for (int i =0;i<mStrings.length;i++){
            String string = mStrings[i];
            TextView textView = new TextView(getActivity());
            // The media value is stored in the tag so the click handler below can read it back
            // from the view instead of using i.
            textView.setTag(SHARE_MEDIAs[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(color);
            textView.setBackground(SkinCompatResources.getDrawable(getActivity(),R.drawable.selector_bg));
            textView.setTextSize(10);
            textView.setCompoundDrawablePadding(DpiUtils.dipTopx(10));
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 splits the row equally; with four tiles, each gets a
            // quarter of the LinearLayout's width.
            lp1.width = 0;
            lp1.weight = 1;
            layout.addView(textView,lp1);
            textView.setText(string);
            Drawable drawable = ContextCompat.getDrawable(getActivity(), icons[i]);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to
            // the icon's intrinsic size before the icon is placed above the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null,drawable,null,null);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener is skipped, but dismiss still runs.
                    if (mOnShareListener != null){
                        mOnShareListener.shareType((SHARE_MEDIA) view.getTag());
                    }
                    dismiss();
                }
            });
        }
        // These three views share onClick, which tells them apart only by passing the id on.
        inflate.findViewById(R.id.book_case).setOnClickListener(this);
        inflate.findViewById(R.id.book_detail).setOnClickListener(this);
        inflate.findViewById(R.id.book_complain).setOnClickListener(this);
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        // The listener gets the raw view id, so it must compare that id against R.id.book_case,
        // book_detail and book_complain itself.
        if (mOnShareListener != null){
            mOnShareListener.skip(view.getId());
        }
        dismiss();
    }
    public interface OnShareListener{
        void shareType(SHARE_MEDIA shareMedia);
        void skip(int id);
    }
}
