/*
 * Shows one of five paged purchase histories for the signed-in user: recharges, chapter purchases,
 * whole-book purchases, rewards or monthly records. The choice comes from the "type" value read
 * from mMap in doSomethingOnCreate. loadData fills the request parameters (key, verify, uid,
 * token, p), binds the matching adapter to the list view, stores the endpoint in url and starts
 * the first fetch. Pull-to-refresh and pull-up load-more then reuse url and parameter and rewrite
 * only the page entry "p". Each fetch method posts with OkHttpUtils, replaces or appends the rows
 * of its own list and notifies its adapter. It also drives the refresh layout's footer and
 * load-more switch and the load, empty or retry views, and it shares one page counter with the
 * others, rolling it back when a later page fails.
 */
package com.cyvator.zhuishu.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.adapter.ChapterHistoryLvAdapter;
import com.cyvator.zhuishu.adapter.MonthlyHistoryLvAdapter;
import com.cyvator.zhuishu.adapter.PayHistoryLvAdapter;
import com.cyvator.zhuishu.adapter.RewardHistoryLvAdapter;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.ChapterHistoryEntity;
import com.cyvator.zhuishu.entity.MonthlyHistoryEntity;
import com.cyvator.zhuishu.entity.PayHistoryEntity;
import com.cyvator.zhuishu.entity.RewardOutEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

/**
 * 消费记录
 * member_reward_out.php --打赏列表----type=4
 */
public class HistoryListActivity extends BaseActivity {
    /**
     * Selects the adapter, endpoint, fetch method and list in loadData, onRefresh, onLoadMore and
     * the item click; a value outside 1 to 5 binds no adapter, leaves url null and makes every
     * switch do nothing.
     */
    private int type;//1-充值记录，2-购买章节,3-购买全本，4-打赏列表，5-包月记录
    /**
     * Rows for type 1; the same list object is wrapped by the PayHistoryLvAdapter that loadData
     * creates, and it is cleared only when a page 1 request succeeds.
     */
    private List<PayHistoryEntity.ResultBean> mBeanList=new ArrayList<>();
    private PayHistoryLvAdapter mPayHistoryLvAdapter;
    /**
     * Rows for both type 2 and type 3, which is why the item click can read a book id from it for
     * either type.
     */
    private List<ChapterHistoryEntity.ResultBean> mChapterBeanList=new ArrayList<>();
    private ChapterHistoryLvAdapter mChapterHistoryLvAdapter;
    /**
     * Rows for type 4, filled by getExceptionalData.
     */
    private List<RewardOutEntity.ResultBean> mRewardBeanList=new ArrayList<>();
    private RewardHistoryLvAdapter mRewardHistoryLvAdapter;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private ListView mListView;
    /**
     * Endpoint chosen by loadData and reused unchanged by every refresh and load-more.
     */
    private String url;
    /**
     * Filled in loadData; refresh and load-more overwrite only its "p" entry in place, so key,
     * verify, uid and token stay those of the last loadData call.
     */
    private Map<String, String> parameter;
    /**
     * Rows for type 5, filled by getMonthlyData.
     */
    private List<MonthlyHistoryEntity.ResultBean> mMonthlyList=new ArrayList<>();
    private MonthlyHistoryLvAdapter mMonthlyHistoryLvAdapter;
    private String title;
    /**
     * One-based page number sent as "p": reset to 1 on refresh, raised on load-more and lowered
     * again when a later page fails; only a page 1 success clears the list before adding rows.
     */
    int page=1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setRootView() {
        // Passes the layout that holds twinklingRefreshLayout and history_lv, which
        // doSomethingOnCreate then looks up by id.
        initRootView(R.layout.activity_history_list);
    }

