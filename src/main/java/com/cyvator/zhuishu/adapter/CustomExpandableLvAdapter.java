/*
 * Keeps its own copy of the chapter list and a set of chosen flat indexes. A chapter at group g,
 * child c sits at index g * GROUP_SIZE + c in every method. Every way of changing the choice (a
 * child click, a group check mark, setAllChecked) edits mChecked and then calls notifyChecked,
 * which redraws the list and recomputes the totals from scratch.
 */
package com.cyvator.zhuishu.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.ChapterDownloadEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chapter picker of the batch download screen. The chapters are grouped by GROUP_SIZE
 * ("第1-50章", ...); a chapter row or a group's check mark selects chapters, and every change is
 * reported to the OnCheckListener with the number of chapters chosen, their total price in coins
 * and the chosen chapters in list order.
 */
public class CustomExpandableLvAdapter extends BaseExpandableListAdapter {

    /**
     * Chapters per group, and also the stride that maps group and child positions to list indexes.
     */
    private static final int GROUP_SIZE = 50;

    private Activity mActivity;
    /**
     * Filled once in the constructor by copying, so later changes to the caller's list never reach
     * the adapter.
     */
    private List<ChapterDownloadEntity.ResultBean.ChapterListBean> mChapterList = new ArrayList<>();
    /**
     * Indexes into mChapterList of the chosen chapters.
     */
    private Set<Integer> mChecked = new HashSet<>();
    private OnCheckListener mOnCheckListener;

    public interface OnCheckListener {
        /**
         * count equals checkedChapterLists.size(), and bi is the sum of their prices.
         */
        void checkedChapter(int count, int bi, List<ChapterDownloadEntity.ResultBean.ChapterListBean> checkedChapterLists);
    }

    /**
     * bookId is the book whose chapters these are; the rows need nothing more of it.
     */
    public CustomExpandableLvAdapter(Activity activity, String bookId, ExpandableListView expandableListView,
                                     List<ChapterDownloadEntity.ResultBean.ChapterListBean> chapterList) {
        this.mActivity = activity;
        // A null list leaves the adapter empty, with no groups.
        if (chapterList != null) {
            mChapterList.addAll(chapterList);
        }
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // For example, group 2, child 3 maps to index 103. remove returns false when the
                // index is absent, so this one step toggles the choice.
                int index = groupPosition * GROUP_SIZE + childPosition;
                if (!mChecked.remove(index)) {
                    mChecked.add(index);
                }
                notifyChecked();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.mOnCheckListener = onCheckListener;
    }

    /**
     * Chooses every chapter, or none.
     */
    public void setAllChecked(boolean checked) {
        // Clearing first means that passing false leaves nothing chosen, and passing true chooses
        // each index exactly once.
        mChecked.clear();
        if (checked) {
            for (int i = 0; i < mChapterList.size(); i++) {
                mChecked.add(i);
            }
        }
        notifyChecked();
    }

    private void setGroupChecked(int groupPosition, boolean checked) {
        // The last group may be short: with 120 chapters, group 2 covers indexes 100 to 119.
        int start = groupPosition * GROUP_SIZE;
        int end = start + getChildrenCount(groupPosition);
        for (int i = start; i < end; i++) {
            if (checked) {
                mChecked.add(i);
            } else {
                mChecked.remove(i);
            }
        }
        notifyChecked();
    }

    private boolean isGroupChecked(int groupPosition) {
        int start = groupPosition * GROUP_SIZE;
        int end = start + getChildrenCount(groupPosition);
        for (int i = start; i < end; i++) {
            if (!mChecked.contains(i)) return false;
        }
        // An empty range counts as unchecked rather than vacuously checked.
        return end > start;
    }

