/*
 * Binds BookMark values to rows of item_read_mark, reusing inflated rows through a ViewHolder kept
 * in the view's tag.
 */
package com.cyvator.zhuishu.read.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.read.bean.support.BookMark;

import java.util.List;

/**
 * 书签列表（BookChapterVpAdapter 的书签页）：章节名与书签处的一行正文
 */
public class BookMarkAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BookMark> mList;

    public BookMarkAdapter(Context context, List<BookMark> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem has no such guard, so it relies on positions below
        // getCount.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BookMark getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated without attaching to the parent and are tagged with their holder;
        // recycled rows get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_read_mark, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.mark_item_title);
            holder.desc = (TextView) convertView.findViewById(R.id.mark_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookMark mark = getItem(position);
        holder.title.setText(mark.title);
        holder.desc.setText(mark.desc == null ? "" : mark.desc.trim());
        // Visibility uses the untrimmed desc, so a desc made only of spaces keeps the line shown
        // with blank text.
        holder.desc.setVisibility(TextUtils.isEmpty(mark.desc) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView desc;
    }
}
