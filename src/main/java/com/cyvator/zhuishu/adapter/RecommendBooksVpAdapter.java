/*
 * Supplies one freshly inflated page per book to a ViewPager. instantiateItem builds the page,
 * adds it to the container and returns the view itself as its key; isViewFromObject compares that
 * key and destroyItem removes it. Pages are not reused. When statistics are on, a tap first
 * reports the type, the book's real place and its id through PublicApiUtils.STATISTICS. It then
 * clears the MapUtils map, puts the book id in and opens BookDetailActivity.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * Bookcase carousel: one page per recommended book (cover, title, introduction); a tap opens the
 * book's detail page. The caller pads the list with a copy of the last book in front and of the
 * first at the end, so the pager can loop.
 */
public class RecommendBooksVpAdapter extends PagerAdapter {

    private Context mContext;
    private List<BaseBookEntity> mBookEntities;
    /**
     * -1 sends no statistics until setSTATISTICS is called.
     */
    private int ptype = -1;
    /**
     * The place given to the first real book in the statistics; later pages count on from it.
     */
    private int posis;

    public RecommendBooksVpAdapter(Context context, List<BaseBookEntity> bookEntities) {
        this.mContext = context;
        this.mBookEntities = bookEntities;
    }

    /**
     * 设置统计
     */
    public void setSTATISTICS(int ptype, int posis) {
        // From now on every tap reports its place; passing a ptype of -1 turns reporting off
        // again.
        this.ptype = ptype;
        this.posis = posis;
    }

    @Override
    public int getCount() {
        return mBookEntities.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_books_vp_layout, container, false);
        ImageView cover = (ImageView) view.findViewById(R.id.book_cover_iv);
        TextView title = (TextView) view.findViewById(R.id.book_title_tv);
        TextView daodu = (TextView) view.findViewById(R.id.book_daodu_tv);
        final BaseBookEntity entity = mBookEntities.get(position);
        ImageByGlide.setImage(mContext, entity.getPic(), cover);
        title.setText(entity.getTitle());
        daodu.setText(entity.getDaodu());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                if (ptype != -1) {
                    // Padding pages report as their real twin: page 0 as the last book, the last
                    // page as the first.
                    int pos = position == 0 ? posis + getCount() - 3 : position == getCount() - 1 ? posis : posis + position - 1;
                    PublicApiUtils.STATISTICS(ptype, pos, entity.getId());
                }
                MapUtils.clear();
                MapUtils.getMap().put("book_id", entity.getId());
                SkipActivityUtil.DoSkipToActivityByClass(mContext, BookDetailActivity.class, MapUtils.getMap());
            }
        });
        // PagerAdapter leaves adding the view to instantiateItem, so without this the page would
        // never appear.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
