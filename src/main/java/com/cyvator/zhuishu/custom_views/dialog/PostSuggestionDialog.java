/*
 * Shows a full-width sheet anchored to the bottom of the screen, where the user types feedback and
 * a phone number and then submits both. onCreateDialog builds the window and wires the views. A
 * text watcher recolours the post button as the content field becomes empty or non-empty. onClick
 * checks the content again before handing it to PublicApiUtils.postSuggestion and closing the
 * sheet.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.ToastUtils;

public class PostSuggestionDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mContextEt,mPhoneEt;
    private TextView post;

    /**
     * Stored by setOnPostSuggestion.
     */
    private OnPostSuggestion mOnPostSuggestion;

    public void setOnPostSuggestion(OnPostSuggestion onPostSuggestion) {
        this.mOnPostSuggestion = onPostSuggestion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.post_suggestion_layout, null);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // BOTTOM gravity with MATCH_PARENT width pins the sheet to the lower edge across the whole
        // screen, and dialogAnim supplies its enter and exit animation.
        lp.gravity = Gravity.BOTTOM;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.dialogAnim;
        window.setAttributes(lp);
        mContextEt = (EditText) inflate.findViewById(R.id.suggestion_context);
        mPhoneEt = (EditText) inflate.findViewById(R.id.phone);
        // The watcher uses post, which is only assigned further down; this works because the
        // watcher runs on later edits, and no text is set before onCreateDialog returns.
        mContextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Grey marks empty content and the accent colour marks something to send. The
                // colour is only a cue: the button stays clickable, and onClick does its own
                // check.
                if (TextUtils.isEmpty(charSequence.toString())){
                    post.setBackgroundResource(R.color.md_grey_400);
                }else {
                    post.setBackgroundResource(R.color.colorAccent);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        post = (TextView) inflate.findViewById(R.id.post);
        post.setOnClickListener(this);
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.post){
            // Blank content stops here with a toast and leaves the dialog open. The phone field is
            // not checked and is passed as typed, even when empty.
            if (TextUtils.isEmpty(mContextEt.getText().toString())){
                ToastUtils.showToast("反馈内容不能为空");
                return;
            }
            // The arguments go in the order activity, phone, then content, and the dialog closes
            // right after the call.
            PublicApiUtils.postSuggestion(getActivity(),mPhoneEt.getText().toString(),mContextEt.getText().toString());
            dismiss();
        }
    }
    public interface OnPostSuggestion{
        void post();
    }
}
