/*
 * Shows a paged, pull-to-refresh list of recommended books fetched by POST from a channel
 * endpoint, using the type and sex values passed in the launch map and the title for the screen
 * title. doSomethingOnCreate reads those values, wires the refresh layout and list, then requests
 * page 1. Pull-down resets page to 1 and pull-up increments it before calling getBookList. The
 * response callback clears the shared mListItemBeans on page 1 or appends to it otherwise, and the
 * adapter renders that same list. Tapping a row opens BookDetailActivity with that row's id.
 */
package com.cyvator.zhuishu.activity.book;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.TypeFreeLvAdapter;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.ClassifyTypeListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class RecommendBookListActivity extends BaseActivity {

    /**
     * One-based page number sent as "p". It is advanced before a load-more request and stepped
     * back in onError, so a failed page is retried next time.
     */
    int page         = 1;
    ListView                   mListView;
    TwinklingRefreshLayout     mTwinklingRefreshLayout;
    String                     title;
    String                     type;
    String                     feat;
    String                     sex;
    private TypeFreeLvAdapter  mTypeFreeLvAdapter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<BookListItemBean> mListItemBeans       = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_recommed_book_list);
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        // With no launch map all four fields stay null, and getBookList then falls back to the
        // default sex channel.
        if(mMap != null){
            title = (String) mMap.get("title");
            type = (String) mMap.get("type");
            feat = (String) mMap.get("feat");
            sex = (String) mMap.get("sex");
        }
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        mTwinklingRefreshLayout.setBackgroundColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.white));
        mTwinklingRefreshLayout.setEnableRefresh(true);
        // Paging happens only on an explicit pull-up, never automatically at the list end.
        mTwinklingRefreshLayout.setAutoLoadMore(false);
        ViewsUtils.setRefreshLayoutHead(this, mTwinklingRefreshLayout);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Restarting at page 1 makes onResponse clear the list instead of appending.
                page = 1;
                getBookList();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                getBookList();
            }
        });
        mListView = (ListView) findViewById(R.id.lv);
        mListView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider));
        mTypeFreeLvAdapter = new TypeFreeLvAdapter(this, 0, mListItemBeans);
        mListView.setAdapter(mTypeFreeLvAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The shared map is cleared first so keys left from an earlier navigation are not
                // passed to the detail screen.
                MapUtils.clear();
                // position indexes mListItemBeans directly, which holds because the adapter
                // renders this same list and no header views are added.
                MapUtils.getMap().put("book_id", mListItemBeans.get(position).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });
        // The loading view shown above stays until onResponse shows the root or empty view, or
        // onError shows the retry view.
        getBookList();
    }

    @Override
    public void doSomethingOnResume() {
        this.setTitle(title);
    }

    @Override
    public void reLoadData() {
        // Retries with the current page value, which is still 1 after a failed first load.
        getBookList();
    }

    private void getBookList() {
        Map<String, String> map = NetParams.getMap();
        // The same verify value feeds getKey and is also sent, so the key and its time value
        // travel together.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        map.put("key", NetParams.getKey(verify));
        map.put("verify", verify);
        map.put("source", "10023");
        map.put("type", type);
        // A null or empty sex uses the global default channel.
        if (TextUtils.isEmpty(sex)) {
            map.put("sex_channel", Constants.getSex());
        } else {
            map.put("sex_channel", sex);
        }
        map.put("p", String.valueOf(page));
        map = CheckParams.checkNull(map);
        LogUtil.d("https://api.novel.example/channel/rec_stack.php");
        LogUtil.d(map);
        OkHttpUtils.post().url("https://api.novel.example/channel/rec_stack.php").params(map).build().execute(new EntityCallback<ClassifyTypeListEntity>(
                new JsonGenericsSerializable()) {
            @Override
            public void onError(final Call call, final Exception e, final int id) {
                // Both indicators are closed because the callback does not know whether a refresh
                // or a load-more was pending.
                mTwinklingRefreshLayout.finishLoadmore();
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.setEnableRefresh(true);
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                // With nothing shown yet, the full-screen retry view replaces the list; otherwise
                // existing rows stay and only a toast appears.
                if (mListItemBeans.isEmpty()) {
                    showReDoView();
                } else {
                    ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    if (page != 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onResponse(final ClassifyTypeListEntity classifyListEntity, final int id) {
                // Stops here if the activity was destroyed while the request was in flight, so no
                // views are touched.
                if(getSoftReferenceActivity().isDestroyed()){
                    return;
                }
                if (classifyListEntity == null) {
                    return;
                }
                // Page 1 means the pending gesture was a pull-down refresh; any other page was a
                // pull-up.
                if (page == 1) {
                    mTwinklingRefreshLayout.finishRefreshing();
                } else {
                    mTwinklingRefreshLayout.finishLoadmore();
                }
                // Load-more stays disabled while results are applied and is re-enabled only on a
                // success status.
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                mTwinklingRefreshLayout.setEnableLoadmore(false);
                // Example: a successful page 1 with 20 results clears the list and leaves 20 rows,
                // and a successful page 3 appends its rows after those already shown.
                if (StaticKey.ResultCode.SUCCESS_CODE.equals(classifyListEntity.getStatus())) {
                    showRootView();
                    if (page == 1) {
                        mListItemBeans.clear();
                    }
                    // A missing result leaves the list as it was while still counting as success.
                    if (classifyListEntity.getResult() != null) {
                        mListItemBeans.addAll(classifyListEntity.getResult());
                    }
                    mTypeFreeLvAdapter.notifyDataSetChanged();
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                } else {
                    // On a non-success status, an empty list shows the empty view; otherwise
                    // load-more stays off and the footer is set with setRefreshLayoutFoot instead
                    // of initRefreshLayoutFoot.
                    if (mListItemBeans.isEmpty()) {
                        showEmptyView();
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                        ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }
                }
                // The adapter is told of the change again 300 ms later, after the refresh or load more
                // indicator has finished closing, and the bottom over-scroll is restored at the
                // same time.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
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
