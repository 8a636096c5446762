/*
 * Binds reading-history entries to reusable list rows kept with a ViewHolder. The cover loads
 * through ImageByGlide. The chapter line and the time are left blank when their fields are empty;
 * otherwise the chapter gets the 读到： prefix and the time is formatted by TimeUtils. A non-empty
 * mtime that is not a whole number makes Long.parseLong throw NumberFormatException. A tap clears
 * the MapUtils map, puts the book id under book_id and starts BookDetailActivity.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.entity.ReadHistoryEntity;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

/**
 * Reading history rows: cover, title, author, the chapter last read and when; a tap opens the
 * book's detail page.
 */
public class ReadHistoryLvAdapter extends ArrayAdapter<ReadHistoryEntity.ResultBean.BookListBean> {

    public ReadHistoryLvAdapter(@NonNull Context context, int resource, @NonNull List<ReadHistoryEntity.ResultBean.BookListBean> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_read_history_layout, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.read_history_iv);
            holder.title = (TextView) convertView.findViewById(R.id.read_history_title);
            holder.writer = (TextView) convertView.findViewById(R.id.read_history_writer);
            holder.chapter = (TextView) convertView.findViewById(R.id.read_history_chapter);
            holder.time = (TextView) convertView.findViewById(R.id.read_history_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final because the click listener below reads this row's book.
        final ReadHistoryEntity.ResultBean.BookListBean bean = getItem(position);
        ImageByGlide.setImage(getContext(), bean.getPic(), holder.cover);
        holder.title.setText(bean.getTitle());
        holder.writer.setText(bean.getContact());
        // An empty or null chapter name gives a blank line rather than a bare label; a cname of
        // 第三章 shows 读到：第三章.
        holder.chapter.setText(TextUtils.isEmpty(bean.getCname()) ? "" : "读到：" + bean.getCname());
        // mtime is in seconds.
        holder.time.setText(TextUtils.isEmpty(bean.getMtime()) ? ""
                : TimeUtils.getSpaceTime(Long.parseLong(bean.getMtime()) * 1000L, "MM-dd HH:mm"));
        // The listener covers the whole row and is replaced on every bind, so a reused row opens
        // the book it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                MapUtils.clear();
                MapUtils.getMap().put("book_id", bean.getBid());
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, MapUtils.getMap());
            }
        });
        return convertView;
    }

    /**
     * Holds the five views of a row so reuse skips findViewById.
     */
    class ViewHolder {
        ImageView cover;
        TextView title;
        TextView writer;
        TextView chapter;
        TextView time;
    }
}
