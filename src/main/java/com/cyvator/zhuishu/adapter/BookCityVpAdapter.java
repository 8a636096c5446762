/*
 * Drives a banner ViewPager from A1Bean entries. The constructor builds one ImageView per entry
 * and starts loading its banner, and those same views are added to and removed from the pager as
 * pages come and go. Tapping a page sends an optional analytics event and routes by the entry's
 * type to a book, book list, topic, payment, monthly list, invite or web page screen. It then
 * reports a statistics index derived from the page position. setSTATISTICS and setUmengAction only
 * store values that the click handler reads at tap time.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.BookListDetailActivity;
import com.cyvator.zhuishu.activity.book.MonthlyBookListActivity;
import com.cyvator.zhuishu.activity.book.TopicDetailActivity;
import com.cyvator.zhuishu.activity.system.H5Activity;
import com.cyvator.zhuishu.activity.system.InviteForFreeActivity;
import com.cyvator.zhuishu.entity.BookCityEntity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityVpAdapter extends PagerAdapter {


    private Context mContext;
    private List<BookCityEntity.ResultBean.A1Bean> mListItemBeans;
    /**
     * Matches mListItemBeans index for index and is filled once in the constructor, so getCount
     * reflects the list size at construction time.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    private int ptype = -1;
    /**
     * Base statistics index, which the click handler offsets by page position.
     */
    private int posis;
    private String umengAction;

    public BookCityVpAdapter(Context context, List<BookCityEntity.ResultBean.A1Bean> itemBeans) {
        this.mContext = context;
        mListItemBeans = itemBeans;
        for (int i = 0; i < mListItemBeans.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loading starts here rather than when a page is shown, so every banner begins
            // fetching as soon as the adapter exists; the grey colour resource is passed to
            // ImageByGlide along with the banner URL.
            ImageByGlide.setImage(mContext, mListItemBeans.get(i).getBanner(), imageView, R.color.md_grey_400);
            mImageViewList.add(imageView);
        }
    }

    /**
     * 设置统计
     */
    public void setSTATISTICS(int ptype,int posis) {
        this.ptype = ptype;
        this.posis=posis;
    }
    public void setUmengAction(String umengAction) {
        this.umengAction = umengAction;
    }

    @Override
    public int getCount() {
        return mImageViewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        // This View-typed overload only defers to PagerAdapter; the pager works through the
        // ViewGroup overload below.
        return super.instantiateItem(container, position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The prebuilt view is added and also returned as the page key, which lets
        // isViewFromObject compare by identity and lets destroyItem remove it by casting the key
        // back to View.
        container.addView(mImageViewList.get(position));
        View view = mImageViewList.get(position);
        // The listener is set each time a page is instantiated and captures that page's position
        // for the entry lookup and the statistics index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                if (!TextUtils.isEmpty(umengAction)) {
                    MobclickAgent.onEvent(mContext, umengAction);
                }
                String id = "";
                BookCityEntity.ResultBean.A1Bean bean = mListItemBeans.get(position);
                LogUtil.d(bean);
                // Types 1, 2, 3 and 8 navigate only when their id or url is non-empty, and types
                // 4, 5 and 7 navigate unconditionally; any other type opens nothing but still
                // reaches the statistics call.
                switch (bean.getType()) {
                    case 1:
                        if (!TextUtils.isEmpty(bean.getId())) {
                            id = mListItemBeans.get(position).getId();
                            // Type 1 passes book_id in its own HashMap instead of the shared
                            // MapUtils map used by the other branches.
                            Map map = new HashMap();
                            map.put("book_id", id);
                            SkipActivityUtil.DoSkipToActivityByClass(mContext, BookDetailActivity.class, map);
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(bean.getId())) {
                            MapUtils.clear();
                            MapUtils.getMap().put("id", bean.getId());
                            SkipActivityUtil.DoSkipToActivityByClass(mContext, BookListDetailActivity.class, MapUtils.getMap());
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(bean.getId())) {
                            MapUtils.clear();
                            MapUtils.getMap().put("id",bean.getId() );
                            // TopicDetailActivity receives the fixed type "zt" alongside the id.
                            MapUtils.getMap().put("type", "zt");
                            SkipActivityUtil.DoSkipToActivityByClass(mContext, TopicDetailActivity.class, MapUtils.getMap());
                        }
                        break;
                    case 4:
                        SkipActivityUtil.skipToPayActivity(mContext);
                        break;
                    case 5:
                        SkipActivityUtil.DoSkipToActivityByClass(mContext, MonthlyBookListActivity.class);
                        break;
                    case 7:
                        SkipActivityUtil.DoSkipToActivityByClass(mContext, InviteForFreeActivity.class);
                        break;
                    case 8:
                        if (!TextUtils.isEmpty(bean.getUrl())) {
                            MapUtils.clear();
                            MapUtils.getMap().put("url", bean.getUrl());
                            SkipActivityUtil.DoSkipToActivityByClass(mContext, H5Activity.class, MapUtils.getMap());
                        }
                        break;
                }
                // Maps pager index to a statistics position assuming the first and last pages are
                // loop copies: with 5 pages and posis 10, page 0 gives 12, page 4 gives 10 and
                // page 2 gives 11.
                int pos = position==0?posis+getCount()-3:position==getCount()-1?posis:posis+position-1;
                PublicApiUtils.STATISTICS(ptype,pos,id);

            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView instance that instantiateItem added, so it can be added again
        // when the page returns; mImageViewList holds on to it in between.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
