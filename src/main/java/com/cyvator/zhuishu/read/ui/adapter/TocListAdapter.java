/*
 * Binds chapter beans to rows of item_read_toc_list through a ViewHolder. It colours the row at
 * mCurrentChapter, and for non-local books it checks each chapter's cache file on disk while
 * binding.
 */
package com.cyvator.zhuishu.read.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.read.utils.FileUtils;

import java.util.List;

/**
 * 阅读目录（BookChapterVpAdapter 的章节页）：章节名，当前章节用强调色；网络书已下载的章节标出“已缓存”。
 * 列表与 BookChapterVpAdapter 共用同一个 List，倒序时由它反转后 notifyDataSetChanged。
 */
public class TocListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BookChaptersEntity.BookChapterBean> mList;
    private final String mBookId;
    /**
     * A position in mList, not a chapter id; after the shared list is reversed, the caller has to
     * pass the matching position.
     */
    private int mCurrentChapter;
    private boolean isLocal = false;

    public TocListAdapter(Context context, List<BookChaptersEntity.BookChapterBean> list, String bookId, int currentChapter) {
        mContext = context;
        mList = list;
        mBookId = bookId;
        mCurrentChapter = currentChapter;
    }

    /**
     * 本地书：章节都在本地文件里，不标缓存状态
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * 设当前章节的行（列表中的位置）并刷新
     */
    public void setCurrentChapter(int currentChapter) {
        mCurrentChapter = currentChapter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BookChaptersEntity.BookChapterBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_read_toc_list, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.toc_item_title);
            holder.state = (TextView) convertView.findViewById(R.id.toc_item_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookChaptersEntity.BookChapterBean bean = getItem(position);
        holder.title.setText(bean.getTitle());
        // Every row is recoloured on bind, so a recycled row never keeps the accent colour of an
        // earlier position.
        holder.title.setTextColor(ContextCompat.getColor(mContext,
                position == mCurrentChapter ? R.color.colorAccent : R.color.md_grey_800));
        // isLocal is tested first, so local books never touch the file system here.
        holder.state.setText(!isLocal && isCached(bean) ? "已缓存" : "");
        return convertView;
    }

    /**
     * 章节正文已在缓存中（10 字节以下按未下载，与 PageFactory 相同）
     */
    private boolean isCached(BookChaptersEntity.BookChapterBean bean) {
        try {
            // A missing file reports length 0 and counts as not cached. getChapterFile also
            // creates the book directory on every call, so binding rows may create it.
            return FileUtils.getChapterFile(mBookId, Integer.parseInt(bean.getId())).length() > 10;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static class ViewHolder {
        TextView title;
        TextView state;
    }
}
