/*
 * Lists book categories for a chosen channel and opens a category's book list when a row is
 * tapped. initAllViews checks the radio button for the stored channel and connects the
 * RecyclerView to mListBeanList. The channel held in sex is the shared state that onVisible,
 * reLoadData and the radio listener all pass to httpGetClassifyList. Each successful response
 * replaces the list in place and notifies the adapter. A tap fills the shared MapUtils map and
 * starts ClassifyListForTypesOrTagsActivity.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.adapter.ClassifyRvAdapter;
import com.cyvator.zhuishu.entity.ClassEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.OnItemClickListener;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewTab3Fragment extends BaseFragment implements OnItemClickListener {

    /**
     * This is the channel code as a string: the radio listener below sets "1" for male, "2" for
     * female and "3" for published. It starts from Constants.getSex().
     */
    private String sex;
    private List<ClassEntity.ResultBean.ListBean> mListBeanList = new ArrayList<>();
    private ClassifyRvAdapter mClassifyRvAdapter;
    private View contentView;

    public static NewTab3Fragment newInstance() {
        return new NewTab3Fragment();
    }

    @Override
    protected void onVisible() {
        // The list is fetched again for the current channel each time the fragment becomes
        // visible.
        httpGetClassifyList(sex);
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void reLoadData() {
        httpGetClassifyList(sex);
    }

    @Override
    protected void initAllViews() {
        showLoadView();
        sex = Constants.getSex();//获取男女频的取值
        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        // The stored channel is used as a 1-based index into the group's children, so "1" checks
        // the first child and "3" the third. A value that is not a number from 1 to the child
        // count throws here. Checking before the listener is attached keeps this default selection
        // from sending a request.
        radioGroup.check(radioGroup.getChildAt(Integer.parseInt(sex) - 1).getId());//设置默认状态
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Selecting the channel that is already current returns early with no request. A
                // checkId outside the three cases falls through and requests again with the
                // unchanged channel.
                switch (checkId) {
                    case R.id.famale_rb://女生
                        if (sex.equals("2")) {
                            return;
                        }
                        sex = "2";
                        break;
                    case R.id.male_rb://男生
                        if (sex.equals("1")) {
                            return;
                        }
                        sex = "1";
                        break;
                    case R.id.publish_rb://出版
                        if (sex.equals("3")) {
                            return;
                        }
                        sex = "3";
                        break;
                }
                httpGetClassifyList(sex);
            }
        });

        contentView = rootView.findViewById(R.id.content_layout);

        RecyclerView classifyRv = (RecyclerView) rootView.findViewById(R.id.classify_rv);
        mClassifyRvAdapter = new ClassifyRvAdapter(getSoftReferenceContext(), mListBeanList);
        mClassifyRvAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSoftReferenceContext(), LinearLayoutManager.VERTICAL, false);
        classifyRv.setLayoutManager(linearLayoutManager);
        classifyRv.setAdapter(mClassifyRvAdapter);
    }

    //请求
    private void httpGetClassifyList(String sex) {
        String verify = NetParams.getProofReadingTime();
        String key = NetParams.getKey(verify);

        Map<String, String> params = NetParams.getMap();
        params.put("verify", verify);
        params.put("key", key);
        params.put("sex_channel", sex);

        Map<String, String> validMap = CheckParams.checkNull(params);

        LogUtil.d("https://api.novel.example/class_list.php");
        LogUtil.d(validMap);
        OkHttpUtils.post()//
                .url("https://api.novel.example/class_list.php")//
                .params(validMap)//
                .tag(this)
                .build()//
                .execute(new EntityCallback<ClassEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(ClassEntity response, int id) {
                        // Guards against a response that arrives after the activity is destroyed
                        // or the fragment is detached from it.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showRootView();
                            // contentView is made visible only on success, so until the first
                            // successful response it keeps the visibility set by the layout.
                            contentView.setVisibility(View.VISIBLE);
                            mListBeanList.clear();
                            // Only the first result group's list is shown; an empty result array
                            // leaves the list empty.
                            if (!response.getResult().isEmpty()) {
                                mListBeanList.addAll(response.getResult().get(0).getList());
                            }
                            mClassifyRvAdapter.notifyDataSetChanged();
                            // An empty list switches to the empty view after the adapter is
                            // notified. The list is empty when the result array is empty or when
                            // its first group has no entries.
                            if (mListBeanList.isEmpty()) {
                                showEmptyView();
                            }
                        } else {
                            // A non-success status is handled like a network error and shows the
                            // redo view; reLoadData then requests again with the current channel.
                            showReDoView();
                        }
                    }
                });
    }


    @Override
    public void item(int position, Object tag) {
        // The tag is cast to a category bean without a check, so the adapter must pass the row's
        // ListBean as the tag.
        ClassEntity.ResultBean.ListBean listBean = (ClassEntity.ResultBean.ListBean) tag;
        // MapUtils holds a shared map, so it is cleared first to keep keys from an earlier
        // navigation out of the extras. typename and cid come from the tapped category, and type
        // is always "u".
        MapUtils.clear();
        MapUtils.getMap().put("typename", listBean.getName());
        MapUtils.getMap().put("type", "u");
        MapUtils.getMap().put("cid", listBean.getId());
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContextView(R.layout.fragment_new_tab3);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
