/*
 * Binds ranked A12Bean entries into rows that show a rank number, a title, an author and a
 * rise/fall arrow, and makes each row open BookDetailActivity. Rows are inflated once and their
 * views cached in a holder on the tag. Every call rebinds the text and the arrow, and builds a
 * fresh rounded badge background whose colour depends on the row's position. The setters only
 * store statistics and analytics settings, and the click handler reads them when a row is tapped.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.BookCityEntity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookCityRankGvAdapter extends ArrayAdapter<BookCityEntity.ResultBean.A12Bean> {
    /**
     * -1 marks statistics as unset; clicks report only when both values have been set to something
     * else.
     */
    private int ptype = -1;
    private int offset_id = -1;

    public void setUmengAction(String umengAction) {
        this.umengAction = umengAction;
    }

    /**
     * A null or empty value suppresses the analytics event on click; otherwise it is the event
     * name sent.
     */
    private String umengAction;

    public BookCityRankGvAdapter(@NonNull Context context, @LayoutRes int resource, List<BookCityEntity.ResultBean.A12Bean> list) {
        super(context, resource, list);
    }

    /**
     * 设置统计
     */
    public void setSTATISTICS(int ptype, int offset_id) {
        this.ptype = ptype;
        this.offset_id = offset_id;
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
            convertView = View.inflate(getContext(), R.layout.item_rank_layout, null);
            holder = new BookCaseItemViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.writer = (TextView) convertView.findViewById(R.id.writer_tv);
            holder.num = (TextView) convertView.findViewById(R.id.num_tv);
            holder.upOrDown = (ImageView) convertView.findViewById(R.id.arrow_iv);
            convertView.setTag(holder);
        } else {
            holder = (BookCaseItemViewHolder) convertView.getTag();
        }

        final BookCityEntity.ResultBean.A12Bean item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.writer.setText(item.getContact());
        // The addition runs before the string concatenation, so position 0 shows "1" and position
        // 9 shows "10".
        holder.num.setText(position + 1 + "");

        // Rise values 0 and 1 both show the up arrow and 2 shows the down arrow; any other value
        // leaves the arrow's background as it was.
        switch (item.getRise()) {
            case 0:    //上升
                holder.upOrDown.setBackgroundResource(R.drawable.rank_up);
                break;
            case 1:   //上升
                holder.upOrDown.setBackgroundResource(R.drawable.rank_up);
                break;
            case 2://下降
                holder.upOrDown.setBackgroundResource(R.drawable.rank_down);
                break;
        }

        // A new drawable is built on each bind with an 8 px corner radius, so rows never share one
        // mutable background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        // The rank colour depends on list position, not on item data: positions 0, 1 and 2 get
        // rank_1 to rank_3, and every later row gets rank_4.
        switch (position) {
            case 0:
                drawable.setColor(ContextCompat.getColor(getContext(), R.color.rank_1));
                break;
            case 1:
                drawable.setColor(ContextCompat.getColor(getContext(), R.color.rank_2));
                break;
            case 2:
                drawable.setColor(ContextCompat.getColor(getContext(), R.color.rank_3));
                break;
            default:
                drawable.setColor(ContextCompat.getColor(getContext(), R.color.rank_4));
                break;
        }
        // View.setBackground exists only from API 16 (Jelly Bean); on older devices the number
        // keeps the background from its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.num.setBackground(drawable);
        }


        /**
         * 点击事件
         */
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is built anew on each bind, so it captures this call's position
                // and item even when the row is recycled.
                ViewsUtils.setViewNotDoubleClick(v);
                if (ptype != -1 && offset_id != -1) {
                    // With offset_id 20, the first row reports index 20 and the second reports 21.
                    PublicApiUtils.STATISTICS(ptype, position + offset_id, item.getId());
                }

                if (!TextUtils.isEmpty(umengAction)) {
                    MobclickAgent.onEvent(getContext(), umengAction);
                }
                MapUtils.clear();
                // The cleared MapUtils map carries book_id into the BookDetailActivity launch.
                MapUtils.getMap().put("book_id", item.getId());
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views between binds so recycled rows skip findViewById.
     */
    class BookCaseItemViewHolder {
        TextView title;
        TextView num;
        TextView writer;
        ImageView upOrDown;
    }
}
