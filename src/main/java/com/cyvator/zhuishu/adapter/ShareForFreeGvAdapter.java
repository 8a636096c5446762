/*
 * Fills grid cells with books that can be read free after sharing, each showing a cover, title,
 * author, a price or countdown label in text_1 and an action button in text_2. getView picks the
 * cell's mode from the entry's share list. A non-empty list shows a countdown to the first entry's
 * end time and a start-reading button; a null or empty list shows the struck-through price and a
 * share button. The caller supplies the current time through setNowTime or UpdateTime, and
 * UpdateTime redraws one visible cell's countdown without rebuilding the grid.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.entity.ShareForFreeEntity;
import com.cyvator.zhuishu.publics.OnItemClickListener;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class ShareForFreeGvAdapter extends ArrayAdapter<ShareForFreeEntity.ResultBean> {
    /**
     * Reference time in milliseconds that every countdown is measured against; it starts at 0
     * until setNowTime or UpdateTime supplies a value.
     */
    private long mNowTime;

    public void setNowTime(long nowTime) {
        mNowTime = nowTime;
    }

    /**
     * Receives share-button clicks; while it is null, share clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ShareForFreeGvAdapter(@NonNull Context context, List<ShareForFreeEntity.ResultBean> objects) {
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only when no recycled cell is offered, and caches
        // them in the cell's tag for later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_share_for_free_layout, null);
            holder = new ViewHolder();
            holder.book_cover = (ImageView) convertView.findViewById(R.id.book_cover);
            holder.book_name = (TextView) convertView.findViewById(R.id.book_name);
            holder.book_writer = (TextView) convertView.findViewById(R.id.book_writer);
            holder.text_1 = (TextView) convertView.findViewById(R.id.text_1);
            holder.text_2 = (TextView) convertView.findViewById(R.id.text_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShareForFreeEntity.ResultBean result = getItem(position);
        ImageByGlide.setImage(getContext(), result.getPic(), holder.book_cover);
        holder.book_name.setText(result.getTitle());
        holder.book_writer.setText(result.getAuthor());
        // A new listener is attached on every bind so that it captures this position and entry
        // rather than those of the item the recycled cell showed before.
        holder.text_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                TextView textView = (TextView) v;
                // The button's current label decides the action. "分享" (share) is set below for
                // entries without a share record and reports the position to the listener; any
                // other label opens the reader for this book's id.
                if (textView.getText().equals("分享")) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.item(position, null);
                    }

                } else {
                    ReadActivity.startActivity(getContext(), String.valueOf(result.getId()), -1);
                }
            }
        });

        if (null != result.getG_share_book() && !result.getG_share_book().isEmpty()) {
            holder.text_1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            // Clears the strike-through that the other branch sets, because a recycled cell may
            // have shown a price before.
            holder.text_1.getPaint().setFlags(0);
            ShareForFreeEntity.ResultBean.GShareBookBean bean = result.getG_share_book().get(0);
            // End time is stored in seconds and is scaled to milliseconds to match mNowTime.
            String freeTime = getFreeTime(bean.getEnd_time() * 1000L, mNowTime);
            holder.text_1.setText(freeTime);
            holder.text_2.setText("开始阅读");
        } else {
            holder.text_1.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_500));
            holder.text_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.text_1.setText(result.getPrice() + "元");
            holder.text_2.setText("分享");
        }

        return convertView;
    }


    /**
     * Stores the new time for later binds, then rewrites the countdown of one cell only if that
     * cell is on screen; off-screen cells pick up the time when getView next binds them.
     */
    public void UpdateTime(int position, GridView gridView, long nowTime) {
        setNowTime(nowTime);
        ShareForFreeEntity.ResultBean item = getItem(position);
        int visibility = gridView.getFirstVisiblePosition();
        int lastVisiblePosition = gridView.getLastVisiblePosition();
        // Child views exist only for visible positions, and the child index is the position minus
        // the first visible one, e.g. position 7 with first visible 4 is child 3.
        if (position >= visibility && position <= lastVisiblePosition) {
            View view = gridView.getChildAt(position - visibility);
            ViewHolder tag = (ViewHolder) view.getTag();
            // Reads the first share entry, so call this only for positions whose entry has a
            // non-empty share list.
            ShareForFreeEntity.ResultBean.GShareBookBean bean = item.getG_share_book().get(0);
            String freeTime = getFreeTime(bean.getEnd_time() * 1000L, nowTime);
            tag.text_1.setText(freeTime);
            tag.text_1.getPaint().setFlags(0);
            tag.text_1.setTag(freeTime);
        }
    }

    /**
     * Negative differences are clamped to zero, then the milliseconds are split into days, hours,
     * minutes and seconds. For example, 90061000 ms gives 90061 s, which is "01 天 01 : 01 : 01",
     * and an expired time gives "00 天 00 : 00 : 00".
     */
    private String getFreeTime(long endTime, long nowTime) {
        long fee = endTime - nowTime;
        LogUtil.d("endTime=" + endTime + " | nowTime=" + nowTime + " | 时间差=" + fee);
        fee = fee < 0 ? 0 : fee;
        long second = fee / 1000;
        int sec = (int) (second % 60);
        long minite = second / 60;
        int min = (int) (minite % 60);
        long hour = minite / 60;
        int hr = (int) (hour % 24);
        long day = hour / 24;
        StringBuilder builder = new StringBuilder();
        int d = (int) day;
        // Each part is padded to two digits; a day count of 100 or more prints all of its digits.
        String days = d < 10 ? "0" + String.valueOf(d) : String.valueOf(d);
        builder.append(days).append(" 天 ");
        String hrs = hr < 10 ? "0" + String.valueOf(hr) : String.valueOf(hr);
        builder.append(hrs).append(" : ");
        String mins = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
        builder.append(mins).append(" : ");
        String secs = sec < 10 ? "0" + String.valueOf(sec) : String.valueOf(sec);
        builder.append(secs);
        return builder.toString();
    }

    class ViewHolder {
        ImageView book_cover;
        TextView book_name;
        TextView book_writer;
        TextView text_1;
        TextView text_2;
    }
}
