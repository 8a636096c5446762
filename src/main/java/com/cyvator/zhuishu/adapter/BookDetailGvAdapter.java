/*
 * Shows BookListItemBean entries as grid cells of a cover and a title, sizing each cover so that
 * four columns fit the width from DpiUtils.getWidth() after a 75 dp allowance. Cells are inflated
 * once with their views cached in a tag holder. Each rebind only reloads the cover and sets the
 * title, and no click handling is attached here.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class BookDetailGvAdapter extends ArrayAdapter<BookListItemBean> {
    public BookDetailGvAdapter(@NonNull Context context, @LayoutRes int resource, List<BookListItemBean> list) {
        super(context, resource, list);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        BookCaseItemViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_book_case_gv_layout, null);
            holder = new BookCaseItemViewHolder();
            holder.bookCover = (ImageView) convertView.findViewById(R.id.book_cover);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bookCover.getLayoutParams();
            // This is integer maths: with a width of 1080 and 75 dp worth 225 px, (1080-225)/4 =
            // 213. The height is that width divided by 0.76, so (int)(213/0.76f) = 280, which
            // keeps the cover taller than it is wide.
            layoutParams.width=(DpiUtils.getWidth()-DpiUtils.dipTopx(75))/4;
            layoutParams.height=(int) ((DpiUtils.getWidth()-DpiUtils.dipTopx(75))/4/0.76f);
            holder.bookCover.setLayoutParams(layoutParams);
            holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            // The title text size is set to 12 sp once per inflated cell, and recycled cells keep
            // it.
            holder.bookName.setTextSize(12);
            convertView.setTag(holder);
        } else {
            holder = (BookCaseItemViewHolder) convertView.getTag();
        }

        final BookListItemBean book = getItem(position);
        ImageByGlide.setImageNotCacher(getContext(), book.getPic(), holder.bookCover);
        holder.bookName.setText(book.getTitle());

        return convertView;
    }

    class BookCaseItemViewHolder {
        ImageView bookCover;
        TextView bookName;
    }
}
