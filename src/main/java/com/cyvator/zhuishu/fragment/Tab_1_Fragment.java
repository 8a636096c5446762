/*
 * Hosts the bookshelf tab: a ViewPager with a shelf page and a recent-books page, a search button
 * and a local-book button, plus an edit panel that replaces the shelf while books are being
 * selected for deletion. Edit mode is driven through EventBus: message 11 shows the selection grid
 * and message 12 hides it again, and this fragment posts 12 itself when editing ends. The
 * selection grid reads BookCaseManager's shared list, and delete removes local books directly
 * through the manager. Logged-in users' remote books go in one comma-separated request, and the
 * resulting refresh events are posted on the bus. Registration happens in onCreateView and is
 * undone in onDestroy, which also releases the pager's fragments.
 */
package com.cyvator.zhuishu.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.LocalBookActivity;
import com.cyvator.zhuishu.activity.book.SearchActivity;
import com.cyvator.zhuishu.adapter.BookCaseSettingGvAdapter;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StatisticsIDs;
import com.cyvator.zhuishu.read.manager.BookCaseManager;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/*
    File: 首页fragment -> 书架fragment
 */

public class Tab_1_Fragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;

    private TextView all, deleteTv;

    private View setting_layout, bookcase_layout;

    private BookCaseSettingGvAdapter mBookCaseSettingGvAdapter;

    public static Tab_1_Fragment newInstance() {
        return new Tab_1_Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard matters because onCreateView can run again for the same instance,
        // and EventBus does not allow registering one subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setContextView(R.layout.fragment_tab_1);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        mViewPager = rootView.findViewById(R.id.tab_1_viewpager);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ImageView search = rootView.findViewById(R.id.search);
        search.setOnClickListener(this);
        // Both icons use the same pattern: if the drawable cannot be loaded, the button is hidden
        // but still laid out, so the toolbar keeps its spacing.
        Drawable drawable = ContextCompat.getDrawable(getSoftReferenceContext(), R.drawable.icon_search);
        if (drawable == null) {
            search.setVisibility(View.INVISIBLE);
        } else {
            // mutate gives this drawable its own state, so tinting it grey does not change the
            // same icon shown elsewhere in the app.
            drawable.mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_94));
            search.setImageDrawable(drawable);
        }

        ImageView localBook = rootView.findViewById(R.id.add_local_book);
        localBook.setOnClickListener(this);
        Drawable drawableBook = ContextCompat.getDrawable(getSoftReferenceContext(), R.drawable.ic_add_black_24dp);
        if (drawableBook == null) {
            localBook.setVisibility(View.INVISIBLE);
        } else {
            drawableBook.mutate();
            DrawableCompat.setTint(drawableBook, ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_94));
            localBook.setImageDrawable(drawableBook);
        }

        setting_layout = rootView.findViewById(R.id.setting_layout);
        bookcase_layout = rootView.findViewById(R.id.book_case);

        GridView bookCaseSettingGv = rootView.findViewById(R.id.book_setting_gv);
        bookCaseSettingGv.setFocusable(false);
        bookCaseSettingGv.setFocusableInTouchMode(false);
        bookCaseSettingGv.setHorizontalSpacing(Constants.GridSpacing);

        // The adapter is given BookCaseManager's list directly, and the delete handler later
        // indexes that same list by the positions this adapter reports as selected.
        mBookCaseSettingGvAdapter = new
                BookCaseSettingGvAdapter(getSoftReferenceContext(), 0, BookCaseManager.getInstance().getAllList());
        mBookCaseSettingGvAdapter.setOnSelectorListener(new BookCaseSettingGvAdapter.OnSelectorListener() {
            @Override
            public void selectorListChange(List<Integer> selectored) {
                // The delete button is coloured accent while at least one book is selected and
                // grey when the selection is null or empty.
                if (selectored != null && !selectored.isEmpty()) {
                    deleteTv.setBackgroundResource(R.color.colorAccent);
                } else {
                    deleteTv.setBackgroundResource(R.color.md_grey_400);
                }
            }
        });
        bookCaseSettingGv.setAdapter(mBookCaseSettingGvAdapter);

        View status_view = rootView.findViewById(R.id.status_view);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) status_view.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = StatusBarCompat.getStatusBarHeight(getSoftReferenceContext());// 控件的高强制设成状态栏高度
        status_view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        all = rootView.findViewById(R.id.all);
        all.setOnClickListener(this);
        rootView.findViewById(R.id.finish).setOnClickListener(this);
        deleteTv = rootView.findViewById(R.id.delete);
        deleteTv.setOnClickListener(this);

        // Statistics for this tab use one type with a sub-index: 0 when the views are built, tab
        // position + 1 on tab select (1 for the shelf, 2 for recent) and 3 for the search button.
        PublicApiUtils.STATISTICS(StatisticsIDs.PType_8, 0);

        // The tab loads nothing itself, so the root view is shown at once and the lazy-load flag
        // is cleared; onVisible is left empty.
        isFirstLoadData = false;
        showRootView();
        // Child pages are managed by the activity's fragment manager, so onDestroy must call
        // removeAllFragment to release them.
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getReferenceActivity().getSupportFragmentManager());

        BookCaseFragment bcf = BookCaseFragment.newInstance();
        // The shelf page gets a reference back to this fragment, giving it a route into this host
        // from inside the pager.
        bcf.setFatherFragment(this);
        RecentlyBookCaseFragment rvf = RecentlyBookCaseFragment.newInstance();

        mViewPagerFragmentAdapter.addFragment(bcf);
        mViewPagerFragmentAdapter.addFragment(rvf);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);

        String[] titles = new String[]{"书架", "最近"};
        mSlidingTabLayout = rootView.findViewById(R.id.sliding_tab_layout);
        mSlidingTabLayout.setTextSelectColor(
                SkinCompatResources.getColor(getSoftReferenceContext(), R.color.light_black));
        mSlidingTabLayout.setTextUnselectColor(
                SkinCompatResources.getColor(getSoftReferenceContext(), R.color.md_grey_500));
        // The titles array is matched to the pager by index, so its order must follow the
        // addFragment calls above: shelf first, then recent.
        mSlidingTabLayout.setViewPager(mViewPager, titles);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                PublicApiUtils.STATISTICS(StatisticsIDs.PType_8, position + 1);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }


    //显示设置界面
    public void showSetting() {
        all.setText("全选");
        mBookCaseSettingGvAdapter.cancelAll();
        mBookCaseSettingGvAdapter.notifyDataSetChanged();
        // The vibration gives feedback when edit mode starts; 100 is passed straight through to
        // AppUtils.Vibrate.
        AppUtils.Vibrate(getReferenceActivity(), 100);
        setting_layout.setVisibility(View.VISIBLE);
        bookcase_layout.setVisibility(View.GONE);
    }

    //显示书架界面
    public void showBookcase() {
        setting_layout.setVisibility(View.GONE);
        bookcase_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Called before the switch, so each branch below is covered by the double-click guard.
        ViewsUtils.setViewNotDoubleClick(view);
        switch (view.getId()) {
            case R.id.add_local_book: {
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LocalBookActivity.class);
                break;
            }

            case R.id.search: {
                PublicApiUtils.STATISTICS(StatisticsIDs.PType_8, 3);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), SearchActivity.class);
                break;
            }

            case R.id.all: {
                TextView allTextView = (TextView) view;
                CharSequence allString = allTextView.getText();
                // The toggle's label is its only state: the "select all" text means nothing is
                // selected yet, and any other text is treated as the cancel state.
                if (allString.equals("全选")) {
                    mBookCaseSettingGvAdapter.addAll();
                    allTextView.setText("取消全选");
                } else {
                    mBookCaseSettingGvAdapter.cancelAll();
                    allTextView.setText("全选");
                }
                break;
            }

            // Does not switch the views directly; posting 12 goes back through onEvent, so it
            // takes the same path as an exit started anywhere else.
            case R.id.finish: {
                EventBus.getDefault().post(new MessageEvent(12));
                break;
            }

            case R.id.delete: {
                // With no selection, the branch only shows a "please choose books" toast and
                // leaves edit mode open.
                List<Integer> delPosition = mBookCaseSettingGvAdapter.getSelectored();
                if (!delPosition.isEmpty()) {
                    // Logged-in users split the selection: local books are deleted on the device
                    // right away, and all remote ones go to the server in a single request.
                    if (Constants.isLogin()) {
                        StringBuilder bookIds = new StringBuilder();
                        List<String> localBookIds = new ArrayList<>();
                        for (Integer position : mBookCaseSettingGvAdapter.getSelectored()) {
                            // Like the guest branch, positions past the end of the list are skipped.
                            if (position >= BookCaseManager.getInstance().getAllList().size()) continue;
                            if (((BaseBookEntity) BookCaseManager.getInstance().getAllList().get(position)).isLocal()) {
                                localBookIds.add(mBookCaseSettingGvAdapter.getItem(position).getId());
                            } else {
                                bookIds.append(mBookCaseSettingGvAdapter.getItem(position).getId());
                                bookIds.append(",");
                            }
                        }
                        // 删除本地的
                        for (String bookId : localBookIds) {
                            BookCaseManager.getInstance().deleteBookById(bookId);
                        }
                        // 数据请求删除 发送完成不进行处理
                        if (bookIds.length() > 0) {
                            // Drops the trailing comma left by the loop; for example, ids a and b
                            // build "a,b," and send "a,b".
                            String bookid = bookIds.substring(0, bookIds.toString().length() - 1);
                            // When a remote delete is sent, none of the refresh or exit events
                            // below are posted from this method.
                            PublicApiUtils.deleteBookCase(getReferenceActivity(), bookid);
                        } else {
                            // Only local books were selected, so there is no network call, and the
                            // refresh events and the exit-edit event 12 are posted at once.
                            EventBus.getDefault().post(new MessageEvent(11001, "refresh"));
                            EventBus.getDefault().post(new MessageEvent(21001, false));
                            EventBus.getDefault().post(new MessageEvent(12));
                        }
                    } else {
                        List<String> mDelBookId = new ArrayList<>();
                        for (Integer position : mBookCaseSettingGvAdapter.getSelectored()) {
                            // Every id is collected before any deletion, so removing books cannot
                            // shift the positions still being read from the shared list.
                            if (position < BookCaseManager.getInstance().getAllList().size()) { // 当书架被清空 但是任然点击删除 会崩溃
                                mDelBookId.add(((BaseBookEntity) BookCaseManager.getInstance().getAllList().get(position)).getId());
                            }
                        }
                        if (!mDelBookId.isEmpty()) {
                            for (String bookId : mDelBookId) {
                                BookCaseManager.getInstance().deleteBookById(bookId);
                            }
                        }
                        // Guests get the success toast and events 11003, 21001 and 12, even if
                        // every selected position was out of range and nothing was deleted.
                        ToastUtils.showToast("从书架删除成功");
                        EventBus.getDefault().post(new MessageEvent(11003));
                        EventBus.getDefault().post(new MessageEvent(21001, false));
                        EventBus.getDefault().post(new MessageEvent(12));
                    }
                } else {
                    ToastUtils.showToast("请选择要删除的书");
                }
                break;
            }

            default: {
            }
        }

    }

    /**
     * Runs on the main thread, so the view changes below are safe even when the event is posted
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        int eEvent = event.getMessage();
        switch (eEvent){
            case 11: //进入书架编辑模式
                showSetting();
                break;
            case 12: //退出书架编辑模式
                showBookcase();
                break;
            case 301: //主题模式
                // On a theme change the tab text colours are reset from fixed day or night
                // resources, replacing the skin-resolved colours set in initAllViews.
                if (Constants.isNightTheme) {
                    mSlidingTabLayout.setTextSelectColor(
                            ContextCompat.getColor(getSoftReferenceContext(), R.color.light_black_night));
                    mSlidingTabLayout.setTextUnselectColor(
                            ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_500_night));
                } else {
                    mSlidingTabLayout.setTextSelectColor(
                            ContextCompat.getColor(getSoftReferenceContext(), R.color.light_black));
                    mSlidingTabLayout.setTextUnselectColor(
                            ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_500));
                }
                break;
        }
    }


    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with registering in onCreateView, so the destroyed fragment
        // gets no more MessageEvent calls.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Must come before the adapter field is set to null; it assumes initAllViews ran, since
        // the adapter is only created there.
        mViewPagerFragmentAdapter.removeAllFragment();
        mViewPagerFragmentAdapter = null;
        mViewPager = null;
    }


    @Override
    public void reLoadData() {

    }

}
