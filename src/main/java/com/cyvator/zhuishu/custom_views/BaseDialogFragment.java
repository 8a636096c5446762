package com.cyvator.zhuishu.custom_views;

import android.app.DialogFragment;
import android.app.FragmentManager;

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
        show(manager, getClass().getSimpleName());
    }
}
