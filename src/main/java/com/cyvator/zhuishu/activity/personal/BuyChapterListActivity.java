/*
 * Shows a paged list of chapters bought for one book, loaded from a server endpoint. setRootView
 * reads the book id and name from mMap. doSomethingOnCreate binds the adapter to mResultBeanList,
 * sets up the pull-to-refresh layout and sends the first request. A refresh resets page to 1 and a
 * load-more raises it, and both then call httpGetBookRecordDetail. That method's callback replaces
 * the list on page 1 or appends to it on later pages, then puts the refresh layout back into a
 * usable state.
 */
package com.cyvator.zhuishu.activity.personal;

import android.os.Handler;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.BuyChapterLvAdapter;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BuyChapterEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BuyChapterListActivity extends BaseActivity {

    private String book_id;

    private BuyChapterLvAdapter mBuyChapterLvAdapter;

    /**
     * The adapter holds this same list object, so the callback changes it in place and calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    private List<BuyChapterEntity.ResultBean> mResultBeanList = new ArrayList<>();

    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    /**
     * Page number, starting at 1, sent as "p"; a failed load-more moves it back by one.
     */
    private int page = 1;

    private String book_name;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_buy_chapter_list);
        // Both values are cast to String, so a missing key leaves the field null.
        book_id = (String) mMap.get("book_id");
        book_name = (String) mMap.get("book_name");

    }

    @Override
    public void doSomethingOnCreate() {
        // The loading view stays until the first response switches to the root, empty or retry
        // view.
        showLoadView();

        ListView listView = findViewById(R.id.chapter_lv);

        mBuyChapterLvAdapter = new BuyChapterLvAdapter(this, mResultBeanList);

        listView.setAdapter(mBuyChapterLvAdapter);

        mTwinklingRefreshLayout = findViewById(R.id.twinklingRefreshLayout);
        mTwinklingRefreshLayout.setEnableRefresh(true);
        // Load-more only starts from a pull gesture, not when the list reaches its end.
        mTwinklingRefreshLayout.setAutoLoadMore(false);

        ViewsUtils.setRefreshLayoutHead(this, mTwinklingRefreshLayout);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The reset comes before the request so the response handler clears the old rows
                // instead of appending.
                page = 1;
                httpGetBookRecordDetail();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before the request; if the request fails, onError lowers it again, so
                // page 3 failing leaves page at 2 and the next pull asks for 3 again.
                page++;
                httpGetBookRecordDetail();

            }

        });

        httpGetBookRecordDetail();
    }

    @Override
    public void doSomethingOnResume() {
        // The title is set again on every resume.
        setTitle(book_name);
    }

    @Override
    public void reLoadData() {
        httpGetBookRecordDetail();
    }

    private void httpGetBookRecordDetail() {
        // verify is a timestamp and key is derived from it; uid and token come from the logged-in
        // user held in Constants.UserInfo.
        String verify = String.valueOf(NetParams.getProofReadingTime());

        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        map.put("uid", Constants.UserInfo.getResult().getId());
        map.put("token", Constants.UserInfo.getResult().getToken());
        map.put("bid", book_id);
        map.put("p", String.valueOf(page));
        LogUtil.d("https://books.example/p/member_buy_bookinfo.php");

        OkHttpUtils.post()
                .url("https://books.example/p/member_buy_bookinfo.php")
                .params(map)
                .build()
                .execute(new EntityCallback<BuyChapterEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error both animations are stopped and both gestures are
                        // enabled again, whichever one started the request.
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        // An empty list means nothing is on screen yet, so the retry view (driven
                        // by reLoadData) is shown; otherwise the rows stay and only a toast
                        // appears.
                        if (mResultBeanList.isEmpty()) {
                            showReDoView();
                        } else {
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            // Page 1 is never lowered, so the value stays at 1 or above.
                            if (page != 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(BuyChapterEntity response, int id) {
                        // A null response or a destroyed activity ends the callback before any
                        // view is touched.
                        if (response == null)
                            return;

                        if (getSoftReferenceActivity().isDestroyed())
                            return;

                        // A relogin code returns early, before the refresh animation is finished.
                        if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                            return;
                        }

                        // Page 1 comes from the first load or a pull refresh, so that animation is
                        // ended; any other page came from load-more.
                        if (page == 1) {
                            mTwinklingRefreshLayout.finishRefreshing();
                        } else {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        // The footer overscroll and load-more are turned off while the list
                        // updates; load-more is enabled again below on success, and overscroll
                        // comes back after the delay.
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                            showRootView();
                            if (page == 1) {
                                // Clearing only on page 1 makes a refresh replace the rows while
                                // later pages append.
                                mResultBeanList.clear();
                            }

                            if (response.getResult() != null) {
                                mResultBeanList.addAll(response.getResult());
                            }
                            mBuyChapterLvAdapter.notifyDataSetChanged();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);

                        } else {
                            // A non-success status with rows already shown is treated as the end
                            // of the data: load-more stays off and the footer is changed. With no
                            // rows, the empty view is shown.
                            if (mResultBeanList.isEmpty()) {
                                showEmptyView();
                            } else {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                            }
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBuyChapterLvAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        }, 300);

                    }
                });
    }
}
