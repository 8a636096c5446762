/*
 * Gives the app's dialogs two shared helpers. The first is a show that takes only the manager,
 * uses the class name as the tag and ignores repeated calls while the dialog is added. The second,
 * bottomSheet, wraps a content view in a Dialog styled and placed as a bottom sheet, whose result
 * a subclass can return from onCreateDialog.
 */
package com.cyvator.zhuishu.custom_views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvator.zhuishu.R;

/**
 * Base of the app's dialogs. They are shown from Activity.getFragmentManager(), so this is the
 * framework DialogFragment, not the support one; each subclass builds its own Dialog in
 * onCreateDialog.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Shows the dialog with its class name as the fragment tag.
     */
    public void show(FragmentManager manager) {
        // Two instances of the same class get the same tag.
        show(manager, getClass().getSimpleName());
    }

    /**
     * Shows the dialog and runs its transaction at once, so that isAdded() holds as soon as this returns: callers
     * check it before showing a shared instance (ReLoginDialog) again. One that is added already stays as it is.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
        manager.executePendingTransactions();
    }

    /**
     * A bottom sheet showing content: full width at the bottom of the screen, sliding in, closed
     * by a touch outside.
     */
    protected Dialog bottomSheet(View content) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // This must come before setContentView, since a window feature cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Changes to these attributes take effect only when they are set back on the window below.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.dialogAnim;
        window.setAttributes(lp);
        return dialog;
    }
}
