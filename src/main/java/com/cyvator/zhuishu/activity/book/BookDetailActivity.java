/*
 * Shows one book's detail page. initData posts the book id with signed parameters to the book
 * endpoint. On success it keeps the whole response in mBookDetailsEntity and fills the header,
 * price badge, tags, similar-book grid, book lists and latest comments from it. Click handlers and
 * the event subscriber read that entity, so each one that needs it returns early while it is null:
 * from start until a success, and again after onNewIntent. With no book id, the page instead
 * fetches a list of other books into a separate grid. Arguments travel in maps: the incoming one
 * is mMap, and outgoing ones are built in the shared MapUtils map or by clearing and refilling
 * mMap.
 */
package com.cyvator.zhuishu.activity.book;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.personal.MonthlyActivity;
import com.cyvator.zhuishu.activity.personal.RecommendDetailActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.adapter.BookDetailGvAdapter;
import com.cyvator.zhuishu.adapter.BookDetailMoreLvAdapter;
import com.cyvator.zhuishu.adapter.BookDetailPlAdapter;
import com.cyvator.zhuishu.custom_views.ExpandableTextView;
import com.cyvator.zhuishu.custom_views.FlowLayout;
import com.cyvator.zhuishu.custom_views.ObservableScrollView;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.custom_views.ScrollListView;
import com.cyvator.zhuishu.custom_views.ScrollViewListener;
import com.cyvator.zhuishu.custom_views.calendar.CustomRatingBar;
import com.cyvator.zhuishu.custom_views.dialog.ChoiceShareWayDialog;
import com.cyvator.zhuishu.custom_views.dialog.ComplainDetailDialog;
import com.cyvator.zhuishu.custom_views.dialog.ComplainDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.entity.BookDetailsEntity;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.BookRecommendEntity;
import com.cyvator.zhuishu.entity.LastChapterEntity;
import com.cyvator.zhuishu.entity.TopicBean;
import com.cyvator.zhuishu.publics.Api;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.CustomNotRewardShareListener;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.read.manager.BookCaseManager;
import com.cyvator.zhuishu.read.manager.SettingManager;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every button set up in initViews and findViews uses this activity as its click listener, and
 * onClick dispatches on the view id.
 */
