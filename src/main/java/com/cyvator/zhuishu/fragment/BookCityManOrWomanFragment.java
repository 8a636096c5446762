/*
 * Builds a bookstore home page for one reader channel from a single BookCityEntity, which is
 * fetched by POST and cached per channel in Constants.sLocalACache; the sex argument "1" selects
 * the man channel and any other value the woman channel. On first visibility it reads the cache,
 * then shows it offline or asks the network, and every success or fallback path ends in
 * refreshView, which rebuilds each section from the entity's lettered lists. Pull-up paging
 * appends more items to the list the guess section's adapter reads. A Handler loop ticks the
 * free-time countdown once a second, and EventBus messages move the banner or rebuild the
 * curated-list section.
 */
package com.cyvator.zhuishu.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.BookListActivity;
import com.cyvator.zhuishu.activity.book.BookListDetailActivity;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.activity.book.RecommendBookListActivity;
import com.cyvator.zhuishu.adapter.BookCityGvAdapter;
import com.cyvator.zhuishu.adapter.BookCityJxGvAdapter;
import com.cyvator.zhuishu.adapter.BookCityNewestGvAdapter;
import com.cyvator.zhuishu.adapter.BookCityVpAdapter;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.custom_views.ScrollTextView;
import com.cyvator.zhuishu.custom_views.VpIndicator;
import com.cyvator.zhuishu.entity.BookCityEntity;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.ClassifyTypeListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.publics.StatisticsIDs;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.NetworkUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书城 男生/女生 Fragment
 */
