/*
 * Shows a centred, full-width dialog whose only content is an ImageView holding a QR code,
 * generated by ZXingUtils from a share link built with the signed-in user's id.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.ZXingUtils;

public class QRCodeDialog extends BaseDialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.InviteDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The ImageView is created in code, so no layout file is involved, and the bitmap is set
        // once the window is configured.
        ImageView imageView = new ImageView(getActivity());
        mDialog.setContentView(imageView);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Constants.UserInfo.getResult() and its id must be non-null when this runs, because
        // String.concat throws on a null argument. The id goes between a fixed prefix and fixed
        // query parameters.
        String url = "http://a.example/ad/b.htm?u=".concat(Constants.UserInfo.getResult().getId())
                .concat("&o=1&t=1&share=1");
        imageView.setImageBitmap(ZXingUtils.createQRCode(url));
        return mDialog;
    }

}
