/*
 * Shows a full-screen invitation card for a book: a background image, the current user's avatar
 * and name, and a QR code that encodes a personal share link. Callers build it through
 * getInstance, which stores the book id, share URL and background URL as arguments, and onCreate
 * copies them into fields before onCreateDialog uses them. Tapping one of the four share targets
 * records a statistic and renders the card layout to a bitmap. It hands that bitmap, with the
 * chosen SHARE_MEDIA, to the OnShareListener and then closes the dialog, which in turn notifies
 * the OnDismissListener.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.BitMapUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.ZXingUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class InviteForFreeDialog extends BaseDialogFragment implements View.OnClickListener {

    private String b_id;
    private String share_url;
    private String bg_url;
    private OnDismissListener mOnDismissListener;
    /**
     * Card container captured in onCreateDialog; on each share click it is rendered to the bitmap
     * passed to the listener, so the bitmap shows whatever the card displays at that moment.
     */
    private View mShareImageLv;

    /**
     * The values go into the Bundle rather than straight into fields so that they survive the
     * fragment being recreated; onCreate reads them back under the same three keys.
     */
    public static InviteForFreeDialog getInstance(String b_id, String share_url, String bg_url) {
        InviteForFreeDialog inviteForFreeDialog = new InviteForFreeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("b_id", b_id);
        bundle.putString("share_url", share_url);
        bundle.putString("bg_url", bg_url);
        inviteForFreeDialog.setArguments(bundle);
        return inviteForFreeDialog;
    }

    private OnShareListener mOnShareListener;

    public void setOnShareListener(OnShareListener mOnShareListener) {
        this.mOnShareListener = mOnShareListener;
    }


    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only getInstance sets the arguments, so an instance built with the plain constructor has
        // null arguments and throws here.
        b_id = getArguments().getString("b_id");
        share_url = getArguments().getString("share_url");
        bg_url = getArguments().getString("bg_url");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener !=  null) {
            mOnDismissListener.dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BookCaseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_invite_for_free_layout, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT in both directions lets the window fill the screen.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        mShareImageLv = inflate.findViewById(R.id.share_img_layout);
        ImageView img = inflate.findViewById(R.id.bg);
        ImageByGlide.setImage(getActivity(), bg_url, img, 0);
        ImageView qr = inflate.findViewById(R.id.core);
        ImageView avatar = inflate.findViewById(R.id.avatar);
        TextView user_name = inflate.findViewById(R.id.user_name);
        // The user's picture, contact name and id all come from Constants.UserInfo, so a user
        // result must be present before the dialog is built.
        ImageByGlide.setAvatarImage(getActivity(), Constants.UserInfo.getResult().getPic(), avatar);
        user_name.setText(Constants.UserInfo.getResult().getContact() + "邀你助力");
        String url = share_url + "?u=";
        // Builds the personal link: with share URL S, user id 42 and book id 7 the result is
        // S?u=42&o=1&t=1&share=1&bid=7.
        url = url.concat(Constants.UserInfo.getResult().getId()).concat("&o=1&t=1&share=1&bid=") + b_id;
        LogUtil.i(url);
        Bitmap logBitmap = BitMapUtils.drawableToBitmap(ContextCompat.getDrawable(getActivity(), R.mipmap.plam_reading));
        // The link is drawn as a 100dp QR code with the app logo bitmap inside it, and FIT_XY
        // below stretches it to the ImageView's bounds.
        Bitmap bitmap = ZXingUtils.createQRCodeWithLogo5(url, DpiUtils.dipTopx(100), logBitmap);
        qr.setScaleType(ImageView.ScaleType.FIT_XY);
        qr.setImageBitmap(bitmap);
        inflate.findViewById(R.id.wx).setOnClickListener(this);
        inflate.findViewById(R.id.cricel).setOnClickListener(this);
        inflate.findViewById(R.id.qq).setOnClickListener(this);
        inflate.findViewById(R.id.qzone).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.wx:
                // Each target logs its own statistic code before sharing; the statistic is
                // recorded whether or not a listener is set, but the share only happens when one
                // is.
                PublicApiUtils.STATISTICS(11, 3);
                if (mOnShareListener != null) {
                    mOnShareListener.share(ViewsUtils.getBitmapByView(mShareImageLv), SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.cricel:
                PublicApiUtils.STATISTICS(11, 4);
                if (mOnShareListener != null) {
                    mOnShareListener.share(ViewsUtils.getBitmapByView(mShareImageLv), SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.qq:
                PublicApiUtils.STATISTICS(11, 5);
                if (mOnShareListener != null) {
                    mOnShareListener.share(ViewsUtils.getBitmapByView(mShareImageLv), SHARE_MEDIA.QQ);
                }
                break;
            case R.id.qzone:
                PublicApiUtils.STATISTICS(11, 6);
                if (mOnShareListener != null) {
                    mOnShareListener.share(ViewsUtils.getBitmapByView(mShareImageLv), SHARE_MEDIA.QZONE);
                }
                break;
        }
        // Runs for every click, including a share with no listener, so the dialog always closes
        // and onDismiss then calls the OnDismissListener.
        this.dismiss();
    }

    public interface OnShareListener {
        void share(Bitmap bitmap, SHARE_MEDIA form);
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
