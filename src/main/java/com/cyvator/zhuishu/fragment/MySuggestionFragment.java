/*
 * Shows the signed-in user's submitted suggestions in a ListView, with each reply placed right
 * after the suggestion it answers. initAllViews builds the adapter over the mResultBeans list and
 * sends the first request. reLoadData and an EventBus message send the same request again, and
 * each successful response rebuilds that list in place and notifies the adapter. A visibility
 * change only toggles the not-logged-in tip. The fragment registers with EventBus when its view is
 * created and unregisters in onDestroy.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.adapter.MySuggestionAdapter;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.MySuggestionEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySuggestionFragment extends BaseFragment {

    private ListView mListView;
    private TextView mTipsTv;
    /**
     * This list is passed to the adapter at construction and is only ever cleared and refilled in
     * place, each time followed by notifyDataSetChanged.
     */
    private List<MySuggestionEntity.ResultBean> mResultBeans = new ArrayList<>();//显示到ListView上面的是建议实体类集合
    private MySuggestionAdapter mMySuggestionAdapter;

    @Override
    protected void onVisible() {
        //对可见视图状态时的处理
        if (Constants.isLogin()) {
            // Only the tip is toggled here; the list is not requested again when the fragment
            // becomes visible.
            hideTips();
        } else {
            showTips();
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void reLoadData() {
        getMySuggestion();
    }

    //初始化所有控件 与 视图相关的操作
    @Override
    protected void initAllViews() {
        // The load view is shown before the first request, so the screen has a state until
        // onResponse or onError replaces it.
        showLoadView();
        mTipsTv = (TextView) rootView.findViewById(R.id.not_login_tips);
        mListView = (ListView) rootView.findViewById(R.id.suggestion_lv);

        mMySuggestionAdapter = new MySuggestionAdapter(getSoftReferenceContext(), mResultBeans);
        mListView.setAdapter(mMySuggestionAdapter);
        //ListView出来前就要去网络请求
        getMySuggestion();
    }

    //请求我的建议列表
    private void getMySuggestion() {
        String verify = NetParams.getProofReadingTime();
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        // Without a login the request carries key, verify and whatever NetParams.getMap supplies,
        // but no uid or token.
        if (Constants.isLogin()) {
            String mUid = Constants.UserInfo.getResult().getId();
            String mToken = Constants.UserInfo.getResult().getToken();
            map.put("uid", mUid);
            map.put("token", mToken);
        }
        LogUtil.d("https://api.novel.example/p/member_suggest_list.php");
        OkHttpUtils.post()
                .url("https://api.novel.example/p/member_suggest_list.php")//
                .params(map)//
                .build()//
                .execute(new EntityCallback<MySuggestionEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(MySuggestionEntity response, int id) {
                        // A relogin code ends handling here, and the list and view state are left
                        // as they were. The dialog is shown only while the activity exists and is
                        // not destroyed, and it is skipped when ReLoginDialog.newInstance()
                        // already reports isAdded.
                        if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            // 弹出重登
                            if (getReferenceActivity() != null && !getReferenceActivity().isDestroyed() && !ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().
                                        show(getReferenceActivity().getFragmentManager(), "re_login");
                            }
                            return;
                        }
                        //请求成功
                        if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showRootView();
                            // reverse works in place on the response's own list, so the loop below
                            // walks the results back to front. Example: a result [A, B] where only
                            // B has a reply becomes the rows [B, B's reply, A].
                            Collections.reverse(response.getResult());
                            mResultBeans.clear();
                            for (MySuggestionEntity.ResultBean resultBean : response.getResult()) {
                                mResultBeans.add(resultBean);
                                // Each non-empty reply becomes its own row directly after its
                                // suggestion. That row is a new bean with statusX "99", the reply
                                // as its text and the suggestion's ctime.
                                if (!TextUtils.isEmpty(resultBean.getReply())) {
                                    MySuggestionEntity.ResultBean tempBean = new MySuggestionEntity.ResultBean();
                                    tempBean.setStatusX("99");
                                    tempBean.setTxt(resultBean.getReply());
                                    tempBean.setCtime(resultBean.getCtime());
                                    mResultBeans.add(tempBean);
                                }
                            }
                            mMySuggestionAdapter.notifyDataSetChanged();
                            //保持在最后
                            mListView.setSelection(130);
                        } else {
                            // A non-success status still reveals the root view but leaves the list
                            // untouched, so any rows loaded earlier stay on screen.
                            showRootView();
                        }
                    }
                });
    }

    //显示提示
    public void showTips() {
        mTipsTv.setVisibility(View.VISIBLE);
    }

    //隐藏提示
    public void hideTips() {
        mTipsTv.setVisibility(View.GONE);
    }

    //接收EventBus的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only message 31001 triggers a reload; any other MessageEvent is ignored.
        if (event.getMessage() == 31001) {
            //重新加载数据
            getMySuggestion();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The isRegistered check stops a second onCreateView on the same instance from registering
        // again, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContextView(R.layout.fragment_my_suggestion);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than with the view keeps the subscription alive while
        // the view is recreated, which matches the guarded register call above.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
