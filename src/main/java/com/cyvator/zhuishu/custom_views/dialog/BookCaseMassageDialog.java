/*
 * Shows a full-width, centered dialog with one image and a cancel view. newInstance stores the pic
 * string in the fragment arguments, onCreate reads it back, and onCreateDialog loads it into the
 * image through ImageByGlide. Tapping the image reads the bookshelf entry of the shared
 * Constants.systemNotifyEntity and chooses a screen by that entry's type string, passing the
 * entry's bid along. It then dismisses the dialog.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.BookListDetailActivity;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.activity.book.TopicDetailActivity;
import com.cyvator.zhuishu.activity.system.InviteForFreeActivity;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.HashMap;
import java.util.Map;

public class BookCaseMassageDialog extends BaseDialogFragment implements View.OnClickListener {

    private String pic;
    private OnCustomClickListener onCustomClickListener;

    /**
     * pic travels in the fragment arguments rather than only in a field, so onCreate can read it
     * again when the fragment is recreated.
     */
    public static BookCaseMassageDialog newInstance(String pic) {
        BookCaseMassageDialog sCaseMassageDialog = new BookCaseMassageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("pic", pic);
        sCaseMassageDialog.setArguments(bundle);
        return sCaseMassageDialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is marked non-cancelable, so the back key does not close it.
        setCancelable(false);
        pic = getArguments().getString("pic");
    }

    public void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BookCaseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_book_case_massage_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = DpiUtils.getWidth();
        window.setAttributes(wl);

        view.findViewById(R.id.cancel).setOnClickListener(this);

        bg = (ImageView) view.findViewById(R.id.bg);
        ImageByGlide.setImage(getActivity(), pic, bg, 0);
        bg.setOnClickListener(this);
        return dialog;
    }

    private ImageView bg;

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.bg:
                // Without notification data, or with an empty bid, the handler returns before
                // dismiss(). In that case the dialog stays open and nothing is started.
                if (Constants.systemNotifyEntity == null) return;
                String bid = Constants.systemNotifyEntity.getResult().getBookshelf().getBid();
                if (TextUtils.isEmpty(bid)) return;
                // Type "1" opens BookDetailActivity with book_id. "2" opens BookListDetailActivity
                // with id. "3" opens TopicDetailActivity with id and type "zt". "4" goes to the
                // pay screen, "6" starts ReadActivity with -1 as its last argument, and "7" opens
                // InviteForFreeActivity. "5" and any unlisted value start nothing but still reach
                // dismiss().
                switch (Constants.systemNotifyEntity.getResult().getBookshelf().getType()) {
                    case "1":
                        Map<String, String> map = new HashMap<>();
                        map.put("book_id", bid);
                        SkipActivityUtil.DoSkipToActivityByClass(getActivity(), BookDetailActivity
                                .class, map);
                        break;
                    case "2":
                        // The MapUtils map is cleared first, so only the keys put here are handed
                        // to the next screen.
                        MapUtils.clear();
                        MapUtils.getMap().put("id", bid);
                        SkipActivityUtil.DoSkipToActivityByClass
                                (getActivity(), BookListDetailActivity.class, MapUtils.getMap());

                        break;
                    case "3":
                        MapUtils.clear();
                        MapUtils.getMap().put("id", bid);
                        MapUtils.getMap().put("type", "zt");
                        SkipActivityUtil.DoSkipToActivityByClass(getActivity(),
                                TopicDetailActivity.class, MapUtils.getMap());
                        break;
                    case "4":
                        SkipActivityUtil.skipToPayActivity(getActivity());
                        break;

                    case "6":
                        ReadActivity.startActivity(getActivity(), bid, -1);
                        break;

                    case "7":
                        SkipActivityUtil.DoSkipToActivityByClass(getActivity(), InviteForFreeActivity.class);
                        break;

                    case "5":

                        break;

                }
                dismiss();

                break;

        }

    }


    public interface OnCustomClickListener {
        void click();
    }
}