    private void notifyChecked() {
        // Redraws first, so the check marks update even when no listener is set.
        notifyDataSetChanged();
        if (mOnCheckListener == null) return;
        List<ChapterDownloadEntity.ResultBean.ChapterListBean> checkedList = new ArrayList<>();
        int bi = 0;
        // Walks the list rather than the HashSet, so chosen chapters are reported in chapter
        // order, not set order.
        for (int i = 0; i < mChapterList.size(); i++) {
            if (mChecked.contains(i)) {
                checkedList.add(mChapterList.get(i));
                // Free chapters add 0; for example, choosing chapters priced 0, 5 and 5 reports a
                // count of 3 and bi of 10.
                bi += mChapterList.get(i).getPrice();
            }
        }
        mOnCheckListener.checkedChapter(checkedList.size(), bi, checkedList);
    }

    @Override
    public int getGroupCount() {
        // Ceiling division: 120 chapters give (120 + 49) / 50 = 3 groups, and 0 chapters give 0
        // groups.
        return (mChapterList.size() + GROUP_SIZE - 1) / GROUP_SIZE;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Full groups give 50 and the last group gives the remainder; for example, with 120
        // chapters group 2 gives 120 - 2 * 50 = 20.
        return Math.min(GROUP_SIZE, mChapterList.size() - groupPosition * GROUP_SIZE);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Numbered from 1; for example, group 2 of 120 chapters reads "第101-120章".
        return "第" + (groupPosition * GROUP_SIZE + 1) + "-" + (groupPosition * GROUP_SIZE + getChildrenCount(groupPosition)) + "章";
    }

    @Override
    public ChapterDownloadEntity.ResultBean.ChapterListBean getChild(int groupPosition, int childPosition) {
        return mChapterList.get(groupPosition * GROUP_SIZE + childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The same flat index the click handler uses, which is unique across groups, as
        // hasStableIds promises.
        return groupPosition * GROUP_SIZE + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_download_group_layout, parent, false);
            holder = new GroupViewHolder();
            holder.check = (ImageView) convertView.findViewById(R.id.group_check_iv);
            holder.title = (TextView) convertView.findViewById(R.id.group_title_tv);
            holder.state = (TextView) convertView.findViewById(R.id.group_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.title.setText((String) getGroup(groupPosition));
        holder.state.setText(isExpanded ? "收起" : "展开");
        // Computed at bind time and captured by the listener. The listener is set again on every
        // bind because recycled views move between groups.
        final boolean checked = isGroupChecked(groupPosition);
        holder.check.setImageResource(checked ? R.drawable.book_download_selected : R.drawable.book_download_unselected);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A partly chosen group is not checked, so tapping its mark chooses all of its
                // chapters; notifyChecked then redraws the list with the new state.
                setGroupChecked(groupPosition, !checked);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_download_chapter_layout, parent, false);
            holder = new ChildViewHolder();
            holder.check = (ImageView) convertView.findViewById(R.id.chapter_check_iv);
            holder.title = (TextView) convertView.findViewById(R.id.chapter_title_tv);
            holder.price = (TextView) convertView.findViewById(R.id.chapter_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ChapterDownloadEntity.ResultBean.ChapterListBean bean = getChild(groupPosition, childPosition);
        holder.title.setText(bean.getTitle());
        // A price of 0 or below shows "免费" in grey.
        if (bean.getPrice() > 0) {
            holder.price.setText(bean.getPrice() + "书币");
            holder.price.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
        } else {
            holder.price.setText("免费");
            holder.price.setTextColor(ContextCompat.getColor(mActivity, R.color.md_grey_500));
        }
        // Read from mChecked on every bind, so a recycled row never keeps another chapter's mark.
        boolean checked = mChecked.contains(groupPosition * GROUP_SIZE + childPosition);
        holder.check.setImageResource(checked ? R.drawable.book_download_selected : R.drawable.book_download_unselected);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Must be true, because ExpandableListView only delivers child clicks to onChildClick for
        // selectable children.
        return true;
    }

    class GroupViewHolder {
        ImageView check;
        TextView title;
        TextView state;
    }

    class ChildViewHolder {
        ImageView check;
        TextView title;
        TextView price;
    }
}
