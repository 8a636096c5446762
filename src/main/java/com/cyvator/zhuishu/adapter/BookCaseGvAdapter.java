/*
 * Fills a grid of shelved books in which each cell shows a cover, a centred title and a badge with
 * the number of new chapters. Local books take their cover from BitMapUtils by title and never
 * show the badge. Remote books load the cover through Glide from its URL and show the badge only
 * when the count is above zero. Cells are recycled through a holder kept in the view's tag, so the
 * cover sizing and the gravity are set once for each inflated view.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.BitMapUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class BookCaseGvAdapter extends ArrayAdapter<BaseBookEntity> {
    public BookCaseGvAdapter(@NonNull Context context, int resource, List<BaseBookEntity> listBeans) {
        super(context, resource, listBeans);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        BookCaseItemViewHolder lviewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.book_case_gv_item, parent, false);
            lviewHolder = new BookCaseItemViewHolder();

            lviewHolder.bookCover = (ImageView) convertView.findViewById(R.id.book_cover);
            // The cast assumes the cover's parent in book_case_gv_item is a RelativeLayout, or it
            // throws ClassCastException. Every book shares the same size from Constants, so this
            // setup happens only on inflation.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lviewHolder.bookCover.getLayoutParams();
            layoutParams.width = Constants.CoverWidth;
            layoutParams.height = Constants.CoverHeight;
            lviewHolder.bookCover.setLayoutParams(layoutParams);

            lviewHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            lviewHolder.bookName.setGravity(Gravity.CENTER);
            lviewHolder.newChapterNum = (TextView) convertView.findViewById(R.id.new_chapter);


            convertView.setTag(lviewHolder);
        } else {
            lviewHolder = (BookCaseItemViewHolder) convertView.getTag();
        }

        BaseBookEntity baseBookEntity = getItem(position);
        lviewHolder.bookName.setText(baseBookEntity.getTitle());
        // Both branches set the badge's visibility. A recycled cell may still show the badge left
        // by the remote book it held before.
        if (baseBookEntity.isLocal()) {
            lviewHolder.bookCover.setImageBitmap(BitMapUtils.getLocalBookCover(getContext(), baseBookEntity.getTitle()));
            lviewHolder.newChapterNum.setVisibility(View.GONE);
        } else {
            ImageByGlide.setImage(getContext(), baseBookEntity.getPic(), lviewHolder.bookCover);
            // A count of 0 or less hides the badge. A count of 3, for example, shows the text "3".
            if (baseBookEntity.getNewChapterNum() > 0) {
                lviewHolder.newChapterNum.setVisibility(View.VISIBLE);
                String num = String.valueOf(baseBookEntity.getNewChapterNum());
                lviewHolder.newChapterNum.setText(num);
            } else {
                lviewHolder.newChapterNum.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class BookCaseItemViewHolder {
        ImageView bookCover;
        TextView bookName;
        TextView newChapterNum;
    }
}
