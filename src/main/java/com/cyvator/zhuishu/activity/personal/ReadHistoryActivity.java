/*
 * Shows the logged-in user's reading history in a pull-to-refresh list and lets the user clear it.
 * doSomethingOnCreate wires the action-bar button, the refresh layout and the list adapter, then
 * calls getBookHistory. getBookHistory posts a signed request with the current page and fills
 * mBeanList from the response. Refresh resets page to 1 and load-more advances it, and both
 * network callbacks read page to decide whether to replace or append rows and which refresh
 * animation to end. httpGetCleadReadBook asks the server to wipe the history and empties the same
 * list on success.
 */
package com.cyvator.zhuishu.activity.personal;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.ReadHistoryLvAdapter;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.entity.ReadHistoryEntity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class ReadHistoryActivity extends BaseActivity {

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private ReadHistoryLvAdapter mReadHistoryLvAdapter;
    /**
     * Rows shown by the list. The list is handed to the adapter at creation, and every change here
     * is followed by notifyDataSetChanged. It is cleared on a first-page success and after a
     * successful clear, and appended to for later pages.
     */
    private List<ReadHistoryEntity.ResultBean.BookListBean> mBeanList = new ArrayList<>();
    /**
     * Batch number sent as the day parameter. It starts at 1, is reset by pull-to-refresh,
     * incremented by load-more, and stepped back by one when a later batch fails with rows already
     * shown.
     */
    private int page = 1;
    /**
     * Header label that shows the total book count, with the number coloured.
     */
    private TextView vBooksNum;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_read_history);
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        isShowRightTv(true);
        mActionRightTv.setText("清除记录");
        mActionRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing is only requested when rows are shown, so pressing the button on an
                // empty history sends nothing.
                if (!mBeanList.isEmpty()) {

                    httpGetCleadReadBook();
                }
            }
        });
        vBooksNum = (TextView) findViewById(R.id.books_num_tv);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        ViewsUtils.setRefreshLayoutHead(this, mTwinklingRefreshLayout);
        // Load-more is not triggered just by reaching the bottom, and it stays disabled until a
        // batch loads successfully.
        mTwinklingRefreshLayout.setAutoLoadMore(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always starts again from the first batch, and a successful first-page
                // response replaces the list.
                page = 1;
                getBookHistory();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advanced before the request so getBookHistory sends the next batch; onError
                // steps it back if this batch fails.
                page++;

                getBookHistory();
            }
        });
        ListView readHistoryLv = (ListView) findViewById(R.id.read_history_lv);
        readHistoryLv.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider));
        mReadHistoryLvAdapter = new ReadHistoryLvAdapter(this, 0, mBeanList);
        readHistoryLv.setAdapter(mReadHistoryLvAdapter);
        getBookHistory();
    }

    @Override
    public void doSomethingOnResume() {

        setTitle("阅读记录");
    }

    @Override
    public void reLoadData() {

        // Retries with the current page value; onError leaves page unchanged when the list was
        // empty.
        getBookHistory();
    }

    /**
     * Posts the signed clear-history request with the user id and token. A relogin code opens the
     * relogin dialog if none is added, and a success status empties the list and shows the empty
     * view. A network error does nothing, so the rows stay on screen.
     */
    private void httpGetCleadReadBook() {

        // The key is computed from the same timestamp that is sent as verify, so both must come
        // from this one value.
        String currentTime = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(currentTime);

        Map<String, String> params = NetParams.getMap();
        params.put("key", key);
        params.put("verify", currentTime);
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());

        OkHttpUtils.post()
                .url("https://api.reader-service.example/p/member_clear_history.php")
                .params(params)
                .build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {

                        if (response == null) {

                            return;
                        }

                        if (getSoftReferenceActivity().isDestroyed()) {

                            return;
                        }

                        if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {

                            if (!ReLoginDialog.newInstance().isAdded()) {

                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                        } else if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {

                            mBeanList.clear();
                            mReadHistoryLvAdapter.notifyDataSetChanged();

                            showEmptyView();
                        }
                    }
                });
    }

    /**
     * Fetches one batch of history for page. It returns without sending anything when no user is
     * logged in, because uid and token come from the stored user info.
     */
    private void getBookHistory() {

        String currentTime = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(currentTime);

        Map<String, String> params = NetParams.getMap();
        params.put("key", key);
        params.put("verify", currentTime);

        if (!Constants.isLogin()) {

            return;
        }
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params.put("day", String.valueOf(page));

        LogUtil.d("https://api.reader-service.example/p/member_recent_history.php");
        // the session token is left out of the log
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.d(logParams);

        OkHttpUtils.post()
                .url("https://api.reader-service.example/p/member_recent_history.php")
                .params(params)
                .build()
                .execute(new EntityCallback<ReadHistoryEntity>(
                        new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Both animations are ended because this path does not check whether a
                        // refresh or a load-more started the call. Refresh, load-more and bottom
                        // overscroll are all re-enabled so the user can try again.
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);

                        // With nothing on screen the retry view takes over; otherwise the loaded
                        // rows stay and only a toast is shown.
                        if (mBeanList.isEmpty()) {

                            showReDoView();
                        } else {

                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));

                            // Undoes the advance made by onLoadMore. For example, a failed page 3
                            // returns page to 2, so the next load-more asks for 3 again.
                            if (page != 1) {

                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(ReadHistoryEntity response, int id) {

                        if (response == null) {

                            return;
                        }

                        if (getSoftReferenceActivity().isDestroyed()) {

                            return;
                        }

                        // A relogin code returns here before the refresh animation is ended or the
                        // list is touched.
                        if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {

                            if (!ReLoginDialog.newInstance().isAdded()) {

                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }

                            return;
                        }

                        // page tells which gesture started this call: page 1 comes from the first
                        // load or a refresh, and any other value comes from load-more.
                        if (page == 1) {

                            mTwinklingRefreshLayout.finishRefreshing();
                        } else {

                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        // Load-more and bottom overscroll are switched off while the response is
                        // applied. A success turns load-more back on, and the delayed task
                        // restores overscroll.
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);

                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {

                            showRootView();

                            // The first batch replaces the list and rewrites the count label.
                            if (page == 1) {

                                mBeanList.clear();

                                if (response.getResult() != null) {
                                    // The span runs from index 4 to length minus 2, which covers
                                    // the number and the spaces around it. For a count of 12 the
                                    // text has 10 characters, and indices 4 to 7 hold the space,
                                    // 1, 2 and the second space.
                                    String text = "我已读过 " + response.getResult().getBook_count() + " 本书";
                                    SpannableString spannableString = new SpannableString(text);
                                    //文字颜色
                                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(ReadHistoryActivity.this, R.color.light_red));
                                    //附着在SpannableString上
                                    spannableString.setSpan(foregroundColorSpan, 4, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    vBooksNum.setText(spannableString);
                                }
                            }

                            // book_list holds nested lists, and each inner list is appended in
                            // order. A page with groups of 3 and 2 books adds 5 rows.
                            if (!(response.getResult() == null || response.getResult().getBook_list() == null)) {

                                for (int i = 0; i < response.getResult().getBook_list().size(); i++) {

                                    mBeanList.addAll(response.getResult().getBook_list().get(i));
                                }
                            }
                            // The adapter is notified even when nothing was appended, so a first
                            // page without book_list still removes the old rows from view.
                            mReadHistoryLvAdapter.notifyDataSetChanged();

                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        } else {

                            // A non-success status with no rows shows the empty view. With rows
                            // already loaded, load-more stays off and the footer is set through
                            // setRefreshLayoutFoot, so the loaded rows remain.
                            if (mBeanList.isEmpty()) {

                                showEmptyView();
                            } else {

                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                            }
                        }

                        // The adapter is told about the new rows again and the bottom overscroll
                        // comes back 300 ms later, after the refresh layout has finished its
                        // closing animation.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mReadHistoryLvAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        }, 300);
                    }
                });
    }
}
