/*
 * Bottom sheet for reporting problems with a book chapter. newInstance stores a map holding
 * "book_id" and "chapter_id", and onCreate reads it into bid and aid. Six check boxes feed a count
 * of ticked options through onCheckedChanged. The post button sends a report only when the network
 * is connected and the count is above zero. postSuggestion joins the ticked labels and the free
 * text into one message and posts it with device, version and login fields. A re-login response
 * opens ReLoginDialog, and a success response closes this dialog with a toast.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.NetworkUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.Map;

import okhttp3.Call;

/**
 *
 * 描述：章节报错Dialog
 */
public class PostErrorDialog extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private EditText mEditText;
    /**
     * Number of ticked boxes, kept by onCheckedChanged. Posting is allowed only while it is above
     * zero.
     */
    int isCanPost = 0;
    private String bid="";
    private String aid="";

    /**
     * The map is stored as Serializable, so the instance passed in must be serializable; for
     * example, a HashMap is.
     */
    public static PostErrorDialog newInstance(Map map) {
        PostErrorDialog fragment = new PostErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", (Serializable)map);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Book and chapter ids come from the arguments set in newInstance.
        Map<String, String> map = (Map<String, String>) getArguments().getSerializable("map");
        bid = map.get("book_id");
        aid = map.get("chapter_id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_post_error_layout, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.dialogAnim;
        dialogWindow.setAttributes(layoutParams);
        checkBox1 = (CheckBox) mView.findViewById(R.id.cb_1);
        // All six boxes share this class as their listener, so each tick or untick changes
        // isCanPost by one.
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2 = (CheckBox) mView.findViewById(R.id.cb_2);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3 = (CheckBox) mView.findViewById(R.id.cb_3);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4 = (CheckBox) mView.findViewById(R.id.cb_4);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5 = (CheckBox) mView.findViewById(R.id.cb_5);
        checkBox5.setOnCheckedChangeListener(this);
        checkBox6 = (CheckBox) mView.findViewById(R.id.cb_6);
        checkBox6.setOnCheckedChangeListener(this);
        mEditText = (EditText) mView.findViewById(R.id.edit_tv);

        mView.findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the tick count, so with no connection the network
                // message shows even when nothing is ticked.
                if (NetworkUtils.isConnected(getActivity())) {
                    if(isCanPost>0){
                        postSuggestion();
                    }else{
                        ToastUtils.showToast("请选择错误内容");
                    }

                } else {
                    ToastUtils.showToast("请检查网络后重试");
                }


            }
        });
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For example, ticking boxes 1 and 3 gives 2, and unticking box 1 then gives 1.
        if(isChecked){
            isCanPost++;
        }else{
            isCanPost--;
        }

    }

    private void postSuggestion() {
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        map.put("tel", "");
        map.put("phoneModel", android.os.Build.MODEL);
        map.put("systemVersion", Build.VERSION.RELEASE);
        map.put("appVersion", AppUtils.getVersionName(getActivity()));
        map.put("bid", bid);
        map.put("aid", aid);
        // Each ticked label is appended in box order with a trailing "|", then the user's text.
        // With boxes 2 and 4 ticked and input "abc", the result is "章节报错：目录顺序错误|乱码错别字|abc".
        String text = "章节报错：";
        if (checkBox1.isChecked()) {
            text += "内容加载失败|";
        }
        if (checkBox2.isChecked()) {
            text += "目录顺序错误|";
        }
        if (checkBox3.isChecked()) {
            text += "内容空白或缺失|";
        }
        if (checkBox4.isChecked()) {
            text += "乱码错别字|";
        }
        if (checkBox5.isChecked()) {
            text += "排版混乱|";
        }
        if (checkBox6.isChecked()) {
            text += "重复内容或章节|";
        }
        text += mEditText.getText().toString();
        LogUtil.d(text);

        map.put("cont", text);
        map.put("source", "10023");
        // When logged out, uid and token are sent as empty strings instead of being left out.
        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());
            map.put("token", Constants.UserInfo.getResult().getToken());
        } else {
            map.put("uid", "");
            map.put("token", "");
        }

        // The map is replaced with whatever CheckParams.checkNull returns, and that result is what
        // gets posted.
        map = CheckParams.checkNull(map);
        LogUtil.i("https://api.example/p/member_suggest.php");
        OkHttpUtils.post().url("https://api.example/p/member_suggest.php")
                .params(map).build().
                execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        // On the re-login code, ReLoginDialog is shown only while this fragment
                        // still has an activity. This dialog stays open.
                        if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            if (getActivity() != null && !ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getActivity().getFragmentManager(), "re_login");
                            }
                        } else if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            dismiss();
                            ToastUtils.showToast("提交成功，我们将尽快处理！");

                        }
                    }
                });
    }
}
