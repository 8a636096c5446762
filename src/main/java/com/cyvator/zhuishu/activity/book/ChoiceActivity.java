/*
 * Shows featured books for a sex channel, starting at "1" labelled male. The right action text
 * opens a SexChoiceDialog, created only on first use. A choice relabels the text, stores the type
 * in the sex field and refetches. Creation, pull-to-refresh and retry all call getSelectBooks with
 * that field. A success response replaces the contents of mEntityList, which the adapter reads,
 * and tapping a row opens ReadActivity for that book with -1.
 */
package com.cyvator.zhuishu.activity.book;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.SelectBooksLvAdapter;
import com.cyvator.zhuishu.custom_views.dialog.SexChoiceDialog;
import com.cyvator.zhuishu.entity.SelectBookEntity;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChoiceActivity extends BaseActivity {

    private SexChoiceDialog mSexChoiceDialog;

    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    private String sex;

    private List<SelectBookEntity.SelectBookBean> mEntityList = new ArrayList<>();

    private SelectBooksLvAdapter mSelectBooksLvAdapter;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_choice);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        isShowRightTv(true);
        sex = "1";
        mActionRightTv.setText("男生");
        mActionRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // The dialog and its listener are built once and reused on later taps.
                if (mSexChoiceDialog == null) {
                    mSexChoiceDialog = new SexChoiceDialog();
                    mSexChoiceDialog.setOnTypeListener(new SexChoiceDialog.OnTypeListener() {
                        @Override
                        public void type(int type) {
                            if (type == 1)
                                mActionRightTv.setText("男生");
                            else
                                mActionRightTv.setText("女生");
                            // The field is updated before the request because getSelectBooks reads
                            // this.sex for "sex_channel", not its parameter.
                            sex = String.valueOf(type);
                            getSelectBooks(sex);
                        }
                    });
                }
                mSexChoiceDialog.show(getFragmentManager(), "");

            }
        });
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.select_refresh);
        ViewsUtils.setRefreshLayoutHead(this, mTwinklingRefreshLayout);
        // Only pull-to-refresh is used; load-more is off because the whole result replaces the
        // list each time.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setOnRefreshListener(
                new RefreshListenerAdapter() {
                    @Override
                    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                        getSelectBooks(sex);
                    }
                });
        ListView listView = (ListView) rootView.findViewById(R.id.select_lv);
        mSelectBooksLvAdapter = new SelectBooksLvAdapter(getSoftReferenceContext(), 0, mEntityList);
        listView.setAdapter(mSelectBooksLvAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so the click position indexes mEntityList directly.
                ReadActivity.startActivity(getSoftReferenceContext(), String.valueOf(mEntityList.get(position).getBid()), -1);
            }
        });
        getSelectBooks(sex);
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("精选");
    }

    @Override
    public void reLoadData() {
        getSelectBooks(sex);
    }

    /**
     * "sex_channel" comes from the field, while "pr" is added from the parameter and only when it
     * is "1". Every caller passes the field, so both match: with "2", only sex_channel=2 is sent.
     */
    private void getSelectBooks(String sex) {
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("verify", verify);
        map.put("key", key);
        map.put("source", "10023");
        map.put("sex_channel", this.sex);
        if (sex.equals("1"))
            map.put("pr", sex);
        Map<String, String> maps = CheckParams.checkNull(map);
        LogUtil.d("https://api.bookserver.example/channel/featured.php");
        LogUtil.d(maps);
        OkHttpUtils.post().url("https://api.bookserver.example/channel/featured.php")
                .tag(this)
                .params(maps)
                .build()
                .execute(new EntityCallback<SelectBookEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error stops the refresh spinner and shows the normal content, so the
                        // previous list stays visible instead of a retry view.
                        mTwinklingRefreshLayout.finishRefreshing();
                        showRootView();
                    }

                    @Override
                    public void onResponse(SelectBookEntity response, int id) {
                        showRootView();
                        mTwinklingRefreshLayout.finishRefreshing();
                        // The spinner is stopped before these checks, so a null or non-success
                        // response ends the refresh and leaves the old list unchanged.
                        if (response == null)
                            return;
                        if (!response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE))
                            return;
                        mEntityList.clear();
                        mEntityList.addAll(response.getResult());
                        mSelectBooksLvAdapter.notifyDataSetChanged();

                    }
                });
    }
}