    @Override
    public  void doSomethingOnCreate(){
        // The load view stays until a fetch callback switches to the root, empty or retry view.
        showLoadView();

        // Without mMap, type stays 0 and title stays null, so loadData binds no adapter and starts
        // no request.
        if(mMap!=null){
            // The casts expect "type" to hold an Integer and "title" a String; a missing "type"
            // fails when null is unboxed to int.
            type=(int)mMap.get("type");
            title=(String)mMap.get("title");

        }


        mTwinklingRefreshLayout=(TwinklingRefreshLayout)findViewById(R.id.twinklingRefreshLayout);
        mTwinklingRefreshLayout.setBackgroundColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.md_grey_100));
        ViewsUtils.setRefreshLayoutHead(HistoryListActivity.this,mTwinklingRefreshLayout);
        // Load-more is not started automatically; it begins only when the user pulls up.
        mTwinklingRefreshLayout.setAutoLoadMore(false);
        // Both callbacks use parameter and url, which loadData sets synchronously at the end of
        // this method, before any pull can be handled.
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 makes the fetch callback clear its list on success instead
                // of appending.
                page=1;
                parameter.put("p",String.valueOf(page));
                // Load-more is switched back on here because a non-success response while rows are
                // shown leaves it disabled.
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                switch (type){
                    case 1:
                        getPayHistoryList(url,parameter);
                        break;
                    case 2:
                        getBuyChapterHistory(url,parameter);
                        break;
                    case 3:
                        getBuyBookHistory(url,parameter);
                        break;
                    case 4:
                        getExceptionalData(url,parameter);
                        break;
                    case 5:
                        getMonthlyData(url,parameter);
                        break;
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with pages 1 and 2 loaded, page becomes 3 and "p" is "3"; if that
                // request fails while rows are shown, the callback lowers page to 2, so the next
                // pull asks for page 3 again.
                page++;
                parameter.put("p",String.valueOf(page));
                switch (type){
                    case 1:
                        getPayHistoryList(url,parameter);
                        break;
                    case 2:
                        getBuyChapterHistory(url,parameter);
                        break;
                    case 3:
                        getBuyBookHistory(url,parameter);
                        break;
                    case 4:
                        getExceptionalData(url,parameter);
                        break;
                    case 5:
                        getMonthlyData(url,parameter);
                        break;
                }
            }
        });


        // The list view must be looked up before loadData runs, because loadData sets its adapter.
        mListView=(ListView)findViewById(R.id.history_lv);
        mListView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(),R.drawable.list_divider));
        // Only types 2 and 3 open a book detail; rows of the other types ignore clicks.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(type==2 || type==3){
                    // mMap is cleared and refilled with only book_id before being handed to
                    // SkipActivityUtil, so the type and title read earlier are dropped from it.
                    mMap.clear();
                    // Position i indexes mChapterBeanList, the list wrapped by the adapter of both
                    // type 2 and type 3.
                    mMap.put("book_id",String.valueOf(mChapterBeanList.get(i).getBid()));
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),BookDetailActivity.class,mMap);
                }
            }
        });



        // Called last so that both the refresh layout and the list view exist when the first
        // request's callback uses them.
        loadData();

    }



    @Override
    public  void doSomethingOnResume(){
        // The title is applied again on every resume; it is null when mMap was missing.
        setTitle(title);
    }


    @Override
    public  void reLoadData(){
      // Runs the full first-load path again, building new parameters and a new adapter, and
      // fetches at the current page, which is still 1 after a failed first load.
      loadData();
    }




    /**
     * Must run after mListView is assigned; each call creates a new adapter over the existing list
     * for the current type and rebinds it.
     */
    private void loadData(){

        // verify comes from NetParams.getProofReadingTime and key is derived from it by
        // NetParams.getKey; both are computed here and then reused by every later refresh and
        // load-more.
        String verify=String.valueOf(NetParams.getProofReadingTime());
        String key=NetParams.getKey(verify);
        parameter = NetParams.getMap();
        parameter.put("key",key);
        parameter.put("verify",verify);
        // Requires Constants.UserInfo and its getResult() to be non-null; otherwise this throws
        // before any request starts.
        parameter.put("uid",Constants.UserInfo.getResult().getId());
        parameter.put("token",Constants.UserInfo.getResult().getToken());
        parameter.put("p",String.valueOf(page));
        // Each case binds an adapter to its list before the request, so the callback can notify
        // it, then sets url and fetches the current page.
        switch (type){
            case 1:
                mPayHistoryLvAdapter=new PayHistoryLvAdapter(this,mBeanList);
                mListView.setAdapter(mPayHistoryLvAdapter);
                url= "https://api.example/p/member_recharge_record.php";
                getPayHistoryList(url,parameter);
                break;
            case 2:
                mChapterHistoryLvAdapter=new ChapterHistoryLvAdapter(this,mChapterBeanList);
                // Types 2 and 3 share ChapterHistoryLvAdapter and mChapterBeanList and differ only
                // in the setType value (1 or 2) and the endpoint.
                mChapterHistoryLvAdapter.setType(1);
                mListView.setAdapter(mChapterHistoryLvAdapter);
                url= "https://api.example//p/member_buy_book.php";
                getBuyChapterHistory(url,parameter);
                break;
            case 3:
                mChapterHistoryLvAdapter=new ChapterHistoryLvAdapter(this,mChapterBeanList);
                mChapterHistoryLvAdapter.setType(2);
                mListView.setAdapter(mChapterHistoryLvAdapter);
                url= "https://api.example/p/member_purchase_book_record.php";
                getBuyBookHistory(url,parameter);
                break;
            case 4:
                mRewardHistoryLvAdapter=new RewardHistoryLvAdapter(HistoryListActivity.this,mRewardBeanList);
                mListView.setAdapter(mRewardHistoryLvAdapter);
                url= "https://api.example/p/member_reward_out.php";
                getExceptionalData(url,parameter);
                break;
            case 5:
                mMonthlyHistoryLvAdapter=new MonthlyHistoryLvAdapter(this,mMonthlyList);
                mListView.setAdapter(mMonthlyHistoryLvAdapter);
                url= "https://api.example//p/member_monthly_record.php";
                getMonthlyData(url,parameter);
                break;

        }

    }




    /**
     * 获取包月记录
     */
    private void getMonthlyData(String mUrl, Map<String, String> params){
        // The same flow as the other four fetch methods; only the entity type, the list and the
        // adapter differ.
        LogUtil.d(mUrl);
        OkHttpUtils.post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new EntityCallback<MonthlyHistoryEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Whichever animation is running is stopped, and refresh, load-more and
                        // bottom overscroll are all switched on so the user can pull again.
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        // With no rows yet, the retry view replaces the list; otherwise the rows
                        // stay and a toast reports the network error.
                        if(mMonthlyList.isEmpty()){
                            showReDoView();
                        }else{
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            // Undoes the load-more increment so the failed page is requested
                            // again; page 1 is never lowered.
                            if(page!=1){
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(MonthlyHistoryEntity response, int id) {
                        // A null response or a destroyed activity ends the callback here, with the
                        // list and the refresh layout left as they are.
                        if(response==null){return;}
                        if(getSoftReferenceActivity().isDestroyed()){return;}
                        // A re-login code shows ReLoginDialog under the tag "re_login" when
                        // newInstance reports it as not added, and the rest of the response is
                        // ignored.
                        if(response.getCode()== StaticKey.ResultCode.Relogin_CODE_INT){
                            if(!ReLoginDialog.newInstance().isAdded()){
                                ReLoginDialog.newInstance().show(getFragmentManager(),"re_login");
                            }
                            return;
                        }

                        // Page 1 means the request came from the first load or a refresh, so the
                        // refresh animation is finished; any other page came from load-more.
                        if(page==1){
                            mTwinklingRefreshLayout.finishRefreshing();
                        }else{
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        // Bottom overscroll and load-more are held off while the list changes;
                        // load-more comes back only on success, and overscroll comes back in the
                        // delayed task.
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        // Success is decided by the status string, not by the code, so getStatus
                        // must return non-null here.
                        if(response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
                            showRootView();
                            if(page==1){
                                // Only page 1 replaces the rows; later pages append, so with 10
                                // rows shown, a page 2 of 10 rows gives 20.
                                mMonthlyList.clear();
                            }
                            // A success with a null result keeps the current rows but still
                            // re-enables load-more.
                            if(response.getResult()!=null){
                                mMonthlyList.addAll(response.getResult());
                            }
                            mMonthlyHistoryLvAdapter.notifyDataSetChanged();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);

                        }else {
                            // A non-success with no rows shows the empty view; with rows it keeps
                            // them and leaves load-more off until a refresh turns it on again.
                            if(mMonthlyList.isEmpty()){
                                showEmptyView();
                            }else{
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                // This branch sets the footer with setRefreshLayoutFoot, while a
                                // success uses initRefreshLayoutFoot.
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);
                            }
                        }


                        // The adapter is notified again here, 300 ms after the list changed,
                        // together with re-enabling overscroll.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMonthlyHistoryLvAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        },300);
                    }

                });
    }



    /**
     * 获取打赏记录
     */
    private void getExceptionalData(String mUrl, Map<String, String> params){
        // Fills mRewardBeanList for type 4 and follows the same error, re-login, paging and footer
        // steps as getMonthlyData.
        LogUtil.d(mUrl);
        OkHttpUtils.post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new EntityCallback<RewardOutEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        // With no reward rows, the retry view appears; reLoadData then repeats
                        // loadData from the current page.
                        if(mRewardBeanList.isEmpty()){
                            showReDoView();
                        }else{
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            if(page!=1){
                                // Example: a load-more raised page from 2 to 3 and failed, so page
                                // returns to 2.
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(RewardOutEntity response, int id) {
                        if(response==null){return;}
                        if(getSoftReferenceActivity().isDestroyed()){return;}
                        // A re-login response shows the dialog and leaves mRewardBeanList and the
                        // refresh layout untouched.
                        if(response.getCode()== StaticKey.ResultCode.Relogin_CODE_INT){
                            if(!ReLoginDialog.newInstance().isAdded()){
                                ReLoginDialog.newInstance().show(getFragmentManager(),"re_login");
                            }
                            return;
                        }

                        // Page 1 means a first load or refresh, so that animation is finished;
                        // otherwise the load-more one is.
                        if(page==1){
                            mTwinklingRefreshLayout.finishRefreshing();
                        }else{
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        if(response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
                            showRootView();
                            // A successful refresh empties mRewardBeanList before the new page is
                            // added.
                            if(page==1){
                                mRewardBeanList.clear();
                            }
                            if(response.getResult()!=null){
                                mRewardBeanList.addAll(response.getResult());
                            }
                            mRewardHistoryLvAdapter.notifyDataSetChanged();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);

                        }else {
                            // Rows already shown are kept on a non-success, and load-more stays
                            // off.
                            if(mRewardBeanList.isEmpty()){
                                showEmptyView();
                            }else{
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);
                            }
                        }


                        // 300 ms later the adapter is notified again, and the bottom overscroll
                        // hidden above is restored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRewardHistoryLvAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        },300);
                    }

                });
    }




    /**
     * 获取购买全本列表
     */
    private void getBuyBookHistory(String mUrl, Map<String, String> params){
        // Fills mChapterBeanList for type 3; type 2 writes the same list, but type is read once,
        // so only one of them feeds it per activity.
        LogUtil.d(mUrl);
        OkHttpUtils.post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new EntityCallback<ChapterHistoryEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        // Failure with an empty list shows the retry view; otherwise the rows stay
                        // and a toast is shown.
                        if(mChapterBeanList.isEmpty()){
                            showReDoView();
                        }else{
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            if(page!=1){
                                // Rolls back a failed load-more so the same page is asked for next
                                // time.
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(ChapterHistoryEntity response, int id) {
                        if(response==null){return;}
                        if(getSoftReferenceActivity().isDestroyed()){return;}
                        // On a re-login code only the dialog is shown; the list is not changed.
                        if(response.getCode()== StaticKey.ResultCode.Relogin_CODE_INT){
                            if(!ReLoginDialog.newInstance().isAdded()){
                                ReLoginDialog.newInstance().show(getFragmentManager(),"re_login");
                            }
                            return;
                        }

                        // Finishes the animation that matches the request: refresh for page 1,
                        // load-more for later pages.
                        if(page==1){
                            mTwinklingRefreshLayout.finishRefreshing();
                        }else{
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        if(response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
                            showRootView();
                            if(page==1){
                                // Clearing this list also clears the rows the item click reads
                                // book ids from, until the new page is added.
                                mChapterBeanList.clear();
                            }
                            if(response.getResult()!=null){
                                mChapterBeanList.addAll(response.getResult());
                            }
                            mChapterHistoryLvAdapter.notifyDataSetChanged();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);

                        }else {
                            // A non-success with no rows shows the empty view instead of the list.
                            if(mChapterBeanList.isEmpty()){
                                showEmptyView();
                            }else{
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);
                            }
                        }


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is notified again 300 ms later, matching the other
                                // handlers.
                                mChapterHistoryLvAdapter.notifyDataSetChanged();
                                // Restores the bottom overscroll that was hidden before the list
                                // changed.
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        },300);
                    }

                });
    }




    /**
     * 获取购买章节列表
     */
    private void getBuyChapterHistory(String mUrl, Map<String, String> params){
        // The body matches getBuyBookHistory; the two differ only in the url that loadData passes
        // for type 2.
        LogUtil.d(mUrl);
        OkHttpUtils.post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new EntityCallback<ChapterHistoryEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        // The retry view is used only while the list is still empty; otherwise a
                        // toast keeps the current rows visible.
                        if(mChapterBeanList.isEmpty()){
                            showReDoView();
                        }else{
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            // Undoes the increment made in onLoadMore, so page again points at the
                            // last page that loaded.
                            if(page!=1){
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(ChapterHistoryEntity response, int id) {
                        if(response==null){return;}
                        if(getSoftReferenceActivity().isDestroyed()){return;}
                        // A re-login response returns before any view or list change.
                        if(response.getCode()== StaticKey.ResultCode.Relogin_CODE_INT){
                            if(!ReLoginDialog.newInstance().isAdded()){
                                ReLoginDialog.newInstance().show(getFragmentManager(),"re_login");
                            }
                            return;
                        }

                        // Page 1 requests come from the first load or a refresh; later pages come
                        // from load-more.
                        if(page==1){
                            mTwinklingRefreshLayout.finishRefreshing();
                        }else{
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        if(response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
                            showRootView();
                            if(page==1){
                                // Only a page 1 success replaces the chapter rows; later pages are
                                // appended after them.
                                mChapterBeanList.clear();
                            }
                            if(response.getResult()!=null){
                                mChapterBeanList.addAll(response.getResult());
                            }
                            // Notifying now shows the new rows before load-more is switched on and
                            // the footer is reset.
                            mChapterHistoryLvAdapter.notifyDataSetChanged();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);

                        }else {
                            // A non-success on a later page keeps the rows and leaves load-more
                            // off.
                            if(mChapterBeanList.isEmpty()){
                                showEmptyView();
                            }else{
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);
                            }
                        }


                        // After 300 ms the adapter is notified again and bottom overscroll is
                        // switched back on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mChapterHistoryLvAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        },300);
                    }

                });
    }








    /**
     * 获取充值记录
     */
    private void getPayHistoryList(String mUrl,Map<String, String> params){
        // Fills mBeanList for type 1 through mPayHistoryLvAdapter, which loadData binds before
        // this first runs.
        LogUtil.d(mUrl);
        OkHttpUtils.post()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new EntityCallback<PayHistoryEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        // With no recharge rows, the retry view is shown; otherwise a toast
                        // reports the error and the rows remain.
                        if(mBeanList.isEmpty()){
                            showReDoView();
                        }else{
                            ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                            // Keeps page in step with the last page that actually loaded.
                            if(page!=1){
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(PayHistoryEntity response, int id) {
                        if(response==null){return;}
                        if(getSoftReferenceActivity().isDestroyed()){return;}
                        // The re-login case returns early, leaving the animation, the list and the
                        // load-more state as they were.
                        if(response.getCode()== StaticKey.ResultCode.Relogin_CODE_INT){
                            if(!ReLoginDialog.newInstance().isAdded()){
                                ReLoginDialog.newInstance().show(getFragmentManager(),"re_login");
                            }
                            return;
                        }

                        // Finishes the refresh animation for page 1, or the load-more animation
                        // for later pages.
                        if(page==1){
                            mTwinklingRefreshLayout.finishRefreshing();
                        }else{
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);

                        // On success the root view replaces the load view, and the page's rows are
                        // merged into mBeanList.
                        if(response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
                            showRootView();
                            if(page==1){
                                mBeanList.clear();
                            }
                            // A null result adds nothing but still counts as success, so load-more
                            // is switched back on.
                            if(response.getResult()!=null){
                                mBeanList.addAll(response.getResult());
                            }
                            mPayHistoryLvAdapter.notifyDataSetChanged();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);

                        }else {
                            // A non-success with no rows shows the empty view; with rows,
                            // load-more is turned off until a refresh.
                            if(mBeanList.isEmpty()){
                                showEmptyView();
                            }else{
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                                ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(),mTwinklingRefreshLayout);
                            }
                        }


                        // The delayed task notifies mPayHistoryLvAdapter once more and re-enables
                        // bottom overscroll 300 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPayHistoryLvAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        },300);
                    }

                });
    }



}
