/*
 * Shows a four-question yes/no questionnaire fetched from the server, plus a free-text remark, and
 * posts the answers back. getQuestion fills mStrings with q1 to q4 in order, and each adapter row
 * writes its choice into answers at the same index, so list position and answer slot must stay
 * aligned. The submit button requires login, all four answers and a non-empty remark before
 * postAnswer sends them. A relogin result shows ReLoginDialog, and success closes the screen one
 * second later.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.custom_views.ScrollListView;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.entity.QuestionEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QuestionAnswerActivity extends BaseActivity {
    private List<String> mStrings = new ArrayList<>();
    private QuestionLvAdapter mQuestionLvAdapter;
    /**
     * One entry per question: 0 means unanswered, 1 yes and 2 no. The array holds four entries to
     * match the four questions getQuestion adds, and a fifth row would write past its end.
     */
    private int[] answers = new int[4];
    private EditText mMarkEt;


    @Override
    public void setRootView() {
        initRootView(R.layout.activity_question_answer);
    }

    @Override
    public void doSomethingOnCreate() {
        // The load view stays until a successful response calls showRootView, and an error
        // switches to the redo view.
        showLoadView();
        isShowActionBar(false);
        showBaseStatusView(false);
        View decorView = findViewById(R.id.status_view);
        // The status_view placeholder is sized to the status bar height so the content starts
        // below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) decorView.getLayoutParams();
        layoutParams.height = StatusBarCompat.getStatusBarHeight(this);
        decorView.setLayoutParams(layoutParams);
        ScrollView scrollView = findViewById(R.id.scroll_view);
        // The scroll view takes focus when the screen opens, so the remark field does not start
        // focused.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        scrollView.smoothScrollTo(1, 1);//第一个参数为X, 第二个参数为Y
        ScrollListView questionListView = (ScrollListView) findViewById(R.id.question_lv);
        mQuestionLvAdapter = new QuestionLvAdapter(getSoftReferenceContext(), mStrings);
        questionListView.setAdapter(mQuestionLvAdapter);
        mMarkEt = findViewById(R.id.mark_et);
        findViewById(R.id.post_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // When not logged in, the button opens LoginActivity and stops, because postAnswer
                // reads the uid and token from Constants.UserInfo.
                if (!Constants.isLogin()) {
                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                    return;
                }
                // Any slot still at 0 stops submission. Answered values are only logged.
                for (int i : answers) {
                    if (i == 0) {
                        ToastUtils.showToast("还有问题没回答");
                        return;
                    } else {
                        LogUtil.d(i);
                    }
                }
                if (TextUtils.isEmpty(mMarkEt.getText().toString().trim())) {
                    ToastUtils.showToast("最后一个问题还没填写");
                    return;
                }
                postAnswer();
            }
        });
        getQuestion();
    }

    @Override
    public void doSomethingOnResume() {
        setBackView(R.id.back_iv, R.color.white);
    }

    private void getQuestion() {
        String source = "https://api.bookapp.example/api/questionnaire";
        // The uid is appended only for logged-in users; otherwise the URL is requested without
        // parameters.
        if (Constants.isLogin()) {
            source += "?uid=" + Constants.UserInfo.getResult().getId();
        }
        LogUtil.d(source);
        OkHttpUtils.get().url(source)
                .build()
                .execute(new EntityCallback<QuestionEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(QuestionEntity response, int id) {
                        if (null == response) {
                            return;
                        }
                        // The activity may already be destroyed when the reply arrives, and in
                        // that case its views are left alone.
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        // A non-success code leaves the load view showing. Questions are added in
                        // q1 to q4 order, which matches answers[0] to answers[3].
                        if (response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                            showRootView();
                            mStrings.clear();
                            mStrings.add(response.getResult().getQlist().getQ1());
                            mStrings.add(response.getResult().getQlist().getQ2());
                            mStrings.add(response.getResult().getQlist().getQ3());
                            mStrings.add(response.getResult().getQlist().getQ4());
                            mQuestionLvAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void postAnswer() {
        progressDialog.show();
        String source = "https://api.bookapp.example/api/questionnaire/add";
        LogUtil.d(source);
        // NetParams.getMap supplies the base map. The user's identity, a fixed source value, the
        // app version code, the four answers and the trimmed remark are added to it.
        Map<String, String> values = NetParams.getMap();
        values.put("uid", Constants.UserInfo.getResult().getId());
        values.put("token", Constants.UserInfo.getResult().getToken());
        values.put("source", "10023");
        values.put("bvc", String.valueOf(AppUtils.getVersionCode(getSoftReferenceContext())));
        values.put("q1", String.valueOf(answers[0]));
        values.put("q2", String.valueOf(answers[1]));
        values.put("q3", String.valueOf(answers[2]));
        values.put("q4", String.valueOf(answers[3]));
        values.put("mark", mMarkEt.getText().toString().trim());
        LogUtil.d(source);
        OkHttpUtils.post().url(source)
                .params(values)
                .build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (null == response) {
                            return;
                        }
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        // A relogin result dismisses the dialog and shows ReLoginDialog, first
                        // checking isAdded so a second copy is not shown.
                        if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            progressDialog.dismiss();
                            if (!ReLoginDialog.newInstance().isAdded())
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            return;
                        }
                        // Any other code only dismisses the dialog. Success also toasts "提交成功"
                        // (submitted) and finishes after 1000 ms, so the toast appears before the
                        // screen closes.
                        progressDialog.dismiss();
                        if (response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                            ToastUtils.showToast("提交成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    }
                });
    }

    private class QuestionLvAdapter extends ArrayAdapter<String> {


        public QuestionLvAdapter(@NonNull Context context, List<String> objects) {
            super(context, 0, objects);
        }


        @NonNull
        @Override
        public View getView(final int position, @Nullable final View convertView, @NonNull ViewGroup parent) {
            View mConvertView;
            // A new row is inflated on every call and convertView is ignored. Each row therefore
            // gets a fresh RadioGroup whose listener captures that row's own position.
            mConvertView = LayoutInflater.from(getSoftReferenceContext()).inflate(R.layout.item_question_answer_layout, null);
            ViewHolder mViewHolder = new QuestionAnswerActivity.QuestionLvAdapter.ViewHolder();
            mViewHolder.title = (TextView) mConvertView.findViewById(R.id.question_txt);
            mViewHolder.mRadioGroup = (RadioGroup) mConvertView.findViewById(R.id.question_rg);
            mViewHolder.yes = (RadioButton) mConvertView.findViewById(R.id.rb_yes);
            mViewHolder.no = (RadioButton) mConvertView.findViewById(R.id.rb_no);
            ViewsUtils.RadioButtonNullDrawable(mViewHolder.yes);
            ViewsUtils.RadioButtonNullDrawable(mViewHolder.no);
            mViewHolder.title.setText(getItem(position));
            mViewHolder.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Any checked id other than rb_no records 1 (yes), and rb_no records 2.
                    if (checkedId == R.id.rb_no) {
                        answers[position] = 2;
                    } else {
                        answers[position] = 1;
                    }
                }
            });
            return mConvertView;
        }

        /**
         * Holds one row's views only for the duration of getView and is never stored as a view
         * tag.
         */
        class ViewHolder {
            TextView title;
            RadioGroup mRadioGroup;
            RadioButton yes, no;
        }
    }

    @Override
    public void reLoadData() {

    }
}
