/*
 * A list page whose rows come from SQLUtils.selectReadHistory and are reloaded each time the page
 * becomes visible. The fragment and its adapter share one list, which is refilled in place and
 * then announced through notifyDataSetChanged. A tap turns the chosen record into a BookInfoBean
 * and opens ReadActivity on it. When there are no records, an empty-state text takes the list
 * view's place.
 */
package com.cyvator.zhuishu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.bean.ReadHistoryBean;
import com.cyvator.zhuishu.entity.BookDetailsEntity;
import com.cyvator.zhuishu.utils.SQLUtils;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架“最近”页：本地 read_history 里最近读过的书，最新的在前；点击从上次读到的地方继续阅读。
 */
public class RecentlyBookCaseFragment extends BaseFragment {

    private ListView mListView;
    private TextView mEmptyTv;
    /**
     * Handed to the adapter by reference, so it must only be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<ReadHistoryBean> mReadHistoryBeans = new ArrayList<>();
    private RecentlyLvAdapter mAdapter;

    public static RecentlyBookCaseFragment newInstance() {
        return new RecentlyBookCaseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is set first, and super.onCreateView then supplies the view this method
        // returns.
        setContextView(R.layout.fragment_recently_book_case);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        showRootView();
        mEmptyTv = (TextView) rootView.findViewById(R.id.recently_empty_tv);
        mListView = (ListView) rootView.findViewById(R.id.recently_lv);
        // The adapter is made once, over a list that may still be empty; rows appear only after
        // reLoadData fills the list.
        mAdapter = new RecentlyLvAdapter(getSoftReferenceContext(), mReadHistoryBeans);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewsUtils.setViewNotDoubleClick(mListView);
                // position indexes mReadHistoryBeans directly, which is correct because the
                // ListView shows that same list and no header rows are added.
                ReadHistoryBean item = mReadHistoryBeans.get(position);
                // ReadActivity takes a BookInfoBean, so one is built from the history record with
                // only id, title, cover and writer (stored as contact); all other fields stay
                // unset.
                BookDetailsEntity.ResultBean.BookInfoBean bean = new BookDetailsEntity.ResultBean.BookInfoBean();
                bean.setId(item.getB_id());
                bean.setTitle(item.getBook_name());
                bean.setPic(item.getBook_cover_path());
                bean.setContact(item.getWriter());
                // -1：接着上次的进度读
                ReadActivity.startActivity(getSoftReferenceContext(), bean, -1);
            }
        });
    }

    /**
     * 每次切到这一页都重新读一遍阅读记录（阅读器会不断写入）
     */
    @Override
    protected void onVisible() {
        reLoadData();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void reLoadData() {
        // Clears and refills the shared list, then notifies the adapter; without
        // notifyDataSetChanged the ListView would keep drawing the old rows.
        mReadHistoryBeans.clear();
        mReadHistoryBeans.addAll(SQLUtils.selectReadHistory());
        mAdapter.notifyDataSetChanged();
        // Exactly one of the two views is shown: with 0 records the text is VISIBLE and the list
        // GONE, and with 1 or more records it is the other way round.
        mEmptyTv.setVisibility(mReadHistoryBeans.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setVisibility(mReadHistoryBeans.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static class RecentlyLvAdapter extends ArrayAdapter<ReadHistoryBean> {

        RecentlyLvAdapter(@NonNull Context context, List<ReadHistoryBean> list) {
            // ArrayAdapter keeps the given list itself, so changes to mReadHistoryBeans appear
            // after a notify. The resource id is 0 because getView inflates its own row layout and
            // never uses the default view.
            super(context, 0, list);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its views looked up only once, and the
            // ViewHolder stored as the tag is reused when the row shows another record.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_recently_book_layout, parent, false);
                holder = new ViewHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.book_cover);
                holder.name = (TextView) convertView.findViewById(R.id.book_name);
                holder.writer = (TextView) convertView.findViewById(R.id.book_writer);
                holder.chapter = (TextView) convertView.findViewById(R.id.read_chapter_tv);
                holder.time = (TextView) convertView.findViewById(R.id.read_time_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReadHistoryBean bean = getItem(position);
            ImageByGlide.setImage(getContext(), bean.getBook_cover_path(), holder.cover);
            holder.name.setText(bean.getBook_name());
            // A null or empty writer shows an empty line rather than a bare label, and the chapter
            // line follows the same rule.
            holder.writer.setText(TextUtils.isEmpty(bean.getWriter()) ? "" : "作者：" + bean.getWriter());
            holder.chapter.setText(TextUtils.isEmpty(bean.getRead_chapter()) ? "" : "读到：" + bean.getRead_chapter());
            // time 为毫秒
            holder.time.setText(TimeUtils.getSpaceTime(bean.getTime(), "MM-dd HH:mm"));
            return convertView;
        }

        static class ViewHolder {
            ImageView cover;
            TextView name;
            TextView writer;
            TextView chapter;
            TextView time;
        }
    }
}
