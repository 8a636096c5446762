/*
 * Shows monthly-plan books as list rows with a cover, a title, an intro, the contact value in the
 * writer view and a serial-state label. Rows are recycled through a ViewHolder stored in the
 * view's tag. The cover is resized to eight ninths of CoverWidth by CoverHeight when a row is
 * first inflated and keeps that size when the row is recycled. Each bind attaches a click listener
 * that clears the MapUtils map, puts the book id under book_id and opens the book detail screen.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class MonthlyLvAdapter extends ArrayAdapter<MonthlyBooksEntity.ResultBean.MonthlyBookBean> {

    public MonthlyLvAdapter(@NonNull Context context, int resource, List<MonthlyBooksEntity.ResultBean.MonthlyBookBean> listMonthly) {
        super(context,resource, listMonthly);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        BookCaseItemViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_book_city_newest_layout, null);


            holder = new BookCaseItemViewHolder();
            holder.bookCover = (ImageView) convertView.findViewById(R.id.book_cover);
            // The cast requires the cover's parent in item_book_city_newest_layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bookCover.getLayoutParams();
            // Multiplying before dividing keeps integer precision: a CoverWidth of 300 gives 2400
            // / 9 = 266, with the fraction truncated.
            layoutParams.width = Constants.CoverWidth * 8 / 9;
            layoutParams.height = Constants.CoverHeight * 8 / 9;
            holder.bookCover.setLayoutParams(layoutParams);
            holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            holder.bookIntro = (TextView) convertView.findViewById(R.id.book_intro);
            holder.bookWriter = (TextView) convertView.findViewById(R.id.book_write);
            holder.bookState = (TextView) convertView.findViewById(R.id.book_state);

            convertView.setTag(holder);
        } else {

            holder = (BookCaseItemViewHolder) convertView.getTag();
        }


        final MonthlyBooksEntity.ResultBean.MonthlyBookBean lBaseBookEntity = getItem(position);
        ImageByGlide.setImage(getContext(), lBaseBookEntity.getPic(), holder.bookCover);
        holder.bookName.setText(lBaseBookEntity.getTitle());

        holder.bookIntro.setText(lBaseBookEntity.getDaodu());
        holder.bookWriter.setText(lBaseBookEntity.getContact());
        // An end value of "0" shows the first label and any other value shows the second. A null
        // end value throws NullPointerException here.
        holder.bookState.setText(lBaseBookEntity.getEnd().equals("0")?"连载":"完结");

        // The listener is rebound each time, so a recycled row opens the book it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // Clearing first keeps entries from earlier calls out of the map that is passed as
                // extras.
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
        TextView bookIntro;
        TextView bookWriter;
        TextView bookState;

    }


}
