/*
 * Lists book-list topics from the shared BookListEntity, using the type argument to choose which
 * of its pop and hot_new lists to show. Tapping a topic opens BookListDetailActivity with that
 * topic's id. The layout is set before super.onCreateView so the base frame wraps it. initAllViews
 * shows the content right away, because the data is read from the shared entity, not loaded here.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookListDetailActivity;
import com.cyvator.zhuishu.adapter.BookListLvAdapter;
import com.cyvator.zhuishu.entity.BookListEntity;
import com.cyvator.zhuishu.entity.TopicBean;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BookListFragment extends BaseFragment {

    private ListView mListView;
    private BookListLvAdapter mBookListLvAdapter;
    private BookListEntity mBookListEntity;
    private String type;

    public BookListFragment() {
    }

    /**
     * Stores the type under the key "type"; initListView calls type.equals, so the fragment needs
     * its arguments from here.
     */
    public static BookListFragment newInstance(String s) {
        BookListFragment bookMarkFragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putString("type", s);
        bookMarkFragment.setArguments(args);
        return bookMarkFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_book_list);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // Whatever the shared instance holds at view creation is what initListView lists.
        mBookListEntity = BookListEntity.getInstance();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        mListView = (ListView) rootView.findViewById(R.id.book_list_lv);
        mListView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider_10dp));
        showRootView();
        initListView();
    }

    @Override
    public void reLoadData() {

    }

    private void initListView() {
        List<TopicBean> topics = new ArrayList<>();
        // Branches are tried in order. "1" needs a non-empty hot_new and "2" uses hot_new alone.
        // Anything else falls to pop, including "1" or "2" with hot_new null or empty. If pop is
        // also null or empty, no branch runs, the adapter stays null and the list shows nothing.
        if (type.equals("1") && mBookListEntity != null && mBookListEntity.getResult() != null &&
                mBookListEntity.getResult().getHot_new() != null && !mBookListEntity.getResult()
                .getHot_new().isEmpty()) {
            // Pop topics come first in reversed order, followed by hot_new; type "1" is checked
            // only on hot_new, so a null pop list is skipped here.
            if (mBookListEntity.getResult().getPop() != null) {
                topics.addAll(mBookListEntity.getResult().getPop());
            }
            // Reverses only the new list, so the entity's pop list keeps its order; e.g. pop [A,
            // B] and hot_new [C, D] give [B, A, C, D].
            Collections.reverse(topics);
            topics.addAll(mBookListEntity.getResult().getHot_new());
            mBookListLvAdapter = new BookListLvAdapter(getSoftReferenceContext(), 0, topics);
        } else if (type.equals("2") && mBookListEntity != null && mBookListEntity.getResult() != null &&
                mBookListEntity.getResult().getHot_new() != null && !mBookListEntity.getResult()
                .getHot_new().isEmpty()) {
            // Here the adapter and the click handler hold the entity's own list, not a copy.
            topics = mBookListEntity.getResult().getHot_new();
            mBookListLvAdapter = new BookListLvAdapter(getSoftReferenceContext(), 0, topics);
        }else if (mBookListEntity != null && mBookListEntity.getResult() != null &&
                mBookListEntity.getResult().getPop() != null && !mBookListEntity.getResult()
                .getPop().isEmpty()) {
            topics = mBookListEntity.getResult().getPop();
            mBookListLvAdapter = new BookListLvAdapter(getSoftReferenceContext(), 0, mBookListEntity
                    .getResult().getPop());
        }
        mListView.setAdapter(mBookListLvAdapter);
        // Captured for the click handler; it is the same list the adapter shows, so a click
        // position maps to the matching topic.
        final List<TopicBean> clickTopics = topics;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the shared map first so no key from an earlier jump is passed to the
                // detail screen.
                MapUtils.clear();
                MapUtils.getMap().put("id", clickTopics.get(position).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookListDetailActivity.class, MapUtils.getMap());
            }
        });
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {

    }

}
