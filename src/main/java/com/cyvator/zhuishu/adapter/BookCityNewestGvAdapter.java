/*
 * Binds BookListItemBean entries into cells that show a cover, a title, a cleaned intro, an author
 * and an ongoing/finished label, and makes each cell open BookDetailActivity. A cell is inflated
 * once, its cover is resized, and its views are cached in a holder stored as the view's tag; later
 * calls with a recycled view only rebind data. Callers may set statistics ids and analytics action
 * names through the setters. The click listener reads those fields only when a cell is tapped, so
 * setting them any time before a tap takes effect.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class BookCityNewestGvAdapter extends ArrayAdapter<BookListItemBean> {
    /**
     * -1 means statistics were never set; the click handler reports only when both ptype and
     * offset_id hold something other than -1.
     */
    private int ptype = -1;
    private int offset_id = -1;
    private int read_id = -1;

    public void setUmengAction(String umengAction) {
        this.umengAction = umengAction;
    }

    /**
     * Its emptiness decides whether the click handler sends an analytics event; the event name
     * sent is umengItemAction.
     */
    private String umengAction;
    public void setUmengItemAction(String umengItemAction) {
        this.umengItemAction = umengItemAction;
    }

    private String umengItemAction;

    public BookCityNewestGvAdapter(@NonNull Context context, @LayoutRes int resource, List<BookListItemBean> list) {
        super(context, resource, list);
    }

    /**
     * 设置统计
     */
    public void setSTATISTICS(int ptype, int offset_id, int read_id){
        this.ptype = ptype;
        this.offset_id = offset_id;
        this.read_id = read_id;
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
            convertView = View.inflate(getContext(), R.layout.item_book_city_newest_layout, null);
            holder = new BookCaseItemViewHolder();
            holder.bookCover = (ImageView) convertView.findViewById(R.id.book_cover);
            // Resizing happens only on first inflation, so recycled cells keep this size. The
            // multiply runs before the integer divide, so a CoverWidth of 270 gives 270*8/9 = 240
            // instead of collapsing to 8/9 = 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bookCover.getLayoutParams();
            layoutParams.width=Constants.CoverWidth*8/9;
            layoutParams.height=Constants.CoverHeight*8/9;
            holder.bookCover.setLayoutParams(layoutParams);
            holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            holder.bookIntro = (TextView) convertView.findViewById(R.id.book_intro);
            holder.bookWriter = (TextView) convertView.findViewById(R.id.book_write);
            holder.bookState = (TextView) convertView.findViewById(R.id.book_state);
            holder.writerIv = (ImageView) convertView.findViewById(R.id.writer_iv);

            // The holder rides on the view's tag so the else branch can skip every findViewById on
            // recycled cells.
            convertView.setTag(holder);
        } else {
            holder = (BookCaseItemViewHolder) convertView.getTag();
        }

        final BookListItemBean book = getItem(position);

        ImageByGlide.setImage(getContext(), book.getPic(), holder.bookCover);
        holder.bookName.setText(book.getTitle());
        // When daodu is empty the intro is cleared, so a recycled cell shows no earlier book's intro.
        if (!TextUtils.isEmpty(book.getDaodu())) {
            // Strips doubled and single full-width spaces, ASCII spaces and line breaks so the
            // intro reads as one continuous run; trim then clears whatever remains at either end.
            String daodu = book.getDaodu().replaceAll("　　", "").replace(" ", "").replace("　", "").replaceAll("\n", "").replaceAll("\r\n", "");
            holder.bookIntro.setText(daodu.trim());
        } else {
            holder.bookIntro.setText("");
        }
        holder.bookWriter.setText(book.getContact());

        // Only an end value of "0" shows 连载 (ongoing); every other value shows 完结 (finished).
        holder.bookState.setText(book.getEnd().equals("0")?"连载":"完结");


        /**
         * 点击事件
         */
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on every bind, so a recycled view always reports and
                // opens the book now at its position, not the one it first showed.
                ViewsUtils.setViewNotDoubleClick(v);
                if(ptype!=-1&&offset_id!=-1){
                    // Reports the item's absolute index, so with offset_id 10 the cell at position
                    // 2 reports 12.
                    PublicApiUtils.STATISTICS(ptype,position+offset_id,book.getId());
                }
                if (!TextUtils.isEmpty(umengAction)) {
                    MobclickAgent.onEvent(getContext(), umengItemAction);
                }
                MapUtils.clear();
                // The cleared MapUtils map is given book_id, and that map is what
                // DoSkipToActivityByClass receives for the BookDetailActivity launch.
                MapUtils.getMap().put("book_id",book.getId());
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class,MapUtils.getMap());
            }
        });
        return convertView;
    }

    /**
     * Caches one inflated cell's views so rebinding needs no further lookups.
     */
    class BookCaseItemViewHolder {
        ImageView bookCover;
        TextView bookName;
        TextView bookIntro;
        TextView bookWriter;
        ImageView writerIv;
        TextView bookState;
    }
}
