/*
 * Builds a recommended book-store page inside a fragment. One POST fetches a
 * BookCityRecommendEntity whose result lists A1 to A9 feed a looping banner, five shortcut tabs
 * and a series of book grids. A second, paged POST appends extra books to a list below them when
 * the user pulls up. Loading starts lazily in onVisible or on pull-to-refresh and goes through
 * getBookCity, which caches a good answer in Constants.sLocalACache and falls back to that copy,
 * or to a retry view, when a request fails. refreshView then runs each section's refresh method,
 * and EventBus messages advance the banner or redraw the customization card and the A8 grid.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.cyvator.zhuishu.activity.book.BookClassifyActivity;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.BookRankActivity;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.activity.book.MonthlyBookListActivity;
import com.cyvator.zhuishu.activity.book.RecommendBookListActivity;
import com.cyvator.zhuishu.activity.book.TypeShortActivity;
import com.cyvator.zhuishu.activity.personal.PersonalLikeTypesActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.adapter.BookCityGvAdapter;
import com.cyvator.zhuishu.adapter.BookCityNewestGvAdapter;
import com.cyvator.zhuishu.adapter.BookCityRecommendGuessAdapter;
import com.cyvator.zhuishu.adapter.BookCityVpAdapter;
import com.cyvator.zhuishu.adapter.TypeFreeLvAdapter;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.custom_views.ScrollListView;
import com.cyvator.zhuishu.custom_views.VpIndicator;
import com.cyvator.zhuishu.entity.BookCityEntity;
import com.cyvator.zhuishu.entity.BookCityRecommendEntity;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.ClassifyTypeListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener only for the five header tabs, which register this fragment as their
 * listener in refreshHeadViews; every other tap target in the page uses its own anonymous
 * listener.
 */
