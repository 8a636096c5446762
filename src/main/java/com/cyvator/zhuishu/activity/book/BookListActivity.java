/*
 * Shows the book lists in three tabbed pages after one request fills the shared book-list data.
 * The three fragments are created up front. The pager gets its adapter and the tab strip its
 * titles only after a successful response has stored the result in the BookListEntity singleton.
 * On destroy the fragments are removed and the pager references dropped.
 */
package com.cyvator.zhuishu.activity.book;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.entity.BookListEntity;
import com.cyvator.zhuishu.fragment.BookListFragment;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class BookListActivity extends BaseActivity {

    private ViewPager mViewPager;

    private SlidingTabLayout mSlidingTabLayout;

    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_book_list);
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("书单");
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.book_list_tab);
        mSlidingTabLayout.setBackground(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.selector_book_city_head_searche));
        mSlidingTabLayout.setTabWidth(100);
        mSlidingTabLayout.setTextSelectColor(ContextCompat.getColor(this, R.color.white));
        mSlidingTabLayout.setTextUnselectColor(ContextCompat.getColor(this, R.color.md_grey_400));
        mSlidingTabLayout.setTabPadding(15);
        mSlidingTabLayout.setIndicatorGravity(Gravity.CENTER);
        mSlidingTabLayout.setIndicatorCornerRadius(15);
        mSlidingTabLayout.setIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));
        mSlidingTabLayout.setIndicatorHeight(30);
        mViewPager = (ViewPager) findViewById(R.id.book_list_vp);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // Each page gets its own code, "1" to "3", in the same order as the titles set after
        // loading.
        mViewPagerFragmentAdapter.addFragment(BookListFragment.newInstance("1"));
        mViewPagerFragmentAdapter.addFragment(BookListFragment.newInstance("2"));
        mViewPagerFragmentAdapter.addFragment(BookListFragment.newInstance("3"));
        // A limit of 2 keeps all three pages alive, because from any page the other two are at
        // most two steps away.
        mViewPager.setOffscreenPageLimit(2);
        loadData();
    }

    @Override
    public void reLoadData() {
        loadData();
    }

    private void loadData(){
        Map<String, String> map = NetParams.getMap();
        String time = String.valueOf(NetParams.getProofReadingTime());
        // The key is derived from the same time value sent as verify, so both must come from this
        // one call.
        String key = NetParams.getKey(time);
        map.put("key", key);
        map.put("verify", time);
        map.put("type",  "bl");//book list
        Map<String, String> map2 = CheckParams.checkNull(map);
        LogUtil.d("https://api.books.example/special.php");
        LogUtil.d(map2);
        // Unlike the other requests here, this one is not tagged.
        OkHttpUtils.post().url("https://api.books.example/special.php").params(map2).build().execute(new EntityCallback<BookListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showReDoView();
            }

            @Override
            public void onResponse(BookListEntity response, int id) {
                // Responses that arrive after the activity was destroyed are ignored, which also
                // keeps them away from the pager nulled in onDestroy.
                if (getSoftReferenceActivity().isDestroyed())
                    return;
                if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
                    showRootView();
                    mViewPager.setVisibility(View.VISIBLE);
                    // The result is stored in the singleton before the adapter is set, so the
                    // pages are created only once the data is in place.
                    BookListEntity.getInstance().setResult(response.getResult());
                    // The adapter is attached only on success; a failure shows the retry view and
                    // reLoadData runs this request again.
                    mViewPager.setAdapter(mViewPagerFragmentAdapter);
                    String[] title = {"本周最热","最新发布","最受欢迎"};
                    // The tab strip needs the pager's adapter set first and as many titles as
                    // pages, here three.
                    mSlidingTabLayout.setViewPager(mViewPager, title);
                }else
                    showReDoView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in onCreate, so it is non-null here; its fragments are removed
        // before the references are cleared.
        mViewPagerFragmentAdapter.removeAllFragment();
        mViewPagerFragmentAdapter = null;
        mViewPager = null;
    }
}
