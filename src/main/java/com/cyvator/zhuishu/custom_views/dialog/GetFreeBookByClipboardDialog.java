/*
 * Shows a dialog for a book received through the clipboard, in one of two modes chosen by type:
 * type 1 offers share-and-claim, and any other value shows a claimed state with a button for more
 * free books. Everything goes through one static shared instance whose type, bid and name are
 * static fields, so newInstance and the setters reconfigure the same object for every caller.
 * onCreateDialog builds the view, wires the button to the OnClickListener callbacks and calls
 * setViewType to fill the texts and cover, and setType can redraw an already built view. Dismissal
 * is reported back through isDismiss.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

public class GetFreeBookByClipboardDialog extends BaseDialogFragment {

    // 共享的单一实例
    private static GetFreeBookByClipboardDialog sGoldIngotDialog = new GetFreeBookByClipboardDialog();

    /**
     * Assigned in onCreateDialog; setViewType uses it, so it must be set before that call.
     */
    private TextView btnTv;

    /**
     * 1 selects the share-and-claim mode; any other value selects the claimed mode, both for the
     * texts and for the button action.
     */
    private static int type;
    private static String bid;
    private static String name;

    /**
     * Also redraws the views at once if they exist. setViewType reads lView and btnTv, which are
     * only assigned in onCreateDialog.
     */
    public void setType(int type) {
        this.type = type;
        if (lView != null && btnTv != null) {
            setViewType();
        }

    }

    /**
     * Writes the shared static field, so the new bid is seen by every user of the single instance;
     * it is read at the next setViewType or button click.
     */
    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setName(String name) {
        this.name = name;
    }

    private OnClickListener mOnClickListener;

    /**
     * Returns the shared instance rather than this, so chaining keeps working on the one object
     * that newInstance hands out.
     */
    public GetFreeBookByClipboardDialog setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return sGoldIngotDialog;
    }

    /**
     * Creates nothing: it overwrites the static fields and returns the shared instance, so a
     * second call replaces the values of the first even while that dialog is showing.
     */
    public static GetFreeBookByClipboardDialog newInstance(int lType,
                                                           String lBid,
                                                           String lName
    ) {
        type = lType;
        bid = lBid;
        name = lName;
        return sGoldIngotDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCancelable(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Root view of the current dialog content, reassigned on each onCreateDialog; setType checks
     * it for null to tell whether a view exists yet.
     */
    private View lView;

    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.d("onCreateDialog");
        Dialog dialog = new Dialog(getActivity(), R.style.InviteDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lView = View.inflate(getActivity(), R.layout.dialog_get_free_book_by_clipboard, null);
        dialog.setContentView(lView);//设置要显示的布局
        //点击其他空白区域是否关闭
        dialog.setCanceledOnTouchOutside(true);
        //设置对话框在中间
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Four fifths of the screen width, e.g. 4 * 1080 / 5 = 864 px on a 1080 px screen.
        lp.width = 4 * DpiUtils.getWidth() / 5;
        window.setAttributes(lp);
        btnTv = (TextView) lView.findViewById(R.id.btn_tv);
        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type, bid and login state are read at click time, so changes made through
                // setType or newInstance after the dialog opened take effect here.
                if (mOnClickListener != null) {
                    if (type == 1) {
                        if (Constants.isLogin()) {
                            // share is called before getBook, both with the same bid, and only for
                            // a logged-in user; otherwise only needLogin is called.
                            mOnClickListener.share(bid);
                            mOnClickListener.getBook(bid);
                        } else {
                            mOnClickListener.needLogin();
                        }
                    } else {
                        mOnClickListener.more();
                    }
                }
            }
        });
        // Runs after btnTv is assigned because setViewType sets its text.
        setViewType();
        return dialog;
    }

    /**
     * Both modes load the cover from an address formed from bid plus a jpg suffix; the modes
     * differ in whether text_view_2 is shown and in the button and heading texts.
     */
    private void setViewType() {
        TextView textView_1 = (TextView) lView.findViewById(R.id.text_view_1);
        ImageView bookCover = (ImageView) lView.findViewById(R.id.book_cover);
        if (type == 1) {
            View textView_2 = lView.findViewById(R.id.text_view_2);
            textView_2.setVisibility(View.GONE);
            btnTv.setText("分享并领取");
            // name is concatenated directly, so a null name shows as the text "null".
            textView_1.setText(name + "送你一本书");
            ImageByGlide.setImage(getActivity(),
                    "https://imgc.bookapp.example/" + bid + ".jpg",
                    bookCover,
                    0);
        } else {
            View textView_2 = lView.findViewById(R.id.text_view_2);
            textView_2.setVisibility(View.VISIBLE);
            ImageByGlide.setImage(getActivity(),
                    "https://imgc.bookapp.example/" + bid + ".jpg",
                    bookCover,
                    0);
            btnTv.setText("更多免费书籍");
            textView_1.setText("恭喜领取成功");
        }
    }

    /**
     * Runs for every dismissal, including a back press or an outside tap, since cancelling also
     * dismisses.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.isDismiss();
        }
    }

    /**
     * The host receives the button actions and the close event; share and getBook carry the bid
     * current at click time.
     */
    public interface OnClickListener {
        void isDismiss();

        void share(String bid);

        void needLogin();

        void getBook(String bid);

        void more();
    }

}
