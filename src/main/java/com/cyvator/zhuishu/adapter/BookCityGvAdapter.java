/*
 * Shows a grid of book cards, each with a cover and a title, that opens the book's detail screen
 * when tapped. Before navigating, a tap reports to PublicApiUtils.STATISTICS if setSTATISTICS has
 * supplied both values. It also logs to MobclickAgent if an action name was set. getCount can cap
 * how many books the grid shows, so a section can show the first few books of a longer list.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookCityGvAdapter extends ArrayAdapter<BookListItemBean> {
    public BookCityGvAdapter(@NonNull Context context, int resource, List<BookListItemBean> listBeans) {
        super(context, resource, listBeans);
    }
    /**
     * Both values stay -1 until setSTATISTICS is called. While either is still -1, no statistics
     * call is made.
     */
    private int ptype = -1;
    private int offset_id = -1;
    public void setSTATISTICS(int ptype, int offset_id){
        this.ptype = ptype;
        this.offset_id = offset_id;
    }
    private String umengAction;

    public void setUmengAction(String umengAction) {
        this.umengAction = umengAction;
    }

    /**
     * 0 by default, which leaves the grid uncapped.
     */
    private int count ;

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        // A count of 0 means no cap and falls back to the list size. A count larger than the list
        // is limited to the list size.
        return count == 0 ?super.getCount():Math.min(count, super.getCount());
    }

    @NonNull
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        BookCaseItemViewHolder lviewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_book_case_gv_layout, null);
            lviewHolder = new BookCaseItemViewHolder();

            lviewHolder.bookCover = (ImageView) convertView.findViewById(R.id.book_cover);
            // The cast assumes the cover's parent in item_book_case_gv_layout is a RelativeLayout.
            // The size from Constants is applied once, when the view is inflated.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lviewHolder.bookCover.getLayoutParams();
            layoutParams.width = Constants.CoverWidth;
            layoutParams.height = Constants.CoverHeight;
            lviewHolder.bookCover.setLayoutParams(layoutParams);
            lviewHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            convertView.setTag(lviewHolder);
        } else {
            lviewHolder = (BookCaseItemViewHolder) convertView.getTag();
        }

        final BookListItemBean lBaseBookEntity = getItem(position);
        ImageByGlide.setImage(getContext(), lBaseBookEntity.getPic(), lviewHolder.bookCover);
        lviewHolder.bookName.setText(lBaseBookEntity.getTitle());
        // The listener is set again on every bind so it captures this position and item, not those
        // a recycled view held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewsUtils.setViewNotDoubleClick(v);

                if(ptype != -1 && offset_id != -1){
                    // Positions 0 to 5 report position plus offset_id, so offset 10 and position 3
                    // report 13. Every position from 6 up reports 41.
                    if (position < 6 )
                        PublicApiUtils.STATISTICS(ptype, position+offset_id, lBaseBookEntity.getId());
                    else
                        PublicApiUtils.STATISTICS(ptype, 41, lBaseBookEntity.getId());
                }

                // Skipped when no action was set, or when the action is an empty string.
                if(!TextUtils.isEmpty(umengAction))
                    MobclickAgent.onEvent(getContext(), umengAction);

                // Clearing the shared map first keeps keys left by earlier callers of MapUtils out
                // of the extras passed to BookDetailActivity.
                MapUtils.clear();
                MapUtils.getMap().put("book_id", lBaseBookEntity.getId());
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class BookCaseItemViewHolder {
        ImageView bookCover;
        TextView bookName;
    }
}
