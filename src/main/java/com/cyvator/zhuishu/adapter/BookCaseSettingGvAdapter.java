/*
 * Shows the shelf's books as a grid in which each cell can be toggled, for picking several books
 * at once. Selection is kept as a list of adapter positions in selectored. Each bind first resets
 * a cell to unselected and then marks it if its position is in that list. A tap flips the cell
 * using the 0 or 1 tag on its check image, updates the list in place and passes the list to the
 * OnSelectorListener. addAll and cancelAll rewrite the whole list, tell the listener, and rebind
 * the grid so every visible cell matches.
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
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.BitMapUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.ArrayList;
import java.util.List;

public class BookCaseSettingGvAdapter extends ArrayAdapter<BaseBookEntity> {
    /**
     * Holds positions, not books, so it matches the right books only while the adapter's list
     * keeps its order.
     */
    private List<Integer> selectored = new ArrayList<>();

    public void setSelectored(List<Integer> selectored) {
        // Swaps in the caller's list object, so later taps, addAll and cancelAll all write into
        // that list. The grid shows the change only on its next bind.
        this.selectored = selectored;
    }

    public List<Integer> getSelectored() {
        // Returns the live list rather than a copy.
        return selectored;
    }

    private OnSelectorListener mOnSelectorListener;

    public void setOnSelectorListener(OnSelectorListener OnSelectorListener) {
        mOnSelectorListener = OnSelectorListener;
    }

    public BookCaseSettingGvAdapter(@NonNull Context context, int resource, List<BaseBookEntity> listBeans) {
        super(context, resource, listBeans);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(final int point, @Nullable View convertView, @NonNull ViewGroup parent) {
        final BookCaseItemViewHolder lviewHolder;
        if (convertView == null) {
            // With no parent given, the root of the item layout loses its layout_ attributes. The
            // cover's params read below still belong to its RelativeLayout parent.
            convertView = View.inflate(getContext(), R.layout.item_book_case_setting_gv_layout, null);
            lviewHolder = new BookCaseItemViewHolder();
            lviewHolder.bookCover = (ImageView) convertView.findViewById(R.id.book_cover);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lviewHolder.bookCover.getLayoutParams();
            layoutParams.width = Constants.CoverWidth;
            layoutParams.height = Constants.CoverHeight;
            lviewHolder.bookCover.setLayoutParams(layoutParams);

            lviewHolder.bgIv = (ImageView) convertView.findViewById(R.id.book_cover_bg);
            lviewHolder.selectorIv = (ImageView) convertView.findViewById(R.id.is_selector);

            lviewHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            convertView.setTag(lviewHolder);

        } else {
            lviewHolder = (BookCaseItemViewHolder) convertView.getTag();
        }


        final BaseBookEntity baseBookEntity = getItem(point);
        if (baseBookEntity.isLocal()) {

            lviewHolder.bookCover.setImageBitmap(BitMapUtils.getLocalBookCover(getContext(), baseBookEntity.getTitle()));
        } else {

            ImageByGlide.setImage(getContext(), baseBookEntity.getPic(), lviewHolder.bookCover);
        }

        lviewHolder.bookName.setText(baseBookEntity.getTitle());
        // Each bind resets the cell to unselected because a recycled view may carry the checked
        // state of another position. The loop then marks it again if needed. With selectored [2,
        // 5] and point 5, the second entry matches: the overlay shows and the tag becomes 1.
        lviewHolder.selectorIv.setImageResource(R.drawable.book_download_unselected);
        lviewHolder.selectorIv.setTag(0);
        lviewHolder.bgIv.setVisibility(View.GONE);
        if (!selectored.isEmpty()) {
            for (int i = 0; i < selectored.size(); i++) {
                // The Integer from the list is unboxed, so positions compare by value.
                if (point == selectored.get(i)) {
                    lviewHolder.bgIv.setVisibility(View.VISIBLE);
                    lviewHolder.selectorIv.setImageResource(R.drawable.book_download_selected);
                    lviewHolder.selectorIv.setTag(1);
                    break;
                }
            }
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // The tag on selectorIv is the cell's state, with 1 for selected and 0 for not
                // selected.
                if (((int) lviewHolder.selectorIv.getTag()) == 1) {
                    lviewHolder.selectorIv.setTag(0);
                    lviewHolder.bgIv.setVisibility(View.GONE);
                    lviewHolder.selectorIv.setImageResource(R.drawable.book_download_unselected);
                    // The cast makes this call remove(Object), which deletes the value point.
                    // remove(int) would treat it as an index: removing position 3 from [1, 3]
                    // would then run out of range.
                    selectored.remove((Integer) point);

                } else {
                    lviewHolder.selectorIv.setTag(1);
                    lviewHolder.bgIv.setVisibility(View.VISIBLE);
                    lviewHolder.selectorIv.setImageResource(R.drawable.book_download_selected);
                    selectored.add(point);
                }

                // After each toggle the listener receives the same list object, not a copy.
                if (mOnSelectorListener != null)
                    mOnSelectorListener.selectorListChange(selectored);
            }
        });

        return convertView;
    }


    /**
     * Selects every position from 0 to getCount() - 1, so four books give [0, 1, 2, 3].
     * notifyDataSetChanged then rebinds the visible cells so their marks match.
     */
    public void addAll() {
        selectored.clear();
        for (int i = 0; i < this.getCount(); i++)
            selectored.add(i);

        if (mOnSelectorListener != null)
            mOnSelectorListener.selectorListChange(selectored);

        notifyDataSetChanged();
    }

    /**
     * Clears in place, so a list passed in through setSelectored or read through getSelectored is
     * emptied as well.
     */
    public void cancelAll() {
        selectored.clear();
        if (mOnSelectorListener != null)
            mOnSelectorListener.selectorListChange(selectored);

        notifyDataSetChanged();
    }


    static class BookCaseItemViewHolder {
        ImageView bookCover;
        TextView bookName;
        ImageView selectorIv;
        ImageView bgIv;
    }

    /**
     * Called with the current selection after each tap, addAll and cancelAll.
     */
    public interface OnSelectorListener {
        void selectorListChange(List<Integer> list);
    }
}
