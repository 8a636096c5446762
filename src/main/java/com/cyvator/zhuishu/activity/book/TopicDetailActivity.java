/*
 * Shows one topic as a header (cover, title, intro) above a tappable list of its books.
 * doSomethingOnCreate caches the id and type from mMap, builds the header and list, and calls
 * getTopicDetail. That callback hands a successful result to refreshViews, which fills the header
 * and refills mBookListBeans; any failure shows the retry view. reLoadData repeats the same
 * request, and tapping a book reuses mMap to open BookDetailActivity.
 */
package com.cyvator.zhuishu.activity.book;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.TopicDetailLvAdapter;
import com.cyvator.zhuishu.entity.TopicDetailEntity;
import com.cyvator.zhuishu.publics.Api;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 专题详情：专题的封面、标题、简介和书籍列表，点击书籍进入书籍详情。
 * 调用方传入 map {"id": 专题id, "type": "zt"}。
 */
public class TopicDetailActivity extends BaseActivity {

    /**
     * Copied out of mMap at creation because the item click later clears mMap, and reLoadData
     * still needs both values after that.
     */
    private String topic_id;
    private String type;

    private TextView mTitleTv, mIntroTv;
    private ImageView mPicIv;

    /**
     * Kept in row order below the header: list position p maps to index p - 1.
     */
    private List<TopicDetailEntity.ResultBean.BookListBean> mBookListBeans = new ArrayList<>();
    private TopicDetailLvAdapter mTopicDetailLvAdapter;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_topic_detail);
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        topic_id = (String) mMap.get("id");
        // A missing or empty type falls back to "zt", so the request always sends a type.
        type = TextUtils.isEmpty((String) mMap.get("type")) ? "zt" : (String) mMap.get("type");

        ListView listView = (ListView) findViewById(R.id.topic_detail_lv);
        View headView = View.inflate(this, R.layout.topic_detail_lv_head_layout, null);
        mPicIv = (ImageView) headView.findViewById(R.id.topic_pic);
        mTitleTv = (TextView) headView.findViewById(R.id.topic_title_tv);
        mIntroTv = (TextView) headView.findViewById(R.id.topic_intro_tv);
        // The header is added before setAdapter, which older Android versions require for header
        // views; from here on every list position is shifted by one.
        listView.addHeaderView(headView);
        mTopicDetailLvAdapter = new TopicDetailLvAdapter(this, mBookListBeans);
        listView.setAdapter(mTopicDetailLvAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 是头部
                if (position == 0) return;
                // mMap is cleared and reused as the argument map for the next screen, so it
                // carries only book_id. For example, tapping position 3 opens the book at index 2.
                mMap.clear();
                mMap.put("book_id", mBookListBeans.get(position - 1).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, mMap);
            }
        });

        getTopicDetail();
    }

    @Override
    public void doSomethingOnResume() {
    }

    @Override
    public void reLoadData() {
        showLoadView();
        getTopicDetail();
    }

    private void getTopicDetail() {
        // key is derived from this same verify value, so the two are computed together and sent as
        // a matching pair.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("source", "10023");
        map.put("verify", verify);
        map.put("key", key);
        map.put("type", type);
        map.put("id", topic_id);
        map.put("sex_channel", Constants.getSex());
        map = CheckParams.checkNull(map);
        LogUtil.d(Api.BOOK_LIST_CONTENT);
        LogUtil.d(map);
        OkHttpUtils.post().url(Api.BOOK_LIST_CONTENT).params(map).tag(this).build()
                .execute(new EntityCallback<TopicDetailEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(TopicDetailEntity response, int id) {
                        // A null reply returns here without switching away from the current view.
                        if (response == null) return;
                        // A reply that arrives after the screen is destroyed is dropped before any
                        // view is touched.
                        if (getSoftReferenceActivity().isDestroyed()) return;
                        // Success needs both the success status and a non-null result; any other
                        // reply shows the retry view.
                        if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus()) && response.getResult() != null) {
                            showRootView();
                            refreshViews(response.getResult());
                        } else {
                            showReDoView();
                        }
                    }
                });
    }

    private void refreshViews(TopicDetailEntity.ResultBean result) {
        // The same title goes to the action bar and to the header.
        setTitle(result.getTitle());
        mTitleTv.setText(result.getTitle());
        mIntroTv.setText(result.getIntro());
        // Without a cover URL the image view is hidden instead of loaded.
        if (!TextUtils.isEmpty(result.getPic())) {
            ImageByGlide.setImage(this, result.getPic(), mPicIv);
        } else {
            mPicIv.setVisibility(View.GONE);
        }
        // The list is refilled in place: a null book_list leaves it empty rather than showing
        // earlier books, and the adapter redraws either way.
        mBookListBeans.clear();
        if (result.getBook_list() != null) {
            mBookListBeans.addAll(result.getBook_list());
        }
        mTopicDetailLvAdapter.notifyDataSetChanged();
    }
}
