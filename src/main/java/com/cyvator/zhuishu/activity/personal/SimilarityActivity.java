/*
 * Shows a paged list of books for one cid, with pull-to-refresh and manual load-more. setRootView
 * reads title and cid from mMap. getBookList posts the current page and either replaces the list
 * (page 1) or appends to mListItemBeans, the list the adapter displays. page is shared state
 * between the listeners and the callback: refresh resets it to 1, load-more increments it before
 * the request, and an error on a later page rolls it back.
 */
package com.cyvator.zhuishu.activity.personal;

import android.os.Handler;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.TypeFreeLvAdapter;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.ClassifyTagListEntity;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 相似的小说组
 */

public class SimilarityActivity extends BaseActivity {

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private TypeFreeLvAdapter mTypeFreeLvAdapter;

    private String title;
    private String cid;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and appended to,
     * never reassigned.
     */
    private List<BookListItemBean>mListItemBeans;
    {
        mListItemBeans=new ArrayList<>();
    }
    /**
     * 1-based page number, sent as the p parameter.
     */
    private int page=1;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_similarity);
        // mMap must hold these keys before setRootView runs; the values are cast to String, and a
        // missing key leaves the field null.
        this.title=(String)mMap.get("title");
        this.cid=(String)mMap.get("cid");
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        mTwinklingRefreshLayout =(TwinklingRefreshLayout)rootView.findViewById(R.id.twinklingRefreshLayout);
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        mTwinklingRefreshLayout.setAutoLoadMore(false);//关闭自动加载功能
        ViewsUtils.setRefreshLayoutHead(this, mTwinklingRefreshLayout);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                page=1;
                getBookList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request; onError steps it back if the load fails
                // while items are already shown.
                ++page;
                getBookList();
            }

        });
        ListView mListView=(ListView) findViewById(R.id.type_free_lv);

        mTypeFreeLvAdapter=new TypeFreeLvAdapter(this,0,mListItemBeans);
        mListView.setAdapter(mTypeFreeLvAdapter);
        getBookList();
    }

    @Override
    public void doSomethingOnResume() {
        setTitle(title);
    }

    @Override
    public void reLoadData() {
        // Retries with whatever page is current.
        getBookList();
    }

    private void getBookList(){
        final String verify = String.valueOf(NetParams.getProofReadingTime());
        final String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        map.put("type", "u");
        map.put("cid", cid);
        map.put("p",String.valueOf(page));
        map.put("o","utime");
        LogUtil.e(map);
        LogUtil.e("https://www.book-site.example/class.php");
        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().url("https://www.book-site.example/class.php").tag(this);
        builder.params(map).build().execute(new EntityCallback<ClassifyTagListEntity>(new JsonGenericsSerializable()
                ){
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both spinners are finished because the error callback does not know whether a
                // refresh or a load-more started the request.
                mTwinklingRefreshLayout.finishLoadmore();
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.setEnableRefresh(true);
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                // With nothing shown, the retry view replaces the page. Otherwise only a toast
                // appears and page is stepped back, so a failed load of page 3 returns to 2 and
                // the next pull asks for 3 again.
                if (mListItemBeans.isEmpty()) {
                    showReDoView();
                } else {
                    ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    if (page != 1) {
                        --page;
                    }
                }
            }

            @Override
            public void onResponse(ClassifyTagListEntity response, int id) {
                if (response==null){
                    return;
                }
                if(getSoftReferenceActivity().isDestroyed()){
                    return;
                }
                // Page 1 means the request came from the initial load or a refresh.
                if(page==1){
                    mTwinklingRefreshLayout.finishRefreshing();
                 }else {
                    mTwinklingRefreshLayout.finishLoadmore();
                }

                // Load-more stays off while the response is handled and is turned back on only for
                // a success status.
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                mTwinklingRefreshLayout.setEnableLoadmore(false);

                if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    //获取成功
                    showRootView();

                    if(page==1){
                        // Clearing on page 1 makes a refresh replace the list instead of appending
                        // to it.
                        mListItemBeans.clear();
                    }
                    if(response.getResult()!=null){
                        if(response.getResult().getBook_list()!=null){
                            mListItemBeans.addAll(response.getResult().getBook_list());
                        }
                    }
                    mTypeFreeLvAdapter.notifyDataSetChanged();
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);
                } else if(mListItemBeans.isEmpty()){
                    showEmptyView();
                }else {
                   mTwinklingRefreshLayout.setEnableLoadmore(false);//关闭加载
                    ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                }
                //延迟刷新列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTypeFreeLvAdapter.notifyDataSetChanged();
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);

                    }
                }, 300);


            }
        });
    }
}