public class BookCityManOrWomanFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the channel value and onCreateView reads it back.
     */
    public static final String Sex = "isMan";
    /**
     * Data currently on screen; every refresh* method reads it and assumes it and its getResult()
     * are non-null.
     */
    private BookCityEntity mBookCityEntity;
    /**
     * Backing list of the guess section's adapter; getMore appends into it and then notifies that
     * adapter.
     */
    private List<BookListItemBean> mBookListItemBeans = new ArrayList<>();
    private BookCityGvAdapter mBookCityGvAdapter;
    /**
     * Channel value from the arguments: "1" picks the man cache key, analytics names and ptype;
     * anything else picks the woman ones.
     */
    private String sex;
    private VpIndicator mVpIndicator;
    private ViewPager mBannerViewPager;
    /**
     * Built only once, on the first refresh with a non-empty banner list; later refreshes reuse
     * it.
     */
    private BookCityVpAdapter mBookCityVpAdapter;
    /**
     * Page index last selected in the banner, read by the scroll-state handler to wrap at the
     * padded ends.
     */
    private int currentItem;
    /**
     * Number of real banner items, before the two padding copies are added.
     */
    private int count;
    /**
     * Guess-you-like page number; reset to 1 by pull-down refresh, raised by load-more, and
     * lowered again when a load-more request fails.
     */
    private int page = 1;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private TextView timeTv;
    /**
     * Clock value used for the countdown; set to the system time when the free section is built,
     * then advanced by exactly 1000 per tick instead of being read again.
     */
    private long nowTime;
    /**
     * Countdown loop: each message redraws the timer, moves nowTime on one second and reposts
     * mRunnable a second later, so it keeps running until its callbacks and messages are removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setFreeTime(timeTv, nowTime);
            nowTime = nowTime + 1000;
            postDelayed(mRunnable, 1000);
        }
    };
    /**
     * Sends message 0 so that each tick runs through handleMessage; posting this runnable is what
     * starts or continues the loop.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };
    /**
     * Banner items padded for wrap-around: the last item is copied to the front and the first to
     * the end.
     */
    private List<BookCityEntity.ResultBean.A1Bean> mA1BeanList = new ArrayList<>();
    /**
     * Analytics event names for the head tabs, picked by tab index; each array holds five entries,
     * and the last two names are equal.
     */
    String[] manUmengAction = {"v2_book_city_man_tab_1", "v2_book_city_man_tab_2", "v2_book_city_man_tab_4", "v2_book_city_man_tab_5", "v2_book_city_man_tab_5"};
    String[] womanUmengAction = {"v2_book_city_woman_tab_1", "v2_book_city_woman_tab_2", "v2_book_city_woman_tab_4", "v2_book_city_woman_tab_5", "v2_book_city_woman_tab_5"};
    /**
     * Statistics page type, set from the channel in onCreateView and passed to every
     * PublicApiUtils.STATISTICS call and adapter.
     */
    public int ptype;

    /**
     * Return a new instance
     *
     * @return Instance of BookCityManOrWoman
     */
    public static BookCityManOrWomanFragment newInstance(String sex) {
        // Creates the fragment and stores the channel in its arguments, so the value survives when
        // the system recreates the fragment.
        BookCityManOrWomanFragment fragment = new BookCityManOrWomanFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Sex, sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is rebuilt; the isRegistered check stops a
        // second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (getArguments() != null) {
            sex = getArguments().getString(Sex);
            // Assumes the Sex argument is present whenever arguments exist; a null string here
            // would throw on equals.
            ptype = sex.equals("1") ? StatisticsIDs.PType_3 : StatisticsIDs.PType_4;
        }
        // Only sets the layout id; the base class's onCreateView inflates it.
        setContextView(R.layout.fragment_book_city_man);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onVisible() {
        // Records a page-view statistic every time the fragment becomes visible, before the guard
        // that allows loading only once.
        PublicApiUtils.STATISTICS(ptype, 0);
        if (!isPrepared || !isVisible || !isFirstLoadData) {
            return;
        }
        // Cleared before loading, so later visibility changes only record statistics and do not
        // fetch again.
        isFirstLoadData = false;
        if (sex.equals("1")) {
            mBookCityEntity = (BookCityEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.BOOK_CITY_MAN_DATA);
        } else {
            mBookCityEntity = (BookCityEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.BOOK_CITY_WOMAN_DATA);
        }
        // No cache means the network is the only source; if it fails, onError finds nothing cached
        // and shows the redo view.
        if (mBookCityEntity == null) {
            getBookCity();
        } else {
            // With a cache and a connection the fresh request still runs, and its callbacks fall
            // back to this same cache on failure; only when offline is the cache shown directly.
            if (NetworkUtils.isConnected(getSoftReferenceContext())) {
                getBookCity();
            } else {
                showRootView();
                refreshView();
            }
        }
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void initAllViews() {
        // Pull-down refresh reloads the whole page, while pull-up paging only fetches more guess
        // items.
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        ViewsUtils.setRefreshLayoutHead(getContext(), mTwinklingRefreshLayout);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resets paging so that the next load-more asks for page 2 again.
                page = 1;
                getBookCity();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request is sent; getMore's error path undoes it unless
                // the page is already 1.
                page++;
                getMore();
                PublicApiUtils.STATISTICS(ptype, StatisticsIDs.Posi_40);
            }
        });
        mVpIndicator = (VpIndicator) rootView.findViewById(R.id.viewpager_indicator);
    }

    @Override
    public void reLoadData() {
        // Retry entry used by the base class, for example from the redo view; it runs the same
        // full-page request as a pull-down refresh.
        getBookCity();
    }

    private void getBookCity() {
        // The same time string is signed into key and sent as verify, so both fields come from one
        // NetParams.getProofReadingTime call.
        String time = NetParams.getProofReadingTime();
        Map<String, String> map = NetParams.getMap();
        map.put("key", NetParams.getKey(time));
        map.put("verify", time);
        map.put("source", "10023");
        map.put("bvc", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        map.put("sex_channel", sex);
        // Sends an empty uid when no user is logged in, which assumes UserInfo is non-null
        // whenever isLogin is true.
        map.put("uid", Constants.isLogin() ? Constants.UserInfo.getResult().getId() : "");
        LogUtil.i(map);
        LogUtil.i("https://api.bookcity.example/channel/bookstore.php");
        OkHttpUtils.post().url("https://api.bookcity.example/channel/bookstore.php").params(map).tag(this).build().execute(new EntityCallback<BookCityEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ends the pull-down animation at once on error; success ends it after a short
                // delay.
                mTwinklingRefreshLayout.finishRefreshing();
                // 显示缓存
                if (sex.equals("1")) {
                    mBookCityEntity = (BookCityEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.BOOK_CITY_MAN_DATA);
                } else {
                    mBookCityEntity = (BookCityEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.BOOK_CITY_WOMAN_DATA);
                }
                // Whether the data comes from the network or from the cache, showRootView runs
                // before refreshView, which fills the visible views.
                if (mBookCityEntity != null) {
                    showRootView();
                    refreshView();
                } else {
                    showReDoView();
                }
            }

            @Override
            public void onResponse(BookCityEntity response, int id) {
                // A response counts as usable only if it is non-null, has the success status and
                // carries a result; any other case falls through to the cache, like a network
                // error.
                if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE) && response.getResult() != null) {
                    showRootView();
                    // Assigned before refreshView, because every refresh* method reads the field
                    // and not the response argument.
                    mBookCityEntity = response;
                    refreshView();
                    // 存缓存
                    if (sex.equals("1")) {
                        // Only fully valid responses are written to the cache, so a bad reply
                        // never replaces good cached data.
                        Constants.sLocalACache.put(StaticKey.ACacheKey.BOOK_CITY_MAN_DATA, response);
                    } else {
                        Constants.sLocalACache.put(StaticKey.ACacheKey.BOOK_CITY_WOMAN_DATA, response);
                    }
                } else {
                    // 显示缓存
                    if (sex.equals("1")) {
                        mBookCityEntity = (BookCityEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.BOOK_CITY_MAN_DATA);
                    } else {
                        mBookCityEntity = (BookCityEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.BOOK_CITY_WOMAN_DATA);
                    }
                    if (mBookCityEntity != null) {
                        showRootView();
                        refreshView();
                    } else {
                        showReDoView();
                    }
                }
                // 结束下拉刷新...
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTwinklingRefreshLayout.finishRefreshing();
                    }
                }, 400);
            }
        });
    }

    /**
     * Fetches one more guess-you-like page of six items for the page counter; unlike getBookCity
     * it sends no channel or user id.
     */
    private void getMore() {
        Map<String, String> map = NetParams.getMap();
        String time = String.valueOf(NetParams.getProofReadingTime());
        map.put("key", NetParams.getKey(time));
        map.put("verify", time);
        map.put("source", "10023");
        // Six items per page, the same as the number of guess items the first page shows.
        map.put("limit", "6");
        map.put("p", String.valueOf(page));
        LogUtil.d("https://api.bookcity.example/channel/guess_you_like.php");
        LogUtil.d(map);
        OkHttpUtils.post().url("https://api.bookcity.example/channel/guess_you_like.php").params(map).build().execute(new EntityCallback<ClassifyTypeListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure both footer and header animations are stopped and paging is
                // re-enabled, so the user can retry by pulling up again.
                mTwinklingRefreshLayout.finishLoadmore();
                mTwinklingRefreshLayout.finishRefreshing();
                // 恢复上下拉功能
                mTwinklingRefreshLayout.setEnableRefresh(true);
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                // Undoes the increment from onLoadMore, so the failed page is requested again next
                // time.
                if (page != 1) page--;
            }

            @Override
            public void onResponse(ClassifyTypeListEntity response, int id) {
                mTwinklingRefreshLayout.finishLoadmore();
                // Paging and overscroll are switched off while the result is applied; the branches
                // below decide whether paging comes back.
                mTwinklingRefreshLayout.setEnableLoadmore(false);
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                // Reads the status without a null check on the response, unlike getBookCity's
                // handler.
                if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    if (response.getResult() != null) {
                        mBookListItemBeans.addAll(response.getResult());
                    }
                    // 初始化底部
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                    ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                }
                // The adapter is notified after 300 ms, together with restoring overscroll, so
                // that the list grows after the footer has closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBookCityGvAdapter != null) mBookCityGvAdapter.notifyDataSetChanged();
                        // 恢复上下拉功能
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                    }
                }, 300);
            }
        });
    }

    /**
     * Sections are rebuilt in page order; each refresh* method returns early when its own list is
     * null, so a missing section leaves its old views untouched.
     */
    private void refreshView() {
        // Head
        refreshHeadViews();
        // 主编推荐
        refreshZBTJViews();
        // 精品汇聚
        refreshJPViews();
        // 新书推荐
        refreshNewestViews();
        // 限时免费
        refreshFreeViews();
        // 精选书单
        refreshJXViews();
        // 猜你喜欢
        refreshGuessViews();
    }

    /**
     * 猜你喜欢
     */
    private void refreshGuessViews() {
        // A9 holds the guess items; with no A9 the section keeps its previous adapter and
        // contents.
        if (mBookCityEntity.getResult().getA9() == null) return;
        View mGuessView = rootView.findViewById(R.id.guess);
        ((TextView) mGuessView.findViewById(R.id.head_title_tv)).setText("猜你喜欢");
        ScrollGridView mScrollGridView = (ScrollGridView) mGuessView.findViewById(R.id.item_gv);
        mScrollGridView.setFocusable(false);
        mScrollGridView.setFocusableInTouchMode(false);
        mScrollGridView.setHorizontalSpacing(Constants.GridSpacing);
        // Cleared first so that a repeated refresh does not stack A9 items on top of earlier ones.
        mBookListItemBeans.clear();
        // 只显示前六条
        if (mBookCityEntity.getResult().getA9().size() > 6) {
            // Here the field is made to point at the sublist view, so getMore's later appends go
            // through this list.
            mBookListItemBeans = mBookCityEntity.getResult().getA9().subList(0, 6);
        } else {
            mBookListItemBeans.addAll(mBookCityEntity.getResult().getA9());
        }
        LogUtil.e(mBookListItemBeans.size());
        // A new adapter is created on each refresh and kept in the field, because getMore notifies
        // whichever adapter is current.
        mBookCityGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, mBookListItemBeans);
        mBookCityGvAdapter.setSTATISTICS(ptype, StatisticsIDs.Posi_34);
        if (sex.equals("1")) {
            mBookCityGvAdapter.setUmengAction("v2_book_city_man_gusse_like");
        } else {
            mBookCityGvAdapter.setUmengAction("v2_book_city_woman_gusse_like");
        }
        mScrollGridView.setAdapter(mBookCityGvAdapter);
    }

    /**
     * 精选书单
     */
    private void refreshJXViews() {
        // Also called from onEvent for message 301, so this section can be rebuilt alone from the
        // current entity.
        if (mBookCityEntity.getResult().getA11() == null) return;
        View mJXView = rootView.findViewById(R.id.jx);
        ((TextView) mJXView.findViewById(R.id.head_title_tv)).setText("精选书单");
        TextView rightTV = (TextView) mJXView.findViewById(R.id.right_tv);
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Run first on each click, before the statistics and navigation.
                ViewsUtils.setViewNotDoubleClick(v);
                PublicApiUtils.STATISTICS(ptype, StatisticsIDs.Posi_33);
                if (sex.equals("1")) {
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_man_jxsd_more");
                } else {
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_woman_jxsd_more");
                }
                // Opens the full book-list screen with no extra parameters.
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookListActivity.class);
            }
        });
        ScrollGridView mScrollGridView = (ScrollGridView) mJXView.findViewById(R.id.item_gv);
        mScrollGridView.setFocusable(false);
        mScrollGridView.setFocusableInTouchMode(false);
        // One column, no side margins, no vertical spacing and a negative top margin lay the
        // curated lists out as a single full-width stack pulled up under the header.
        mScrollGridView.setNumColumns(1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollGridView.getLayoutParams();
        // A negative 10 dp top margin pulls the grid up toward the section header.
        params.topMargin = -DpiUtils.dipTopx(10);
        params.rightMargin = 0;
        params.leftMargin = 0;
        mScrollGridView.setLayoutParams(params);
        mScrollGridView.setVerticalSpacing(0);
        BookCityJxGvAdapter mBookCityJxGvAdapter = new BookCityJxGvAdapter(getSoftReferenceContext(), 0, mBookCityEntity.getResult().getA11());
        mScrollGridView.setAdapter(mBookCityJxGvAdapter);
        // 精选书单item跳转
        mScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ViewsUtils.setViewNotDoubleClick(view);
                // The statistic position is the row index plus 31, so the first row reports 31 and
                // the third reports 33.
                PublicApiUtils.STATISTICS(ptype, position + 31);
                if (sex.equals("1")) {
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_man_jxsd");
                } else {
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_woman_jxsd");
                }
                // A null row item is ignored; otherwise its id goes through the shared MapUtils
                // map, which is cleared first so that values from another click do not carry over.
                if (mBookCityEntity.getResult().getA11().get(position) != null) {
                    MapUtils.clear();
                    MapUtils.getMap().put("id", mBookCityEntity.getResult().getA11().get(position).getId());
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookListDetailActivity.class, MapUtils.getMap());
                }
            }
        });
    }

    /**
     * 限时免费
     */
    private void refreshFreeViews() {
        if (mBookCityEntity.getResult().getA8() == null)
            return;
        View mFreeView = rootView.findViewById(R.id.free);
        ((TextView) mFreeView.findViewById(R.id.head_title_tv)).setText("限时免费");
        // The header's right-hand text view becomes the countdown label; its compound drawables
        // are removed so that only the time shows.
        timeTv = (TextView) mFreeView.findViewById(R.id.right_tv);
        timeTv.setVisibility(View.VISIBLE);
        timeTv.setCompoundDrawables(null, null, null, null);
        // 倒计时
        nowTime = System.currentTimeMillis();
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(mRunnable);
        ScrollGridView mScrollGridView = (ScrollGridView) mFreeView.findViewById(R.id.item_gv);
        mScrollGridView.setFocusable(false);
        mScrollGridView.setFocusableInTouchMode(false);
        mScrollGridView.setHorizontalSpacing(Constants.GridSpacing);
        // Each grid cell is bound from A8; setCount(3) is passed to the adapter below.
        BookCityGvAdapter mBollowGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, mBookCityEntity.getResult().getA8());
        mBollowGvAdapter.setSTATISTICS(ptype, StatisticsIDs.Posi_28);
        if (sex.equals("1")) {
            mBollowGvAdapter.setUmengAction("v2_book_city_man_free");
        } else {
            mBollowGvAdapter.setUmengAction("v2_book_city_woman_free");
        }
        mBollowGvAdapter.setCount(3);
        mScrollGridView.setAdapter(mBollowGvAdapter);
    }

    /**
     * 跳转到书籍详情
     */
    private void skipToDetail(String book_id) {
        // Uses a fresh map instead of the shared MapUtils map, with the single key book_id.
        Map<String, String> map = new HashMap<>();
        map.put("book_id", book_id);
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, map);
    }

    /**
     * 设置限时免费倒计时(free_end 与当前时间之差)
     */
    private void setFreeTime(TextView timeTV, long nowTime) {
        // With no free items there is nothing to count down to, so the label keeps its previous
        // text.
        if (mBookCityEntity.getResult().getA8() == null || mBookCityEntity.getResult().getA8().isEmpty()) return;
        // free_end is read as seconds and turned into milliseconds, and only the first A8 item
        // sets the countdown. A non-numeric value throws NumberFormatException.
        long end = Long.parseLong((mBookCityEntity.getResult().getA8().get(0)).getFree_end()) * 1000;
        // A time past the end is clamped to zero, so the label shows all zeros instead of negative
        // numbers.
        long msec = end - nowTime;
        if (msec < 0) msec = 0;
        // Splits the remaining time into fields; e.g. 93,784,000 ms gives 93,784 s, then second 4,
        // minute 3, hour 2 and day 1, shown as "01 天 02 : 03 : 04".
        msec = msec / 1000;
        int second = (int) (msec % 60);
        msec = msec / 60;
        int min = (int) (msec % 60);
        msec = msec / 60;
        int hour = (int) (msec % 24);
        msec = msec / 24;
        int day = (int) (msec);
        // Each field is padded to at least two digits, so values below 10 get a leading zero.
        String dayStr = (day < 10 ? "0" + String.valueOf(day) : String.valueOf(day));
        String hourStr = (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour));
        String minStr = (min < 10 ? "0" + String.valueOf(min) : String.valueOf(min));
        String secondStr = (second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
        StringBuilder builder = new StringBuilder();
        // In the formatted text the day digits sit at offsets 0–2, hours at 5–7, minutes at 10–12
        // and seconds at 15–17, which are the ranges the spans below colour.
        builder.append(dayStr).append(" 天 ").append(hourStr).append(" : ").append(minStr).append(" : ").append(secondStr);
        timeTV.setTextSize(12);
        timeTV.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_800));
        SpannableStringBuilder text = new SpannableStringBuilder(builder);
        ForegroundColorSpan mColorSpan;
        // 天数
        mColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent));
        text.setSpan(mColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 小时
        mColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent));
        text.setSpan(mColorSpan, 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 分钟
        mColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent));
        text.setSpan(mColorSpan, 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 秒
        mColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent));
        text.setSpan(mColorSpan, 15, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeTV.setText(text);
    }

    /**
     * 新书推荐
     */
    private void refreshNewestViews() {
        // A6 is an object holding a book list, not a bare list; only its getBook_list() feeds the
        // grid.
        if (mBookCityEntity.getResult().getA6() == null)
            return;
        View mNewestView = rootView.findViewById(R.id.newest);
        ((TextView) mNewestView.findViewById(R.id.head_title_tv)).setText("新书推荐");
        TextView rightTV = (TextView) mNewestView.findViewById(R.id.right_tv);
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                PublicApiUtils.STATISTICS(ptype, StatisticsIDs.Posi_27);
                if (sex.equals("1")) {
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_man_new_book_more");
                } else {
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_woman_new_book_more");
                }
                // The "more" screen gets its parameters through the shared MapUtils map, cleared
                // first; type "a7" and an empty feat are passed together with the channel.
                MapUtils.clear();
                MapUtils.getMap().put("title", "新书推荐");
                MapUtils.getMap().put("type", "a7");
                MapUtils.getMap().put("feat", "");
                MapUtils.getMap().put("sex", sex);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendBookListActivity.class, MapUtils.getMap());
            }
        });
        ScrollGridView mGridView = (ScrollGridView) mNewestView.findViewById(R.id.item_gv);
        // Same single-column, negative-top-margin layout as the curated-list section, but the side
        // margins are left as set in the layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        params.topMargin = -DpiUtils.dipTopx(10);
        mGridView.setLayoutParams(params);
        mGridView.setVerticalSpacing(0);
        mGridView.setNumColumns(1);
        mGridView.setFocusable(false);
        mGridView.setFocusableInTouchMode(false);
        BookCityNewestGvAdapter mBookCityGvAdapter = new BookCityNewestGvAdapter(getSoftReferenceContext(), 0, mBookCityEntity.getResult().getA6().getBook_list());
        // This adapter takes two statistic numbers and two analytics names, one for the read
        // action and one for opening an item.
        mBookCityGvAdapter.setSTATISTICS(ptype, 21, 24);
        if (sex.equals("1")) {
            mBookCityGvAdapter.setUmengAction("v2_book_city_man_new_book_read");
            mBookCityGvAdapter.setUmengItemAction("v2_book_city_man_new_book");
        } else {
            mBookCityGvAdapter.setUmengAction("v2_book_city_woman_new_book_read");
            mBookCityGvAdapter.setUmengItemAction("v2_book_city_woman_new_book");
        }
        mGridView.setAdapter(mBookCityGvAdapter);
    }


    /**
     * 精品汇聚
     */
    private void refreshJPViews() {
        // A4 is an object wrapping a book list, like A6; the "more" button opens the same
        // recommend screen, here with type "a5".
        if (mBookCityEntity.getResult().getA4() == null)
            return;
        View mJPView = rootView.findViewById(R.id.jp);
        ((TextView) mJPView.findViewById(R.id.head_title_tv)).setText("精品汇聚");
        TextView rightTV = (TextView) mJPView.findViewById(R.id.right_tv);
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                PublicApiUtils.STATISTICS(ptype, StatisticsIDs.Posi_20);
                if (sex.equals("1")) {
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_man_jphj_more");
                } else {
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_woman_jphj_more");
                }
                // Cleared first so that keys left by an earlier navigation are not sent along.
                MapUtils.clear();
                MapUtils.getMap().put("title", "精品汇聚");
                MapUtils.getMap().put("type", "a5");
                MapUtils.getMap().put("feat", "");
                MapUtils.getMap().put("sex", sex);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendBookListActivity.class, MapUtils.getMap());
            }
        });
        ScrollGridView mA4Gv = (ScrollGridView) mJPView.findViewById(R.id.item_gv);
        mA4Gv.setFocusable(false);
        mA4Gv.setFocusableInTouchMode(false);
        mA4Gv.setHorizontalSpacing(Constants.GridSpacing);
        BookCityGvAdapter mBookCityGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, mBookCityEntity.getResult().getA4().getBook_list());
        mBookCityGvAdapter.setSTATISTICS(ptype, StatisticsIDs.Posi_14);
        if (sex.equals("1")) {
            mBookCityGvAdapter.setUmengAction("v2_book_city_man_jphj");
        } else {
            mBookCityGvAdapter.setUmengAction("v2_book_city_woman_jphj");
        }
        mA4Gv.setAdapter(mBookCityGvAdapter);
    }

    /**
     * 主编推荐
     */
    private void refreshZBTJViews() {
        // A3 is used as a plain list, unlike A4 and A6, which wrap theirs in a book-list object.
        if (mBookCityEntity.getResult().getA3() == null) return;
        View mZBTJView = rootView.findViewById(R.id.tj);
        ((TextView) mZBTJView.findViewById(R.id.head_title_tv)).setText("主编推荐");
        ScrollGridView mA3Gv = (ScrollGridView) mZBTJView.findViewById(R.id.item_gv);
        mA3Gv.setFocusable(false);
        mA3Gv.setFocusableInTouchMode(false);
        mA3Gv.setHorizontalSpacing(Constants.GridSpacing);
        BookCityGvAdapter mBookCityGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, mBookCityEntity.getResult().getA3());
        mBookCityGvAdapter.setSTATISTICS(ptype, StatisticsIDs.Posi_11);
        if (sex.equals("1")) {
            mBookCityGvAdapter.setUmengAction("v2_book_city_man_zbtj_list");
        } else {
            mBookCityGvAdapter.setUmengAction("v2_book_city_woman_zbtj_list");
        }
        mA3Gv.setAdapter(mBookCityGvAdapter);
    }


    /**
     * Head 几个部分
     */
    private void refreshHeadViews() {
        // Banner, tabs and scrolling text all sit behind the A1 null check, so a null A1 also
        // leaves the tabs and scrolling text unchanged.
        if (mBookCityEntity.getResult().getA1() == null) return;
        mBannerViewPager = (ViewPager) rootView.findViewById(R.id.book_city_head_vp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        params.width = DpiUtils.getWidth();
        // Banner height keeps a 480:180 ratio to the screen width; for a 1080 px wide screen that
        // is 1080 × 180 / 480 = 405 px.
        params.height = DpiUtils.getWidth() * 180 / 480;
        mBannerViewPager.setLayoutParams(params);
        // 轮播图
        mVpIndicator.setNum(mBookCityEntity.getResult().getA1().size());
        mA1BeanList.clear();
        // Refilled in place rather than replaced, because the adapter built on the first refresh
        // was given this list object.
        mA1BeanList.addAll(mBookCityEntity.getResult().getA1());
        count = mA1BeanList.size();
        // An empty A1 list gets no padding.
        if (count > 0) {
            BookCityEntity.ResultBean.A1Bean firstBean = mA1BeanList.get(0);
            BookCityEntity.ResultBean.A1Bean lastBean = mA1BeanList.get(mA1BeanList.size() - 1);
            mA1BeanList.add(0, lastBean);
            mA1BeanList.add(firstBean);
        }
        // Only the first non-empty banner builds the adapter and listener; later refreshes fall
        // through to the notify below.
        if (mBookCityVpAdapter == null && (mA1BeanList != null && !mA1BeanList.isEmpty())) {
            mBookCityVpAdapter = new BookCityVpAdapter(getSoftReferenceContext(), mA1BeanList);
            if (sex.equals("1")) {
                mBookCityVpAdapter.setUmengAction("v2_book_city_man_banner");
            } else {
                mBookCityVpAdapter.setUmengAction("v2_book_city_woman_banner");
            }
            mBookCityVpAdapter.setSTATISTICS(ptype, 42);
            mBannerViewPager.setAdapter(mBookCityVpAdapter);
            mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps a page to its indicator slot: with count 3, page 0 shows slot 2 (as c),
                    // page 4 shows slot 0 (as a) and page 2 shows slot 1.
                    position = (position == 0) ? count : position;
                    position = position > count ? 1 : position;
                    mVpIndicator.setSelector_point(position - 1);
                    // Remembered here so that the scroll-state callback knows whether the pager
                    // rests on a padding page.
                    currentItem = mBannerViewPager.getCurrentItem();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        // At drag start or at rest, a padding page is swapped without animation
                        // for its real twin (0 goes to count, count+1 goes to 1), which lets
                        // swiping wrap past either end.
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            if (currentItem == 0) {
                                mBannerViewPager.setCurrentItem(count, false);
                            } else if (currentItem == count + 1) {
                                mBannerViewPager.setCurrentItem(1, false);
                            }
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            if (currentItem == count + 1) {
                                mBannerViewPager.setCurrentItem(1, false);
                            } else if (currentItem == 0) {
                                mBannerViewPager.setCurrentItem(count, false);
                            }
                            break;

                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        if (mBookCityVpAdapter != null) {
            // Every refresh jumps back to the first real item, skipping the leading padding page.
            mBannerViewPager.setCurrentItem(1);
            mBookCityVpAdapter.notifyDataSetChanged();
        }


        // 默认几个分类
        LinearLayout mTabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        // Tabs are rebuilt from scratch on each refresh, so old tab views never pile up.
        mTabLayout.removeAllViews();
        // Calls isEmpty on getHead_cla() directly, so this block assumes the head tab list is
        // never null.
        if (!mBookCityEntity.getResult().getHead_cla().isEmpty()) {
            for (final BookCityEntity.ResultBean.HeadClaBean claBean : mBookCityEntity.getResult().getHead_cla()) {
                // indexOf finds the first equal entry, so the position matches the loop order only
                // while no two tab beans are equal.
                final int position = mBookCityEntity.getResult().getHead_cla().indexOf(claBean);
                View mTabView = View.inflate(getSoftReferenceContext(), R.layout.book_city_tab_layout, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Each tab gets weight 1, so the tabs share the row width evenly.
                lp.weight = 1;
                //  TabName
                TextView mTabName = (TextView) mTabView.findViewById(R.id.tab_name);
                mTabName.setText(claBean.getClass_title());
                //  Image
                ImageView mTabIV = (ImageView) mTabView.findViewById(R.id.tab_iv);
                ImageByGlide.setImage(getSoftReferenceContext(), claBean.getClass_pic(), mTabIV, 0);
                mTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sex.equals("1")) {
                            // The tab index picks the event name from the five-entry arrays; the
                            // statistic position is that index plus 6, so the third tab (index 2)
                            // reports 8.
                            MobclickAgent.onEvent(getSoftReferenceContext(), manUmengAction[mBookCityEntity.getResult().getHead_cla().indexOf(claBean)]);
                        } else {
                            MobclickAgent.onEvent(getSoftReferenceContext(), womanUmengAction[mBookCityEntity.getResult().getHead_cla().indexOf(claBean)]);
                        }
                        PublicApiUtils.STATISTICS(ptype, position + 6);
                        MapUtils.clear();
                        MapUtils.getMap().put("type", "u");
                        MapUtils.getMap().put("typename", claBean.getClass_title());
                        MapUtils.getMap().put("cid", claBean.getClass_id());
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
                    }
                });
                mTabLayout.addView(mTabView, lp);
            }
        }
        // 滚动文字
        final ScrollTextView scrollTextView = (ScrollTextView) rootView.findViewById(R.id.scroll_tv);
        // The scrolling text gets A2 and starts animating on each refresh.
        scrollTextView.setTexts(mBookCityEntity.getResult().getA2());
        scrollTextView.starAnimator();
        scrollTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item to open is looked up in A2 by the value of scrollTextView.getId(), and
                // navigation happens only when that item has a non-null id.
                if (mBookCityEntity.getResult().getA2().get(scrollTextView.getId()).getId() != null) {
                    skipToDetail(mBookCityEntity.getResult().getA2().get(scrollTextView.getId()).getId());
                }
            }
        });
    }


    /**
     * Runs on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        int message = event.getMessage();
        switch (message) {
            case 2:
                // Message 2 moves the banner one page forward with animation; the scroll-state
                // handler then swaps a padding page for its real twin.
                if (mBannerViewPager != null) mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
                break;

            case 301:
                // Message 301 rebuilds only the curated-list section from mBookCityEntity, which
                // must already be loaded.
                refreshJXViews();
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the Handler stop event delivery and the self-reposting
        // countdown after destruction, since both refer to this fragment and its views.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }
}
