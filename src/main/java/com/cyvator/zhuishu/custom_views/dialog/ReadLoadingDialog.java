/*
 * Shows a centred loading dialog holding a LoadingView that is tinted with the accent colour and
 * started at once. newInstance hands out one shared instance. The back key can close the dialog,
 * but touching outside it cannot.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.read.views.loadding.LoadingView;

public class ReadLoadingDialog extends BaseDialogFragment {
    /**
     * The single instance returned by every newInstance call.
     */
    private static final ReadLoadingDialog sGoldIngotDialog = new ReadLoadingDialog();

    public static ReadLoadingDialog newInstance() {
        return sGoldIngotDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate. It lets the back key cancel the dialog, while
        // setCanceledOnTouchOutside(false) below stops outside taps from doing so.
        setCancelable(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.LoadingDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = View.inflate(getActivity(), R.layout.read_loading_layout, null);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        LoadingView loadingView = (LoadingView) inflate.findViewById(R.id.read_activity_loading_view);
        loadingView.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // The animation starts as soon as the dialog is built, before it is shown.
        loadingView.start();
        return mDialog;
    }

}
