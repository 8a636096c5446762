/*
 * Shows monthly-plan books as grid cells with a cover and a title, optionally capped to the first
 * count items. Cells are recycled through a ViewHolder kept in the view's tag. The cover is
 * resized to CoverWidth by CoverHeight only when a cell is first inflated. Tapping a cell clears
 * the MapUtils map, puts the book's id under book_id and opens the book detail screen.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.MonthlyBooksEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class MonthlyBookCityGvAdapter extends ArrayAdapter<MonthlyBooksEntity.ResultBean.MonthlyBookBean> {

    /**
     * Cap set through setCount. For example, a count of 6 shows 6 of 10 items but all 4 of a
     * 4-item list. A change takes effect when the grid next calls getCount, such as after
     * notifyDataSetChanged.
     */
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public MonthlyBookCityGvAdapter(@NonNull Context context, int resource, List<MonthlyBooksEntity.ResultBean.MonthlyBookBean> listMonthly) {
        super(context, resource, listMonthly);
    }

    @Override
    public int getCount() {
        // A count of 0 means no cap, so every item is shown; a nonzero count is limited to the
        // list size so getItem stays in range.
        if (count == 0) {
            return super.getCount();
        } else {
            return Math.min(count, super.getCount());
        }
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        BookCaseItemViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_book_case_gv_layout, null);


            holder = new BookCaseItemViewHolder();
            holder.bookCover = (ImageView) convertView.findViewById(R.id.book_cover);
            // The cast requires the cover's parent in item_book_case_gv_layout to be a
            // RelativeLayout. The size is set only at inflation, because a recycled cell keeps
            // these parameters.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bookCover.getLayoutParams();
            layoutParams.width = Constants.CoverWidth;
            layoutParams.height = Constants.CoverHeight;
            holder.bookCover.setLayoutParams(layoutParams);
            holder.bookName = (TextView) convertView.findViewById(R.id.book_name);

            convertView.setTag(holder);
        } else {

            holder = (BookCaseItemViewHolder) convertView.getTag();
        }


        // getItem stays in range because getCount never exceeds the list size.
        final MonthlyBooksEntity.ResultBean.MonthlyBookBean lBaseBookEntity = getItem(position);
        ImageByGlide.setImage(getContext(), lBaseBookEntity.getPic(), holder.bookCover);
        holder.bookName.setText(lBaseBookEntity.getTitle());


        // A new listener is attached on every bind, so a recycled cell opens the book it now shows
        // rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // Clearing first drops any entries left in the map from earlier calls, so only
                // this book_id is passed on.
                MapUtils.clear();
                MapUtils.getMap().put("book_id", lBaseBookEntity.getId());
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });
        return convertView;
    }


    class BookCaseItemViewHolder {
        ImageView bookCover;
        TextView bookName;

    }


}
