/*
 * Hosts the page-turning reader and keeps its chapter list supplied and its chapter files cached.
 * loadBook takes one of three routes: split a local TXT, fetch book details and then the table of
 * contents, or fetch the table of contents directly. All three meet in onChaptersReady, which
 * fixes the start chapter, makes sure its text is cached and only then builds the page view. Every
 * network fetch of chapter text goes through getChapterContent, which merges duplicate requests
 * per chapter in mLoadingChapters and runs the queued callbacks when the answer arrives. The page
 * view reports chapter changes and cache misses back through OnReadStateChangeListener, and the
 * paid state of each chapter is the price stored in SettingManager, where -1 means readable.
 */
package com.cyvator.zhuishu.activity.book;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.system.GhostPaySelectActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.adapter.ThemeChoiceGvAdapter;
import com.cyvator.zhuishu.bean.BooksChaptersBean;
import com.cyvator.zhuishu.bean.ReadHistoryBean;
import com.cyvator.zhuishu.custom_views.dialog.JoinBookCaseDialog;
import com.cyvator.zhuishu.custom_views.dialog.PostErrorDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReadLoadingDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReadMoreFunctionDialog;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.entity.BookDetailsEntity;
import com.cyvator.zhuishu.entity.ZDChapterListEntity;
import com.cyvator.zhuishu.publics.Api;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.CustomNotRewardShareListener;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.read.bean.support.BookMark;
import com.cyvator.zhuishu.read.manager.BookCaseManager;
import com.cyvator.zhuishu.read.manager.CacheManager;
import com.cyvator.zhuishu.read.manager.SettingManager;
import com.cyvator.zhuishu.read.manager.ThemeManager;
import com.cyvator.zhuishu.read.readview.BaseReadView;
import com.cyvator.zhuishu.read.readview.CoverReadView;
import com.cyvator.zhuishu.read.readview.CurlReadView;
import com.cyvator.zhuishu.read.readview.OnReadStateChangeListener;
import com.cyvator.zhuishu.read.readview.PageTurnReadView;
import com.cyvator.zhuishu.read.utils.FileUtils;
import com.cyvator.zhuishu.read.utils.ScreenUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SQLUtils;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读页。
 * 网络书：取目录（chapter_list.php，整本书各卷的章节连成一个列表，存入 ZDChapterListEntity 供 PageFactory 找章节文件），
 * 要读的章节没有缓存时用 chapter.php 取正文，存到 CacheManager（即 FileUtils.getChapterFile 的位置）后交给翻页视图。
 * 付费章节（is_vip=1）用户未购买（is_buy=0）时 chapter.php 只回开头几行与价格 price，页面中部显示购买面板；
 * 购买即带 auto_buy=1 再取本章，后台在余额够时扣书币（先扣书券）买下并回全文；开了自动购买时翻到这种章节就这样取。
 * 书币不够时去充值（GhostPaySelectActivity）。
 * 本地书（isLocal，path 为 TXT 文件）：按“第…章”等标题行切成章节，目录存入 CacheManager。
 * 打开位置：flag -1 接着上次的进度，-3 最新一章，N>=0 第 N 章（整本书章节列表中的位置）。
 */
public class ReadActivity extends BaseActivity implements OnReadStateChangeListener, View.OnClickListener {

    /**
     * 启动参数放在 Intent 的 "map" 里（BaseActivity 读入 mMap）；book_id、chapter_id 也是 PostErrorDialog 参数的键
     */
    private static final String KEY_BEAN = "bean";
    private static final String KEY_BOOK_ID = "book_id";
    private static final String KEY_CHAPTER_ID = "chapter_id";
    private static final String KEY_FLAG = "flag";

    /**
     * 本地 TXT 的章节标题行
     */
    private static final Pattern LOCAL_CHAPTER_TITLE = Pattern.compile(
            "^[\\s\\u3000]*(第[0-9０-９零〇一二三四五六七八九十百千万两]+[章节回卷集部篇]|序章|楔子|引子|前言|序言|尾声|后记|番外).{0,30}$");

    /**
     * Null until book.php answers when the screen was opened by id only. Reading history, the
     * share thumbnail, the add-to-bookcase prompt and the end-of-book jump all check it and do
     * nothing while it stays null.
     */
    private BookDetailsEntity.ResultBean.BookInfoBean mBookInfo;
    /**
     * Key for progress, the table of contents, chapter files, prices and bookmarks; for a local
     * book without an id it becomes the file path.
     */
    private String bookId = "";
    private String bookName = "";
    private boolean isLocal = false;
    private String localPath;
    /**
     * Stays -1 (resume) when the intent carries no Integer flag.
     */
    private int mFlag = -1;

    /**
     * 整本书的章节列表（各卷连在一起），翻页视图与 PageFactory 共用
     */
    private final List<BookChaptersEntity.BookChapterBean> mChapterList = new ArrayList<>();
    private BaseReadView mPageWidget;
    /**
     * Index of the chapter on screen; onChapterChanged and initReader keep it in step with
     * pagefactory.currentChapter.
     */
    private int currentChapter = 0;
    private int mTheme;
    /**
     * Battery percentage, or -1 before the first battery broadcast; openReader applies it to a
     * page view that is built later.
     */
    private int mBattery = -1;
    /**
     * 第一次打开失败后已取过一次正文，再失败就不再重试
     */
    private boolean isInitRetried = false;
    /**
     * 翻页时读取失败、正在取来的相邻章节
     */
    private int mFailureChapter = -1;
    /**
     * 正在取正文的章节与取完后要做的事
     */
    private final Map<Integer, List<Runnable>> mLoadingChapters = new HashMap<>();
    /**
     * 最近一次取正文是否取到并存下（取完后要做的事据此区分取到与只用缓存）
     */
    private boolean isLastLoadSaved = false;

