/*
 * Pages a book's table of contents: page 0 is a chapter list and any other position is a bookmark
 * list. Each page is built as a new ListView when the pager asks for it. If its list is null or
 * empty, the page is a centred text note instead. Clicks on either list go to the single
 * OnItemClickListener with the row position. changeSort reverses the chapter list in place and
 * mirrors the current chapter index. It only acts once page 0 has built its TocListAdapter.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.read.bean.support.BookMark;
import com.cyvator.zhuishu.read.ui.adapter.BookMarkAdapter;
import com.cyvator.zhuishu.read.ui.adapter.TocListAdapter;

import java.util.Collections;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BookChapterVpAdapter extends PagerAdapter {
    private Context mContext;
    private int mCurId;
    private List<BookChaptersEntity.BookChapterBean> mChapterBeanList;
    private List<BookMark> mMarkList;
    private String mBookId;
    private TocListAdapter mTocListAdapter;
    public OnItemClickListener mOnItemClickListener;
    private boolean isLocal = false;
    /**
     * Page count reported to the pager, 2 by default: one chapter page and one bookmark page.
     */
    int count = 2;
    private ListView lChapterLv;
    private ListView lMarkLv;

    public BookChapterVpAdapter(Context context, List<BookChaptersEntity.BookChapterBean> ChapterBeanList, List<BookMark> MarkList, String BookId, int CurId) {
        mContext = context;
        mChapterBeanList = ChapterBeanList;
        mMarkList = MarkList;
        mBookId = BookId;
        mCurId = CurId;
    }

    /**
     * Read only when page 0 is built and handed to the TocListAdapter, so it must be set before
     * the pager creates that page.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * ViewPager expects notifyDataSetChanged after the count changes.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void ChapterClick(int Id);

        void MarkClick(int Id);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the check is plain identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            lChapterLv = new ListView(mContext);
            TextView emptyTip = new TextView(mContext);
            // 17 is the value of Gravity.CENTER, which centres the note shown when the list is
            // empty.
            emptyTip.setGravity(17);
            lChapterLv.setDivider(SkinCompatResources.getDrawable(mContext, R.drawable.list_divider));
            if (null != mChapterBeanList && !mChapterBeanList.isEmpty()) {
                // The adapter is kept in a field so changeSort can reverse its rows later.
                // setSelection then scrolls the list to the current chapter.
                mTocListAdapter = new TocListAdapter(mContext, mChapterBeanList, mBookId, mCurId);
                mTocListAdapter.setLocal(isLocal);
                lChapterLv.setAdapter(mTocListAdapter);
                lChapterLv.setSelection(mCurId);
                // The view is both added to the container and returned as the key. destroyItem
                // later removes this same object.
                container.addView(lChapterLv);
                lChapterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mOnItemClickListener != null) {
                            // The position is the row index in the current order, so after
                            // changeSort it counts from the other end of the book.
                            mOnItemClickListener.ChapterClick(position);
                        }
                    }
                });

                return lChapterLv;
            } else {
                emptyTip.setText("没有章节");
                // The empty case also adds and returns a View, so the cast in destroyItem holds
                // for both cases.
                container.addView(emptyTip);
                return emptyTip;
            }

        } else {
            lMarkLv = new ListView(mContext);
            TextView emptyTip = new TextView(mContext);
            emptyTip.setGravity(17);
            lMarkLv.setDivider(SkinCompatResources.getDrawable(mContext, R.drawable.list_divider));
            if (null != mMarkList && !mMarkList.isEmpty()) {
                // This adapter is not kept in a field, so changeSort leaves bookmark order alone.
                BookMarkAdapter adapter = new BookMarkAdapter(mContext, mMarkList);
                lMarkLv.setAdapter(adapter);
                container.addView(lMarkLv);
                lMarkLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.MarkClick(position);
                        }
                    }
                });
                return lMarkLv;
            } else {
                emptyTip.setText("没有书签");
                container.addView(emptyTip);
                return emptyTip;
            }

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Reverses the list passed to the constructor, so the caller's list is reversed too. The
     * current index is then mirrored: with 10 chapters, index 2 becomes 10 - 1 - 2 = 7, which is
     * the same chapter's new place. Before page 0 exists with a non-empty list, mTocListAdapter is
     * null and nothing happens.
     */
    public void changeSort() {
        if (null != mChapterBeanList && null != mTocListAdapter) {
            Collections.reverse(mChapterBeanList);
            mTocListAdapter.notifyDataSetChanged();
            mCurId = mChapterBeanList.size() - 1 - mCurId;
            mTocListAdapter.setCurrentChapter(mCurId);
        }
    }
}