public class BookDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * BOOK_ID and the three keys below it are read from the incoming map. The last three are
     * optional and, when non-empty, go into the detail request as feat, sfea and bzid.
     */
    public static final String BOOK_ID = "book_id";
    public static final String RECOMMEND_FEAT = "RECOMMEND_FEAT";
    public static final String SUB_RECOMMEND_FEAT = "SUB_RECOMMEND_FEAT";
    public static final String BOOK_LIST_ID = "BOOK_LIST_ID";
    /**
     * Badge for the book's sale type, set in initBookInfoViews, where each later matching check
     * overwrites the image set by an earlier one.
     */
    private ImageView mBookType;
    /**
     * Stays empty when no map or no id was passed, and an empty id makes initData load other books
     * instead of details.
     */
    private String book_id = "";
    private String feat = "";
    private String mSFea = "";
    private String mBZid = "";
    private TextView mBookWriterTv, mBookTitleTv;
    private TextView mBookTagTv, mBookPriceTv, mBookStateTv;
    private ExpandableTextView mDaoduTv;
    private TextView mLastChapterTv, mLastUpdateTime;
    private TextView copyright_name, free_copyright;
    private TextView mAddBookCaseTv, mCacheBookTv, mReadNowTv;
    private CustomRatingBar mCustomRatingBar;
    private TextView mScoreTv;
    private ScrollGridView mOtherGv;
    /**
     * Backing list of the similar-books grid; it holds at most one page of eight entries taken
     * from book_still.
     */
    private List<BookListItemBean> mBookListItemBeans = new ArrayList<>();
    private List<TopicBean> mMoreListBean = new ArrayList<>();
    private List<BookRecommendEntity.ResultBean.CommentListBean> mResultBeanList = new ArrayList<>();
    /**
     * Index of the eight-book page of book_still now shown in the grid; onClick advances it and
     * wraps it back to 0.
     */
    int others_page = 0;
    private BookDetailGvAdapter mBookDetailGvAdapter;
    private BookDetailPlAdapter mBookDetailPlAdapter;
    private BookDetailMoreLvAdapter mBookDetailMoreLvAdapter;
    private EditText mCmtEt;
    /**
     * Parsed response of the last successful detail request. It is null before that response and
     * after onNewIntent, and every handler that reads it checks for null first.
     */
    private BookDetailsEntity mBookDetailsEntity;
    private FlowLayout mTagsFlowLayout;
    private RelativeLayout mFrameLayout;
    private RelativeLayout mRelativeLayout;
    private TextView mActionBarBookTitle;
    private View statusView;
    private LinearLayout copyRight;
    private ImageView mBgIv;
    private ImageView mBookCoverIv;

    private ObservableScrollView mScrollView;
    /**
     * The top of this block is the scroll offset at which the custom bar switches between its two
     * looks.
     */
    private LinearLayout mBookInfoLayout;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must carry a "map" extra, because mMap is read on the next line without a
        // check.
        mMap = (Map) intent.getSerializableExtra("map");
        book_id = (String) mMap.get(BOOK_ID);
        feat = (String) mMap.get(RECOMMEND_FEAT);
        mSFea = (String) mMap.get(SUB_RECOMMEND_FEAT);
        mBZid = (String) mMap.get(BOOK_LIST_ID);
        mScrollView.smoothScrollTo(0, 0);
        // Clearing the entity before initData makes taps during the new request return early
        // instead of acting on the previous book.
        mBookDetailsEntity = null;
        initData();
    }

    @Override
    public void reLoadData() {
        // Repeats the detail request with the ids already held, so a retry asks for the same book
        // and the same optional keys.
        initData();
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_book_detail);
    }

    @Override
    public void doSomethingOnCreate() {
        // The page starts in its loading state; the callbacks in initData and getMoreBook switch
        // it to content, the retry view or the empty view.
        showBaseStatusView(false);
        showLoadView();
        isShowActionBar(false);
        setBackView(R.id.back_iv);
        // When mMap is null the id fields keep their empty defaults, and initData then falls back
        // to the other-books list.
        if (mMap != null) {
            book_id = (String) mMap.get(BOOK_ID);
            feat = (String) mMap.get(RECOMMEND_FEAT);
            mSFea = (String) mMap.get(SUB_RECOMMEND_FEAT);
            mBZid = (String) mMap.get(BOOK_LIST_ID);
        }
        // Registered before any request is made, so onEvent receives shelf and comment events
        // while this page is open.
        EventBus.getDefault().register(this);
        AppUtils.fullScreen(this);
        statusView = findViewById(R.id.status_bar_v);
        // The spacer takes the status bar height from StatusBarCompat; the scroll listener
        // recolors it together with the custom bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        params.height = StatusBarCompat.getStatusBarHeight(this);
        statusView.setLayoutParams(params);
        mFrameLayout = (RelativeLayout) findViewById(R.id.book_info_layout);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.custom_action_bar_layout);
        // initViews must run after book_id is set, because findViews reads the reading progress
        // for that id.
        initViews();
        initData();
    }

    private void initViews() {
        // findViews has to run first: the grid, text views and layouts it looks up are used in the
        // rest of this method.
        findViews();
        TwinklingRefreshLayout twinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableRefresh(false);
        ViewsUtils.setRefreshLayoutHead(this, twinklingRefreshLayout);
        twinklingRefreshLayout.setEnableOverScroll(false);

        mScrollView = (ObservableScrollView) findViewById(R.id.book_detail_scrollView);
        View headView = findViewById(R.id.others_layout);
        TextView titleTv = (TextView) headView.findViewById(R.id.head_title_tv);
        titleTv.setText(R.string.book_detail_activity_text_3);

        copyRight = (LinearLayout) findViewById(R.id.copyright_info_layout);
        copyRight.measure(0, 0);
        // The adapter is built once over mBookListItemBeans; later code refills that same list in
        // place and calls notifyDataSetChanged, never assigning a new list.
        mBookDetailGvAdapter = new BookDetailGvAdapter(this, 0, mBookListItemBeans);
        mOtherGv.setAdapter(mBookDetailGvAdapter);
        mOtherGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ViewsUtils.setViewNotDoubleClick(mOtherGv);
                // MapUtils holds one shared map; clearing it first keeps keys left from an earlier
                // navigation out of this one.
                MapUtils.clear();
                MapUtils.getMap().put(BookDetailActivity.BOOK_ID, mBookListItemBeans.get(position).getId());
                // Opens this same activity class for the tapped book; if the running instance is
                // reused, the map arrives through onNewIntent.
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });

        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // getY is the block's top inside its parent, e.g. 600 px. A scroll of 601 turns
                // the bar and the status spacer white and shows the title; 600 or less restores
                // the gradient shape and hides the title.
                float height = mBookInfoLayout.getY();
                if (y > height) {
                    mRelativeLayout.setBackgroundResource(R.color.white);
                    statusView.setBackgroundResource(R.color.white);
                    mActionBarBookTitle.setVisibility(View.VISIBLE);
                } else {
                    mRelativeLayout.setBackgroundResource(R.drawable.shape_book_detail_bg_2);
                    statusView.setBackgroundResource(R.drawable.shape_book_detail_bg_2);
                    mActionBarBookTitle.setVisibility(View.INVISIBLE);
                }
            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBgIv.getLayoutParams();
        // The background cover takes half the height reported by DpiUtils, e.g. 960 px for 1920.
        params.height = DpiUtils.getHeight() / 2;
        mBgIv.setLayoutParams(params);

        // The latest comments (book_cmt); a row opens the comment's page with its replies.
        ScrollListView cmtLv = (ScrollListView) findViewById(R.id.book_cmt_lv);
        mBookDetailPlAdapter = new BookDetailPlAdapter(this, 0, mResultBeanList);
        cmtLv.setAdapter(mBookDetailPlAdapter);
        cmtLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ViewsUtils.setViewNotDoubleClick(view);
                MapUtils.clear();
                // The whole comment bean is passed on, not only its id.
                MapUtils.getMap().put("bean", mResultBeanList.get(position));
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), RecommendDetailActivity.class, MapUtils.getMap());
            }
        });
        mCmtEt = (EditText) findViewById(R.id.book_cmt_et);
        // The book lists that hold this book (book_list); a row opens the list.
        ScrollListView listsLv = (ScrollListView) findViewById(R.id.book_lists_lv);
        mBookDetailMoreLvAdapter = new BookDetailMoreLvAdapter(this, 0, mMoreListBean);
        listsLv.setAdapter(mBookDetailMoreLvAdapter);
        listsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ViewsUtils.setViewNotDoubleClick(view);
                MapUtils.clear();
                MapUtils.getMap().put("id", mMoreListBean.get(position).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookListDetailActivity.class, MapUtils.getMap());
            }
        });
        // The comment post button, both bar menu buttons, the share button and the action texts
        // all route to onClick.
        findViewById(R.id.book_cmt_post).setOnClickListener(this);

        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.menu_iv).setOnClickListener(this);
        mLastChapterTv.setOnClickListener(this);
        mAddBookCaseTv.setOnClickListener(this);
        mCacheBookTv.setOnClickListener(this);
        mReadNowTv.setOnClickListener(this);
    }

    private void findViews() {
        mBookType = (ImageView) findViewById(R.id.book_type);
        mBookCoverIv = (ImageView) findViewById(R.id.book_detail_cover_iv);

        mBookTitleTv = (TextView) findViewById(R.id.more_title_tv);
        mBookWriterTv = (TextView) findViewById(R.id.writer_tv);
        mBookWriterTv.setOnClickListener(this);
        mBookTagTv = (TextView) findViewById(R.id.tag_tv);
        mBookPriceTv = (TextView) findViewById(R.id.price_tv);
        mBookStateTv = (TextView) findViewById(R.id.state_tv);
        mDaoduTv = (ExpandableTextView) findViewById(R.id.daodu_tv);
        mLastChapterTv = (TextView) findViewById(R.id.last_chapter_title_tv);
        mLastUpdateTime = (TextView) findViewById(R.id.last_update_time_tv);
        mTagsFlowLayout = (FlowLayout) findViewById(R.id.tags_flow_layout);
        mOtherGv = (ScrollGridView) findViewById(R.id.other_gv);
        copyright_name = (TextView) findViewById(R.id.copyright_name);
        free_copyright = (TextView) findViewById(R.id.free_copyright);

        mBookInfoLayout = (LinearLayout) findViewById(R.id.ggh);
        mBgIv = (ImageView) findViewById(R.id.bg_iv);
        mActionBarBookTitle = (TextView) findViewById(R.id.book_title_tv);
        mAddBookCaseTv = (TextView) findViewById(R.id.add_book_case);
        mCacheBookTv = (TextView) findViewById(R.id.cache_book);
        mReadNowTv = (TextView) findViewById(R.id.read_now);
        // Reading progress stored for this book as three ints. If any of them is nonzero, e.g. {0,
        // 3, 0}, the read button switches to the text_9 label; {0, 0, 0} keeps the layout's label.
        int[] result = SettingManager.getInstance().getReadProgress(book_id);
        if (result[0] != 0 || result[1] != 0 || result[2] != 0) {
            mReadNowTv.setText(R.string.book_detail_activity_text_9);
        }
        mCustomRatingBar = (CustomRatingBar) findViewById(R.id.book_detail_rating_bar);
        mScoreTv = (TextView) findViewById(R.id.score_tv);

        removeFocus();
    }

    private void removeFocus() {
        mOtherGv.setFocusable(false);
        mOtherGv.setFocusableInTouchMode(false);
        mOtherGv.setFocusable(false);
        mOtherGv.setFocusableInTouchMode(false);
    }

    @Override
    public void doSomethingOnResume() {

    }

    private void initBookInfoViews() {
        // Runs only from the success callback, after mBookDetailsEntity has been set, and reads
        // everything from the book_info part.
        BookDetailsEntity.ResultBean.BookInfoBean bookInfoAllBean = this.mBookDetailsEntity.getResult().getBook_info();
        // cmt_star is a numeric string. It drives the star bar and also fills the text_11 format
        // together with the rating count.
        mCustomRatingBar.setStar(Float.parseFloat(bookInfoAllBean.getCmt_star()));

        String format = this.getSoftReferenceContext().getResources().getString(R.string.book_detail_activity_text_11);
        String score = String.format(format, bookInfoAllBean.getCmt_star(), bookInfoAllBean.getCmt_star_count());
        mScoreTv.setText(score);

        // Dark grey by default; the monthly branch below recolors the text.
        mBookPriceTv.setTextColor(ContextCompat.getColor(this, R.color.md_grey_800));
        // Starting text is the unit price followed by the text_10 suffix; any matching sale branch
        // below replaces it.
        StringBuilder price = new StringBuilder().append(bookInfoAllBean.getUnit_price()).append(getSoftReferenceContext().getResources()
                .getString(R.string.book_detail_activity_text_10));
        mBookPriceTv.setText(price);
        // The sale checks run in this order: single purchase, discounted price, limited-time free,
        // always free, then monthly. Each match overwrites the badge and mostly the text set
        // before it.
        if (bookInfoAllBean.getSingle_purchase() == 1) {
            mBookType.setImageResource(R.drawable.book_dangou);
            // With no discount price, or a discount of "0.00", only the full price is shown.
            if (TextUtils.isEmpty(bookInfoAllBean.getPrice_yhj()) || bookInfoAllBean.getPrice_yhj().equals("0.00")) {
                mBookPriceTv.setText("全本 ".concat(bookInfoAllBean.getPrice_yj()).concat("元"));
            } else {
                // e.g. yj "30.00" and yhj "20.00" give "原价 30.00元   现价 20.00元". The first 元 is at
                // index 8, so characters 0 to 8 are struck through and everything after is
                // colored.
                String substring = "原价 " + bookInfoAllBean.getPrice_yj().concat("元   现价 ").concat(bookInfoAllBean.getPrice_yhj()).concat("元");
                Spannable span = new SpannableStringBuilder(substring);
                span.setSpan(new StrikethroughSpan(), 0, substring.indexOf("元") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.monthly_color)), substring
                        .indexOf("元") + 1, substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBookPriceTv.setText(span);
            }
        }
        // free_end is in seconds; multiplied by 1000 it is compared with the clock in
        // milliseconds, so this branch only holds until that moment.
        if (bookInfoAllBean.getIs_pref() == 1 && Float.valueOf(bookInfoAllBean.getFree_end()) * 1000 > System.currentTimeMillis()) {
            mBookType.setImageResource(R.drawable.book_tejia);
            String str1 = bookInfoAllBean.getUnit_price();
            String str2 = bookInfoAllBean.getUnit_price_pre();
            // Both prices are cut at the decimal point, e.g. "5.00" becomes "5".
            if (str1.contains(".")) {
                str1 = bookInfoAllBean.getUnit_price().substring(0, bookInfoAllBean.getUnit_price().indexOf("."));
            }
            if (str2.contains(".")) {
                str2 = bookInfoAllBean.getUnit_price_pre().substring(0, bookInfoAllBean.getUnit_price_pre().indexOf("."));
            }
            // e.g. unit 5 and pre 3 give "原价 5书币/千字  3书币/千字". The first unit label starts at index
            // 4 and is 5 characters long, so 0 to 8 is struck through and the rest is colored.
            String substring = "原价 ".concat(str1).concat("书币/千字  ").concat(str2).concat("书币/千字");
            Spannable span = new SpannableStringBuilder(substring);
            span.setSpan(new StrikethroughSpan(), 0, substring.indexOf("书币/千字") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.monthly_color)), substring
                    .indexOf("书币/千字") + 5, substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBookPriceTv.setText(span);
        }
        // Uses the same free_end window as the discount branch.
        if (bookInfoAllBean.getIs_free() == 1 && Float.valueOf(bookInfoAllBean.getFree_end()) * 1000 > System.currentTimeMillis()) {
            mBookType.setImageResource(R.drawable.book_free_limit);
            mBookPriceTv.setText("限时免费阅读");
        }
        // No time check here, so an always-free book overrides the badges set by the earlier
        // branches.
        if (bookInfoAllBean.getIs_long_free() == 1) {
            mBookType.setImageResource(R.drawable.book_free);
            mBookPriceTv.setText("全本免费阅读");
        }
        // is_mon is a string compared with "1". For any other value the price view is hidden
        // whatever the branches above wrote, while their badge image still shows.
        if (bookInfoAllBean.getIs_mon().equals("1")) {
            mBookPriceTv.setVisibility(View.VISIBLE);
            mBookType.setImageResource(R.drawable.detail_status_bg_month_free);
            mBookPriceTv.setTextColor(ContextCompat.getColor(this, R.color.book_detail_state));

            // When logged out, the text left by the earlier branches stays. A member (mon 1) sees
            // the subscribed text; anyone else gets a prompt that opens MonthlyActivity when
            // tapped.
            if (Constants.isLogin()) {
                if (Constants.UserInfo.getResult().getMon() == 1) {
                    mBookPriceTv.setText("已开通包月，全本免费");
                } else {
                    mBookPriceTv.setText("开通包月，全本免费畅读");
                    mBookPriceTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MonthlyActivity.class);
                        }
                    });
                }
            }
        } else {
            mBookPriceTv.setVisibility(View.GONE);
        }
        ImageByGlide.setImage(getSoftReferenceContext(), bookInfoAllBean.getPic(), mBookCoverIv);
        mBookTitleTv.setText(bookInfoAllBean.getTitle());
        mBookWriterTv.setText(bookInfoAllBean.getContact());
        // The word count is divided by 10,000 and floored to one decimal, e.g. 123456 becomes
        // 12.3456 and is shown as "12.3" with the 万字 suffix.
        double doubleKeFuNum = Double.valueOf(bookInfoAllBean.getNum()) / 10000;
        DecimalFormat df = new DecimalFormat("#.0");
        df.setRoundingMode(RoundingMode.FLOOR);
        StringBuilder tag = new StringBuilder().append(bookInfoAllBean.getClass_name()).append("  |  ").append(df.format
                (doubleKeFuNum)).append("万字");
        mBookTagTv.setText(tag);
        // end "1" picks the book_detail_state color and the 完结 label; any other value gets
        // book_detail_state_2 and the serial label.
        if (!bookInfoAllBean.getEnd().equals("1")) {
            mBookStateTv.setTextColor(ContextCompat.getColor(this, R.color.book_detail_state_2));
        } else {
            mBookStateTv.setTextColor(ContextCompat.getColor(this, R.color.book_detail_state));
        }
        mBookStateTv.setText(bookInfoAllBean.getEnd().equals("1") ? "完结" : "连载中");
        // Line breaks are stripped from the intro before it goes into the expandable text.
        mDaoduTv.setText(bookInfoAllBean.getDaodu().replace("\n", ""), true);
        mLastChapterTv.setText(bookInfoAllBean.getChapter_new_title());

        // utime is in seconds: it is multiplied by 1000 and formatted as yyyy-MM-dd HH:mm, with
        // the 完结 suffix added for finished books.
        if (!TextUtils.isEmpty(mBookDetailsEntity.getResult().getBook_info().getUtime())) {
            String time = TimeUtils.getDateTimeFromMillisecond(Long.valueOf(Long.parseLong(mBookDetailsEntity.getResult().getBook_info().getUtime()) * 1000), "yyyy-MM-dd HH:mm");
            String content = mBookDetailsEntity.getResult().getBook_info().getEnd().equals("1") ? time + "完结" : time;
            mLastUpdateTime.setText(content);
        }

        if (!TextUtils.isEmpty(bookInfoAllBean.getTag())) {
            // split drops trailing empty strings, so a tag value made only of commas gives length
            // 0 and the old chips are left in place.
            String[] strings = bookInfoAllBean.getTag().split(",");
            if (strings.length > 0) {
                // The chips are cleared before adding, so a reload after a comment or a new intent
                // does not duplicate them.
                mTagsFlowLayout.removeAllViews();
                for (final String tag1 : strings) {
                    TextView textView = new TextView(this);
                    textView.setTextSize(12);
                    textView.setText(tag1);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.md_grey_800));
                    textView.setPadding(25, 5, 25, 5);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(8);
                    // The border is half of 1 dp in pixels, using integer division, drawn with the
                    // same grey as the text.
                    gradientDrawable.setStroke(DpiUtils.dipTopx(1) / 2, ContextCompat.getColor(this, R.color.md_grey_800));
                    textView.setBackground(gradientDrawable);

                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 5, 10, 5);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewsUtils.setViewNotDoubleClick(v);
                            // mMap is reused for the outgoing arguments. After this the incoming
                            // keys are gone from it, but the id fields already hold their values.
                            mMap.clear();
                            mMap.put("type", "1");
                            mMap.put("typename", tag1);
                            mMap.put("kw", tag1);
                            SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity
                                    .class, mMap);
                        }
                    });
                    mTagsFlowLayout.addView(textView, params);
                }
            }
        }

        //换一批
        mBookListItemBeans.clear();
        // First page: up to eight entries from book_still, e.g. 5 shows all 5 and 20 shows the
        // first 8.
        if (mBookDetailsEntity.getResult().getBook_still() != null) {
            mBookListItemBeans.addAll(mBookDetailsEntity.getResult().getBook_still().subList(0, Math.min(8, mBookDetailsEntity.getResult().getBook_still().size())));
        }
        mBookDetailGvAdapter.notifyDataSetChanged();
        // Paging is enabled only with more than eight books. With eight or fewer the button is
        // disabled, which onClick needs, because its subList always takes a full eight.
        if (mBookDetailsEntity.getResult().getBook_still() != null && mBookDetailsEntity.getResult().getBook_still().size() > 8) {
            findViewById(R.id.change_tv).setEnabled(true);
        } else {
            findViewById(R.id.change_tv).setEnabled(false);
        }
        mMoreListBean.clear();
        // Refills the book lists in place; their header is hidden when the list is empty.
        mMoreListBean.addAll(mBookDetailsEntity.getResult().getBook_list());
        mBookDetailMoreLvAdapter.notifyDataSetChanged();
        findViewById(R.id.book_lists_title_tv).setVisibility(mMoreListBean.isEmpty() ? View.GONE : View.VISIBLE);

        findViewById(R.id.change_tv).setOnClickListener(this);

        String result = String.format(getSoftReferenceContext().getResources().getString(R.string.copy_right_name), bookInfoAllBean
                .getCopyright());
        Spannable builder = new SpannableString(result);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 5, result
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        copyright_name.setText(builder);
        free_copyright.setText(String.format(getSoftReferenceContext().getResources().getString(R.string.free_copyright),
                bookInfoAllBean.getCopyright()));
        ImageByGlide.setImage(this, bookInfoAllBean.getPic(), mBgIv);
        mActionBarBookTitle.setText(bookInfoAllBean.getTitle());

        // The shelf label is recomputed from the local shelf each time details load.
        checkIsAddBookCase(bookInfoAllBean.getId());
    }

    /**
     * Resets the label first so a previous book's state does not carry over. The label text is the
     * only shelf state onClick reads, so both strings must match the one tested there.
     */
    private void checkIsAddBookCase(String id) {
        mAddBookCaseTv.setText("加入书架");
        if (BookCaseManager.getInstance().isExistById(id)) {
            mAddBookCaseTv.setText("已加入");
        }
    }

    private void initData() {
        // Without an id no detail request is sent; the other-books list is loaded instead.
        if (TextUtils.isEmpty(book_id)) {
            getMoreBook();
            return;
        }
        Map<String, String> map = NetParams.getMap();
        // The key is derived from the same time value that is sent as verify, so both must come
        // from this one call.
        String time = String.valueOf(NetParams.getProofReadingTime());
        map.put("bid", book_id);
        map.put("key", NetParams.getKey(time));
        map.put("verify", time);
        map.put("sex_channel", Constants.sex);
        map.put("source", "10023");
        // uid is sent only when logged in with a non-empty user id.
        if (Constants.isLogin() && Constants.UserInfo.getResult() != null && !TextUtils
                .isEmpty(Constants.UserInfo.getResult().getId())) {
            map.put("uid", Constants.UserInfo.getResult().getId());
        }
        // Each optional key is sent only when it is non-null and non-empty.
        if (feat != null && !TextUtils.isEmpty(feat)) {
            map.put("feat", feat);
        }
        if (mSFea != null && !TextUtils.isEmpty(mSFea)) {
            map.put("sfea", mSFea);
        }
        if (mBZid != null && !TextUtils.isEmpty(mBZid)) {
            map.put("bzid", mBZid);
        }
        Map<String, String> stringStringMap = CheckParams.checkNull(map);
        LogUtil.d("https://api.novelapp.example/book.php");
        LogUtil.d(stringStringMap);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.novelapp.example/book.php")
                .params(stringStringMap).build()
                .execute(new EntityCallback<BookDetailsEntity>(new JsonGenericsSerializable()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(BookDetailsEntity response, int id) {
                        // A null parse returns without changing anything, so the loading view
                        // stays on screen.
                        if (response == null) {
                            return;
                        }
                        // The callback can arrive after the activity is destroyed; views are not
                        // touched then.
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        // The status is compared as a string with the success code; any other
                        // status shows the retry view.
                        if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            mBookDetailsEntity = response;
                            showRootView();
                            mLoadIv.setVisibility(View.GONE);
                            mFrameLayout.setVisibility(View.VISIBLE);
                            mRelativeLayout.setVisibility(View.VISIBLE);
                            mBgIv.setVisibility(View.VISIBLE);
                            statusView.setVisibility(View.VISIBLE);
                            if (getSoftReferenceActivity().isDestroyed()) {
                                return;
                            }
                            // Book views are filled first, then the comments. A null book_cmt
                            // leaves an empty comment list.
                            initBookInfoViews();
                            mResultBeanList.clear();
                            if (response.getResult().getBook_cmt() != null) {
                                mResultBeanList.addAll(response.getResult().getBook_cmt());
                            }
                            mBookDetailPlAdapter.notifyDataSetChanged();
                        } else {
                            showReDoView();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        ViewsUtils.setViewNotDoubleClick(view);
        switch (view.getId()) {

            // Pages cycle over full eights only. With 20 books, one press moves to page 1 (16 ≤
            // 20) and shows indices 8 to 15. The next press gives page 2, where 24 > 20 resets it
            // to 0. Indices 16 to 19 never appear in the grid.
            case R.id.change_tv:
                if (mBookDetailsEntity == null) {
                    return;
                }
                others_page += 1;
                if ((others_page + 1) * 8 > mBookDetailsEntity.getResult().getBook_still().size()) {
                    others_page = 0;
                }
                mBookListItemBeans.clear();
                mBookListItemBeans.addAll(mBookDetailsEntity.getResult().getBook_still().subList(others_page * 8, (others_page + 1)
                        * 8));
                mBookDetailGvAdapter.notifyDataSetChanged();
                break;
            case R.id.add_book_case:
                if (mBookDetailsEntity == null) {
                    return;
                }
                if (Constants.isLogin()) {
                    // The label decides the action. The add label puts the book at the front of
                    // the local shelf and then adds it on the server; any other label calls
                    // deleteBookCase on the server.
                    if (mAddBookCaseTv.getText().toString().equals("加入书架")) {

                        BookCaseManager.getInstance().addBeanToBookCaseFirst(BaseBookEntity
                                .getInstance(mBookDetailsEntity
                                        .getResult().getBook_info().getId(), mBookDetailsEntity.getResult().getBook_info().getTitle(),
                                        mBookDetailsEntity
                                                .getResult().getBook_info().getPic(), mBookDetailsEntity.getResult().getBook_info().getDaodu(),
                                        "0", mBookDetailsEntity
                                                .getResult().getBook_info().getContact()));

                        PublicApiUtils.addBookCase(getSoftReferenceActivity(), mBookDetailsEntity.getResult().getBook_info()
                                .getId());
                    } else {
                        PublicApiUtils.deleteBookCase(this, mBookDetailsEntity.getResult().getBook_info().getId());
                    }
                } else {
                    // Logged out, the shelf change is local only. Event 21001 with true is handled
                    // by this class's onEvent, which sets the added label; 11003 is posted with no
                    // data.
                    ToastUtils.showToast("加入书架成功");
                    BookCaseManager.getInstance().addBeanToBookCaseFirst(BaseBookEntity
                            .getInstance(mBookDetailsEntity
                                    .getResult().getBook_info().getId(), mBookDetailsEntity.getResult().getBook_info().getTitle(),
                                    mBookDetailsEntity
                                            .getResult().getBook_info().getPic(), mBookDetailsEntity.getResult().getBook_info().getDaodu(),
                                    "0", mBookDetailsEntity
                                            .getResult().getBook_info().getContact()));
                    EventBus.getDefault().post(new MessageEvent(21001, true));
                    EventBus.getDefault().post(new MessageEvent(11003));
                }
                break;
            case R.id.menu:
                // The chapter list needs both the id and the loaded title.
                if (TextUtils.isEmpty(book_id) || mBookDetailsEntity == null || mBookDetailsEntity.getResult() == null) {
                    return;
                }
                mMap.clear();
                mMap.put("BOOK_ID", book_id);
                mMap.put("BOOK_NAME", mBookDetailsEntity.getResult().getBook_info().getTitle());
                // CUR_ID -1 and IS_LOCAL false are passed to the chapter list as they are.
                mMap.put("CUR_ID", -1);
                mMap.put("IS_LOCAL", false);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookChaptersActivity.class, mMap);
                break;

            case R.id.share:
                // Sharing needs both the loaded book info and the share-link settings in
                // Constants.sShareLinkEntity.
                if (mBookDetailsEntity == null || mBookDetailsEntity.getResult() == null || mBookDetailsEntity.getResult()
                        .getBook_info() == null || Constants.sShareLinkEntity == null) {
                    return;
                }
                ChoiceShareWayDialog.newInstance(4).setOnShareWayListener(new ChoiceShareWayDialog.OnShareWayListener() {
                    @Override
                    public void shareWay(SHARE_MEDIA share_media) {
                        BookDetailsEntity.ResultBean.BookInfoBean bookInfoAllBean = BookDetailActivity.this.mBookDetailsEntity
                                .getResult().getBook_info();
                        UMImage image;
                        image = new UMImage(BookDetailActivity.this, bookInfoAllBean.getPic());
                        // The link is the share link, then the book id, then "?u=" and the user
                        // id, e.g. base + "123" + "?u=45". When logged out the id part is empty.
                        String url = Constants.sShareLinkEntity.getResult().getShare_link().concat(String.valueOf(bookInfoAllBean
                                .getId())).concat("?u=").concat(Constants.isLogin() ? Constants.UserInfo.getResult().getId() : "");
                        String description = "我正在读【小说追书App】看《" + bookInfoAllBean.getTitle() + "》推荐给你...";

                        UMWeb web = new UMWeb(url);
                        web.setTitle(bookInfoAllBean.getTitle());
                        web.setDescription(description);
                        web.setThumb(image);

                        new ShareAction(BookDetailActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new CustomNotRewardShareListener(getSoftReferenceActivity()))
                                .share();
                    }
                }).show(getFragmentManager(), "");
                break;


            case R.id.menu_iv:
                // Two dialogs in sequence: the first offers the complaint, the second picks its
                // type. The chosen text, prefixed with the book title, is sent through
                // postSuggestion with an empty first string.
                ComplainDialog.instance().setComplainListener(new ComplainDialog.ComplainListener() {
                    @Override
                    public void complain() {
                        ComplainDetailDialog.instance(1).setComplainTypeListener(new ComplainDetailDialog.ComplainTypeListener() {
                            @Override
                            public void complain_type(String text) {
                                // Nothing is sent until the details are loaded.
                                if (mBookDetailsEntity == null) {
                                    return;
                                }
                                String string = "举报《" + mBookDetailsEntity.getResult().getBook_info().getTitle() + "》：" + text;
                                PublicApiUtils.postSuggestion(getSoftReferenceActivity(), "", string);
                            }
                        }).show(getFragmentManager());
                    }
                }).show(getFragmentManager());
                break;

            case R.id.book_cmt_post:
                if (mBookDetailsEntity == null) {
                    return;
                }
                // Writing a comment needs login, as caching does.
                if (!Constants.isLogin()) {
                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                    return;
                }
                // Only an empty field is refused; text made only of spaces is still posted.
                if (TextUtils.isEmpty(mCmtEt.getText().toString())) {
                    ToastUtils.showToast("请先输入评论内容");
                    return;
                }
                postComment();
                break;

            case R.id.cache_book:
                // Caching needs login but not loaded details, because only book_id is passed on.
                if (!Constants.isLogin()) {
                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                    return;
                }

                mMap.clear();
                mMap.put(BOOK_ID, book_id);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), DownloadChaptersActivity.class, mMap);
                break;
            case R.id.read_now:
            case R.id.last_chapter_title_tv:
                // book details are only set once a non-empty book id has been loaded
                if (!TextUtils.isEmpty(book_id) && mBookDetailsEntity != null) {
                    // Both buttons hand the loaded book info to ReadActivity: the read button with
                    // -1, the latest-chapter title with -3.
                    if (view.getId() == R.id.read_now) {
                        ReadActivity.startActivity(this, mBookDetailsEntity.getResult().getBook_info(), -1);
                    } else {
                        ReadActivity.startActivity(this, mBookDetailsEntity.getResult().getBook_info(), -3);
                    }
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so the label and the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getMessage() == 21001) {
            // For 21001 the data is a Boolean, and this cast unboxes it.
            boolean inBookCase = (boolean) event.getData();
            if (inBookCase) {
                mAddBookCaseTv.setText("已加入");
            } else {
                mAddBookCaseTv.setText("加入书架");
            }

        } else if (event.getMessage() == 19001 || event.getMessage() == 19002) {
            // A like (19001) or a reply (19002) on a listed comment, by the comment id.
            for (BookRecommendEntity.ResultBean.CommentListBean bean : mResultBeanList) {
                // Matched by comment id against the event data, and every matching bean is
                // changed. 19001 sets is_laud to 1 and raises laud, e.g. "9" to "10"; 19002 raises
                // reply_num, e.g. "3" to "4". The counts are stored as numeric strings.
                if (bean.getId().equals(event.getData())) {
                    if (event.getMessage() == 19001) {
                        bean.setIs_laud(1);
                        bean.setLaud(String.valueOf(Integer.parseInt(bean.getLaud()) + 1));
                    } else {
                        bean.setReply_num(String.valueOf(Integer.parseInt(bean.getReply_num()) + 1));
                    }
                }
            }
            // The adapter is notified once after the loop, even when no bean matched.
            mBookDetailPlAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the typed comment on this book (Api.DO_COMMENT); on success the details are fetched
     * again, so the new comment shows in the list.
     */
    private void postComment() {
        // onClick has already checked login, loaded details and non-empty text; the user id and
        // token come from Constants.UserInfo.
        Map<String, String> map = NetParams.getMap();
        String time = String.valueOf(NetParams.getProofReadingTime());
        map.put("key", NetParams.getKey(time));
        map.put("verify", time);
        map.put("uid", Constants.UserInfo.getResult().getId());
        map.put("token", Constants.UserInfo.getResult().getToken());
        // The comment targets book_id and carries the loaded title.
        map.put("id", book_id);
        map.put("title", mBookDetailsEntity.getResult().getBook_info().getTitle());
        map.put("content", mCmtEt.getText().toString());
        map.put("source", "10023");
        LogUtil.d(Api.DO_COMMENT);
        OkHttpUtils.post().url(Api.DO_COMMENT).params(CheckParams.checkNull(map)).build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (response == null || getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        // The re-login code is checked before the status; the dialog is shown only
                        // if the instance returned by newInstance reports it is not added.
                        if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                        } else if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            ToastUtils.showToast("评论成功");
                            mCmtEt.setText("");
                            // On success the input is cleared and the details are fetched again,
                            // which refills the comment list.
                            initData();
                        } else {
                            ToastUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    private void getMoreBook() {
        // Hides the book info block and shows the undercarriage view in its place.
        mFrameLayout.setVisibility(View.GONE);
        findViewById(R.id.undercarriage).setVisibility(View.VISIBLE);
        String time = NetParams.getProofReadingTime();
        Map<String, String> map = NetParams.getMap();
        map.put("key", NetParams.getKey(time));
        map.put("verify", time);
        // bid is sent as an empty string.
        map.put("bid", "");
        Map<String, String> stringStringMap = CheckParams.checkNull(map);
        LogUtil.e("https://api.novelapp.example/chapter_last.php");
        LogUtil.e(stringStringMap);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.novelapp.example/chapter_last.php")
                .params(stringStringMap).build()
                .execute(new EntityCallback<LastChapterEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showEmptyView();
                    }

                    @Override
                    public void onResponse(final LastChapterEntity response, int id) {
                        // A null response, a failed request or an empty result shows the empty
                        // view. Any other non-success status leaves the view as it was.
                        if (response == null) {
                            showEmptyView();
                            return;
                        }

                        if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            if (response.getResult() == null || response.getResult().isEmpty()) {
                                showEmptyView();
                                return;
                            }
                            showRootView();
                            ScrollGridView moreBookbg = (ScrollGridView) findViewById(R.id.more_book_gv);
                            // A new adapter is built over this response's list each time the list
                            // loads.
                            BookDetailGvAdapter bookDetailGvAdapter1 = new BookDetailGvAdapter(getSoftReferenceContext(), 0,
                                    response.getResult());
                            moreBookbg.setAdapter(bookDetailGvAdapter1);
                            moreBookbg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    ViewsUtils.setViewNotDoubleClick(mOtherGv);
                                    MapUtils.clear();
                                    // Each item opens this detail page for its own id through the
                                    // shared MapUtils map.
                                    MapUtils.getMap().put(BookDetailActivity.BOOK_ID, response.getResult().get(position).getId());
                                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, MapUtils
                                            .getMap());
                                }
                            });
                        }
                    }
                });
    }
}