    private FrameLayout mReadLayout;
    private View mPayLayout;
    private View mPayBitmapView;
    private boolean isPayBitmapsSet = false;
    /**
     * 整本书各卷的目录，回到本页时重新放回 ZDChapterListEntity（别的书的目录页、下载页会换掉它）
     */
    private List<ZDChapterListEntity.ResultBean> mVolumes;
    private View mTopBar, mBottomBar;
    private TextView mTitleTv, mChapterTitleTv, mFontSizeTv;
    private ThemeChoiceGvAdapter mThemeAdapter;
    /**
     * Registered in doSomethingOnCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    /**
     * 从书的详情（书架、详情页、本地书）打开
     *
     * @param flag -1 接着上次的进度，-3 最新一章，N>=0 第 N 章
     */
    public static void startActivity(Context context, BookDetailsEntity.ResultBean.BookInfoBean book, int flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_BEAN, book);
        map.put(KEY_BOOK_ID, book.getId());
        map.put(KEY_FLAG, flag);
        start(context, map);
    }

    /**
     * 只凭书 id 打开（书的详情由 book.php 取来）
     *
     * @param chapter -1 接着上次的进度，N>=0 第 N 章
     */
    public static void startActivity(Context context, String bookId, int chapter) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_BOOK_ID, bookId);
        map.put(KEY_FLAG, chapter);
        start(context, map);
    }

    private static void start(Context context, HashMap<String, Object> map) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(SkipActivityUtil.EXTRA_MAP, map);
        // A context that is not an Activity has no task to join, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_read);
        if (mMap != null) {
            Object bean = mMap.get(KEY_BEAN);
            if (bean instanceof BookDetailsEntity.ResultBean.BookInfoBean) {
                mBookInfo = (BookDetailsEntity.ResultBean.BookInfoBean) bean;
            }
            Object id = mMap.get(KEY_BOOK_ID);
            // String.valueOf accepts any boxed id type; without an id, bookId stays the empty
            // string.
            if (id != null) {
                bookId = String.valueOf(id);
            }
            Object flag = mMap.get(KEY_FLAG);
            // A flag of any other type, such as a Long, is ignored and -1 stays.
            if (flag instanceof Integer) {
                mFlag = (Integer) flag;
            }
        }
        // When opened by id only, mBookInfo is still null here, so isLocal stays false and the
        // book is loaded from the network.
        if (mBookInfo != null) {
            isLocal = mBookInfo.isLocal();
            localPath = mBookInfo.getPath();
            bookName = mBookInfo.getTitle() == null ? "" : mBookInfo.getTitle();
            // 本地书没有 id 时以文件路径作 id（进度、目录都按它存）
            if (TextUtils.isEmpty(bookId) && isLocal) {
                bookId = localPath;
            }
        }
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        isShowActionBar(false);
        showBaseStatusView(false);
        EventBus.getDefault().register(this);
        initViews();
        registerReceiver();
        // Comes last because its network callbacks write to mTitleTv and the other views that
        // initViews has just found.
        loadBook();
    }

    @Override
    public void doSomethingOnResume() {
        if (!isLocal && mVolumes != null) {
            ZDChapterListEntity.getInstance().setResult(mVolumes);
        }
        // 从登录、充值回来时余额可能变了
        if (mPageWidget != null && mPageWidget.isPrepared) {
            showPayLayout();
        }
    }

    @Override
    public void reLoadData() {
        showRootView();
        // Clearing the flag gives the retry button one more automatic fetch if opening fails
        // again.
        isInitRetried = false;
        loadBook();
    }

    private void initViews() {
        mReadLayout = (FrameLayout) findViewById(R.id.read_layout);
        mTopBar = findViewById(R.id.read_top_bar);
        mBottomBar = findViewById(R.id.read_bottom_bar);
        mTitleTv = (TextView) findViewById(R.id.read_title);
        mChapterTitleTv = (TextView) findViewById(R.id.read_chapter_title);
        mFontSizeTv = (TextView) findViewById(R.id.read_font_size);
        mTitleTv.setText(bookName);
        findViewById(R.id.read_back).setOnClickListener(this);
        findViewById(R.id.read_add_mark).setOnClickListener(this);
        findViewById(R.id.read_more).setOnClickListener(this);
        findViewById(R.id.read_pre_chapter).setOnClickListener(this);
        findViewById(R.id.read_next_chapter).setOnClickListener(this);
        findViewById(R.id.read_toc).setOnClickListener(this);
        findViewById(R.id.read_font_minus).setOnClickListener(this);
        findViewById(R.id.read_font_plus).setOnClickListener(this);
        // 菜单上的点击不落到下面的页面上
        mTopBar.setClickable(true);
        mBottomBar.setClickable(true);

        mTheme = SettingManager.getInstance().getReadTheme();
        GridView themeGv = (GridView) findViewById(R.id.read_theme_gv);
        mThemeAdapter = new ThemeChoiceGvAdapter(this);
        mThemeAdapter.setChoice_id(mTheme);
        themeGv.setAdapter(mThemeAdapter);
        themeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions start at 0 and theme ids at ThemeManager.THEME_START, so the
                // third cell (position 2) selects THEME_START + 2.
                mTheme = position + ThemeManager.THEME_START;
                SettingManager.getInstance().saveReadTheme(mTheme);
                mThemeAdapter.setChoice_id(mTheme);
                mThemeAdapter.notifyDataSetChanged();
                if (mPageWidget != null) {
                    mPageWidget.setTheme(mTheme);
                }
            }
        });

        // 付费章节面板：按钮之外的触摸交给下面的翻页视图，照常翻页、呼出菜单
        mPayLayout = findViewById(R.id.read_pay_layout);
        mPayLayout.findViewById(R.id.read_pay_buy).setOnClickListener(this);
        CheckBox autoBuy = (CheckBox) mPayLayout.findViewById(R.id.read_pay_auto);
        // Only the preference is written when the box changes; fillPayView sets the box from that
        // preference each time the panel is filled.
        autoBuy.setChecked(isAutoBuy());
        autoBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.AUTO_BUY, isChecked);
            }
        });
        mPayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPageWidget == null) {
                    return false;
                }
                // Shifting by the panel's left and top turns panel-relative coordinates into
                // coordinates in the panel's parent before they reach the page view. A copy is
                // made so the event delivered to the panel stays unchanged, and the copy is
                // recycled after use.
                MotionEvent forward = MotionEvent.obtain(event);
                forward.offsetLocation(v.getLeft(), v.getTop());
                mPageWidget.onTouchEvent(forward);
                forward.recycle();
                // Returning true on the down event keeps the rest of the gesture coming here, so
                // move and up events are forwarded as well.
                return true;
            }
        });
        // 画到页面位图上的同一面板
        mPayBitmapView = LayoutInflater.from(this).inflate(R.layout.layout_read_pay, null);
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Converts to a percentage: level 37 on a scale of 50 gives 74. A non-positive
                    // scale falls back to the raw level.
                    mBattery = scale > 0 ? level * 100 / scale : level;
                    if (mPageWidget != null) {
                        mPageWidget.setBattery(mBattery);
                    }
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && mPageWidget != null) {
                    // TIME_TICK arrives once a minute, so the clock drawn on the page changes at
                    // minute boundaries.
                    mPageWidget.setTime(new SimpleDateFormat("HH:mm").format(new Date()));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // right away; TIME_TICK can only be received by a receiver registered in code like this
        // one.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mReceiver, filter);
    }

    /*************************************** 打开书 ***************************************/

    private void loadBook() {
        // Local books never contact the server. Network books fetch their details first only when
        // the intent carried no bean.
        if (isLocal) {
            loadLocalBook();
        } else if (mBookInfo == null) {
            getBookInfo();
        } else {
            getChapterList();
        }
    }

    /**
     * 只有书 id 时先取书的详情（书名、封面、作者），取不到也照样打开
     */
    private void getBookInfo() {
        showLoading();
        // key and verify both come from this one timestamp, so they must be taken together from a
        // single call.
        String time = NetParams.getProofReadingTime();
        Map<String, String> map = NetParams.getMap();
        map.put("key", NetParams.getKey(time));
        map.put("verify", time);
        map.put("bid", bookId);
        map.put("sex_channel", Constants.getSex());
        map.put("source", "10023");
        if (Constants.isLogin()) {
            map.put("uid", Constants.UserInfo.getResult().getId());
        }
        map = CheckParams.checkNull(map);
        LogUtil.d("https://api.novelapp.example/book.php");
        LogUtil.d(map);
        OkHttpUtils.post().url("https://api.novelapp.example/book.php").params(map).tag(this).build()
                .execute(new EntityCallback<BookDetailsEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed details request still opens the book, using whatever title the
                        // intent carried.
                        if (isDestroyed()) return;
                        getChapterList();
                    }

                    @Override
                    public void onResponse(BookDetailsEntity response, int id) {
                        if (isDestroyed()) return;
                        // A non-success status or a missing book_info keeps the previous
                        // mBookInfo, which may therefore stay null.
                        if (response != null && StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())
                                && response.getResult() != null && response.getResult().getBook_info() != null) {
                            mBookInfo = response.getResult().getBook_info();
                            bookName = mBookInfo.getTitle() == null ? "" : mBookInfo.getTitle();
                            mTitleTv.setText(bookName);
                        }
                        getChapterList();
                    }
                });
    }

    /**
     * 取目录；取不到时用缓存的目录（下载过或读过的书可离线阅读）
     */
    private void getChapterList() {
        showLoading();
        Map<String, String> map = NetParams.getMap();
        map.put("bid", bookId);
        map = CheckParams.checkNull(map);
        LogUtil.d(Api.CHAPTER_LIST);
        LogUtil.d(map);
        OkHttpUtils.post().url(Api.CHAPTER_LIST).params(map).tag(this).build()
                .execute(new EntityCallback<ZDChapterListEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isDestroyed()) return;
                        // When a cached list exists, useCachedToc opens the book itself, so the
                        // error view appears only when both the network and the cache fail.
                        if (!useCachedToc()) {
                            hideLoading();
                            ToastUtils.showToast(getString(R.string.network_error));
                            showReDoView();
                        }
                    }

                    @Override
                    public void onResponse(ZDChapterListEntity response, int id) {
                        if (isDestroyed()) return;
                        if (response != null && StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())
                                && response.getResult() != null) {
                            // Volumes are joined in server order, so a chapter's index is its
                            // position across the whole book, which is what flag N and saved
                            // progress refer to.
                            List<BookChaptersEntity.BookChapterBean> list = new ArrayList<>();
                            for (ZDChapterListEntity.ResultBean resultBean : response.getResult()) {
                                if (resultBean.getChapter_list() != null) {
                                    list.addAll(resultBean.getChapter_list());
                                }
                            }
                            if (!list.isEmpty()) {
                                // Only a non-empty list replaces the stored volumes and the cached
                                // table; an empty answer falls through to the cached copy below.
                                mVolumes = response.getResult();
                                ZDChapterListEntity.getInstance().setResult(mVolumes);
                                CacheManager.getInstance().saveTocList(ReadActivity.this, bookId, list);
                                onChaptersReady(list);
                                return;
                            }
                        }
                        if (!useCachedToc()) {
                            hideLoading();
                            ToastUtils.showToast("暂无章节");
                            showReDoView();
                        }
                    }
                });
    }

    /**
     * 用缓存的目录打开，同时填好 ZDChapterListEntity
     */
    private boolean useCachedToc() {
        List<BookChaptersEntity.BookChapterBean> list = CacheManager.getInstance().getTocList(this, bookId);
        if (list.isEmpty()) {
            return false;
        }
        // The cache keeps chapters without volume boundaries, so they are wrapped in one untitled
        // volume for ZDChapterListEntity.
        ZDChapterListEntity.ResultBean volume = new ZDChapterListEntity.ResultBean();
        volume.setJuan_title("");
        volume.setChapter_list(list);
        mVolumes = new ArrayList<>(Collections.singletonList(volume));
        ZDChapterListEntity.getInstance().setResult(mVolumes);
        onChaptersReady(list);
        return true;
    }

    /**
     * 本地书：目录缓存过就直接用，否则在后台把 TXT 切成章节
     */
    private void loadLocalBook() {
        // The split runs once per path; later opens reuse the table cached under the same id.
        List<BookChaptersEntity.BookChapterBean> list = CacheManager.getInstance().getTocList(this, bookId);
        if (!list.isEmpty()) {
            onChaptersReady(list);
            return;
        }
        // With no usable path the screen closes without building a reader, and the toast explains
        // why.
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            ToastUtils.showToast("文件不存在");
            finish();
            return;
        }
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Splitting reads the whole file, so it runs on a worker thread, and the table is
                // saved there too before the UI thread is called.
                final List<BookChaptersEntity.BookChapterBean> chapters = splitLocalBook(localPath);
                if (!chapters.isEmpty()) {
                    CacheManager.getInstance().saveTocList(ReadActivity.this, bookId, chapters);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed during a long split; its views and dialogs
                        // are then left alone.
                        if (isDestroyed()) return;
                        hideLoading();
                        if (chapters.isEmpty()) {
                            ToastUtils.showToast("文件读取失败");
                            finish();
                        } else {
                            onChaptersReady(chapters);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 把 TXT 切成章节：标题行（第…章、序章、番外等）之后到下一标题行之前为一章，标题行之前的文字为“前言”；
     * 起止位置是全文（逐行读出、每行后加 "\n"，与 PageFactory 读本地书的方式相同）中的字符位置。没有标题行时整本书为一章。
     */
    private List<BookChaptersEntity.BookChapterBean> splitLocalBook(String path) {
        List<BookChaptersEntity.BookChapterBean> chapters = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<Integer> titleStarts = new ArrayList<>();
        List<Integer> contentStarts = new ArrayList<>();
        int length = 0;
        boolean hasPreface = false;
        BufferedReader reader = null;
        try {
            File file = new File(path);
            // FileUtils.getCharset picks the decoding, so the offsets below count decoded
            // characters, not bytes.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), FileUtils.getCharset(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                // matches() needs the whole line to fit: optional leading spaces, a heading such
                // as 第12章 or 序章, then at most 30 more characters. So "第三回 风起" is a title, but a
                // long prose line that starts with 第三回 is not.
                if (LOCAL_CHAPTER_TITLE.matcher(line).matches()) {
                    titles.add(line.trim().replace("\u3000", ""));
                    titleStarts.add(length);
                    // Content starts after the title line and its newline: a title at offset 100
                    // with length 5 gives a content start of 106.
                    contentStarts.add(length + line.length() + 1);
                } else if (titles.isEmpty() && line.trim().replace("\u3000", "").length() > 0) {
                    hasPreface = true;
                }
                // Each line adds its length plus one for the "\n" that readLine removed, whatever
                // line ending the file really uses.
                length += line.length() + 1;
            }
        } catch (IOException e) {
            LogUtil.e("splitLocalBook " + e);
            // A read error discards any partial result; the empty list makes the caller report a
            // failed read and close.
            return chapters;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Every line adds at least 1, so length 0 means the file had no lines at all; the result
        // is an empty list.
        if (length == 0) {
            return chapters;
        }
        if (titles.isEmpty()) {
            // Without headings, the whole text becomes one chapter named after the book, or 正文
            // when the name is empty.
            chapters.add(newLocalChapter(0, TextUtils.isEmpty(bookName) ? "正文" : bookName, 0, length));
            return chapters;
        }
        if (hasPreface) {
            // The preface runs from offset 0 up to the first title line and includes any blank
            // lines in between.
            chapters.add(newLocalChapter(0, "前言", 0, titleStarts.get(0)));
        }
        for (int i = 0; i < titles.size(); i++) {
            // Each chapter ends where the next title line starts, and the last one ends at the
            // total length.
            int end = i + 1 < titles.size() ? titleStarts.get(i + 1) : length;
            // Using chapters.size() as the index numbers the chapters 0, 1, 2… and counts the
            // preface when there is one. Two adjacent title lines give an empty span, e.g. titles
            // at 100 (length 5) and 106 make the first chapter run from 106 to 106.
            chapters.add(newLocalChapter(chapters.size(), titles.get(i), contentStarts.get(i), Math.max(end, contentStarts.get(i))));
        }
        return chapters;
    }

    private static BookChaptersEntity.BookChapterBean newLocalChapter(int index, String title, int start, int end) {
        BookChaptersEntity.BookChapterBean bean = new BookChaptersEntity.BookChapterBean();
        bean.setId(String.valueOf(index));
        bean.setTitle(title);
        // Start and end are character offsets into the whole text as splitLocalBook builds it.
        bean.setStart_point_local(start);
        bean.setEnd_point_local(end);
        return bean;
    }

    /**
     * 目录到手：定下要打开的章节，记下书的章节数（书架的新章节提示按它算），通知书架把书放到最前，取来正文后打开
     */
    private void onChaptersReady(List<BookChaptersEntity.BookChapterBean> list) {
        mChapterList.clear();
        mChapterList.addAll(list);
        // Must follow the refill, since getStartChapter clamps against the new list size.
        currentChapter = getStartChapter();
        if (!isLocal) {
            // Local books are not written to books_chapters.
            saveBooksChapters();
        }
        EventBus.getDefault().post(new MessageEvent(11004, bookId));
        // The page view is built only once the start chapter's text is cached; for a local book
        // ensureChapter runs openReader at once.
        ensureChapter(currentChapter, new Runnable() {
            @Override
            public void run() {
                openReader();
            }
        });
    }

    /**
     * 按 flag 定下打开的章节，并把进度设到那一章的开头（翻页视图打开时从进度读位置）
     */
    private int getStartChapter() {
        // Callers only get here with a non-empty list, so last is at least 0.
        int last = mChapterList.size() - 1;
        int chapter;
        if (mFlag == -3) {
            chapter = last;
        } else if (mFlag >= 0) {
            // A requested chapter past the end is clamped: flag 500 in a 120-chapter book opens
            // index 119.
            chapter = Math.min(mFlag, last);
        } else {
            chapter = SettingManager.getInstance().getReadProgress(bookId)[0];
            // Valid saved progress is returned without rewriting the stored position, so reading
            // resumes mid-chapter where it stopped.
            if (chapter >= 0 && chapter <= last) {
                return chapter;
            }
            // Saved progress out of range falls back to the nearer end: -1 opens chapter 0, and
            // 130 in a 120-chapter book opens 119.
            chapter = chapter < 0 ? 0 : last;
        }
        // The start position is reset to the chapter's beginning, because the page view reads
        // where to open from the stored progress.
        SettingManager.getInstance().saveReadProgress(bookId, chapter, 0, 0);
        return chapter;
    }

    /**
     * books_chapters 表中每本书一行：b_id 与章节数
     */
    private void saveBooksChapters() {
        BooksChaptersBean bean = new BooksChaptersBean();
        bean.setB_id(bookId);
        bean.setChapters(mChapterList.size());
        SQLUtils.addToTableBooksChapters(bean);
    }

    /**
     * 建翻页视图（设置里的翻页方式：0 仿真，1 覆盖）并打开到进度处
     */
    private void openReader() {
        hideLoading();
        // Any stored value other than 0 selects the cover style.
        int pageTurning = SharedPreferencesUtil.getLocalInstance().getInt(StaticKey.SharedPreferencesPKey.PagerTurnningSharedPreferencesKey, 0);
        if (pageTurning == 0) {
            mPageWidget = new CurlReadView(this, bookId, bookName, mChapterList, this);
        } else {
            mPageWidget = new CoverReadView(this, bookId, bookName, mChapterList, this);
        }
        // A new page view holds no pay bitmaps yet, so the flag is cleared and the next
        // showPayLayout hands it fresh ones.
        isPayBitmapsSet = false;
        if (isLocal) {
            // Must be set before initReader calls init, which opens the first chapter.
            mPageWidget.pagefactory.setLocalPath(localPath);
        }
        // Removes an earlier page view, for example when a retry builds the reader again.
        mReadLayout.removeAllViews();
        mReadLayout.addView(mPageWidget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mPageWidget.setTheme(mTheme);
        if (mBattery >= 0) {
            mPageWidget.setBattery(mBattery);
        }
        initReader();
    }

    private void initReader() {
        mPageWidget.init(-2);
        if (!mPageWidget.isPrepared) {
            // 打开失败时 onLoadChapterFailure 已被调用
            return;
        }
        // Read back from the factory so that this activity and the page view agree on the chapter
        // that actually opened.
        currentChapter = mPageWidget.pagefactory.currentChapter;
        afterChapterChanged();
        showPayLayout();
    }

    /*************************************** 章节正文 ***************************************/

    private boolean isChapterCached(BookChaptersEntity.BookChapterBean bean) {
        // A file of 10 bytes or less counts as not cached, so a missing or nearly empty file leads
        // to a fetch; a chapter id that is not a number throws NumberFormatException.
        return FileUtils.getChapterFile(bookId, Integer.parseInt(bean.getId())).length() > 10;
    }

    /**
     * 付费未购章节的价格，其它章节 -1
     */
    private int getChapterPrice(int chapter) {
        if (isLocal || chapter < 0 || chapter >= mChapterList.size()) {
            return -1;
        }
        // saveChapter stores the price for a preview and -1 for a readable chapter, so any value
        // of 0 or more marks a paid chapter that is not yet bought.
        return SettingManager.getInstance().getChapterPrice(bookId, mChapterList.get(chapter).getId());
    }

    /**
     * 保证章节正文在缓存中再做 onReady。缓存里只有付费章节开头几行时重取一次（别处买过或登录后可能已能读全文）。
     */
    private void ensureChapter(int chapter, Runnable onReady) {
        // Local chapters are cut from the TXT by offsets, so there is nothing to fetch.
        if (isLocal) {
            onReady.run();
            return;
        }
        if (chapter < 0 || chapter >= mChapterList.size()) {
            // For an index out of range, onReady is dropped without being called.
            return;
        }
        if (isChapterCached(mChapterList.get(chapter)) && getChapterPrice(chapter) < 0) {
            onReady.run();
            return;
        }
        getChapterContent(chapter, false, true, onReady);
    }

    /**
     * 预先取下一章、上一章的正文（不买）
     */
    private void prefetch(int chapter) {
        if (isLocal || chapter < 0 || chapter >= mChapterList.size()) {
            return;
        }
        if (!isChapterCached(mChapterList.get(chapter))) {
            // Passes no callback and no loading dialog, so a failed prefetch is silent; autoBuy is
            // false, so it never buys.
            getChapterContent(chapter, false, false, null);
        }
    }

    /**
     * 用 chapter.php 取一章正文存入缓存。
     *
     * @param autoBuy 带 auto_buy=1：付费章节未购且余额够时由后台直接买下
     * @param onReady 取到后（或虽没取到但缓存里有）要做的事，可为 null
     */
    private void getChapterContent(final int chapter, boolean autoBuy, boolean showLoading, Runnable onReady) {
        // A request for this chapter is already in flight: the callback joins its queue and no
        // second request is sent, even when this call asked for autoBuy.
        List<Runnable> callbacks = mLoadingChapters.get(chapter);
        if (callbacks != null) {
            if (onReady != null) {
                callbacks.add(onReady);
            }
            if (showLoading) {
                showLoading();
            }
            return;
        }
        callbacks = new ArrayList<>();
        if (onReady != null) {
            callbacks.add(onReady);
        }
        // Registered before the request is sent, so a second call for the same chapter joins this
        // one.
        mLoadingChapters.put(chapter, callbacks);
        if (showLoading) {
            showLoading();
        }
        final BookChaptersEntity.BookChapterBean bean = mChapterList.get(chapter);
        Map<String, String> map = NetParams.getMap();
        map.put(NetParams.BOOK_ID, bookId);
        map.put(NetParams.CHAPTER_AID, bean.getId());
        if (Constants.isLogin()) {
            // Without a login, no user id or token is sent.
            map.put(NetParams.USER_ID, Constants.UserInfo.getResult().getId());
            map.put(NetParams.TOKEN, Constants.UserInfo.getResult().getToken());
        }
        if (autoBuy) {
            map.put("auto_buy", "1");
        }
        map = CheckParams.checkNull(map);
        LogUtil.d(Api.CHAPTER_CONTENT);
        LogUtil.d(map);
        OkHttpUtils.post().url(Api.CHAPTER_CONTENT).params(map).tag(this).build()
                .execute(new EntityCallback<ChapterContentEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // onChapterLoaded with saved false still runs the callbacks when an older
                        // cached file exists.
                        if (isDestroyed()) return;
                        onChapterLoaded(chapter, false);
                    }

                    @Override
                    public void onResponse(ChapterContentEntity response, int id) {
                        if (isDestroyed()) return;
                        // A relogin answer is recognised either by its string status or by its int
                        // code.
                        if (response != null && (StaticKey.ResultCode.Relogin_CODE.equals(response.getStatus())
                                || response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT)) {
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                            onChapterLoaded(chapter, false);
                            return;
                        }
                        boolean saved = false;
                        // Only a success with non-null content is written; any other answer leaves
                        // the cache as it was.
                        if (response != null && StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())
                                && response.getResult() != null && response.getResult().getContent() != null) {
                            saved = saveChapter(bean, response.getResult());
                        } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            LogUtil.e("chapter.php: " + response.getMsg());
                        }
                        onChapterLoaded(chapter, saved);
                    }
                });
    }

    /**
     * 存正文：与下载的章节同样，开头是包在标题标记里的章节名；记下付费未购章节的价格；回复带的余额记入用户信息
     */
    private boolean saveChapter(BookChaptersEntity.BookChapterBean bean, ChapterContentEntity.ResultBean result) {
        String title = TextUtils.isEmpty(result.getTitle()) ? bean.getTitle() : result.getTitle();
        // The parts are joined with \r\n: opening marker, title, closing marker, then the text.
        String content = getString(R.string.befor_title_mark) + "\r\n" + title + "\r\n" + getString(R.string.behind_title_mark) + "\r\n" + result.getContent();
        CacheManager.getInstance().saveChapterFile(bookId, Integer.parseInt(bean.getId()), content);
        // A preview is a VIP chapter whose is_buy is not 1. For example, is_vip "1", is_buy 0 and
        // price 30 stores 30, while a free chapter stores -1 and reads as bought.
        boolean preview = "1".equals(result.getIs_vip()) && result.getIs_buy() != 1;
        SettingManager.getInstance().saveChapterPrice(bookId, bean.getId(), preview ? result.getPrice() : -1);
        if (Constants.isLogin()) {
            // Replaces the local balance with the server's figures, so getBalance reflects a
            // purchase made by this very request.
            Constants.UserInfo.getResult().setBi(result.getBi());
            Constants.UserInfo.getResult().setVouchers(result.getVouchers());
        }
        // Reaching this point means the chapter was written, so the result is always true.
        return true;
    }

    private void onChapterLoaded(int chapter, boolean saved) {
        // Clearing mFailureChapter lets a later miss on the same chapter request it again.
        if (chapter == mFailureChapter) {
            mFailureChapter = -1;
        }
        // The entry is removed before callbacks run, so a callback that asks for this chapter
        // again starts a fresh request instead of joining a finished one.
        List<Runnable> callbacks = mLoadingChapters.remove(chapter);
        isLastLoadSaved = saved;
        // The loading dialog stays up while any other chapter is still loading.
        if (mLoadingChapters.isEmpty()) {
            hideLoading();
        }
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        // A failed fetch still goes ahead when an older cached file exists, e.g. offline for a
        // chapter read before.
        if (saved || isChapterCached(mChapterList.get(chapter))) {
            for (Runnable callback : callbacks) {
                callback.run();
            }
        } else {
            ToastUtils.showToast("章节加载失败，请检查网络后重试");
            // Once reading has started, the current page stays; the retry view replaces it only
            // before the first page is shown.
            if (mPageWidget == null || !mPageWidget.isPrepared) {
                showReDoView();
            }
        }
    }

    /*************************************** 跳转 ***************************************/

    /**
     * 跳到某章开头（目录、上一章/下一章）
     */
    private void goToChapter(final int chapter) {
        if (mPageWidget == null || !mPageWidget.isPrepared || chapter < 0 || chapter >= mChapterList.size()) {
            return;
        }
        ensureChapter(chapter, new Runnable() {
            @Override
            public void run() {
                mPageWidget.jumpToChapter(chapter);
                // onChapterChanged ignores an unchanged chapter, so afterChapterChanged runs at
                // most once even if the page view has already reported the jump.
                onChapterChanged(mPageWidget.pagefactory.currentChapter);
                showPayLayout();
            }
        });
    }

    /**
     * 跳到书签处
     */
    private void goToMark(final BookMark mark) {
        if (mPageWidget == null || !mPageWidget.isPrepared || mark.chapter < 0 || mark.chapter >= mChapterList.size()) {
            return;
        }
        ensureChapter(mark.chapter, new Runnable() {
            @Override
            public void run() {
                // setPosition takes the chapter, start and end triple that getReadPos returns in
                // addBookMark.
                mPageWidget.setPosition(new int[]{mark.chapter, mark.startPos, mark.endPos});
                onChapterChanged(mPageWidget.pagefactory.currentChapter);
                showPayLayout();
            }
        });
    }

    /**
     * 重新分页当前章（买下后全文到手）
     */
    private void reloadChapter(int chapter) {
        if (mPageWidget == null || !mPageWidget.isPrepared) {
            return;
        }
        // Jumping to the chapter the reader is already on makes it paginate the now complete file
        // from the chapter start.
        mPageWidget.jumpToChapter(chapter);
        showPayLayout();
    }

    /**
     * 换章后：记阅读历史，预取相邻章节；付费未购章节开了自动购买且余额够就直接买。
     * 翻页时它在动画进行中被调用，所以这里不动页面画布，购买面板等动画结束（AnimStop）再显示。
     */
    private void afterChapterChanged() {
        saveReadHistory();
        if (mChapterTitleTv != null && currentChapter < mChapterList.size()) {
            mChapterTitleTv.setText(mChapterList.get(currentChapter).getTitle());
        }
        // Both neighbours are prefetched; an index out of range, such as -1 at the first chapter,
        // is ignored by prefetch.
        prefetch(currentChapter + 1);
        prefetch(currentChapter - 1);
        // Auto-buy needs a stored price, the preference, a login and enough balance. For price 30,
        // 20 coins plus 15 vouchers (35) buys at once; a total of 25 only leaves the panel to
        // appear at AnimStop.
        if (getChapterPrice(currentChapter) >= 0 && isAutoBuy() && Constants.isLogin()
                && getPrice(currentChapter) <= getBalance()) {
            // quiet is true, so a failed automatic purchase shows no toast and does not open the
            // recharge screen.
            buyChapter(currentChapter, true);
        }
    }

    /*************************************** 付费章节 ***************************************/

    private boolean isAutoBuy() {
        return SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.AUTO_BUY, false);
    }

    /**
     * 可用的书币与书券
     */
    private int getBalance() {
        if (!Constants.isLogin()) {
            return 0;
        }
        // The sum is what gets compared with a chapter's price.
        return Constants.UserInfo.getResult().getBi() + Constants.UserInfo.getResult().getVouchers();
    }

    private int getPrice(int chapter) {
        // Clamps the -1 of a readable chapter to 0, so a comparison with any balance, even 0,
        // passes for it.
        return Math.max(getChapterPrice(chapter), 0);
    }

    /**
     * 面板的文字：价格与余额
     */
    private void fillPayView(View payView, int price) {
        ((TextView) payView.findViewById(R.id.read_pay_price)).setText(price >= 0 ? "价格：" + price + "书币" : "");
        ((TextView) payView.findViewById(R.id.read_pay_balance)).setText(Constants.isLogin()
                ? "余额：" + Constants.UserInfo.getResult().getBi() + "书币 + " + Constants.UserInfo.getResult().getVouchers() + "书券"
                : "登录后购买");
        ((CheckBox) payView.findViewById(R.id.read_pay_auto)).setChecked(isAutoBuy());
    }

    /**
     * 当前章是付费未购章节时，在页面中部（与 PageFactory 画面板位图的位置相同）显示可点的面板
     */
    private void showPayLayout() {
        // Uses currentChapter, so during a turn that changed chapters the panel follows the new
        // chapter.
        int price = getChapterPrice(currentChapter);
        if (mPageWidget != null) {
            // The bitmaps are updated even when the panel is about to hide, so a free chapter's
            // page turns never draw a leftover panel.
            setPayBitmaps(price >= 0);
        }
        if (mPageWidget == null || price < 0) {
            mPayLayout.setVisibility(View.GONE);
            return;
        }
        fillPayView(mPayLayout, price);
        int width = ScreenUtils.getScreenWidth();
        // Measured at screen width with unbounded height to find the panel's natural height before
        // it is placed.
        mPayLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPayLayout.getLayoutParams();
        // Centres the panel on the page: a 1600 px page and a 400 px panel give a top margin of
        // 600. A panel taller than the page is pinned to the top.
        params.topMargin = Math.max((getPageHeight() - mPayLayout.getMeasuredHeight()) / 2, 0);
        mPayLayout.setLayoutParams(params);
        mPayLayout.setVisibility(View.VISIBLE);
    }

    private int getPageHeight() {
        // The page-turn view reports the height it draws pages in; other views fall back to
        // DpiUtils.getHeight.
        if (mPageWidget instanceof PageTurnReadView) {
            return ((PageTurnReadView) mPageWidget).getPageHeight();
        }
        return DpiUtils.getHeight();
    }

    /**
     * 交给翻页视图的面板位图：PageFactory 在只有一两页的章节上把它画在页面中部，所以只在付费未购章节交给它，
     * 其它章节（免费、已购、本地书）交 null。位图不带价格与余额（付费章节都用这一张）；静止时上面盖着显示价格的可点面板。
     */
    private void setPayBitmaps(boolean show) {
        // Returns early when the state is unchanged, so bitmaps are created only when switching
        // from free to paid, not on every call.
        if (show == isPayBitmapsSet) {
            return;
        }
        isPayBitmapsSet = show;
        if (!show) {
            mPageWidget.setPayCurBitmap(null);
            mPageWidget.setPayNextBitmap(null);
            return;
        }
        // Passing -1 leaves the price text empty; the same bitmap serves every paid chapter.
        fillPayView(mPayBitmapView, -1);
        // 价格与余额留出位置不显示，位图与可点面板一样高，面板正好盖住它
        mPayBitmapView.findViewById(R.id.read_pay_price).setVisibility(View.INVISIBLE);
        mPayBitmapView.findViewById(R.id.read_pay_balance).setVisibility(View.INVISIBLE);
        int width = ScreenUtils.getScreenWidth();
        mPayBitmapView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Kept at least 1 px high because Bitmap.createBitmap rejects a zero height.
        int height = Math.max(mPayBitmapView.getMeasuredHeight(), 1);
        // A view that is never attached has no size until layout is called, and drawing it without
        // one would paint nothing.
        mPayBitmapView.layout(0, 0, width, height);
        Bitmap cur = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mPayBitmapView.draw(new Canvas(cur));
        // 翻页视图离开窗口时回收这两张位图，所以各用一张
        mPageWidget.setPayCurBitmap(cur);
        mPageWidget.setPayNextBitmap(cur.copy(Bitmap.Config.ARGB_8888, false));
    }

    /**
     * 购买面板的按钮：未登录去登录；余额不够去充值；否则带 pay=1 取本章，后台扣书币
     */
    private void onBuyClick() {
        if (!Constants.isLogin()) {
            PublicApiUtils.IsOnBackPressed();
            SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
            return;
        }
        // Checked against the locally stored balance; the server decides again when the request
        // arrives.
        if (getPrice(currentChapter) > getBalance()) {
            ToastUtils.showToast("余额不足，请充值");
            goRecharge(currentChapter);
            return;
        }
        buyChapter(currentChapter, false);
    }

    /**
     * 买下一章：带 auto_buy=1 重取本章，余额够时后台扣书币（先扣书券）买下并回全文，随后重新分页。
     *
     * @param quiet 自动购买时没买成也不提示、不去充值
     */
    private void buyChapter(final int chapter, final boolean quiet) {
        // The loading dialog is shown only for a manual purchase.
        getChapterContent(chapter, true, !quiet, new Runnable() {
            @Override
            public void run() {
                // The request failed, so the callback is running only because an older preview was
                // cached.
                if (!isLastLoadSaved) {
                    // 没取到回复，只有缓存的开头几行
                    if (!quiet) {
                        ToastUtils.showToast("章节加载失败，请检查网络后重试");
                    }
                    return;
                }
                if (getChapterPrice(chapter) >= 0) {
                    // 后台没有扣款：余额不足
                    if (!quiet) {
                        ToastUtils.showToast("余额不足，请充值");
                        goRecharge(chapter);
                    }
                    return;
                }
                if (!quiet) {
                    ToastUtils.showToast("购买成功");
                }
                PublicApiUtils.refreshMoney(getSoftReferenceActivity());
                // The user may have moved on meanwhile; the chapter is repaginated only if the
                // factory is still on it.
                if (mPageWidget != null && mPageWidget.pagefactory.currentChapter == chapter) {
                    reloadChapter(chapter);
                }
            }
        });
    }

    private void goRecharge(int chapter) {
        Map<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("cid", mChapterList.get(chapter).getId());
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), GhostPaySelectActivity.class, map);
    }

    /*************************************** OnReadStateChangeListener ***************************************/

    @Override
    public void onChapterChanged(int chapter) {
        // Repeats and out-of-range values are ignored, so the many reports during one chapter
        // change nothing.
        if (chapter == currentChapter || chapter < 0 || chapter >= mChapterList.size()) {
            return;
        }
        currentChapter = chapter;
        afterChapterChanged();
    }

    @Override
    public void onPageChanged(int chapter, int page) {
        LogUtil.d("onPageChanged chapter=" + chapter + " page=" + page);
        // A page change matters here only when it crosses into another chapter.
        onChapterChanged(chapter);
    }

    /**
     * 章节正文不在缓存中：取来后再打开、翻过去或跳过去
     */
    @Override
    public void onLoadChapterFailure(final int chapter) {
        LogUtil.e("onLoadChapterFailure chapter=" + chapter);
        // Local text has no server copy, so a miss is only reported.
        if (isLocal) {
            ToastUtils.showToast("章节读取失败");
            return;
        }
        if (mPageWidget == null || chapter < 0 || chapter >= mChapterList.size()) {
            return;
        }
        // Before the first page is shown, a miss gets one fetch and initReader runs again; a
        // second miss ends at the retry view.
        if (!mPageWidget.isPrepared) {
            if (isInitRetried) {
                ToastUtils.showToast("章节加载失败，请检查网络后重试");
                showReDoView();
                return;
            }
            isInitRetried = true;
            getChapterContent(chapter, false, true, new Runnable() {
                @Override
                public void run() {
                    initReader();
                }
            });
            return;
        }
        // 拖动时每个移动事件都会再报一次，只处理一次
        if (mFailureChapter == chapter) {
            return;
        }
        mFailureChapter = chapter;
        // Records the chapter shown when the miss happened, to decide later how to move.
        final int from = mPageWidget.pagefactory.currentChapter;
        getChapterContent(chapter, false, true, new Runnable() {
            @Override
            public void run() {
                // If the reader has not moved and the missing chapter is a neighbour, the
                // interrupted turn is completed: from 7, chapter 8 turns forward and chapter 6
                // turns back. Any other case, such as a chapter reached in the meantime, jumps to
                // that chapter's start.
                if (mPageWidget.pagefactory.currentChapter == from && chapter == from + 1) {
                    mPageWidget.nextPage();
                } else if (mPageWidget.pagefactory.currentChapter == from && chapter == from - 1) {
                    mPageWidget.prePage();
                } else {
                    mPageWidget.jumpToChapter(chapter);
                }
                onChapterChanged(mPageWidget.pagefactory.currentChapter);
                showPayLayout();
            }
        });
    }

    @Override
    public void onCenterClick() {
        if (mTopBar.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    @Override
    public void onFlip() {
        // Any page flip closes the menu.
        hideMenu();
    }

    @Override
    public void AnimStart(int direction) {
        // 动画中看到的是页面位图上的面板
        mPayLayout.setVisibility(View.GONE);
    }

    @Override
    public void AnimStop() {
        // The turn may have ended in another chapter, so the panel and bitmaps are checked again
        // for the chapter now shown.
        showPayLayout();
    }

    /*************************************** 菜单 ***************************************/

    private void showMenu() {
        // Guards against an empty list before the table of contents has arrived.
        if (currentChapter < mChapterList.size()) {
            mChapterTitleTv.setText(mChapterList.get(currentChapter).getTitle());
        }
        mFontSizeTv.setText(String.valueOf(SettingManager.getInstance().getReadFontSize()));
        mTitleTv.setText(bookName);
        mTopBar.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    private void hideMenu() {
        mTopBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.read_back:
                onBackPressed();
                break;
            case R.id.read_add_mark:
                addBookMark();
                break;
            case R.id.read_more:
                showMoreFunction();
                break;
            case R.id.read_pre_chapter:
                // Bounds are checked here so the user gets a message; goToChapter alone would
                // ignore them silently.
                if (currentChapter <= 0) {
                    ToastUtils.showToast("已经是第一章了");
                } else {
                    goToChapter(currentChapter - 1);
                }
                break;
            case R.id.read_next_chapter:
                if (currentChapter >= mChapterList.size() - 1) {
                    ToastUtils.showToast("已经是最后一章了");
                } else {
                    goToChapter(currentChapter + 1);
                }
                break;
            case R.id.read_toc:
                hideMenu();
                openToc();
                break;
            case R.id.read_font_minus:
                changeFontSize(-1);
                break;
            case R.id.read_font_plus:
                changeFontSize(1);
                break;
            case R.id.read_pay_buy:
                onBuyClick();
                break;
        }
    }

    /**
     * 目录与书签（BookChaptersActivity）；点章节或书签后它发 41002 / 41001 回来
     */
    private void openToc() {
        if (mChapterList.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(BookChaptersActivity.BOOK_ID, bookId);
        map.put(BookChaptersActivity.BOOK_NAME, bookName);
        // Passes the index into mChapterList, which is the same value the table page sends back
        // with 41002.
        map.put(BookChaptersActivity.CUR_ID, currentChapter);
        map.put(BookChaptersActivity.IS_LOCAL, isLocal);
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookChaptersActivity.class, map);
    }

    private void changeFontSize(int step) {
        if (mPageWidget == null || !mPageWidget.isPrepared) {
            return;
        }
        int size = SettingManager.getInstance().getReadFontSize() + step;
        // A step past MIN_FONT_SIZE or MAX_FONT_SIZE is ignored and nothing is saved.
        if (size < SettingManager.MIN_FONT_SIZE || size > SettingManager.MAX_FONT_SIZE) {
            return;
        }
        SettingManager.getInstance().saveFontSize(size);
        mFontSizeTv.setText(String.valueOf(size));
        // The setting is kept in dp, and the page view takes pixels.
        mPageWidget.setFontSize(DpiUtils.dipTopx(size));
    }

    private void addBookMark() {
        if (mPageWidget == null || !mPageWidget.isPrepared || mChapterList.isEmpty()) {
            return;
        }
        int[] position = mPageWidget.getReadPos();
        BookMark mark = new BookMark();
        mark.chapter = position[0];
        mark.startPos = position[1];
        mark.endPos = position[2];
        mark.title = mChapterList.get(position[0]).getTitle();
        mark.desc = mPageWidget.getHeadLine();
        // SettingManager returns false for a mark it already holds under this book.
        if (SettingManager.getInstance().addBookMark(bookId, mark)) {
            ToastUtils.showToast("添加书签成功");
        } else {
            ToastUtils.showToast("书签已存在");
        }
    }

    /**
     * 更多：分享、回书架、书籍详情、章节报错
     */
    private void showMoreFunction() {
        ReadMoreFunctionDialog dialog = new ReadMoreFunctionDialog();
        dialog.setOnShareListener(new ReadMoreFunctionDialog.OnShareListener() {
            @Override
            public void shareType(SHARE_MEDIA shareMedia) {
                shareBook(shareMedia);
            }

            @Override
            public void skip(int id) {
                if (id == R.id.book_case) {
                    EventBus.getDefault().post(new MessageEvent(34));
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MainActivity.class);
                } else if (id == R.id.book_detail) {
                    if (isLocal) {
                        ToastUtils.showToast("本地书籍没有详情");
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put(BookDetailActivity.BOOK_ID, bookId);
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, map);
                } else if (id == R.id.book_complain) {
                    showPostError();
                }
            }
        });
        showDialog(dialog, "more_function");
    }

    private void shareBook(SHARE_MEDIA shareMedia) {
        if (isLocal) {
            ToastUtils.showToast("本地书籍不能分享");
            return;
        }
        // u carries the user id when logged in and is left empty otherwise.
        String url = "https://m.novel-share.example/hi/" + bookId + "?u=" + (Constants.isLogin() ? Constants.UserInfo.getResult().getId() : "");
        UMWeb web = new UMWeb(url);
        web.setTitle(bookName);
        web.setDescription("我正在【小说追书App】看《" + bookName + "》 推荐给你...");
        // A thumbnail is attached only when the book has a cover address.
        if (mBookInfo != null && !TextUtils.isEmpty(mBookInfo.getPic())) {
            web.setThumb(new UMImage(getSoftReferenceContext(), mBookInfo.getPic()));
        }
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(new CustomNotRewardShareListener(this))
                .share();
    }

    /**
     * 章节报错：书与当前章节的 id 放进对话框参数
     */
    private void showPostError() {
        if (isLocal || mChapterList.isEmpty()) {
            ToastUtils.showToast("本地书籍不能报错");
            return;
        }
        // The list is non-empty here and currentChapter only ever takes checked values, so the
        // index is in range.
        String chapterId = mChapterList.get(currentChapter).getId();
        Map<String, String> map = new HashMap<>();
        map.put(KEY_BOOK_ID, bookId);
        map.put(KEY_CHAPTER_ID, chapterId);
        showDialog(PostErrorDialog.newInstance(map), "post_error");
    }

    /*************************************** 事件 ***************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getMessage()) {
            case 41001://目录页点了书签
                if (event.getData() instanceof BookMark) {
                    goToMark((BookMark) event.getData());
                }
                break;
            case 41002://目录页点了章节
                if (event.getData() instanceof Integer) {
                    goToChapter((Integer) event.getData());
                }
                break;
            case 41004://登录了：付费章节可能已能读
                // Only a paid, unbought chapter shown in a ready reader is fetched again after
                // login.
                if (getChapterPrice(currentChapter) >= 0 && mPageWidget != null && mPageWidget.isPrepared) {
                    final int chapter = currentChapter;
                    getChapterContent(chapter, false, false, new Runnable() {
                        @Override
                        public void run() {
                            // Repaginated only if the fetch unlocked the chapter and the reader is
                            // still on it; otherwise the panel is redrawn with the new balance.
                            if (getChapterPrice(chapter) < 0 && mPageWidget.pagefactory.currentChapter == chapter) {
                                reloadChapter(chapter);
                            } else {
                                showPayLayout();
                            }
                        }
                    });
                }
                break;
            case 99998://读到了最后一页
                // Acted on only while this screen is in front and the book's details are known.
                if (isResume && mBookInfo != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("bean", mBookInfo);
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MoreBooksActivity.class, map);
                }
                break;
        }
    }

    /*************************************** 阅读历史与书架 ***************************************/

    /**
     * read_history 中每本书一行：最近读的章节与时间（毫秒）
     */
    private void saveReadHistory() {
        // Needs mBookInfo for the cover and writer, so a book opened by id whose details failed
        // records no history.
        if (isLocal || mBookInfo == null || currentChapter >= mChapterList.size()) {
            return;
        }
        ReadHistoryBean bean = new ReadHistoryBean();
        bean.setB_id(bookId);
        bean.setBook_name(bookName);
        bean.setBook_cover_path(mBookInfo.getPic());
        bean.setTime(System.currentTimeMillis());
        bean.setWriter(mBookInfo.getContact());
        bean.setChapter_num(mChapterList.size());
        bean.setRead_chapter(mChapterList.get(currentChapter).getTitle());
        SQLUtils.addReadHistory(bean, true);
    }

    /**
     * 离开时书不在书架上（网络书），问要不要加入
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open menu and does nothing else.
        if (mTopBar != null && mTopBar.getVisibility() == View.VISIBLE) {
            hideMenu();
            return;
        }
        // The prompt appears only for a network book that has details and chapters but is not on
        // the bookcase; in every other case back behaves normally.
        if (!isLocal && mBookInfo != null && !mChapterList.isEmpty() && !TextUtils.isEmpty(bookId)
                && !BookCaseManager.getInstance().isExistById(bookId)) {
            final JoinBookCaseDialog dialog = new JoinBookCaseDialog();
            dialog.setOnAddBookCaseListener(new JoinBookCaseDialog.OnAddBookCaseListener() {
                @Override
                public void isAdd(boolean isAdd) {
                    if (isAdd) {
                        addToBookCase();
                        dialog.dismissAllowingStateLoss();
                    }
                    // finish runs whatever the answer, so declining also leaves the reader.
                    finish();
                }
            });
            showDialog(dialog, "join_book_case");
            return;
        }
        super.onBackPressed();
    }

    private void addToBookCase() {
        // The chapter count goes in as the string form of mChapterList.size().
        BaseBookEntity entity = BaseBookEntity.getInstance(bookId, bookName, mBookInfo.getPic(), mBookInfo.getDaodu(),
                String.valueOf(mChapterList.size()), mBookInfo.getContact());
        BookCaseManager.getInstance().addBeanToBookCaseFirst(entity);
        // When logged in, PublicApiUtils.addBookCase takes over; otherwise only the local bookcase
        // changes, and the toast and events are posted here.
        if (Constants.isLogin()) {
            PublicApiUtils.addBookCase(getSoftReferenceActivity(), bookId);
        } else {
            ToastUtils.showToast("加入书架成功");
            EventBus.getDefault().post(new MessageEvent(21001, true));
            EventBus.getDefault().post(new MessageEvent(11003));
        }
    }

    /*************************************** 其它 ***************************************/

    /**
     * 显示对话框；立即执行事务，使 isAdded 马上反映出来（加载框是共用的单例，不能重复添加）
     */
    private void showDialog(android.app.DialogFragment dialog, String tag) {
        if (isFinishing() || isDestroyed() || dialog.isAdded()) {
            return;
        }
        // commitAllowingStateLoss lets this run from network callbacks after onSaveInstanceState
        // without throwing; the dialog is then not restored with the activity.
        getFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        executePendingTransactions();
    }

    private void executePendingTransactions() {
        try {
            getFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            LogUtil.e("executePendingTransactions " + e);
        }
    }

    private void showLoading() {
        showDialog(ReadLoadingDialog.newInstance(), "read_loading");
    }

    private void hideLoading() {
        ReadLoadingDialog dialog = ReadLoadingDialog.newInstance();
        // Dismisses only a shared dialog attached to this activity's manager, so a loading dialog
        // shown by another screen is left alone.
        if (!isDestroyed() && dialog.isAdded() && dialog.getFragmentManager() == getFragmentManager()) {
            dialog.dismissAllowingStateLoss();
            executePendingTransactions();
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Cancels requests tagged with this activity; any callback that still arrives checks
        // isDestroyed first.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * chapter.php 的回复：result 为一章。content 是正文（每段一行）；is_vip "1" 为付费章节，is_buy 1 为可读全文，
     * 付费章节未购买时 content 只有开头几行，price 为本章价格（书币）；bi、vouchers 为账户余额
     */
    public static class ChapterContentEntity extends BaseEntity implements Serializable {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * is_vip is held as a string and compared with "1", while is_buy is an int compared with
         * 1, as saveChapter does.
         */
        public static class ResultBean implements Serializable {
            private String id;
            private String title;
            private String content;
            private String is_vip;
            private int is_buy;
            private int price;
            private int bi;
            private int vouchers;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public int getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(int is_buy) {
                this.is_buy = is_buy;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getBi() {
                return bi;
            }

            public void setBi(int bi) {
                this.bi = bi;
            }

            public int getVouchers() {
                return vouchers;
            }

            public void setVouchers(int vouchers) {
                this.vouchers = vouchers;
            }
        }
    }
}
