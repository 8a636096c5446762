/*
 * Loads a fans ranking for one book and shows it in a list. newInstance stores the book id and
 * type as arguments, and onCreateView reads them back. initAllViews shows the loading state, binds
 * the adapter to a shared list and fires a signed POST, and reLoadData repeats that request. The
 * response callback replaces the list contents and switches between the root, empty and retry
 * views.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.adapter.FanListAdapter;
import com.cyvator.zhuishu.entity.FansRankListEntity;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class FansRankFragment extends BaseFragment{
    private String bid;
    private String type;

    /**
     * The adapter keeps this same list instance, so the response handler must refill it in place
     * rather than assign a new list.
     */
    private List<FansRankListEntity.ResultBean>mResultBeans=new ArrayList<>();

    private FanListAdapter mFanListAdapter;

    public static FansRankFragment newInstance(String bid,String type) {
        FansRankFragment fragment=new FansRankFragment();
        Bundle bundle=new Bundle();
        bundle.putString("bid",bid);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_fans_rank);
        // Only newInstance sets these arguments; a fragment built any other way has no bundle
        // here, and getArguments() returns null.
        bid=getArguments().getString("bid");
        type=getArguments().getString("type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void reLoadData() {
        httpGetFanTotalList();
    }

    @Override
    protected void initAllViews() {
        // The loading view stays until one of the callback branches switches to another view.
        showLoadView();
        ListView fansListView = rootView.findViewById(R.id.fans_list);
        fansListView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(),R.drawable.list_divider));
        mFanListAdapter = new FanListAdapter(getContext(), mResultBeans);
        fansListView.setAdapter(mFanListAdapter);
        httpGetFanTotalList();
    }

    private void httpGetFanTotalList() {
        // The key is derived from this verify value and both are sent, so they must come from the
        // same call.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);

        Map<String, String> map = NetParams.getMap();
        map.put("bid", bid);
        map.put("key", key);
        map.put("verify", verify);
        map.put("type", type);

        map = CheckParams.checkNull(map);
        LogUtil.i(map);
        String  url = "https://api.bookserver.example/book_fans.php";
        LogUtil.i(url);

        PostFormBuilder post = OkHttpUtils.post();
        post.url(url)
                .params(map)
                .build()
                .execute(new EntityCallback<FansRankListEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport or parse failure shows the retry view, while a reply that
                        // arrives but is not a success shows the empty view instead.
                        showReDoView();
                    }

                    @Override
                    public void onResponse(FansRankListEntity response, int id) {
                        if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showRootView();
                            // Clearing before addAll replaces the previous result, so a reload
                            // never duplicates rows.
                            mResultBeans.clear();
                            mResultBeans.addAll(response.getResult());
                            mFanListAdapter.notifyDataSetChanged();
                        } else {
                            showEmptyView();
                        }
                    }
                });
    }



    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
