/*
 * Shows the user's vouchers of one kind, given by the type argument, in a ListView. newInstance
 * stores the type in the fragment's arguments, and onCreateView reads it back. initAllViews hands
 * the type and the mResultBean list to the adapter. Each time the fragment is visible and
 * prepared, httpGetVochers fetches the vouchers for that type and refills the list in place.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.adapter.MyQuanListAdapter;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.MyQuanEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class QuanListFragment extends BaseFragment {

    private String type;
    private List<MyQuanEntity.ResultBean> mResultBean = new ArrayList<>();
    private MyQuanListAdapter mMyQuanListAdapter;

    public static QuanListFragment newInstance(String type) {
        QuanListFragment quanListFragment = new QuanListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        quanListFragment.setArguments(bundle);
        return quanListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This reads the type stored by newInstance; a fragment created any other way has no
        // arguments, and this call then throws a NullPointerException.
        type = getArguments().getString("type");
        setContextView(R.layout.fragment_quan_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void reLoadData() {

    }

    @Override
    protected void initAllViews() {
        showLoadView();
        ListView mQuanListView = (ListView) rootView.findViewById(R.id.quan_lv);
        mQuanListView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider_10dp));//请注意，如果你是使用 setXxxxDrawable() 等方法设置资源，请替换为对应的 SkinCompatResources.getXxxxDrawable() 方法进行获取。
        mMyQuanListAdapter = new MyQuanListAdapter(getSoftReferenceContext(), type, mResultBean);
        mQuanListView.setAdapter(mMyQuanListAdapter);
    }

    @Override
    protected void onVisible() {
        // Both flags come from the base class and must both be true, otherwise this visibility
        // change sends no request.
        if (isVisible && isPrepared) {
            httpGetVochers();
        }
    }

    @Override
    protected void onInvisible() {

    }

    //我的充值券
    private void httpGetVochers() {
        String verify = NetParams.getProofReadingTime();
        String key = NetParams.getKey(verify);
        Map<String, String> param = NetParams.getMap();
        param.put("verify", verify);
        param.put("key", key);

        // Without a login no uid or token is sent; type is added in either case.
        if (Constants.isLogin()) {
            //如果已经登录了
            String mUid = Constants.UserInfo.getResult().getId();
            String mToken = Constants.UserInfo.getResult().getToken();
            param.put("uid", mUid);
            param.put("token", mToken);
        }

        param.put("type", type);
        LogUtil.d("https://api.novel.example/p/member_vouchers.php");
        OkHttpUtils.post()//
                .url("https://api.novel.example/p/member_vouchers.php")//
                .params(param)//
                .build()//
                .execute(new EntityCallback<MyQuanEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(MyQuanEntity response, int id) {
                        // A relogin code ends handling here, and the list and view state are left
                        // as they were. The dialog is skipped when the activity is gone or
                        // destroyed, or when ReLoginDialog.newInstance() already reports isAdded.
                        if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            // 弹出重登
                            if (getReferenceActivity() != null && !getReferenceActivity().isDestroyed() && !ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().
                                        show(getReferenceActivity().getFragmentManager(), "re_login");
                            }
                            return;
                        }

                        // A non-success status shows the empty view without clearing the list,
                        // while onError shows the redo view instead.
                        if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showRootView();
                            //请求成功
                            mResultBean.clear();
                            // The list is replaced in place with the results in the order the
                            // server returned them, and then the adapter is notified.
                            mResultBean.addAll(response.getResult());
                            mMyQuanListAdapter.notifyDataSetChanged();
                        } else {
                            showEmptyView();
                        }
                    }
                });
    }
}