public class BookCityRecommendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One layout drives both the pull-down refresh, which reloads the whole page, and the pull-up
     * load-more, which only fetches the next page of the extra list.
     */
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * The entity last drawn; every section method reads its result, so it must be set before
     * refreshView runs and it is re-read at click time by the featured card.
     */
    private BookCityRecommendEntity mBookCityEntity;
    private VpIndicator mVpIndicator;
    private ScrollListView mScrollListView;
    /**
     * Backing list of the paged extra list at the bottom; only getMore adds to it, and onRefresh
     * empties it.
     */
    private List<BookListItemBean> mBookListItemBeans = new ArrayList<>();
    private TypeFreeLvAdapter mTypeFreeLvAdapter;

    private int currentItem; // 当前页面
    /**
     * Number of real banner items, taken before refreshHeadViews pads the list with two
     * wrap-around copies; the page listeners use it to map pager positions to indicator dots and
     * to detect the padded ends.
     */
    private int count;
    /**
     * Page number sent as p to the load-more request; onLoadMore increments it before each
     * request, so the first load-more after a refresh asks for p=2.
     */
    private int page = 1;

    /**
     * Each xx_init flag records that its section's views, adapter and listeners were wired, so the
     * one-time setup in the section's refresh method is skipped on later refreshes while the list
     * refill still runs.
     */
    private boolean guess_init = false;
    private ImageView dz_lImageView;
    private TextView dz_lTextView;
    private BookCityVpAdapter mBookCityVpAdapter;

    /**
     * Backing list of the two-column class grid; refreshGuess refills it in place and the grid's
     * click handler reads the tapped class from it by position.
     */
    private List<BookCityRecommendEntity.ResultBean.A9Bean> mA9BeanList = new ArrayList<>();
    private BookCityRecommendGuessAdapter guess_adapter;
    private boolean dz_init = false;
    private List<BookListItemBean> like_mBookListItemBeans = new ArrayList<>();
    private boolean like_init = false;
    private BookCityGvAdapter like_lBookGvAdapter;
    private TextView like_title;
    private List<BookListItemBean> cx_mBookListItemBeans = new ArrayList<>();
    private boolean cx_init = false;
    private BookCityGvAdapter cx_mBookCityGvAdapter;
    private List<BookListItemBean> bf_mBookListItemBeans = new ArrayList<>();
    private boolean bf_init = false;
    private BookCityNewestGvAdapter bf_mBookCityGvAdapter;
    private List<BookListItemBean> end_mBookListItemBeans = new ArrayList<>();
    private boolean end_init = false;
    private BookCityGvAdapter end_mBookCityGvAdapter;
    private List<BookListItemBean> hot2_mBookListItemBeans = new ArrayList<>();
    private boolean hot2_init = false;
    private BookCityGvAdapter hot2_mBookCityGvAdapter;
    private List<BookListItemBean> hot_mBookListItemBeans = new ArrayList<>();
    private boolean hot_init = false;
    private BookCityNewestGvAdapter hot_mBookCityGvAdapter;
    private List<BookListItemBean> zb_lBookListItemBeans = new ArrayList<>();
    private boolean zb_init = false;
    private BookCityGvAdapter zb_lBookGvAdapter;
    private ImageView zb_lImageView;
    private TextView zb_lTitle;
    private TextView zb_lTags;
    private TextView zb_lIntro;
    /**
     * Passed as the first argument of every PublicApiUtils.STATISTICS call in this class and of
     * each adapter's setSTATISTICS.
     */
    public static final int ptype = 2;
    /**
     * Banner items after padding: n items from the server become n + 2 entries, with the last item
     * copied to the front and the first item copied to the end.
     */
    private List<BookCityEntity.ResultBean.A1Bean> mA1BeanList = new ArrayList<>();

    /**
     * Null until the first refreshHeadViews call that finds a non-null A1 list; onEvent checks it
     * before moving the pager.
     */
    private HeadViewsHolder mHeadViewsHolder;

    public static BookCityRecommendFragment newInstance() {
        return new BookCityRecommendFragment();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a re-created
        // view from failing; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContextView(R.layout.fragment_book_city_recommed);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        ViewsUtils.setRefreshLayoutHead(getContext(), mTwinklingRefreshLayout);
        // Both callbacks share the page counter and the extra list, so a refresh resets what
        // load-more will request next.
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting page and emptying the extra list means paging starts over, and hiding
                // the list keeps it out of view until the user pulls up again.
                page = 1;
                mBookListItemBeans.clear();
                mScrollListView.setVisibility(View.GONE);
                getBookCity();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The extra list stays hidden after a refresh until this pull-up makes it visible.
                mScrollListView.setVisibility(View.VISIBLE);
                // The increment happens before the request; getMore's error path steps it back so
                // a failed page is asked for again.
                page++;
                PublicApiUtils.STATISTICS(ptype, 52);
                getMore();
            }
        });
        mVpIndicator = (VpIndicator) rootView.findViewById(R.id.viewpager_indicator);
        mScrollListView = (ScrollListView) rootView.findViewById(R.id.more_books_lv);
        mScrollListView.setFocusable(false);
        mScrollListView.setFocusableInTouchMode(false);
        // The adapter receives mBookListItemBeans itself; getMore and onRefresh change that list
        // in place and never reassign the field.
        mTypeFreeLvAdapter = new TypeFreeLvAdapter(getReferenceActivity(), 0, mBookListItemBeans);
        mTypeFreeLvAdapter.setUmengAction("v2_book_city_jx_more");
        // Two codes, 53 and 54, are handed to the adapter; which tap reports which is decided
        // inside TypeFreeLvAdapter.
        mTypeFreeLvAdapter.setSTATISTICS(ptype, 53,54);
        mScrollListView.setAdapter(mTypeFreeLvAdapter);
    }

    @Override
    protected void onVisible() {
        // Code 0 is reported on every call, before the one-time load check.
        PublicApiUtils.STATISTICS(ptype, 0);
        // The first load runs only once: the flag is cleared at once, so later visibility changes
        // only report statistics.
        if (isPrepared && isVisible && isFirstLoadData) {
            isFirstLoadData = false;
            LogUtil.d("懒加载");
            // A cached entity from an earlier successful load is read first, only to choose which
            // path to take.
            mBookCityEntity = (BookCityRecommendEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.RECOMMEND_DATA);
            LogUtil.i(mBookCityEntity != null);
            if (mBookCityEntity != null) {
                // Online, a fresh copy is requested and the cache is shown only if that request
                // fails; offline, the cached copy is drawn straight away with no request.
                if (NetworkUtils.isConnected(getSoftReferenceContext())) {
                    getBookCity();
                } else {
                    showRootView();
                    refreshView();
                }
            } else {
                // With nothing cached, the request's outcome decides between content and the retry
                // view.
                getBookCity();
            }
        }
    }

    @Override
    public void reLoadData() {
        // Retry entry point, re-running the full page request rather than only the failed part.
        getBookCity();
    }

    /**
     * Single loader for the first load, pull-to-refresh and retry: it requests the full page
     * entity and routes the outcome to refreshView, the cached copy or the retry view.
     */
    private void getBookCity() {
        // The same time value is sent as verify and used to derive key, so both must come from
        // this one call.
        String proofReadingTime = NetParams.getProofReadingTime();
        Map<String, String> map = NetParams.getMap();
        map.put("key", NetParams.getKey(proofReadingTime));
        map.put("verify", proofReadingTime);
        // uid is added only when a user is logged in; anonymous requests leave it out.
        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());
        }
        map.put("source", "10023");
        map.put("bvc", String.valueOf(AppUtils.getVersionCode(MainApplication.getContext())));
        LogUtil.i(map);
        LogUtil.i("https://api.example/channel/rec_bookstore.php");
        PostFormBuilder mPostFormBuilder = OkHttpUtils.post();
        PostFormBuilder mPostFormBuilder2 = mPostFormBuilder.url("https://api.example/channel/rec_bookstore.php");
        mPostFormBuilder2.params(map);
        // Tagging the call with this fragment lets OkHttpUtils identify the request by that tag.
        RequestCall call = mPostFormBuilder2.tag(this).build();
        call.execute(new EntityCallback<BookCityRecommendEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The refresh header is closed at once on failure, while onResponse closes it only
                // after a 500 ms delay.
                mTwinklingRefreshLayout.finishRefreshing();
                // Falls back to the cached entity so a failed request still shows the last good
                // page; with no cache the retry view is shown instead.
                if (Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.RECOMMEND_DATA) != null) {
                    showRootView();
                    mBookCityEntity = (BookCityRecommendEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.RECOMMEND_DATA);
                    refreshView();
                } else {
                    showReDoView();
                }
            }

            @Override
            public void onResponse(BookCityRecommendEntity response, int id) {
                // A response counts as usable only when it is non-null, has a result and reports
                // the success status; only such responses are written to the cache here, which is
                // why the section methods call getResult() without a null check.
                if (response != null && response.getResult() != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    showRootView();
                    mBookCityEntity = response;
                    // Overwrites the cached copy so the next offline start or failed request shows
                    // this data.
                    Constants.sLocalACache.put(StaticKey.ACacheKey.RECOMMEND_DATA, mBookCityEntity);
                    refreshView();
                } else {
                    // An unusable answer is treated like a network error: the cached copy if there
                    // is one, otherwise the retry view.
                    if (Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.RECOMMEND_DATA) != null) {
                        showRootView();
                        mBookCityEntity = (BookCityRecommendEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.RECOMMEND_DATA);
                        refreshView();
                    } else {
                        showReDoView();
                    }
                }
                // The header closes 500 ms later on every outcome of this callback; a Handler
                // built with no arguments binds to the current thread, which must have a Looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTwinklingRefreshLayout.finishRefreshing();
                    }
                }, 500L);
            }
        });
    }

    /**
     * Fetches one page of six extra books for the list below the sections, sending the current
     * page as p; results are appended, so pages pile up until pull-to-refresh clears them.
     */
    private void getMore() {
        Map<String, String> map = NetParams.getMap();
        String time = NetParams.getProofReadingTime();
        map.put("key", NetParams.getKey(time));
        map.put("verify", time);
        map.put("source", "10023");
        map.put("limit", "6");
        map.put("p", String.valueOf(page));
        LogUtil.e("https://api.example/channel/guess_you_like.php");
        LogUtil.e(map);
        OkHttpUtils.post()
                .url("https://api.example/channel/guess_you_like.php")
                .params(map)
                .build()
                .execute(new EntityCallback<ClassifyTypeListEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure both indicators close and refresh, load-more and bottom
                        // over-scroll are all switched back on, so the user can simply pull again.
                        mTwinklingRefreshLayout.finishLoadmore();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.setEnableRefresh(true);
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                        ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                        // Undoing the increment from onLoadMore makes the next pull ask for the
                        // same page: a failed page 3 turns page back to 2, and the next pull
                        // raises it to 3 again; 1 is kept as the floor.
                        if (page != 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(ClassifyTypeListEntity response, int id) {
                        // A null response, or a destroyed host activity, ends the callback before
                        // any view is touched.
                        if (response == null) {
                            return;
                        }
                        if (getReferenceActivity().isDestroyed()) {
                            return;
                        }
                        // Load-more and bottom over-scroll are switched off while the list is
                        // updated; load-more comes back on only in the success branch and
                        // over-scroll only in the delayed task.
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                        mTwinklingRefreshLayout.setOverScrollBottomShow(false);
                        mTwinklingRefreshLayout.finishLoadmore();
                        if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            // Page 1 replaces the list rather than appending, while other pages
                            // append: pages 2 and 3 returning six books each leave twelve rows.
                            if (page == 1) {
                                mBookListItemBeans.clear();
                            }
                            // A success with no result adds nothing but still turns load-more back
                            // on.
                            if (response.getResult() != null) {
                                mBookListItemBeans.addAll(response.getResult());
                            }
                            mTypeFreeLvAdapter.notifyDataSetChanged();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        } else {
                            // A non-success status leaves load-more switched off and sets the
                            // footer through setRefreshLayoutFoot instead of
                            // initRefreshLayoutFoot.
                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                            ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        }
                        // The list is notified again after 200 ms, and the over-scroll footer is
                        // shown again at the same time.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTypeFreeLvAdapter.notifyDataSetChanged();
                                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                            }
                        }, 200);
                    }
                });
    }


    /**
     * Redraws every section from mBookCityEntity in page order; it returns without drawing when
     * the host activity is gone, since network callbacks can arrive after the user leaves.
     */
    private void refreshView() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Each section method returns early when its own list in the result is null, so one
        // missing section does not stop the others from drawing.
        refreshHeadViews();
        refreshZBTJViews();
        refreshHotViews();
        refreshHot2Views();
        refreshJDWJViews();
        initDZ();
        refreshGuess();
        refreshBFViews();
        refreshCXViews();
        refreshLikes();
    }

    /**
     * Fills the two-column class grid from A9; a tap opens the class list for the chosen class id.
     */
    private void refreshGuess() {
        if (mBookCityEntity.getResult().getA9() == null) {
            return;
        }
        // Title, grid, adapter and click listener are set up once; later calls only refill
        // mA9BeanList.
        if (!guess_init) {
            View guess_view = rootView.findViewById(R.id.guess_you_like);
            TextView guess_title = (TextView) guess_view.findViewById(R.id.head_title_tv);
            guess_title.setText("猜你感兴趣的分类");
            ScrollGridView guess_gv = (ScrollGridView) guess_view.findViewById(R.id.item_gv);
            guess_gv.setNumColumns(2);
            guess_gv.setFocusable(false);
            guess_gv.setFocusableInTouchMode(false);
            guess_adapter = new BookCityRecommendGuessAdapter(getSoftReferenceContext(), 0, mA9BeanList);
            guess_gv.setAdapter(guess_adapter);
            guess_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewsUtils.setViewNotDoubleClick(view);
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_gusee_like");
                    PublicApiUtils.STATISTICS(ptype, position + 31);
                    // The clicked class is read by position from the list the adapter shows. The
                    // position is also used to derive the analytics code, starting at 31.
                    BookCityRecommendEntity.ResultBean.A9Bean mA9Bean = mA9BeanList.get(position);
                    // The extras are written into MapUtils' map after clear(), and getMap() is
                    // then passed to the launch, so keys from an earlier launch are not sent
                    // along.
                    MapUtils.clear();
                    MapUtils.getMap().put("typename", mA9Bean.getClass_name());
                    MapUtils.getMap().put("type", "u");
                    MapUtils.getMap().put("cid", String.valueOf(mA9Bean.getClass_id()));
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
                }
            });
            guess_init = true;
        }
        // The list is refilled in place on every call, so a refreshed entity replaces the old
        // classes instead of adding to them.
        mA9BeanList.clear();
        mA9BeanList.addAll(mBookCityEntity.getResult().getA9());
        guess_adapter.notifyDataSetChanged();
    }

    /**
     * Draws the personal customization card: the click listener is wired once, but the avatar and
     * caption are set on every call because they follow the current login state.
     */
    private void initDZ() {
        if (!dz_init) {
            View dz = rootView.findViewById(R.id.dz);
            dz_lImageView = (ImageView) dz.findViewById(R.id.user_avatar);
            dz_lTextView = (TextView) dz.findViewById(R.id.title);
            dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewsUtils.setViewNotDoubleClick(view);
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_person_customization");
                    PublicApiUtils.STATISTICS(ptype, 30);
                    // A tap opens the preference screen when logged in; otherwise it calls
                    // IsSkipToMainActivity and then opens the login screen.
                    if (Constants.isLogin()) {
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), PersonalLikeTypesActivity.class);
                    } else {
                        PublicApiUtils.IsSkipToMainActivity();
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                    }
                }
            });
            dz_init = true;
        }

        if (Constants.isLogin() == false) {
            // Logged out, the avatar gets an empty URL and the caption a fixed prompt.
            ImageByGlide.setAvatarImage(getContext(), "", dz_lImageView);
            dz_lTextView.setText("登录后专属定制");
        } else {
            ImageByGlide.setAvatarImage(getContext(), Constants.UserInfo.getResult().getPic(), dz_lImageView);
            // Logged in, the caption is the contact field followed by the fixed suffix; a contact
            // of Reader gives Reader专属定制.
            String nickName = Constants.UserInfo.getResult().getContact() + "专属定制";
            dz_lTextView.setText(nickName);
        }
    }


    /**
     * Fills the grid from A8 and sets its heading from A8_btit on every call, so a changed title
     * is picked up on refresh.
     */
    private void refreshLikes() {
        if (mBookCityEntity.getResult().getA8() == null) {
            return;
        }
        if (!like_init) {
            View cx = rootView.findViewById(R.id.likes);
            like_title = (TextView) cx.findViewById(R.id.head_title_tv);
            ScrollGridView like_gv = (ScrollGridView) cx.findViewById(R.id.item_gv);
            like_gv.setFocusable(false);
            like_gv.setFocusableInTouchMode(false);
            like_gv.setHorizontalSpacing(Constants.GridSpacing);
            like_lBookGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, like_mBookListItemBeans);
            like_lBookGvAdapter.setUmengAction("v2_book_city_jx_like_others");
            like_lBookGvAdapter.setSTATISTICS(ptype, 46);
            like_gv.setAdapter(like_lBookGvAdapter);
            like_init = true;
        }
        // TextUtils.isEmpty treats null and an empty string alike and gives the generic heading;
        // otherwise the title is wrapped, so X becomes 喜欢《X》的人还在读.
        if (TextUtils.isEmpty(mBookCityEntity.getResult().getA8_btit())) {
            like_title.setText("猜你喜欢");
        } else {
            String title = "喜欢《" + mBookCityEntity.getResult().getA8_btit() + "》的人还在读";
            like_title.setText(title);
        }
        like_mBookListItemBeans.clear();
        like_mBookListItemBeans.addAll(mBookCityEntity.getResult().getA8());
        like_lBookGvAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the ranking grid from A7; this section has only a header title and the grid, with no
     * header link.
     */
    private void refreshCXViews() {
        if (mBookCityEntity.getResult().getA7() == null) {
            return;
        }
        if (!cx_init) {
            View cx = rootView.findViewById(R.id.cx);
            TextView cx_title = (TextView) cx.findViewById(R.id.head_title_tv);
            cx_title.setText("畅销排行");
            ScrollGridView cx_gv = (ScrollGridView) cx.findViewById(R.id.item_gv);
            cx_gv.setFocusable(false);
            cx_gv.setFocusableInTouchMode(false);
            cx_gv.setHorizontalSpacing(Constants.GridSpacing);
            cx_mBookCityGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, cx_mBookListItemBeans);
            cx_mBookCityGvAdapter.setUmengAction("v2_book_city_jx_sale_rank");
            cx_mBookCityGvAdapter.setSTATISTICS(ptype, 42);
            cx_gv.setAdapter(cx_mBookCityGvAdapter);
            cx_init = true;
        }
        cx_mBookListItemBeans.clear();
        cx_mBookListItemBeans.addAll(mBookCityEntity.getResult().getA7());
        cx_mBookCityGvAdapter.notifyDataSetChanged();
    }

    /**
     * Fills a one-column, list-style grid from A6 and wires a header link that opens the full list
     * with type rec_a6 and an empty feat.
     */
    private void refreshBFViews() {
        if (mBookCityEntity.getResult().getA6() == null) {
            return;
        }
        if (!bf_init) {
            View bf = rootView.findViewById(R.id.book_friend);
            TextView bf_title = (TextView) bf.findViewById(R.id.head_title_tv);
            bf_title.setText("书友在读");
            TextView bf_more = (TextView) bf.findViewById(R.id.right_tv);
            bf_more.setVisibility(View.VISIBLE);
            bf_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewsUtils.setViewNotDoubleClick(view);
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_book_freind_more");
                    PublicApiUtils.STATISTICS(ptype, 41);
                    MapUtils.clear();
                    MapUtils.getMap().put("title", "书友在读");
                    MapUtils.getMap().put("type", "rec_a6");
                    MapUtils.getMap().put("feat", "");
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendBookListActivity.class, MapUtils.getMap());
                }
            });
            ScrollGridView bf_gv = (ScrollGridView) bf.findViewById(R.id.item_gv);
            // The cast requires the grid's parent layout to be a LinearLayout; the negative 10 dp
            // top margin pulls the first row up toward the header.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bf_gv.getLayoutParams();
            layoutParams.topMargin = -DpiUtils.dipTopx(10); //设置gridView负边距
            bf_gv.setLayoutParams(layoutParams);
            bf_gv.setVerticalSpacing(0); //行间距
            bf_gv.setNumColumns(1);
            bf_gv.setFocusable(false);
            bf_gv.setFocusableInTouchMode(false);
            bf_mBookCityGvAdapter = new BookCityNewestGvAdapter(getSoftReferenceContext(), 0, bf_mBookListItemBeans);
            bf_mBookCityGvAdapter.setUmengAction("v2_book_city_jx_book_freind_read");
            bf_mBookCityGvAdapter.setUmengAction("v2_book_city_jx_book_freind");
            // This one-column adapter gets two codes, 35 and 38, while the multi-column grids get
            // a single code.
            bf_mBookCityGvAdapter.setSTATISTICS(ptype, 35,38);
            bf_gv.setAdapter(bf_mBookCityGvAdapter);
            bf_init = true;
        }
        bf_mBookListItemBeans.clear();
        bf_mBookListItemBeans.addAll(mBookCityEntity.getResult().getA6());
        bf_mBookCityGvAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the grid from A5 and wires a header link opening the full list with type rec_a5 and an
     * empty feat.
     */
    private void refreshJDWJViews() {
        if (mBookCityEntity.getResult().getA5() == null) {
            return;
        }
        if (!end_init) {
            View jdwj = rootView.findViewById(R.id.jdwj);
            TextView jdwj_title = (TextView) jdwj.findViewById(R.id.head_title_tv);
            jdwj_title.setText("经典完结");
            TextView jdwj_more = (TextView) jdwj.findViewById(R.id.right_tv);
            jdwj_more.setVisibility(View.VISIBLE);
            jdwj_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewsUtils.setViewNotDoubleClick(view);
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_end_more");
                    PublicApiUtils.STATISTICS(ptype, 29);
                    MapUtils.clear();
                    MapUtils.getMap().put("title", "经典完结");
                    MapUtils.getMap().put("type", "rec_a5");
                    MapUtils.getMap().put("feat", "");
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendBookListActivity.class, MapUtils.getMap());
                }
            });
            ScrollGridView jdwj_gv = (ScrollGridView) jdwj.findViewById(R.id.item_gv);
            jdwj_gv.setFocusable(false);
            jdwj_gv.setFocusableInTouchMode(false);
            jdwj_gv.setHorizontalSpacing(Constants.GridSpacing);
            end_mBookCityGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, end_mBookListItemBeans);
            end_mBookCityGvAdapter.setUmengAction("v2_book_city_jx_end");
            end_mBookCityGvAdapter.setSTATISTICS(ptype, 26);
            jdwj_gv.setAdapter(end_mBookCityGvAdapter);
            end_init = true;
        }
        end_mBookListItemBeans.clear();
        end_mBookListItemBeans.addAll(mBookCityEntity.getResult().getA5());
        end_mBookCityGvAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the grid from A4; the header link and the grid items report the same Umeng event name,
     * and the link opens type rec_a4.
     */
    private void refreshHot2Views() {
        if (mBookCityEntity.getResult().getA4() == null) {
            return;
        }
        if (!hot2_init) {
            View hot2 = rootView.findViewById(R.id.hot2);
            TextView hot2_title = (TextView) hot2.findViewById(R.id.head_title_tv);
            hot2_title.setText("火热连载");
            TextView jdwj_more = (TextView) hot2.findViewById(R.id.right_tv);
            jdwj_more.setVisibility(View.VISIBLE);
            jdwj_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewsUtils.setViewNotDoubleClick(view);
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_hot_update");
                    PublicApiUtils.STATISTICS(ptype, 25);
                    MapUtils.clear();
                    MapUtils.getMap().put("title", "火热连载");
                    MapUtils.getMap().put("type", "rec_a4");
                    MapUtils.getMap().put("feat", "");
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendBookListActivity.class, MapUtils.getMap());
                }
            });
            ScrollGridView hot2_gv = (ScrollGridView) hot2.findViewById(R.id.item_gv);
            hot2_gv.setFocusable(false);
            hot2_gv.setFocusableInTouchMode(false);
            hot2_gv.setHorizontalSpacing(Constants.GridSpacing);
            hot2_mBookCityGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, hot2_mBookListItemBeans);
            hot2_mBookCityGvAdapter.setUmengAction("v2_book_city_jx_hot_update");
            hot2_mBookCityGvAdapter.setSTATISTICS(ptype, 22);
            hot2_gv.setAdapter(hot2_mBookCityGvAdapter);
            hot2_init = true;
        }
        hot2_mBookListItemBeans.clear();
        hot2_mBookListItemBeans.addAll(mBookCityEntity.getResult().getA4());
        hot2_mBookCityGvAdapter.notifyDataSetChanged();
    }

    /**
     * Same one-column layout as the A6 section, fed from A3, with the header link opening type
     * rec_a3.
     */
    private void refreshHotViews() {
        if (mBookCityEntity.getResult().getA3() == null) {
            return;
        }
        if (!hot_init) {
            View hot = rootView.findViewById(R.id.hot);
            TextView hot_title = (TextView) hot.findViewById(R.id.head_title_tv);
            hot_title.setText("热门小说");
            TextView hot_more = (TextView) hot.findViewById(R.id.right_tv);
            hot_more.setVisibility(View.VISIBLE);
            hot_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewsUtils.setViewNotDoubleClick(view);
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_hot_more");
                    PublicApiUtils.STATISTICS(ptype, 21);
                    MapUtils.clear();
                    MapUtils.getMap().put("title", "热门小说");
                    MapUtils.getMap().put("type", "rec_a3");
                    MapUtils.getMap().put("feat", "");
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendBookListActivity.class, MapUtils.getMap());
                }
            });
            ScrollGridView hot_gv = (ScrollGridView) hot.findViewById(R.id.item_gv);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hot_gv.getLayoutParams();
            layoutParams.topMargin = -DpiUtils.dipTopx(10); //设置gridView负边距
            hot_gv.setLayoutParams(layoutParams);
            hot_gv.setVerticalSpacing(0); //行间距
            hot_gv.setNumColumns(1);
            hot_gv.setFocusable(false);
            hot_gv.setFocusableInTouchMode(false);
            hot_mBookCityGvAdapter = new BookCityNewestGvAdapter(getSoftReferenceContext(), 0, hot_mBookListItemBeans);
            hot_mBookCityGvAdapter.setSTATISTICS(ptype, 15,18);
            hot_mBookCityGvAdapter.setUmengAction("v2_book_city_jx_hot_read");
            hot_mBookCityGvAdapter.setUmengAction("v2_book_city_jx_hot");
            hot_gv.setAdapter(hot_mBookCityGvAdapter);
            hot_init = true;
        }
        hot_mBookListItemBeans.clear();
        hot_mBookListItemBeans.addAll(mBookCityEntity.getResult().getA3());
        hot_mBookCityGvAdapter.notifyDataSetChanged();
    }

    /**
     * Shows A2's first book as a large card and the remaining books in a grid below it; a null or
     * empty A2 skips the section, which also keeps the get(0) calls below from failing.
     */
    private void refreshZBTJViews() {
        if (mBookCityEntity.getResult().getA2() == null || mBookCityEntity.getResult().getA2().isEmpty()) {
            return;
        }
        if (!zb_init) {
            View zbtj = rootView.findViewById(R.id.zbtj);
            TextView zbtj_title = (TextView) zbtj.findViewById(R.id.head_title_tv);
            zbtj_title.setText("重磅推荐");
            View viewById = zbtj.findViewById(R.id.zbtj_v);
            viewById.setVisibility(View.VISIBLE);
            zb_lImageView = (ImageView) viewById.findViewById(R.id.book_cover);
            zb_lTitle = (TextView) viewById.findViewById(R.id.book_name);
            zb_lTags = (TextView) viewById.findViewById(R.id.book_tags);
            zb_lIntro = (TextView) viewById.findViewById(R.id.book_intro);
            // New RelativeLayout params replace the cover's own, giving it the shared cover size
            // from Constants and a 15 dp gap before the text.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.width = Constants.CoverWidth;
            p.height = Constants.CoverHeight;
            p.rightMargin = DpiUtils.dipTopx(15);
            zb_lImageView.setLayoutParams(p);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewsUtils.setViewNotDoubleClick(view);
                    // The click reads A2's first id at tap time instead of capturing it, so after
                    // a refresh the card opens the featured book currently shown.
                    PublicApiUtils.STATISTICS(ptype, 11, mBookCityEntity.getResult().getA2().get(0).getId());
                    MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_zbtj_single");
                    MapUtils.clear();
                    MapUtils.getMap().put("book_id", mBookCityEntity.getResult().getA2().get(0).getId());
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, MapUtils.getMap());
                }
            });
            ScrollGridView zbtj_gv = (ScrollGridView) zbtj.findViewById(R.id.item_gv);
            zbtj_gv.setFocusable(false);
            zbtj_gv.setFocusableInTouchMode(false);
            zbtj_gv.setHorizontalSpacing(Constants.GridSpacing);
            zb_lBookGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, zb_lBookListItemBeans);
            zb_lBookGvAdapter.setUmengAction("v2_book_city_jx_zbtj_list");
            zb_lBookGvAdapter.setSTATISTICS(ptype, 12);
            zbtj_gv.setAdapter(zb_lBookGvAdapter);
            zb_init = true;
        }
        ImageByGlide.setImage(getContext(), mBookCityEntity.getResult().getA2().get(0).getPic(), zb_lImageView);
        zb_lTitle.setText(mBookCityEntity.getResult().getA2().get(0).getTitle());
        // Commas in the tag string become separators, so a,b,c is shown as a | b | c.
        zb_lTags.setText(mBookCityEntity.getResult().getA2().get(0).getTag().replace(",", " | "));
        // When the intro is empty the previous text stays; otherwise ordinary spaces, full-width
        // spaces and line breaks are stripped so the intro runs as one block.
        if (!TextUtils.isEmpty(mBookCityEntity.getResult().getA2().get(0).getDaodu())) {
            String intro = mBookCityEntity.getResult().getA2().get(0).getDaodu().replaceAll("　　", "").replace(" ", "").replace("　", "").replaceAll("\n", "").replaceAll("\r\n", "");
            zb_lIntro.setText(intro.trim());
        }
        zb_lBookListItemBeans.clear();
        // Item 0 is already on the card, so the grid gets items 1 to the end: four books in A2 put
        // three in the grid, and a single book leaves the grid empty.
        zb_lBookListItemBeans.addAll(mBookCityEntity.getResult().getA2().subList(1, mBookCityEntity.getResult().getA2().size()));
        zb_lBookGvAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the banner and the five tabs from A1 and head_btn. The banner loops by padding: n
     * items become n + 2 pages, so a swipe past either end lands on a copy, and the page listener
     * then jumps without animation to the real page holding the same item.
     */
    private void refreshHeadViews() {
        if (mBookCityEntity.getResult().getA1() == null) {
            return;
        }
        // Clearing first keeps the padding from piling up: each refresh starts from the server
        // list, not from the already padded one.
        mA1BeanList.clear();
        mA1BeanList.addAll(mBookCityEntity.getResult().getA1());
        // count is read before padding, so it is the real item count that the indicator shows.
        count = mA1BeanList.size();
        LogUtil.i("VpIndicator num=" + count);
        mVpIndicator.setNum(count);
        // With no items nothing is padded, and the method stops at the empty-list check further
        // down, leaving the previous pager adapter in place.
        if (count > 0) {
            BookCityEntity.ResultBean.A1Bean last = mA1BeanList.get(mA1BeanList.size() - 1);
            BookCityEntity.ResultBean.A1Bean first = mA1BeanList.get(0);
            mA1BeanList.add(0, last);
            mA1BeanList.add(first);
        }
        // Pager size, tab views, tab listeners, page listener and tab icons are set up only on the
        // first call; later refreshes reuse them, so tab icons are not reloaded when head_btn
        // changes.
        if (mHeadViewsHolder == null) {
            mHeadViewsHolder = new HeadViewsHolder();
            mHeadViewsHolder.rootViewPager = (ViewPager) rootView.findViewById(R.id.book_city_head_vp);
            ViewGroup.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.width = DpiUtils.getWidth();
            // The banner keeps a 480:180 ratio to the screen width: a 1080 px wide screen gives a
            // pager 405 px tall.
            p.height = (DpiUtils.getWidth() * 180) / 480;
            mHeadViewsHolder.rootViewPager.setLayoutParams(p);

            mHeadViewsHolder.lView1 = rootView.findViewById(R.id.tab_1);
            mHeadViewsHolder.lView2 = rootView.findViewById(R.id.tab_2);
            mHeadViewsHolder.lView3 = rootView.findViewById(R.id.tab_3);
            mHeadViewsHolder.lView4 = rootView.findViewById(R.id.tab_4);
            mHeadViewsHolder.lView5 = rootView.findViewById(R.id.tab_5);
            mHeadViewsHolder.tab_1 = (TextView) mHeadViewsHolder.lView1.findViewById(R.id.tab_name);
            mHeadViewsHolder.tab_1.setText("分类");
            mHeadViewsHolder.tab_2 = (TextView) mHeadViewsHolder.lView2.findViewById(R.id.tab_name);
            mHeadViewsHolder.tab_2.setText("排行");
            mHeadViewsHolder.tab_3 = (TextView) mHeadViewsHolder.lView3.findViewById(R.id.tab_name);
            mHeadViewsHolder.tab_3.setText("免费");
            mHeadViewsHolder.tab_4 = (TextView) mHeadViewsHolder.lView4.findViewById(R.id.tab_name);
            mHeadViewsHolder.tab_4.setText("短篇");
            mHeadViewsHolder.tab_5 = (TextView) mHeadViewsHolder.lView5.findViewById(R.id.tab_name);
            mHeadViewsHolder.tab_5.setText("包月");
            mHeadViewsHolder.tab_iv_1 = (ImageView) mHeadViewsHolder.lView1.findViewById(R.id.tab_iv);
            mHeadViewsHolder.tab_iv_2 = (ImageView) mHeadViewsHolder.lView2.findViewById(R.id.tab_iv);
            mHeadViewsHolder.tab_iv_3 = (ImageView) mHeadViewsHolder.lView3.findViewById(R.id.tab_iv);
            mHeadViewsHolder.tab_iv_4 = (ImageView) mHeadViewsHolder.lView4.findViewById(R.id.tab_iv);
            mHeadViewsHolder.tab_iv_5 = (ImageView) mHeadViewsHolder.lView5.findViewById(R.id.tab_iv);
            mHeadViewsHolder.lView1.setOnClickListener(this);
            mHeadViewsHolder.lView2.setOnClickListener(this);
            mHeadViewsHolder.lView3.setOnClickListener(this);
            mHeadViewsHolder.lView4.setOnClickListener(this);
            mHeadViewsHolder.lView5.setOnClickListener(this);
            mHeadViewsHolder.rootViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps a pager position to a dot index. With count 3, pages 0 to 4 hold last,
                    // 1, 2, 3, first; page 0 maps to dot 2, page 4 to dot 0 and page 2 to dot 1.
                    if (position == 0) {
                        position = count;
                    }
                    if (position > count) {
                        position = 1;
                    }
                    mVpIndicator.setSelector_point(position - 1);
                    // The raw position, padded copies included, is kept for the scroll-state
                    // listener below.
                    currentItem = mHeadViewsHolder.rootViewPager.getCurrentItem();
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // State 0 is ViewPager's idle state and 1 its dragging state; in either, a
                    // position on a padded copy is swapped without animation for the real page
                    // with the same item, page 0 for page count and page count + 1 for page 1.
                    switch (i) {
                        case 0:
                            if (currentItem == 0) {
                                mHeadViewsHolder.rootViewPager.setCurrentItem(count, false);
                            } else if (currentItem == count + 1) {
                                mHeadViewsHolder.rootViewPager.setCurrentItem(1, false);
                            }
                            break;
                        case 1:
                            if (currentItem == count + 1) {
                                mHeadViewsHolder.rootViewPager.setCurrentItem(1, false);
                            } else if (currentItem == 0) {
                                mHeadViewsHolder.rootViewPager.setCurrentItem(count, false);
                            }
                            break;
                    }
                }
            });
            // Tab icons come from head_btn of the entity present at this first setup.
            ImageByGlide.setImage(getSoftReferenceContext(), mBookCityEntity.getResult().getHead_btn().getClassification(), mHeadViewsHolder.tab_iv_1, 0);
            ImageByGlide.setImage(getSoftReferenceContext(), mBookCityEntity.getResult().getHead_btn().getRank(), mHeadViewsHolder.tab_iv_2, 0);
            ImageByGlide.setImage(getSoftReferenceContext(), mBookCityEntity.getResult().getHead_btn().getFree(), mHeadViewsHolder.tab_iv_3, 0);
            ImageByGlide.setImage(getSoftReferenceContext(), mBookCityEntity.getResult().getHead_btn().getNovelette(), mHeadViewsHolder.tab_iv_4, 0);
            ImageByGlide.setImage(getSoftReferenceContext(), mBookCityEntity.getResult().getHead_btn().getMonth(), mHeadViewsHolder.tab_iv_5, 0);
        }

        // An empty banner list stops here, after the one-time setup, so the tabs still work when
        // there are no banners; a null A1 returns earlier, before the tabs get their listeners.
        if (getSoftReferenceContext() == null || mA1BeanList == null || mA1BeanList.isEmpty()) {
            return;
        }
        // A new adapter is built on each refresh with the padded list, and the pager is moved to
        // page 1, the first real item.
        mBookCityVpAdapter = new BookCityVpAdapter(getSoftReferenceContext(), mA1BeanList);
        mBookCityVpAdapter.setSTATISTICS(ptype, 55);
        mBookCityVpAdapter.setUmengAction("v2_book_city_jx_banner");
        mHeadViewsHolder.rootViewPager.setAdapter(mBookCityVpAdapter);
        mHeadViewsHolder.rootViewPager.setCurrentItem(1);
    }

    /**
     * Handles the five header tabs; each reports a Umeng event and a STATISTICS code from 6 to 10,
     * then opens its screen, with the third and fourth tabs passing sex=1 as an extra.
     */
    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.tab_1:
                MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_tab_1");
                PublicApiUtils.STATISTICS(ptype, 6);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookClassifyActivity.class);
                break;
            case R.id.tab_2:
                MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_tab_2");
                PublicApiUtils.STATISTICS(ptype, 7);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookRankActivity.class);
                break;
            case R.id.tab_3:
                PublicApiUtils.STATISTICS(ptype, 8);
                MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_tab_3");
                Map<String, String> map = new HashMap<String, String>();
                map.put("sex", "1");
                map.put("typename", "免费专区");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, map);
                break;
            case R.id.tab_4:
                PublicApiUtils.STATISTICS(ptype, 9);
                MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_tab_4");
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("sex", "1");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), TypeShortActivity.class, map2);
                break;
            case R.id.tab_5:
                PublicApiUtils.STATISTICS(ptype, 10);
                MobclickAgent.onEvent(getSoftReferenceContext(), "v2_book_city_jx_tab_5");
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MonthlyBookListActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Message code 2 moves the banner one page forward and 21002 redraws the customization
        // card and the A8 grid; other codes are ignored.
        switch (event.getMessage()) {
            case 2: {
                // Ignored until refreshHeadViews has built the holder and its pager.
                if (mHeadViewsHolder == null || mHeadViewsHolder.rootViewPager == null) {
                    return;
                }
                // When the pager settles on the padded page count + 1, the idle-state branch jumps
                // it back to page 1, so repeated messages keep looping.
                mHeadViewsHolder.rootViewPager.setCurrentItem(mHeadViewsHolder.rootViewPager.getCurrentItem() + 1);
            }
            break;
            case 21002: {
                // Both methods read mBookCityEntity, so nothing is redrawn before the first load
                // has set it.
                if (mBookCityEntity == null) {
                    return;
                }
                initDZ();
                refreshLikes();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Holds the banner pager and the five tab containers, labels and icons looked up once in
     * refreshHeadViews, so later refreshes and onEvent reuse them without new lookups.
     */
    class HeadViewsHolder {
        ViewPager rootViewPager;
        View lView1;
        View lView2;
        View lView3;
        View lView4;
        View lView5;
        TextView tab_1;
        TextView tab_2;
        TextView tab_3;
        TextView tab_4;
        TextView tab_5;
        ImageView tab_iv_1;
        ImageView tab_iv_2;
        ImageView tab_iv_3;
        ImageView tab_iv_4;
        ImageView tab_iv_5;
    }

    /**
     * Nothing is done when the page is hidden; loading and statistics happen only in onVisible.
     */
    @Override
    protected void onInvisible() {

    }
}
