/*
 * Lists the book categories for one channel chosen with a three-button radio group, and opens a
 * category's book list on tap. The channel starts from the stored setting and is kept in sex as
 * "1", "2" or "3". Each change of it reloads the list from the server into a list shared with the
 * RecyclerView adapter. A tapped category is passed on through the shared parameter map.
 */
package com.cyvator.zhuishu.activity.book;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.ClassifyRvAdapter;
import com.cyvator.zhuishu.entity.ClassEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.OnItemClickListener;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BookClassifyActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener{

    /**
     * Channel code "1", "2" or "3"; it also picks the radio button by index and is sent as
     * sex_channel.
     */
    private String sex ;

    /**
     * Backing list handed to the adapter; each response clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<ClassEntity.ResultBean.ListBean> mListBeanList = new ArrayList<>();

    private ClassifyRvAdapter mClassifyRvAdapter;

    /**
     * Content container, made visible on a successful load.
     */
    private View contentView;

    @Override
    public void reLoadData() {
        httpGetClassifyList(sex);
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_bookclassify);
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("分类");
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        sex = Constants.getSex();
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // The button index is the code minus one, so "2" checks the second button. The check
        // happens before the listener is attached, so it starts no request; the first load is the
        // call at the end of onCreate.
        radioGroup.check(radioGroup.getChildAt(Integer.parseInt(sex) - 1).getId());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Re-selecting the current channel returns early and sends no duplicate request;
                // an id not listed leaves sex unchanged and reloads the same channel.
                switch (i) {
                    case R.id.male_rb://男
                        if (sex.equals("1"))//避免重复设置
                            return;
                        sex = "1";
                        break;
                    case R.id.famale_rb://女
                        if (sex.equals("2"))//避免重复设置
                            return;
                        sex = "2";
                        break;
                    case R.id.publish_rb://出版
                        if (sex.equals("3"))//避免重复设置
                            return;
                        sex = "3";
                        break;
                }
                httpGetClassifyList(sex);
            }
        });
        
        contentView = findViewById(R.id.content_layout);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.classify_rv);
        mClassifyRvAdapter = new ClassifyRvAdapter(this,mListBeanList);
        mClassifyRvAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mClassifyRvAdapter);
        httpGetClassifyList(sex);
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        // Only the back action is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
        }
    }

    /**
     * Loads the categories for mSex; reLoadData retries with the current channel.
     */
    private void httpGetClassifyList(String mSex){
        String time = String.valueOf(NetParams.getProofReadingTime());
        // The key is derived from the same time value sent as verify, so both must come from this
        // one call.
        String key = NetParams.getKey(time);
        Map<String, String> map = NetParams.getMap();
        map.put("verify",time);
        map.put("key", key);
        map.put("sex_channel",mSex);
        Map<String, String> map2 = CheckParams.checkNull(map);
        LogUtil.d("https://api.books.example/class_list.php");
        LogUtil.d(map2);
        OkHttpUtils.post().url("https://api.books.example/class_list.php").params(map2)
                .tag(this).build().execute(new EntityCallback<ClassEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showReDoView();
            }

            @Override
            public void onResponse(ClassEntity response, int id) {
                // Responses that arrive after the activity was destroyed are ignored.
                if (getSoftReferenceActivity().isDestroyed())
                    return;
                if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    showRootView();
                    contentView.setVisibility(View.VISIBLE);
                    mListBeanList.clear();
                    // Only the first result entry is read, and its list replaces the old one; an
                    // empty list switches to the empty view after the content has been shown.
                    mListBeanList.addAll(response.getResult().get(0).getList());
                    mClassifyRvAdapter.notifyDataSetChanged();
                    if (mListBeanList.isEmpty())
                        showEmptyView();
                } else
                    showReDoView();
            }
        });
    }
    @Override
    public void item(int position, Object obj) {
        ClassEntity.ResultBean.ListBean listBean = (ClassEntity.ResultBean.ListBean) obj;
        // mMap is the base activity's shared map, so it is cleared first to drop any earlier keys
        // before the three values for the next screen are added.
        mMap.clear();
        mMap.put("typename", listBean.getName());
        mMap.put("type",  "u");
        mMap.put("cid", listBean.getId());
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),ClassifyListForTypesOrTagsActivity.class,mMap);
    }
}
