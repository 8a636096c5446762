/*
 * Shows a pull-to-refresh, paged list of books and opens a book's detail screen when an item is
 * tapped. The arguments from one of the two factories pick one of four POST endpoints. A non-empty
 * cid selects the class request and a non-empty keyword selects the tag request; otherwise the
 * monthly flag chooses between the monthly list and the general channel list. All four requests
 * share the pager field and the mListItemBeans list behind the adapter: refresh resets pager to 1,
 * load-more increments it, and each callback clears the list on page 1, appends results, and steps
 * pager back after a failed later page.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.adapter.TypeFreeLvAdapter;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.ClassifyTagListEntity;
import com.cyvator.zhuishu.entity.ClassifyTypeListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

/**
 * The request source is fixed by the arguments for the fragment's lifetime; afterward only sex and
 * the paging state change.
 */
public class BookListForClassOrTagFragment extends BaseFragment {

    private ListView mListView;
    /**
     * Sent as sex_channel. It is overwritten from Constants.getSex() before every tag request and
     * by setSex for the monthly and general sources.
     */
    private String sex;


    /**
     * Passed to the adapter at creation. Every callback mutates this list and then calls
     * notifyDataSetChanged, and item clicks index into it by position.
     */
    private List<BookListItemBean> mListItemBeans = new ArrayList<>();
    private TypeFreeLvAdapter mTypeFreeLvAdapter;
    /**
     * Consulted only when both cid and keyWord are empty; it chooses getMonthlyList over getData.
     */
    private boolean isMonthlyBookList = false;
    /**
     * Sent as the o parameter by the monthly, class and general requests; the tag request does not
     * send it.
     */
    private String sort;
    /**
     * One-based page number shared by all four request types. Refresh sets it to 1, load-more adds
     * 1, and an error with items already listed subtracts 1 unless it is already 1.
     */
    private int pager = 1;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * Sent by the class, tag and general requests. It is null when the fragment was built with the
     * second factory.
     */
    private String type;
    private String cid;
    private String keyWord;
    /**
     * Built in initAllViews. getData removes it from the list whenever a first page arrives.
     */
    private TextView mBottomView;

    /**
     * Switches the channel and reloads from page 1, but only through the monthly or general
     * request; class and tag sources are never reached here. Current items stay on screen until
     * the page-1 response clears them.
     */
    public void setSex(String sex) {
        this.sex = sex;
        pager = 1;
        if (isMonthlyBookList) {
            getMonthlyList();
        } else {
            getData(sex, sort, pager);
        }
    }


    /**
     * Factory for class and tag lists: classid is stored under cid, o under sort and kw under kw.
     * isMonthly is not stored, so it reads back as false in onCreateView.
     */
    public static BookListForClassOrTagFragment newInstance(String sex, String classid, String o, String mType, String kw) {
        BookListForClassOrTagFragment bookListForClassOrTagFragment = new BookListForClassOrTagFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        bundle.putString("cid", classid);
        bundle.putString("sort", o);
        bundle.putString("type", mType);
        bundle.putString("kw", kw);
        bookListForClassOrTagFragment.setArguments(bundle);
        return bookListForClassOrTagFragment;
    }

