/*
 * Shows a server-supplied list of promotional activities and opens a screen chosen by each entry's
 * type. On create, the refresh layout's gestures are turned off, the list adapter is bound to
 * mBeanList, and getActivity requests the entries. A successful response replaces mBeanList in
 * place, and the empty view appears when no entries return. A tap switches on the entry's type
 * string: "1" opens payment, "2" and "3" open ClassifyListForTypesOrTagsActivity with sex and
 * typename put into the inherited mMap, and "4" opens sign-in when logged in or login otherwise.
 */
package com.cyvator.zhuishu.activity.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.adapter.ActivityLvAdapter;
import com.cyvator.zhuishu.entity.ActivityEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 优惠列表
 */

public class PreferentialActivity extends BaseActivity{

    /**
     * Backing list shared with mActivityLvAdapter; it is only mutated in place.
     */
    private List<ActivityEntity.ResultBean.ActivityListBean> mBeanList = new ArrayList <>();
    private ActivityLvAdapter mActivityLvAdapter;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_activity);
    }

    @Override
    public void doSomethingOnCreate() {
        // The load view stays until a response switches to the root, empty or retry view.
        showLoadView();

        TwinklingRefreshLayout tr = findViewById(R.id.twinklingRefreshLayout);
        // With refresh, load-more and auto-load all off, the layout never pages, and the list
        // loads once per creation.
        tr.setEnableLoadmore(false);
        tr.setEnableRefresh(false);
        tr.setAutoLoadMore(false);

        ListView listView = findViewById(R.id.activity_lv);

        mActivityLvAdapter = new ActivityLvAdapter(this,0,mBeanList);
        listView.setAdapter(mActivityLvAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                // This code adds no header view, so position indexes mBeanList directly.
                ActivityEntity.ResultBean.ActivityListBean bean = mBeanList.get(position);
                // A type matching no case falls out of the switch with no action.
                switch (bean.getType()){
                    case "1":
                        //充值
                        SkipActivityUtil.skipToPayActivity(PreferentialActivity.this);
                        break;
                    case "2":
                        //限免
                        mMap.clear();
                        mMap.put("sex",Constants.getSex());
                        mMap.put("typename","限免专区");
                        SkipActivityUtil.DoSkipToActivityByClass(
                                getSoftReferenceContext(),
                                ClassifyListForTypesOrTagsActivity.class,
                                mMap);
                        break;
                    case "3":
                        //1分
                        mMap.put("sex",Constants.getSex());
                        mMap.put("typename","一分专区");
                        SkipActivityUtil.DoSkipToActivityByClass(
                                getSoftReferenceContext(),
                                ClassifyListForTypesOrTagsActivity.class,
                                mMap);
                        break;
                    case "4":
                        //签到
                        if (Constants.isLogin()) {
                            SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),
                                    SignInActivity.class);
                        } else {
                            PublicApiUtils.IsOnBackPressed();
                            SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),
                                    LoginActivity.class);
                        }
                        break;
                }
            }
        });

        // Requested after the adapter is bound, so the response can notify it.
        getActivity();
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("活动");
    }

    /**
     * Sends the verify/key pair plus the app version code as bvc.
     */
    private void getActivity(){
        Map<String,String> params2 = NetParams.getMap();
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        params2.put("verify",verify);
        params2.put("key",key);
        params2.put("bvc",String.valueOf(AppUtils.getVersionCode(this)));

        LogUtil.d("https://books.example//activity.php");
        LogUtil.d(params2);

        OkHttpUtils
                .post()
                .url("https://books.example//activity.php")
                .params(params2)
                .build()
                .execute(new EntityCallback<ActivityEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows the retry view.
                        showReDoView();
                    }

                    @Override
                    public void onResponse(ActivityEntity response, int id) {
                        // A null response returns here, leaving the load view on screen.
                        if (response==null)return;
                        if (getSoftReferenceActivity().isDestroyed()) return;
                        if (response!=null&&response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
                            showRootView();
                            mBeanList.clear();
                            // Adds the server's activity list into the same list object the
                            // adapter already holds.
                            mBeanList.addAll(response.getResult().getActivity_list());
                            mActivityLvAdapter.notifyDataSetChanged();
                            // An empty list is checked after showRootView, so the empty view
                            // replaces the root view.
                            if (mBeanList.isEmpty()){
                                showEmptyView();
                            }
                        }else {
                            // Reached for any non-success status.
                            showReDoView();
                        }
                    }

                });
    }

    @Override
    public void reLoadData() {

    }
}
