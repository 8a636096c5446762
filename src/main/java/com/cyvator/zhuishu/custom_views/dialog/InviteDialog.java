/*
 * Builds a full-width bottom sheet that renders an invite card from the current user's info, with
 * avatar, name, a numbered position text and a QR code encoding an invite address built from the
 * user id, and offers four share targets. A tap on any target snapshots the card view to a bitmap,
 * passes it with the chosen SHARE_MEDIA constant to the OnShareListener, then dismisses. Closing
 * is reported through OnDismissListener, so a host can register separate listeners for sharing and
 * for closing.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.BitMapUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.ZXingUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class InviteDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The card container that is turned into the shared bitmap; assigned in onCreateDialog, so
     * clicks need the dialog built first.
     */
    private View mShareImageLv;
    private OnDismissListener mOnDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every click passes the view to ViewsUtils.setViewNotDoubleClick before deciding,
        // whatever the id.
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.wx:
                if (mOnShareListener != null) {
                    // The card is captured at click time, so it includes the avatar only if the
                    // image has loaded by then.
                    mOnShareListener.share(ViewsUtils.getBitmapByView(mShareImageLv), SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.cricel:
                if (mOnShareListener != null) {
                    mOnShareListener.share(ViewsUtils.getBitmapByView(mShareImageLv), SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.qq:
                if (mOnShareListener != null) {
                    mOnShareListener.share(ViewsUtils.getBitmapByView(mShareImageLv), SHARE_MEDIA.QQ);
                }
                break;
            case R.id.qzone:
                if (mOnShareListener != null) {
                    mOnShareListener.share(ViewsUtils.getBitmapByView(mShareImageLv), SHARE_MEDIA.QZONE);
                }
                break;
        }
        // Dismisses after every click, even when no share listener is set, so a tap always closes
        // the sheet.
        dismiss();
    }

    private OnShareListener mOnShareListener;

    public void setOnShareListener(OnShareListener OnShareListener) {
        mOnShareListener = OnShareListener;
    }

    /**
     * Runs for every dismissal, including the one triggered at the end of onClick and an outside
     * tap.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.InviteDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除Dialog的头
        View lView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_invite_layout, null);
        dialog.setContentView(lView);//设置要显示的布局
        //点击其他空白区域是否关闭
        dialog.setCanceledOnTouchOutside(true);
        //设置对话框在底部、宽度铺满
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // -1 equals WindowManager.LayoutParams.MATCH_PARENT, so with bottom gravity the sheet
        // spans the full screen width.
        lp.width = -1;
        window.setAttributes(lp);
        mShareImageLv = lView.findViewById(R.id.share_img_layout);
        ImageView avatar = (ImageView) lView.findViewById(R.id.avatar);
        ImageView image = (ImageView) lView.findViewById(R.id.iv_invite_errcode);
        TextView userName = (TextView) lView.findViewById(R.id.user_name);
        TextView number = (TextView) lView.findViewById(R.id.number);
        // Reads Constants.UserInfo.getResult() several times while building, so user info must
        // already be loaded; otherwise these calls throw.
        ImageByGlide.setAvatarImage(getActivity(), Constants.UserInfo.getResult().getPic(), avatar);
        userName.setText(Constants.UserInfo.getResult().getContact());
        // Builds e.g. 第1234位书友 for id 1234; the span below enlarges only the id digits.
        String text = "第" + Constants.UserInfo.getResult().getId() + "位书友";
        SpannableString spannableString = new SpannableString(text);
        // Start 1 skips the single leading character and the end is id length plus 1, so for id
        // 1234 the span covers indices 1 to 5, exactly the four digits.
        spannableString.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(18)), 1,
                Constants.UserInfo.getResult().getId().length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        number.setText(spannableString);
        String content = "http://a.bookapp.example/ad/b.htm?u=" + Constants.UserInfo.getResult().getId() + "&o=1&t=1&share=1";
        // The QR code is 200 dp square, generated on the main thread at each creation, with the
        // app drawable as its centre logo.
        Bitmap bitmap = ZXingUtils.createQRCodeWithLogo5(content, DpiUtils.dipTopx(200), BitMapUtils.drawableToBitmap(ContextCompat.getDrawable(getActivity(), R.mipmap.plam_reading)));
        image.setImageBitmap(bitmap);
        // All four targets use this class's onClick, which tells them apart by view id.
        lView.findViewById(R.id.wx).setOnClickListener(this);
        lView.findViewById(R.id.cricel).setOnClickListener(this);
        lView.findViewById(R.id.qq).setOnClickListener(this);
        lView.findViewById(R.id.qzone).setOnClickListener(this);
        return dialog;
    }

    /**
     * Receives the card bitmap and the target constant; the share itself is left to the
     * implementer.
     */
    public interface OnShareListener {
        void share(Bitmap bitmap, SHARE_MEDIA shareMedia);
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
