/*
 * Shows the monthly-subscription book store for one sex channel: a user header with membership
 * status, plus three book sections (two grids and a list), each backed by its own list.
 * onCreateView registers with EventBus and reads the channel. initAllViews builds the adapters and
 * the header but fetches nothing; the first request comes from onVisible once the fragment is both
 * prepared and visible. getBooks posts a signed form request and refills the three lists in place,
 * and reLoadData repeats it. Two event codes rebuild the views, and clicks open the category list,
 * subscription, login or privilege screens.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.activity.personal.MonthlyActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.activity.system.PrerogativeActivity;
import com.cyvator.zhuishu.adapter.MonthlyBookCityGvAdapter;
import com.cyvator.zhuishu.adapter.MonthlyLvAdapter;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.custom_views.ScrollListView;
import com.cyvator.zhuishu.entity.MonthlyBooksEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class MonthlyBookListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed as typename, together with the channel, when opening the category list.
     */
    public static final String TYPENAME = "包月书库";
    /**
     * Kept as a string because it is only used as a form and map parameter; for example,
     * newInstance(2) ends up as "2".
     */
    private String sex;

    /**
     * Each list is shared with the adapter created for it in initAllViews, so updates must change
     * these instances and then notify.
     */
    private List<MonthlyBooksEntity.ResultBean.MonthlyBookBean> mNewList = new ArrayList<>();
    private MonthlyBookCityGvAdapter mNewGvAdapter;
    private List<MonthlyBooksEntity.ResultBean.MonthlyBookBean> mJpList = new ArrayList<>();
    private MonthlyBookCityGvAdapter mJpGvAdapter;
    private List<MonthlyBooksEntity.ResultBean.MonthlyBookBean> mLvList = new ArrayList<>();
    private MonthlyLvAdapter mMonthlyLvAdapter;

    public static MonthlyBookListFragment newInstance(int sex) {
        MonthlyBookListFragment fragment=new MonthlyBookListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("sex",sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 事件订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent){
        int message=messageEvent.getMessage();
        switch (message){
            case 51001:
            case 81001:

                initAllViews();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first so the fragment is not unregistered when it was never registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard matters because onCreateView can run again for the same instance, and EventBus
        // rejects registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setContextView(R.layout.monthly_book_list);
        Bundle bundle=getArguments();
        // Unboxing throws if the sex argument is missing, so the fragment must be created through
        // newInstance.
        int temp= (int) bundle.get("sex");
        sex=String.valueOf(temp);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        View newBooks=rootView.findViewById(R.id.new_books);
        newBooks.setBackgroundResource(R.color.white);
        TextView newBooksTV=newBooks.findViewById(R.id.head_title_tv);
        newBooksTV.setText("新书速递");
        ScrollGridView newBookGv=newBooks.findViewById(R.id.item_gv);
        newBookGv.setFocusable(false);
        newBookGv.setFocusableInTouchMode(false);
        newBookGv.setHorizontalSpacing(Constants.GridSpacing);

        View jpBooks=rootView.findViewById(R.id.jp_books);
        jpBooks.setBackgroundResource(R.color.white);
        TextView jpBookTv=jpBooks.findViewById(R.id.head_title_tv);
        jpBookTv.setText("精品回顾");
        ScrollGridView jpBookGv=jpBooks.findViewById(R.id.item_gv);
        jpBookGv.setFocusable(false);
        jpBookGv.setFocusableInTouchMode(false);
        jpBookGv.setHorizontalSpacing(Constants.GridSpacing);

        ScrollListView monthlySlv=rootView.findViewById(R.id.monthly_slv);
        monthlySlv.setBackgroundColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.white));

        // The adapters are recreated on every initAllViews call but always wrap the same three
        // lists, so loaded data survives a rebuild triggered by an event.
        mMonthlyLvAdapter = new MonthlyLvAdapter(getSoftReferenceContext(), 0, mLvList);
        monthlySlv.setAdapter(mMonthlyLvAdapter);

        mNewGvAdapter = new MonthlyBookCityGvAdapter(getSoftReferenceContext(), 0, mNewList);
        mJpGvAdapter = new MonthlyBookCityGvAdapter(getSoftReferenceContext(), 0, mJpList);

        newBookGv.setAdapter(mNewGvAdapter);
        jpBookGv.setAdapter(mJpGvAdapter);

        TextView open=rootView.findViewById(R.id.open);
        TextView mTitle=rootView.findViewById(R.id.title);
        ImageView mIvImage=rootView.findViewById(R.id.user_avatar);
        ImageView mIvMonthly=rootView.findViewById(R.id.monthly);
        TextView mIsVip=rootView.findViewById(R.id.is_vip);
        mIsVip.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_400));

        // Header state comes from the cached user info at the moment initAllViews runs, and it is
        // refreshed only when this method runs again, such as on the subscribed events.
        if(Constants.isLogin()){
            mTitle.setText(Constants.UserInfo.getResult().getContact());
            ImageByGlide.setAvatarImage(getContext(), Constants.UserInfo.getResult().getPic(), mIvImage);
            if(Constants.UserInfo.getResult().getMon()==1){
                // The expiry is in seconds, and the long literal makes the product long, so
                // 2,000,000,000 seconds becomes 2,000,000,000,000 ms without int overflow before
                // it is formatted as a date.
                mIsVip.setText(TimeUtils.getDateTimeFromMillisecond(Constants.UserInfo.getResult().getMon_et()*1000l,"yyyy-MM-dd") + "到期");
                mIsVip.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.monthly_color));
                mIvMonthly.setImageResource(R.drawable.monthly_open_tag);
                open.setText("续费");
            } else {
                mIsVip.setText("您还不是包月会员");
                mIvMonthly.setImageResource(R.drawable.monthly_tag);
            }
        } else {
            mTitle.setText("登录");
            ImageByGlide.setAvatarImage(getContext(), "", mIvImage);
            mIsVip.setText("您还不是包月会员");
            mIvMonthly.setImageResource(R.drawable.monthly_tag);
        }

        // All four clickable views are handled in onClick, which dispatches on the view id.
        open.setOnClickListener(this);
        rootView.findViewById(R.id.prerogative).setOnClickListener(this);
        rootView.findViewById(R.id.more).setOnClickListener(this);
        rootView.findViewById(R.id.monthly_book_list).setOnClickListener(this);
    }


    /**
     * Sends the channel with a signed timestamp; the key is computed from the same verify value
     * that is sent alongside it.
     */
    private void getBooks(){
        String receptTime= String.valueOf(NetParams.getProofReadingTime());
        Map<String,String> map= NetParams.getMap();

        map.put("sex_channel",sex);

        String encrypted= NetParams.getKey(receptTime);
        map.put("key",encrypted);
        map.put("verify",receptTime);

        map= CheckParams.checkNull(map);
        LogUtil.i(map);
        String path= "https://api.bookserver.example/monthly.php";
        LogUtil.i(path);

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(path)
                .params(map)
                .build()
                .execute(new EntityCallback<MonthlyBooksEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(MonthlyBooksEntity response, int id) {
                        // The three result sections fill the new-books grid, the featured grid and
                        // the list in that order; a null section leaves its list empty instead of
                        // keeping old items.
                        if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showRootView();

                            mNewList.clear();
                            if (response.getResult().getB1() != null) {
                                mNewList.addAll(response.getResult().getB1());
                            }

                            mJpList.clear();
                            if (response.getResult().getB2() != null) {
                                mJpList.addAll(response.getResult().getB2());
                            }

                            mLvList.clear();
                            if (response.getResult().getB3() != null) {
                                mLvList.addAll(response.getResult().getB3());
                            }

                            // All three adapters are notified after every list is refilled, so the
                            // sections update together.
                            mNewGvAdapter.notifyDataSetChanged();
                            mJpGvAdapter.notifyDataSetChanged();
                            mMonthlyLvAdapter.notifyDataSetChanged();

                        } else {
                            // A reply that is null or not successful is treated like a network
                            // error and shows the retry view.
                            showReDoView();
                        }
                    }
                });
    }



    @Override
    public void reLoadData() {
        // Requests again without showing the loading view, unlike the first load in onVisible.
        getBooks();
    }

    @Override
    protected void onVisible() {
        // This is a lazy first load: both flags must be true, and isFirstLoadData is cleared
        // before the request so later visibility changes do not fetch again. After that, further
        // loads come only from reLoadData.
        if (isPrepared && isVisible){
            if (isFirstLoadData){
                isFirstLoadData=false;
                showLoadView();
                getBooks();
            }
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.monthly_book_list:
            case R.id.more:
                // The shared map is cleared first so keys left by an earlier caller are not passed
                // on. Both the row and the more button open the category screen with this
                // fragment's type name and channel.
                MapUtils.clear();
                MapUtils.getMap().put("typename", TYPENAME);
                MapUtils.getMap().put("sex", sex);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
                break;
            case R.id.open:
                // Subscribing needs a login; without one, PublicApiUtils.IsOnBackPressed() is
                // called before the login screen is opened.
                if(Constants.isLogin()){
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MonthlyActivity.class);
                } else {
                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                }
                break;
            case R.id.prerogative:
                // The privilege screen opens regardless of login state.
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), PrerogativeActivity.class);
                break;
        }
    }
}