    /**
     * Factory for monthly and general lists. cid, type and kw are never stored, so they read back
     * as null and the dispatch falls through to the monthly flag.
     */
    public static BookListForClassOrTagFragment newInstance(String sex, String o, boolean is_monthly) {
        BookListForClassOrTagFragment bookListForClassOrTagFragment = new BookListForClassOrTagFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        bundle.putString("sort", o);
        bundle.putBoolean("isMonthly", is_monthly);
        bookListForClassOrTagFragment.setArguments(bundle);
        return bookListForClassOrTagFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Arguments are copied into fields before the view is built, so initAllViews and the first
        // request see them. With no arguments every field keeps its default: pager 1, not monthly.
        if (null != getArguments()) {
            sex = getArguments().getString("sex");
            sort = getArguments().getString("sort");
            type = getArguments().getString("type");
            cid = getArguments().getString("cid");
            keyWord = getArguments().getString("kw");
            isMonthlyBookList = getArguments().getBoolean("isMonthly");
        }
        // The layout must be set before super.onCreateView, which produces the view returned here.
        setContextView(R.layout.fragment_type_free);


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Nothing is dropped when hidden. The list, pager and refresh state persist, and onVisible
     * later requests whatever page pager currently holds.
     */
    @Override
    protected void onInvisible() {

    }


    @Override
    protected void initAllViews() {
        // The loading view stays up until a callback switches to the root, empty or redo view.
        showLoadView();
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);

        //设置是否可以下拉刷新
        mTwinklingRefreshLayout.setEnableRefresh(true);
        //设置是否可以上拉加载
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        //设置是否可以自动加载更多
        mTwinklingRefreshLayout.setAutoLoadMore(false);
        ViewsUtils.setRefreshLayoutHead(getContext(), mTwinklingRefreshLayout);

        // End-of-list label reading "all loaded", with 10 dp of padding converted to pixels on
        // every side.
        mBottomView = new TextView(getReferenceActivity());
        mBottomView.setTextSize(16);
        mBottomView.setTextColor(ContextCompat.getColor(getReferenceActivity(), R.color.md_grey_800));
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomView.setLayoutParams(params);
        mBottomView.setGravity(Gravity.CENTER);
        int padding = DpiUtils.dipTopx(10);
        mBottomView.setPadding(padding, padding, padding, padding);
        mBottomView.setText("已经全部加载完毕");


        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // An earlier response may have turned load-more off at the end of the list; a
                // refresh starts over, so paging is allowed again.
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                pager = 1;
                // Here cid is checked before keyWord, while onVisible and reLoadData check keyWord
                // first. The two orders pick different endpoints only when both are set.
                if (!TextUtils.isEmpty(cid)) { //分类数据请求
                    getClassData(type, cid, sort, pager);
                } else if (!TextUtils.isEmpty(keyWord)) { //标签数据请求
                    // Tag requests always use the globally stored sex rather than the one passed
                    // in through the arguments.
                    sex = Constants.getSex();
                    getTagsData(sex, type, keyWord, pager);
                } else { //普通数据请求
                    if (isMonthlyBookList) {
                        getMonthlyList();
                    } else {
                        getData(sex, sort, pager);
                    }
                }

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request is sent. For example, pager goes from 2 to 3; if
                // that request fails while items are listed, the error callback returns it to 2,
                // and the next pull asks for page 3 again.
                pager++;
                if (!TextUtils.isEmpty(cid)) { //分类数据请求
                    getClassData(type, cid, sort, pager);
                } else if (!TextUtils.isEmpty(keyWord)) { //标签数据请求
                    sex = Constants.getSex();
                    getTagsData(sex, type, keyWord, pager);
                } else { //普通数据请求
                    if (isMonthlyBookList) {
                        getMonthlyList();
                    } else {
                        getData(sex, sort, pager);
                    }
                }


            }
        });

        mListView = (ListView) rootView.findViewById(R.id.type_free_lv);
        // Taking the divider through SkinCompatResources makes it follow the active skin.
        mListView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider));
        mTypeFreeLvAdapter = new TypeFreeLvAdapter(getSoftReferenceContext(), 0, mListItemBeans);
        mListView.setAdapter(mTypeFreeLvAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 点击列表项显示书籍具体信息
                 */
                MapUtils.clear();
                // The position indexes mListItemBeans directly; no header views are added to this
                // list, so positions match list indexes. The shared MapUtils map is cleared first
                // so keys from an earlier navigation are not passed along.
                MapUtils.getMap().put("book_id", mListItemBeans.get(position).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });


    }


    @Override
    protected void onVisible() {
        // Loads only when both base-class flags are set. It uses the current pager, so a return
        // after paging to page 3 requests page 3, and that callback appends without clearing.
        if (isPrepared && isVisible) {
            if (!TextUtils.isEmpty(keyWord)) {
                sex = Constants.getSex();
                getTagsData(sex, type, keyWord, pager);
            } else if (!TextUtils.isEmpty(cid)) {
                getClassData(type, cid, sort, pager);
            } else {
                if (isMonthlyBookList) {
                    getMonthlyList();
                } else {
                    getData(sex, sort, pager);
                }
            }
        }
    }


    @Override
    public void reLoadData() {
        if (!TextUtils.isEmpty(keyWord)) {
            sex = Constants.getSex();
            getTagsData(sex, type, keyWord, pager);
        } else if (!TextUtils.isEmpty(cid)) {
            getClassData(type, cid, sort, pager);
        } else {
            if (isMonthlyBookList) {
                getMonthlyList();
            } else {
                getData(sex, sort, pager);
            }
        }
    }


    /**
     * Reads sex, sort and pager straight from the fields instead of taking parameters, so setSex
     * and the refresh listener must update those fields before calling it.
     */
    private void getMonthlyList() {

        Map<String, String> map = NetParams.getMap();
        //----添加key，verify
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        map.put("key", key);
        map.put("verify", verify);
        map.put("sex_channel", sex);
        map.put("o", sort);
        map.put("p", String.valueOf(pager));
        // The map returned by checkNull replaces the built one, and that result is what gets
        // posted.
        map = CheckParams.checkNull(map);
        LogUtil.i(map);
        LogUtil.i("https://api.reader.example/monthly_stack.php");


        // Tagging the request with this fragment lets OkHttpUtils cancel it by that tag.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.reader.example/monthly_stack.php").tag(this);

        builder.params(map).build().execute(new EntityCallback<ClassifyTypeListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both animations are ended because the caller may be either a refresh or a
                // load-more, and paging is re-enabled so the user can retry by pulling.
                mTwinklingRefreshLayout.finishLoadmore();
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.setEnableRefresh(true);
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                // With nothing listed, the full-screen redo view replaces the list. Otherwise the
                // current items stay visible, a toast reports the error, and the failed page
                // number is undone.
                if (mListItemBeans.isEmpty()) {
                    showReDoView();
                } else {
                    ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    if (pager != 1) {
                        pager--;
                    }
                }
            }

            @Override
            public void onResponse(ClassifyTypeListEntity response, int id) {

                // A null parse result is ignored entirely, with no animation finished and no view
                // changed.
                if (response == null) {
                    return;
                }
                // Load-more and the bottom overscroll are held off while the list is rebuilt. The
                // success branch re-enables load-more, and the delayed task restores the
                // overscroll.
                mTwinklingRefreshLayout.setEnableLoadmore(false);
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);

                // Page 1 can only have come from a refresh or a first load, and any later page
                // from load-more, so pager decides which animation to stop.
                if (pager == 1) {
                    mTwinklingRefreshLayout.finishRefreshing();
                } else {
                    mTwinklingRefreshLayout.finishLoadmore();
                }
                if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                    showRootView();
                    if (pager == 1) {
                        // Clearing happens only after a successful status, so a failed refresh
                        // leaves the old items in place.
                        mListItemBeans.clear();
                    }
                    if (response.getResult() != null) {
                        mListItemBeans.addAll(response.getResult());
                    }
                    mTypeFreeLvAdapter.notifyDataSetChanged();

                    // On success load-more is re-enabled whatever the page size, so this list
                    // stops paging only when a later page comes back with a non-success status.
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);


                } else { //没有获得想要的数据
                    // A non-success status counts as end of data. An empty list shows the empty
                    // view; otherwise paging stops and the footer is set through
                    // setRefreshLayoutFoot instead of initRefreshLayoutFoot.
                    if (mListItemBeans.isEmpty()) {
                        showEmptyView();
                    } else {

                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                        ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }

                }

                // The adapter is notified again 300 ms later on the main thread, after the refresh
                // animation has finished. The list data and the adapter are updated at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTypeFreeLvAdapter.notifyDataSetChanged();
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                    }
                }, 300);


            }
        });


    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks read the field through
     * BookListForClassOrTagFragment.this.pager. The argument equals the field at call time, but
     * another request can change the field before this response arrives.
     */
    private void getClassData(String type, String cid, String sort, int pager) {
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        map.put("type", type);
        map.put("cid", cid);
        map.put("p", String.valueOf(pager));
        map.put("o", sort);
        map = CheckParams.checkNull(map);
        LogUtil.i(map);
        LogUtil.i("https://api.reader.example/class.php");

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.reader.example/class.php").tag(this);
        builder.params(map).build().execute(new EntityCallback<ClassifyTagListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mTwinklingRefreshLayout.finishLoadmore();
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.setEnableRefresh(true);
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                mTwinklingRefreshLayout.setOverScrollBottomShow(true);


                if (mListItemBeans.isEmpty()) {
                    showReDoView();
                } else {
                    ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    if (BookListForClassOrTagFragment.this.pager != 1) {
                        BookListForClassOrTagFragment.this.pager--;
                    }
                }

            }

            @Override
            public void onResponse(ClassifyTagListEntity response, int id) {
                if (response == null) {
                    return;
                }

                // Unlike the monthly and tag callbacks, this one ends the animation before
                // disabling load-more and the bottom overscroll.
                if (BookListForClassOrTagFragment.this.pager == 1) {
                    mTwinklingRefreshLayout.finishRefreshing();
                } else {
                    mTwinklingRefreshLayout.finishLoadmore();
                }
                mTwinklingRefreshLayout.setEnableLoadmore(false);
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);

                if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                    showRootView();
                    if (BookListForClassOrTagFragment.this.pager == 1) {
                        mListItemBeans.clear();
                    }
                    // A null book_list adds nothing but still counts as success and reaches the
                    // notify below.
                    if (response.getResult().getBook_list() != null) {
                        mListItemBeans.addAll(response.getResult().getBook_list());
                    }
                    mTypeFreeLvAdapter.notifyDataSetChanged();
                    // A successful empty book_list is the end signal for this source. With nothing
                    // listed it shows the empty view; otherwise load-more is turned off. A
                    // non-empty or null book_list takes the else branch and keeps paging enabled.
                    if (response.getResult().getBook_list() != null && response.getResult().getBook_list().isEmpty()) {
                        if (mListItemBeans.isEmpty()) {
                            showEmptyView();
                        } else {

                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                            ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        }
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }

                } else { //没有获得想要的数据
                    if (mListItemBeans.isEmpty()) {
                        showEmptyView();
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                        ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }

                }
                // Runs on the handler of the thread that delivers the callback, so the second
                // notify and the overscroll restore happen 300 ms after the list was changed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTypeFreeLvAdapter.notifyDataSetChanged();
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                    }
                }, 300);
            }
        });


    }


    /**
     * Parameter p carries the page, so pager inside the callbacks needs no qualifier and refers to
     * the shared field.
     */
    private void getTagsData(String sex, String type, String kw, int p) {

        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        // The caller always passes the sex just read from Constants.getSex().
        map.put("sex_channel", sex);
        map.put("verify", verify);
        map.put("type", type);
        map.put("kw", kw);
        map.put("p", String.valueOf(p));
        map = CheckParams.checkNull(map);
        LogUtil.i(map);
        LogUtil.i("https://api.reader.example/tag.php");
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.reader.example/tag.php").tag(this);
        builder.params(map).build().execute(new EntityCallback<ClassifyTagListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mTwinklingRefreshLayout.finishLoadmore();
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.setEnableRefresh(true);
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                // Has the same error policy as the other sources: redo view when nothing is
                // listed, otherwise a toast and the page number stepped back.
                if (mListItemBeans.isEmpty()) {
                    showReDoView();
                } else {
                    ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    if (pager != 1) {
                        pager--;
                    }
                }
            }

            @Override
            public void onResponse(ClassifyTagListEntity response, int id) {

                if (response == null) {
                    return;
                }
                mTwinklingRefreshLayout.setEnableLoadmore(false);
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);

                if (pager == 1) {
                    mTwinklingRefreshLayout.finishRefreshing();
                } else {
                    mTwinklingRefreshLayout.finishLoadmore();
                }
                // Unlike the other sources, the root view is shown before the status check. A
                // non-success status with nothing listed then switches on to the empty view.
                showRootView();
                if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                    if (pager == 1) {
                        mListItemBeans.clear();
                    }

                    if (response.getResult().getBook_list() != null) {
                        mListItemBeans.addAll(response.getResult().getBook_list());
                    }
                    mTypeFreeLvAdapter.notifyDataSetChanged();
                    // As in the class request, only a successful empty book_list ends paging; a
                    // null or non-empty one leaves load-more on.
                    if (response.getResult().getBook_list() != null && response.getResult().getBook_list().isEmpty()) {
                        if (mListItemBeans.isEmpty()) {
                            showEmptyView();
                        } else {
                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                            ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                        }
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                        ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }


                } else { //没有获得想要的数据
                    if (mListItemBeans.isEmpty()) {
                        showEmptyView();
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                        ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }

                }


                // Restores the bottom overscroll that was turned off at the top of this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTypeFreeLvAdapter.notifyDataSetChanged();
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                    }
                }, 300);
            }
        });
    }


    /**
     * @param sex   性别频道
     * @param sort  排序方式
     * @param pager 分页
     */

    private void getData(String sex, String sort, int pager) {

        // Requests the general channel list. The sex, sort and pager arguments come from the
        // caller, while type is read from the field.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        // A null or empty sex or sort is sent as an empty string. type is sent as it is and is
        // null when built with the second factory.
        map.put("sex_channel", TextUtils.isEmpty(sex) ? "" : sex);
        map.put("key", key);
        map.put("verify", verify);
        map.put("type", type);
        map.put("p", String.valueOf(pager));
        map.put("o", TextUtils.isEmpty(sort) ? "" : sort);
        map = CheckParams.checkNull(map);
        LogUtil.i(map);
        LogUtil.i("https://api.reader.example/channel/special.php");
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.reader.example/channel/special.php").tag(this);
        builder.params(map).build().execute(new EntityCallback<ClassifyTypeListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                // mTwinklingRefreshLayout is null until initAllViews runs, so a callback arriving
                // earlier returns without touching the views or pager.
                if (mTwinklingRefreshLayout == null) {
                    return;
                }
                mTwinklingRefreshLayout.finishLoadmore();
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.setEnableRefresh(true);
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                mTwinklingRefreshLayout.setOverScrollBottomShow(true);

                if (mListItemBeans.isEmpty()) {
                    showReDoView();
                } else {
                    ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    // The parameter pager shadows the field, so the rollback must go through the
                    // outer instance to affect later requests.
                    if (BookListForClassOrTagFragment.this.pager != 1) {
                        BookListForClassOrTagFragment.this.pager--;
                    }
                }

            }

            @Override
            public void onResponse(ClassifyTypeListEntity response, int id) {
                if (response == null) {
                    return;
                }
                // Same guard as in onError: without the refresh layout nothing in this callback
                // can run.
                if (mTwinklingRefreshLayout == null) {
                    return;
                }

                mTwinklingRefreshLayout.setEnableLoadmore(false);
                mTwinklingRefreshLayout.setOverScrollBottomShow(false);

                if (BookListForClassOrTagFragment.this.pager == 1) {
                    // A first page drops the end-of-list footer view before new items arrive, so a
                    // refreshed list never keeps an old end marker.
                    ViewsUtils.removeFootViewForListView(mListView, mBottomView);
                    mTwinklingRefreshLayout.finishRefreshing();
                } else {
                    mTwinklingRefreshLayout.finishLoadmore();
                }

                if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                    showRootView();
                    // Only a successful first page empties the list. For example, a failed refresh
                    // with 20 items shown leaves those 20 in place.
                    if (BookListForClassOrTagFragment.this.pager == 1) {
                        mListItemBeans.clear();
                    }
                    if (response.getResult() != null) {
                        mListItemBeans.addAll(response.getResult());
                    }
                    mTypeFreeLvAdapter.notifyDataSetChanged();


                    // As in the monthly list, paging stays on after any successful page. It is
                    // turned off only in the non-success branch when items exist.
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    ViewsUtils.initRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                } else {
                    // A non-success status with nothing listed shows the empty view; with items
                    // listed, paging stops and the footer is set through setRefreshLayoutFoot.
                    if (mListItemBeans.isEmpty()) {
                        showEmptyView();
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                        ViewsUtils.setRefreshLayoutFoot(getSoftReferenceContext(), mTwinklingRefreshLayout);
                    }
                }

                // After 300 ms the adapter is notified once more and the bottom overscroll
                // disabled above is shown again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTypeFreeLvAdapter.notifyDataSetChanged();
                        mTwinklingRefreshLayout.setOverScrollBottomShow(true);
                    }
                }, 300);
            }
        });


    }


}
