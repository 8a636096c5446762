/*
 * Drives the bookshelf tab: a grid of the shelf's books, a looping carousel of recommended books
 * that shares its slot with a check-in panel, and a countdown banner for a new-user offer. Loading
 * starts from initAllViews and onVisible through getBookCaseData, which picks one of three paths:
 * first-run default books, the server shelf for a logged-in user, or the local shelf. Most of
 * these paths end by calling getRecommendBooks. Shelf contents live in the BookCaseManager
 * singleton, and each path refreshes the grid adapter and setBookCaseState after changing them.
 * Other screens steer the fragment through EventBus codes handled in onEvent on the main thread,
 * and the carousel advances itself through mHandler until onDestroy clears it.
 */
package com.cyvator.zhuishu.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.activity.personal.SignInActivity;
import com.cyvator.zhuishu.activity.system.WebPayActivity;
import com.cyvator.zhuishu.adapter.BookCaseGvAdapter;
import com.cyvator.zhuishu.adapter.RecommendBooksVpAdapter;
import com.cyvator.zhuishu.bean.BooksChaptersBean;
import com.cyvator.zhuishu.bean.IsShowNewUserWelfare;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.custom_views.VpIndicator;
import com.cyvator.zhuishu.custom_views.dialog.ChoicePayWayDialog;
import com.cyvator.zhuishu.custom_views.dialog.NewUserHBDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.entity.BookDetailsEntity;
import com.cyvator.zhuishu.entity.RecommendBooksEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.HBThread;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.publics.StatisticsIDs;
import com.cyvator.zhuishu.read.manager.BookCaseManager;
import com.cyvator.zhuishu.utils.ACache;
import com.cyvator.zhuishu.utils.FixedSpeedScroller;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SQLUtils;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCaseFragment extends BaseFragment {
    /**
     * Statistics page type, sent with a position id by the grid click and by the carousel adapter.
     */
    private static final int PTYPE = StatisticsIDs.PType_8;
    /**
     * Carousel data: the real recommendations plus one padding copy at each end, so the list holds
     * count + 2 items once filled.
     */
    private List<BaseBookEntity> mEntities = new ArrayList<>();
    private RecommendBooksVpAdapter mRecommendBooksVpAdapter;
    private BookCaseGvAdapter mBookCaseGvAdapter;
    private RelativeLayout mSignLayout;
    private ScrollGridView mGridView;
    private ViewPager mViewPager;
    private VpIndicator mVpIndicator;
    /**
     * Number of real recommendations, without the two padding pages; the carousel's edge checks
     * compare against 0 and count + 1.
     */
    private int count;
    /**
     * Page index the ViewPager reports after each selection; read by the scroll-state listener to
     * decide whether to jump off a padding page.
     */
    private int currentItem;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private LinearLayout mLinearLayout;
    private RelativeLayout newUserHBIv;
    private TextView timeTv;


    public static BookCaseFragment newInstance() {
        return new BookCaseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check keeps a second onCreateView from registering the same subscriber
        // twice; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContextView(R.layout.fragment_book_case);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initAllViews() {

        showRootView();
        newUserHBIv = (RelativeLayout) rootView.findViewById(R.id.new_user_hb);
        newUserHBIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the offer dialog leads to a pay-method choice, which starts
                // WebPayActivity for request code 1003; onActivityResult then refreshes the
                // balance.
                NewUserHBDialog newUserHBDialog = NewUserHBDialog.newInstance(true);
                newUserHBDialog.setOnOpenListener(new NewUserHBDialog.OnOpenListener() {
                    @Override
                    public void user_now() {
                        ChoicePayWayDialog.newInstance().setPayWayListener(new ChoicePayWayDialog.OnPayWayListener() {
                            @Override
                            public void type(int type) {
                                // MapUtils holds one shared map, so it is cleared before the
                                // payment parameters are written, or keys from an earlier use
                                // would go along too.
                                MapUtils.clear();
                                MapUtils.getMap().put("money", "5");//充值金额
                                MapUtils.getMap().put("bid", "");//展示的书籍编号
                                MapUtils.getMap().put("cid", "");//展示的章节编号
                                MapUtils.getMap().put("pay_type", String.valueOf(type));//支付类型 7=微信
                                // The pay URL comes from Constants.sPayInfoEntity, so that entity
                                // and its result must be loaded before the user picks a type.
                                MapUtils.getMap().put("pay_url", type == 7 ?
                                        Constants.sPayInfoEntity.getResult().getWxpay_url() :
                                        Constants.sPayInfoEntity.getResult().getAlipay_url());
                                // Request code 1003 is matched in onActivityResult, which
                                // refreshes the money whatever the result code.
                                actionStartResultFromFragment(WebPayActivity.class, MapUtils.getMap(), 1003);
                            }
                        });
                        ChoicePayWayDialog.newInstance().show(
                                BookCaseFragment.this.getReferenceActivity().getFragmentManager(), "choice_pay_way");
                    }

                    @Override
                    public void open() {

                    }
                });
                // The dialog is shown on the activity's FragmentManager, so getReferenceActivity
                // must still return a live activity when the banner is tapped.
                newUserHBDialog.show(BookCaseFragment.this.getReferenceActivity().getFragmentManager(), "new_user_hb");
            }
        });
        timeTv = (TextView) rootView.findViewById(R.id.hb_time);
        // 签到
        mSignLayout = (RelativeLayout) rootView.findViewById(R.id.sign_layout);
        View signInBtn = mSignLayout.findViewById(R.id.go_to_sign);
        signInBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 防连点
                ViewsUtils.setViewNotDoubleClick(view);

                // The statistics event is logged before the check-in screen is opened.
                MobclickAgent.onEvent(getSoftReferenceContext(), "bookcity_check_in");
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), SignInActivity.class);
            }
        });

        // 刷新
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        // Only pull-down refresh is used; load-more and the overscroll refresh header are turned
        // off.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setOverScrollRefreshShow(false);
        ViewsUtils.setRefreshLayoutHead(getContext(), mTwinklingRefreshLayout);
        // A pull refresh reruns the same loading choice as the first load; each network callback
        // calls finishRefreshing to close the header.
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getBookCaseData();
            }
        });

        // viewPager
        mViewPager = (ViewPager) rootView.findViewById(R.id.bookcase_vp);
        mViewPager.setCurrentItem(1);

        // 设置ViewPager的滑动时间
        try {
            // Swaps the ViewPager's private mScroller field for a FixedSpeedScroller by
            // reflection, so page changes take 500 ms with an accelerating curve. Any failure is
            // swallowed and the pager keeps its default scroller and speed.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
            mField.set(mViewPager, mScroller);
            mScroller.setmDuration(500);
        } catch (Exception ignore) {
        }


        // 指示器
        mVpIndicator = (VpIndicator) rootView.findViewById(R.id.viewpager_indicator);
        // viewPager监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Maps pager positions to indicator dots around the padding pages. With count = 3
                // the pages are [last, 1, 2, 3, first]: position 0 maps to 3 and gives dot 2,
                // position 4 maps to 1 and gives dot 0, and position 2 gives dot 1.
                if (position == 0) {
                    position = count;
                }
                if (position > count) {
                    position = 1;
                }
                mVpIndicator.setSelector_point(position - 1);
                currentItem = mViewPager.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // State 0 is ViewPager's idle state and 1 its dragging state. On either, a pager
                // resting on a padding page is moved without animation to the real page it copies:
                // index 0 goes to count, and count + 1 goes to 1. This keeps the loop endless
                // without a visible jump.
                switch (state) {
                    case 0:

                        if (currentItem == 0) {
                            mViewPager.setCurrentItem(count, false);
                        } else if (currentItem == count + 1) {
                            mViewPager.setCurrentItem(1, false);
                        }

                        break;

                    case 1:
                        if (currentItem == count + 1) {
                            mViewPager.setCurrentItem(1, false);
                        } else if (currentItem == 0) {
                            mViewPager.setCurrentItem(count, false);
                        }
                        break;

                    default:
                        break;
                }

            }
        });

        // 空书架
        mLinearLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        // The empty-shelf button only posts event code 35; whatever screen handles that code
        // reacts to it.
        View findBookBtn = rootView.findViewById(R.id.find_book);
        findBookBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(35));
            }
        });

        // gridView
        mGridView = (ScrollGridView) rootView.findViewById(R.id.bookcase_gv);
        mGridView.setFocusable(false);
        mGridView.setFocusableInTouchMode(false);
        // The adapter is built over BookCaseManager's list, and later changes are shown by calling
        // notifyDataSetChanged rather than by handing it a new list.
        mBookCaseGvAdapter = new BookCaseGvAdapter(
                getSoftReferenceContext(),
                0,
                BookCaseManager.getInstance().getAllList());
        mGridView.setAdapter(mBookCaseGvAdapter);
        // Returning true consumes the long press, so the item click does not also fire; the press
        // only posts event code 11.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new MessageEvent(11));
                return true;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blocks the whole grid against a quick second tap, not just the cell.
                ViewsUtils.setViewNotDoubleClick(mGridView);
                PublicApiUtils.STATISTICS(PTYPE, StatisticsIDs.Posi_10);
                BookDetailsEntity.ResultBean.BookInfoBean bean = new BookDetailsEntity.ResultBean.BookInfoBean();
                // The position indexes BookCaseManager's list, the same list the adapter was
                // given, so the grid and the manager must stay in step.
                BaseBookEntity item = BookCaseManager.getInstance().getAllList().get(position);
                bean.setId(item.getId());
                bean.setTitle(item.getTitle());
                bean.setPic(item.getPic());
                bean.setDaodu(item.getDaodu());
                bean.setZhang(item.getZhang());
                bean.setContact(item.getContact());
                bean.setPath(item.getPath());
                bean.setLocal(item.isLocal());
                // Only the listed shelf fields are copied into the detail bean that ReadActivity
                // receives; -1 is passed unchanged as its third argument.
                ReadActivity.startActivity(getContext(), bean, -1);
            }
        });

        // 签到
        if (Constants.sSignEntity != null) {
            // Posting 10009 lets onEvent decide, on the main thread, whether the check-in panel or
            // the carousel takes the shared slot. INVISIBLE in the other branch keeps the panel's
            // space in the layout.
            EventBus.getDefault().post(new MessageEvent(10009));
        } else {
            mSignLayout.setVisibility(View.INVISIBLE);
        }

        // 加载书架数据
        getBookCaseData();
    }


    @Override
    protected void onVisible() {

        // Runs once: it needs all three flags from BaseFragment, and it clears isFirstLoadData
        // before loading so later visibility changes do nothing.
        if (!(isPrepared && isVisible && isFirstLoadData)) return;

        // The offer state is read before loading, so the banner countdown can start or be hidden
        // as the shelf loads.
        getLocalNewUserWelfare();
        isFirstLoadData = false;
        getBookCaseData();
    }

    private void getBookCaseData() {

        // The preference flag makes the default-book request happen on the first call only. The
        // flag is cleared as soon as the request is sent, before any reply comes back.
        boolean isFirst = SharedPreferencesUtil.getLocalInstance().getBoolean("first_get_book_case", true);
        if (isFirst) {
            httpGetDefaultBook();

            SharedPreferencesUtil.getLocalInstance().putBoolean("first_get_book_case", false);

        } else if (Constants.isLogin()) {
            getMyBookCase();
        } else {
            mTwinklingRefreshLayout.finishRefreshing();
            mBookCaseGvAdapter.notifyDataSetChanged();
            setBookCaseState();
            getRecommendBooks();
        }
    }

    @Override
    public void reLoadData() {
        getBookCaseData();
    }

    private void getRecommendBooks() {
        // verify is a time value from NetParams, and key is derived from it; both are sent so each
        // request carries its own pair.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);

        Map<String, String> map = NetParams.getMap();
        map.put("verify", verify);
        map.put("key", key);

        map.put("source", "10023");
        map.put("sex_channel", Constants.getSex());

        // 将书架上的书籍id用逗号拼接后传给服务器
        StringBuilder sbId = new StringBuilder();
        if (!BookCaseManager.getInstance().isEmpty()) {
            List<BaseBookEntity> tempLsit = BookCaseManager.getInstance().getAllList();
            for (BaseBookEntity item : tempLsit) {
                sbId.append(item.getId()).append(",");
            }

            sbId.delete(sbId.length() - 1, sbId.length());

            LogUtil.i(sbId.toString());
            map.put("bids", sbId.toString());
        }

        LogUtil.d("https://api.reader.example/p/member_bookshelf_recommend.php");
        LogUtil.d(map);
        // Tagging the request with the activity groups it under that tag in OkHttpUtils.
        OkHttpUtils.post()
                .url("https://api.reader.example/p/member_bookshelf_recommend.php")
                .tag(getReferenceActivity())
                .params(map)
                .build()
                .execute(new EntityCallback<RecommendBooksEntity>(new JsonGenericsSerializable()) {
                    // On failure the carousel, indicator and check-in panel are all hidden, so the
                    // slot stays empty until a later successful load.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                        mTwinklingRefreshLayout.finishRefreshing();

                        mViewPager.setVisibility(View.GONE);
                        mSignLayout.setVisibility(View.GONE);
                        mVpIndicator.setVisibility(View.GONE);

                        showRootView();
                    }

                    @Override
                    public void onResponse(RecommendBooksEntity response, int id) {
                        showRootView();
                        mTwinklingRefreshLayout.finishRefreshing();

                        if (response != null) {
                            // A success status shows the carousel before the result is checked. An
                            // empty result returns with the old adapter and any running
                            // auto-advance left unchanged.
                            if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                                mViewPager.setVisibility(View.VISIBLE);
                                mVpIndicator.setVisibility(View.VISIBLE);

                                // 签到
                                if (Constants.sSignEntity != null) {
                                    EventBus.getDefault().post(new MessageEvent(10009));
                                } else {
                                    mSignLayout.setVisibility(View.INVISIBLE);
                                }

                                if (response.getResult().isEmpty()) {
                                    return;
                                }
                                mEntities.clear();
                                mEntities.addAll(response.getResult());
                                // count is the number of real recommendations, read before the two
                                // padding copies are added. An empty result returns early above, so
                                // the get(0) below always has an item.
                                count = mEntities.size();
                                mVpIndicator.setNum(count);

                                // Adds the padding pages: a copy of the last item goes in front
                                // and a copy of the first goes at the end. With [a, b, c] the
                                // pager gets [c, a, b, c, a], and page 1 is the first real item.
                                BaseBookEntity b1 = mEntities.get(0);
                                BaseBookEntity b2 = mEntities.get(mEntities.size() - 1);
                                mEntities.add(0, b2);
                                mEntities.add(b1);
                                mRecommendBooksVpAdapter = new RecommendBooksVpAdapter(getContext(), mEntities);
                                mRecommendBooksVpAdapter.setSTATISTICS(PTYPE, StatisticsIDs.Posi_13);
                                mViewPager.setAdapter(mRecommendBooksVpAdapter);
                                mViewPager.setCurrentItem(1);

                                // Any pending advance is removed before a new one is posted 5000
                                // ms later, so reloading never runs two advance loops at once.
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.postDelayed(mRunnable, 5000);
                            }
                        }
                    }
                });
    }

    /**
     * 获得用户书架信息
     */
    private void getMyBookCase() {
        // uid and token are read from Constants.UserInfo without a null check, so this must only
        // run for a logged-in user; callers check Constants.isLogin or react to a login event.
        final String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        final String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();

        final Map<String, String> map = NetParams.getMap();
        map.put("verify", verify);
        map.put("key", key);

        map.put("uid", uid);
        map.put("token", token);

        LogUtil.d("https://api.reader.example/p/member_bookshelf.php");
        OkHttpUtils.post()
                .url("https://api.reader.example/p/member_bookshelf.php")
                .tag(getReferenceActivity())
                .params(map)
                .build()
                .execute(new EntityCallback<RecommendBooksEntity>(new JsonGenericsSerializable()) {
                    // A failed request falls back to the local shelf: the grid is redrawn, the
                    // empty state updated and recommendations fetched, just as for a logged-out
                    // user.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showRootView();
                        mTwinklingRefreshLayout.finishRefreshing();
                        mBookCaseGvAdapter.notifyDataSetChanged();
                        setBookCaseState();
                        getRecommendBooks();
                    }

                    @Override
                    public void onResponse(RecommendBooksEntity response, int id) {
                        if (response == null) {
                            return;
                        }
                        showRootView();
                        mTwinklingRefreshLayout.finishRefreshing();
                        // Drops the reply if the user logged out while the request was in flight;
                        // the refresh header is still closed above.
                        if (!Constants.isLogin()) {
                            return;
                        }
                        // A re-login status shows ReLoginDialog when the fragment still has an
                        // activity and returns without touching the shelf or fetching
                        // recommendations.
                        if (response.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)) {
                            if (getActivity() != null) {
                                FragmentManager fm = getActivity().getFragmentManager();
                                if (fm != null) {
                                    ReLoginDialog
                                            .newInstance()
                                            .show(fm, "re_login");
                                }
                            }
                            return;
                        }
                        if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            // 拿个新数据
                            if (!response.getResult().isEmpty()) {
                                // An empty local shelf takes the whole server list in one call;
                                // otherwise each server book goes through addBeanToBookCase one at
                                // a time.
                                if (BookCaseManager.getInstance().isEmpty()) {
                                    BookCaseManager.getInstance().addBeansToBookCase(response.getResult());
                                } else {
                                    for (BaseBookEntity bean1 : response.getResult()) {

                                        // 查询本地有没有相同的书籍
                                        for (BaseBookEntity bean2 : BookCaseManager.getInstance().getAllList()) {
                                            if (bean2.getId().equals(bean1.getId())) {
                                                break;
                                            }
                                        }
                                        //添加到数据库
                                        BookCaseManager.getInstance().addBeanToBookCase(bean1);
                                    }
                                }
                            }
                            // 刷新下数据
                            List<BooksChaptersBean> allList = SQLUtils.selectTableBooksChapters();
                            for (BaseBookEntity item : BookCaseManager.getInstance().getAllList()) {
                                if (!item.isLocal()){
                                    // 计算下更新
                                    if (!allList.isEmpty()) {
                                        item.setNewChapterNum(Integer.valueOf(item.getZhang()));
                                        for (BooksChaptersBean chaptersBean : allList) {
                                            if (chaptersBean.getB_id().equals(item.getId())) {
                                                int result = Integer.valueOf(item.getZhang()) - chaptersBean.getChapters();
                                                item.setNewChapterNum(result < 0 ? 0 : result);
                                                break;
                                            }
                                        }
                                    } else {
                                        item.setNewChapterNum(Integer.valueOf(item.getZhang()));
                                    }
                                }

                            }

                            // Both the success and the non-success branches redraw the grid and
                            // the empty state before recommendations are fetched.
                            mBookCaseGvAdapter.notifyDataSetChanged();
                            setBookCaseState();
                        } else {
                            mBookCaseGvAdapter.notifyDataSetChanged();
                            setBookCaseState();
                        }
                        getRecommendBooks();
                    }
                });
    }

    /**
     * Drives the auto-advance. Each message moves the pager one page forward and schedules the
     * next step 5000 ms later. When it lands on the end padding page, the idle scroll state jumps
     * it back to page 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            postDelayed(mRunnable, 5000);
        }
    };

    /**
     * Sends the message rather than advancing directly, so each step goes through handleMessage.
     * Handler.removeCallbacksAndMessages(null) clears both the posted runnable and any queued
     * message.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 请求默认书籍
     */
    private void httpGetDefaultBook() {
        // Sends the same verify, key, source and sex_channel parameters as the recommendation
        // request, without shelf ids.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("verify", verify);
        map.put("key", key);

        map.put("source", "10023");
        map.put("sex_channel", Constants.getSex());

        LogUtil.d("https://api.reader.example/bookshelf_default_book.php");
        LogUtil.d(map);
        OkHttpUtils
                .post()
                .url("https://api.reader.example/bookshelf_default_book.php")
                .tag(getReferenceActivity())
                .params(map)
                .build()
                .execute(new EntityCallback<RecommendBooksEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showRootView();
                        mTwinklingRefreshLayout.finishRefreshing();
                        getRecommendBooks();
                    }

                    @Override
                    public void onResponse(RecommendBooksEntity response, int id) {
                        mTwinklingRefreshLayout.finishRefreshing();
                        // A user who logged in during the request keeps their shelf untouched, and
                        // this path then stops without fetching recommendations.
                        if (Constants.isLogin()) {
                            return;
                        }
                        if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            mLinearLayout.setVisibility(View.GONE);
                            mGridView.setVisibility(View.VISIBLE);

                            // On success the whole local shelf is wiped and replaced by the
                            // server's default books, and the grid is shown directly rather than
                            // through setBookCaseState.
                            BookCaseManager.getInstance().deleteAllBook();

                            BookCaseManager.getInstance().addBeansToBookCase(response.getResult());

                            mBookCaseGvAdapter.notifyDataSetChanged();
                        }
                        getRecommendBooks();
                    }
                });
    }

    /**
     * Shows the empty-shelf layout or the grid, never both, based on whether BookCaseManager holds
     * any book.
     */
    private void setBookCaseState() {
        if (BookCaseManager.getInstance().isEmpty()) {
            bookcaseIsEmpty();
        } else {
            bookcaseIsNotEmpty();
        }
    }

    private void bookcaseIsEmpty() {
        mLinearLayout.setVisibility(View.VISIBLE);

        mGridView.setVisibility(View.GONE);
    }

    private void bookcaseIsNotEmpty() {
        mLinearLayout.setVisibility(View.GONE);

        mGridView.setVisibility(View.VISIBLE);
    }

    public void setFatherFragment(Tab_1_Fragment fragment) {
    }

    @Override
    protected void onInvisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Codes arrive from other screens through EventBus, and the MAIN thread mode lets each
        // case touch views directly. Codes not listed fall through without effect.
        switch (event.getMessage()) {
            // Code 11003 re-syncs the empty layout and the grid with the manager. The adapter is
            // only notified when there are books to show.
            case 11003:
                if (BookCaseManager.getInstance().isEmpty()) {
                    LogUtil.i("设置书架为空");
                    mLinearLayout.setVisibility(View.VISIBLE);

                    mGridView.setVisibility(View.GONE);
                } else {
                    mLinearLayout.setVisibility(View.GONE);

                    mGridView.setVisibility(View.VISIBLE);
                    mBookCaseGvAdapter.notifyDataSetChanged();
                }

                break;

            case 11004:
                // Code 11004 carries a book id as a String. The book's badge is cleared, and it is
                // moved to the front by deleting it and adding it back first. Empty ids and
                // unknown books are ignored.
                String bookId = (String) event.getData();
                if (TextUtils.isEmpty(bookId)) return;

                // 获取当前数据源
                BaseBookEntity bean = BookCaseManager.getInstance().getBeanById(bookId);
                if (bean == null) return;
                // 先把小红点去掉


                // 置顶
                bean.setNewChapterNum(0);
                BookCaseManager.getInstance().deleteBookById(bookId);
                BookCaseManager.getInstance().addBeanToBookCaseFirst(bean);

                mBookCaseGvAdapter.notifyDataSetChanged();

                break;

            case 11001:
                // Code 11001 first reloads the offer state, then branches on its String data.
                // "refresh" redraws the grid and fetches the server shelf. Any other value,
                // including null, reruns getBookCaseData.
                getLocalNewUserWelfare();
                String tip = (String) event.getData();
                if (!TextUtils.isEmpty(tip) && tip.equals("refresh")) {
                    mBookCaseGvAdapter.notifyDataSetChanged();
                    getMyBookCase();
                } else if (!TextUtils.isEmpty(tip) && tip.equals("login")) {
                    // On "login", books already on the local shelf are sent to the server as a
                    // comma-joined id list, the same format as in getRecommendBooks, instead of
                    // fetching the server shelf. An empty shelf fetches the server shelf instead.
                    if (!BookCaseManager.getInstance().isEmpty()) {
                        StringBuilder sbId = new StringBuilder();

                        for (BaseBookEntity item : BookCaseManager.getInstance().getAllList()) {
                            sbId.append(item.getId()).append(",");
                        }

                        sbId.delete(sbId.length() - 1, sbId.length());

                        PublicApiUtils.addBookCases(getReferenceActivity(), sbId.toString());
                    } else {
                        getMyBookCase();
                    }
                } else {
                    getBookCaseData();
                }
                break;
            case 10009:
                // Code 10009 chooses what fills the shared slot. With no check-in data the
                // carousel shows. When getIsin() is 0 the check-in panel replaces the carousel and
                // shows the streak and total day counts. Any other value shows the carousel.
                if (Constants.sSignEntity == null) {
                    mViewPager.setVisibility(View.VISIBLE);
                    mVpIndicator.setVisibility(View.VISIBLE);
                    mSignLayout.setVisibility(View.INVISIBLE);
                } else {
                    LogUtil.d(Constants.sSignEntity.getResult().toString());
                    if (Constants.sSignEntity.getResult().getIsin() == 0) {
                        LogUtil.d("显示签到");
                        mViewPager.setVisibility(View.INVISIBLE);
                        mVpIndicator.setVisibility(View.INVISIBLE);
                        mSignLayout.setVisibility(View.VISIBLE);

                        TextView v = (TextView) mSignLayout.findViewById(R.id.sign_num);
                        v.setText("连续签到" + Constants.sSignEntity.getResult().getCheckinc() + "天，" +
                                "总签到" + Constants.sSignEntity.getResult().getCheckin() + "天");
                    } else {
                        LogUtil.d("隐藏签到");
                        mViewPager.setVisibility(View.VISIBLE);
                        mVpIndicator.setVisibility(View.VISIBLE);
                        mSignLayout.setVisibility(View.INVISIBLE);
                    }
                }

                break;

            case 100:
                // Code 100 redraws the offer countdown as mm:ss and clamps a passed end time to
                // zero. For 125000 ms left, second is 125, miao 5 and fen 2, giving "02:05".
                // Minutes wrap at 60, so hours are not shown.
                long millis = Constants.getIsShowNewUserWelfare().getEnd_time() - System.currentTimeMillis();
                if (millis < 0)
                    millis = 0;
                long second = millis / 1000;
                int miao = (int) (second % 60);
                int fen = (int) ((second / 60) % 60);
                StringBuilder s = new StringBuilder();
                s.append(fen < 10 ? "0" + String.valueOf(fen) : String.valueOf(fen))
                        .append(":").append(miao < 10 ? "0" + String.valueOf(miao) : String.valueOf(miao));
                timeTv.setText(s);
                // At zero the offer is reset to an empty object, its cached end time for this user
                // is removed, the banner is hidden and HBThread is stopped. This mirrors what
                // hideHB does after a payment.
                if (millis <= 0) {
                    Constants.setIsShowNewUserWelfare(new IsShowNewUserWelfare());
                    ACache.get(getReferenceActivity()).remove(
                            Constants.UserInfo.getResult().getId() + StaticKey.ACacheKey.SHOW_NEW_USER_HB_TIME);
                    newUserHBIv.setVisibility(View.GONE);
                    HBThread.newInstance().stopThread();
                } else {
                    newUserHBIv.setVisibility(View.VISIBLE);
                }
                break;
            case 101:
                // Code 101 must carry an Integer, or the cast throws.
                int pay_bi = (Integer) event.getData();
                hideHB(pay_bi);
                break;
        }

    }

    private void hideHB(int pay_bi) {
        // Ends the offer only when pay_bi is exactly before_pay_bi + 500: a previous 1000 and a
        // new 1500 end it, while 1400 or 1000 leave it running. The pay-way dialog is also
        // dismissed.
        if (pay_bi != Constants.getIsShowNewUserWelfare().getBefore_pay_bi()
                && pay_bi == Constants.getIsShowNewUserWelfare().getBefore_pay_bi() + 500) {
            Constants.setIsShowNewUserWelfare(new IsShowNewUserWelfare());
            ACache.get(getReferenceActivity()).remove(
                    Constants.UserInfo.getResult().getId() + StaticKey.ACacheKey.SHOW_NEW_USER_HB_TIME);
            newUserHBIv.setVisibility(View.GONE);
            HBThread.newInstance().stopThread();
            ChoicePayWayDialog.newInstance().dismiss();
        }
    }

    private void getLocalNewUserWelfare() {
        // The countdown thread is stopped first, so calling this again never leaves two running.
        // It only restarts below when a cached offer has an end time.
        HBThread.newInstance().stopThread();

        if (!Constants.isLogin()) {
            newUserHBIv.setVisibility(View.GONE);
            return;
        }

        // The offer is cached per user, under the user id followed by SHOW_NEW_USER_HB_TIME. A
        // missing entry resets Constants to an empty offer, so later reads of it do not see a
        // null.
        IsShowNewUserWelfare temp = (IsShowNewUserWelfare) ACache.get(getReferenceActivity()).getAsObject(
                Constants.UserInfo.getResult().getId() + StaticKey.ACacheKey.SHOW_NEW_USER_HB_TIME);
        if (temp != null) {
            Constants.setIsShowNewUserWelfare(temp);
            if (temp.getEnd_time() != 0) {
                HBThread.newInstance().startThread();
            }
        } else {
            Constants.setIsShowNewUserWelfare(new IsShowNewUserWelfare());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending carousel advance, so the handler no longer touches the ViewPager
        // after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1003 is the code used to start WebPayActivity from the offer's pay flow; the balance
            // is refreshed whatever the result code.
            case 1003:
                PublicApiUtils.refreshMoney(getReferenceActivity());
                break;
        }

    }


}
