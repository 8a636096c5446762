/*
 * Shows a book's table of contents and its bookmarks, or only the contents when none is at hand.
 * The caller passes the book id, name, current chapter id and a local flag through the shared
 * parameter map. A current id other than -1 means the chapter list already exists, taken from the
 * local cache or from the chapter-list singleton, and two tabs are shown whose taps post an event
 * and close this screen. With -1 the list is fetched from the server into a chapter adapter whose
 * taps open the reader. The title-bar text toggles the sort order, and both click paths read that
 * text to turn a tapped position into a normal-order index.
 */
package com.cyvator.zhuishu.activity.book;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.BookChapterVpAdapter;
import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.entity.ZDChapterListEntity;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.read.bean.support.BookMark;
import com.cyvator.zhuishu.read.manager.CacheManager;
import com.cyvator.zhuishu.read.manager.SettingManager;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class BookChaptersActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager mViewPager;

    private BookChapterVpAdapter mBookChapterVpAdapter;

    /**
     * Chapters of every volume joined into one list; the reversed-order index math in both click
     * handlers uses its size.
     */
    private List<BookChaptersEntity.BookChapterBean> mChapterBeanList = new ArrayList<>();

    /**
     * Bookmarks for bookId, read from the settings manager in onCreate; only the tabbed path hands
     * them to a clickable page.
     */
    private List<BookMark> mBookMarks = new ArrayList<BookMark>();

    private String bookId;

    private String bookName;

    /**
     * Current chapter id from the caller; -1 selects the network path, any other value selects the
     * cached path with tabs.
     */
    private int curId;

    /**
     * When true, the cached path reads the table of contents from the cache manager instead of the
     * chapter-list singleton.
     */
    private boolean is_local;

    /**
     * Keys of the parameter map the caller fills; when the map is present all four are read and
     * the last two are unboxed.
     */
    public static final String CUR_ID = "CUR_ID";

    public static final String BOOK_ID = "BOOK_ID";

    public static final String BOOK_NAME = "BOOK_NAME";

    public static final  String IS_LOCAL = "IS_LOCAL";

    @Override
    public void reLoadData() {
        getBookChapters();
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_book_chapters);
    }

    /**
     * Re-applies the skinned divider on each resume so the lists follow the current skin; pager
     * child 0 is treated as the chapter list and child 1 as the bookmark list, each only when its
     * data has items.
     */
    @Override
    public void doSomethingOnResume() {
        setTitle(bookName);
        isShowRightTv(true);
        if (mChapterBeanList != null && !mChapterBeanList.isEmpty()){
            ListView listView = (ListView) mViewPager.getChildAt(0);
            if (listView != null)
                listView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(),R.drawable.list_divider));
        }
        if (mBookMarks != null && !mBookMarks.isEmpty()){
            ListView listView = (ListView) mViewPager.getChildAt(1);
            if (listView != null)
                listView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(),R.drawable.list_divider));
        }
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        // The label names the order a tap will switch to: 倒序 while the list is in normal order, 正序
        // while it is reversed.
        mActionRightTv.setText("倒序");
        mActionRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionRightTv.getText().equals("正序"))
                    mActionRightTv.setText("倒序");
                else
                    mActionRightTv.setText("正序");
                // The click handlers decode positions from this same label, so the label and the
                // adapter's order must always change together.
                if (mBookChapterVpAdapter != null)
                    mBookChapterVpAdapter.changeSort();
            }
        });
        if (mMap != null){
            bookId = (String) mMap.get(BOOK_ID);
            bookName = (String) mMap.get(BOOK_NAME);
            // These casts unbox the map values, so a caller that sends a map must include CUR_ID
            // and IS_LOCAL.
            curId = (int) mMap.get(CUR_ID);
            is_local = (boolean) mMap.get(IS_LOCAL);
            if (curId != -1){//可能是本地的或者已下载的
                // Remote books take their chapters from the chapter-list singleton, appending each
                // volume's chapters in order; if it holds nothing the list stays empty.
                if (is_local)
                    mChapterBeanList = CacheManager.getInstance().getTocList(this,bookId);
                else if (ZDChapterListEntity.getInstance() != null &&
                        ZDChapterListEntity.getInstance().getResult() != null && !ZDChapterListEntity.getInstance().getResult().isEmpty()){
                    for (ZDChapterListEntity.ResultBean resultBean:ZDChapterListEntity.getInstance().getResult())
                        mChapterBeanList.addAll(resultBean.getChapter_list());
                }
            }
            // Bookmarks are read whenever a map is present, on both paths.
            mBookMarks = SettingManager.getInstance().getBookMarks(bookId);
        }

        if (!TextUtils.isEmpty(bookName))
            setTitle(skin.support.R.id.title, bookName);
        setBackView(R.id.action_back);
        SlidingTabLayout tabLayout_2 = (SlidingTabLayout) findViewById(R.id.tol_bar);
        mViewPager = (ViewPager) findViewById(R.id.book_chapter_vp);
        if (curId != -1) {//已有目录，直接显示目录和书签
            tabLayout_2.setVisibility(View.VISIBLE);
            mBookChapterVpAdapter = new BookChapterVpAdapter(this, mChapterBeanList,mBookMarks,bookId,curId);
            mBookChapterVpAdapter.setLocal(is_local);
            mBookChapterVpAdapter.setOnItemClickListener(new BookChapterVpAdapter.OnItemClickListener() {
                @Override
                public void ChapterClick(int position) {
                    // Example: with 120 chapters shown reversed, tapping position 0 sends index
                    // 119, the last chapter.
                    if (mActionRightTv.getText().equals("倒序"))//正序
                        EventBus.getDefault().post(new MessageEvent(41002, position));
                    else//倒序
                        EventBus.getDefault().post(new MessageEvent(41002, (mChapterBeanList.size() - 1) - position));
                    // The screen closes after each tap; the chosen chapter or bookmark travels
                    // only in the posted event.
                    onBackPressed();
                }

                @Override
                public void MarkClick(int position) {
                    EventBus.getDefault().post(new MessageEvent(41001, mBookMarks.get(position)));
                    onBackPressed();
                }
            });
            mViewPager.setAdapter(mBookChapterVpAdapter);

            // Tab titles come from string resources, in the same order as the pager's pages.
            String[] tvTabTitle = {getSoftReferenceContext().getResources().getString(R.string.book_chapters_activity_text_1),
                                   getSoftReferenceContext().getResources().getString(R.string.book_chapters_activity_text_2)};
            tabLayout_2.setViewPager(mViewPager,tvTabTitle);
        }else {
            // No list is at hand, so the tab strip is hidden and the chapters are loaded from the
            // server.
            tabLayout_2.setVisibility(View.GONE);
            getBookChapters();
        }
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        v.getId();
    }

    /**
     * Requests the chapter list for bookId and, on success, builds a new chapter adapter; errors
     * and non-success statuses show the retry view, and reLoadData calls this method again.
     */
    private void getBookChapters(){
        EventBus.getDefault().post(new MessageEvent(6));
        // The key is derived from the same time value sent as verify, so both must come from this
        // one call.
        String time = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(time);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify",time);
        map.put("bid",bookId);
        Map<String, String> map2 = CheckParams.checkNull(map);
        LogUtil.d("https://api.books.example/chapter_list.php");
        LogUtil.d(map2);
        // The request is tagged with this activity so it can be cancelled by tag.
        OkHttpUtils.post().url("https://api.books.example/chapter_list.php").params(map2)
                .tag(this).build().execute(new EntityCallback<ZDChapterListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showReDoView();
            }

            @Override
            public void onResponse(ZDChapterListEntity response, int id) {
                // A null response returns without changing any view.
                if (response == null)
                    return;
                // Responses that arrive after the activity was destroyed are ignored before any
                // view is touched.
                if (getSoftReferenceActivity().isDestroyed())
                    return;
                if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    showRootView();

                    mChapterBeanList.clear();
                    // Every volume's chapters, joined as on the cached path, so a position is an
                    // index into the whole list.
                    for (ZDChapterListEntity.ResultBean resultBean : response.getResult())
                        mChapterBeanList.addAll(resultBean.getChapter_list());
                    // A fresh adapter replaces any earlier one; curId is -1 here and setLocal is
                    // not called.
                    mBookChapterVpAdapter = new BookChapterVpAdapter(BookChaptersActivity.this,mChapterBeanList,mBookMarks,bookId,curId);
                    // setCount(1) is called only on this path, where the tab strip stays hidden;
                    // the cached path does not call it and shows two tab titles.
                    mBookChapterVpAdapter.setCount(1);
                    mBookChapterVpAdapter.setOnItemClickListener(new BookChapterVpAdapter.OnItemClickListener() {
                        @Override
                        public void ChapterClick(int position) {
                           // A chapter tap opens the reader directly instead of posting an event
                           // back, because no reader is waiting for a result. As on the other
                           // path, a position in the reversed list is mirrored back to a normal index.
                           if (mActionRightTv.getText().equals("倒序"))//正序
                               ReadActivity.startActivity(BookChaptersActivity.this,bookId,position);
                           else//倒序
                               ReadActivity.startActivity(BookChaptersActivity.this,bookId,(mChapterBeanList.size() - 1) - position);
                        }

                        // Bookmarks have no handler on this path, so a bookmark tap does nothing.
                        @Override
                        public void MarkClick(int position) {}
                    });
                    mViewPager.setAdapter(mBookChapterVpAdapter);
                }else 
                    showReDoView();
            }
        });
    }
}
