/*
 * Binds a list of books to a RecyclerView as a numbered ranking. onCreateViewHolder inflates a row
 * and RankViewHolder looks its views up once; onBindViewHolder fills them from the book at that
 * position. The place badge is a rounded GradientDrawable built on every bind, and its colour
 * depends on position alone, so the list must be in rank order. A tap clears the MapUtils map,
 * puts the book id under book_id and opens BookDetailActivity.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * Ranking list: place (the first three coloured), cover, title, author and introduction; a tap
 * opens the book's detail page.
 */
public class RankRvAdapter extends RecyclerView.Adapter<RankRvAdapter.RankViewHolder> {

    private Context mContext;
    /**
     * Kept as given. getItemCount reads its size, so it must not be null, and changes to it show
     * only after the adapter is notified.
     */
    private List<BookListItemBean> mBookListItemBeans;

    public RankRvAdapter(Context context, List<BookListItemBean> bookListItemBeans) {
        this.mContext = context;
        this.mBookListItemBeans = bookListItemBeans;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rank_rv_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        final BookListItemBean bean = mBookListItemBeans.get(position);
        // The place is position plus one, so the first row shows 1.
        holder.num.setText(String.valueOf(position + 1));
        GradientDrawable drawable = new GradientDrawable();
        // The radius 8 is in pixels, not dp.
        drawable.setCornerRadius(8);
        // Positions 0 to 2 get rank_1 to rank_3, and every later position shares rank_4.
        switch (position) {
            case 0:
                drawable.setColor(ContextCompat.getColor(mContext, R.color.rank_1));
                break;
            case 1:
                drawable.setColor(ContextCompat.getColor(mContext, R.color.rank_2));
                break;
            case 2:
                drawable.setColor(ContextCompat.getColor(mContext, R.color.rank_3));
                break;
            default:
                drawable.setColor(ContextCompat.getColor(mContext, R.color.rank_4));
                break;
        }
        holder.num.setBackground(drawable);
        ImageByGlide.setImage(mContext, bean.getPic(), holder.cover);
        holder.title.setText(bean.getTitle());
        holder.writer.setText(bean.getContact());
        holder.daodu.setText(bean.getDaodu());
        // The listener is set on each bind so a recycled row opens the book it now shows, captured
        // in the final bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                MapUtils.clear();
                MapUtils.getMap().put("book_id", bean.getBid());
                SkipActivityUtil.DoSkipToActivityByClass(mContext, BookDetailActivity.class, MapUtils.getMap());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBookListItemBeans.size();
    }

    /**
     * Looks up the five views of a row once, when the row is created.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        TextView num;
        ImageView cover;
        TextView title;
        TextView writer;
        TextView daodu;

        RankViewHolder(View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.rank_num_tv);
            cover = itemView.findViewById(R.id.rank_cover_iv);
            title = itemView.findViewById(R.id.rank_title_tv);
            writer = itemView.findViewById(R.id.rank_writer_tv);
            daodu = itemView.findViewById(R.id.rank_daodu_tv);
        }
    }
}
