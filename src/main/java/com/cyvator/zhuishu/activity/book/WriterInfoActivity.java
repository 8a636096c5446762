/*
 * Loads a writer's profile and books in a single request and shows them above a tappable book
 * list. doSomethingOnCreate caches writer_id from mMap, binds the views and adapter, and calls
 * getWriterInfo. Its callback fills the avatar, name, intro and mBookListItemBeans, or shows the
 * retry view. The nested WriterInfoEntity is the response type that callback is built with.
 * Tapping a book clears mMap and reuses it to open BookDetailActivity.
 */
package com.cyvator.zhuishu.activity.book;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.WriterOthersLvAdapter;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.publics.Api;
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
 * 作者页：作者的头像、笔名、简介和作品列表，点击作品进入书籍详情。
 * 调用方传入 map {"writer_id": 作者id}。
 */
public class WriterInfoActivity extends BaseActivity {

    /**
     * Kept in a field because the item click clears mMap, and reLoadData needs the id after that.
     */
    private String writer_id;

    private ImageView mPicIv;
    private TextView mNameTv, mIntroTv;

    /**
     * Kept in the same order as the list rows; this list has no header, so a row's position is its
     * index here.
     */
    private List<BookListItemBean> mBookListItemBeans = new ArrayList<>();
    private WriterOthersLvAdapter mWriterOthersLvAdapter;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_writer_info);
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        writer_id = (String) mMap.get("writer_id");
        mPicIv = (ImageView) findViewById(R.id.writer_pic);
        mNameTv = (TextView) findViewById(R.id.writer_name_tv);
        mIntroTv = (TextView) findViewById(R.id.writer_intro_tv);
        ListView listView = (ListView) findViewById(R.id.writer_books_lv);
        mWriterOthersLvAdapter = new WriterOthersLvAdapter(this, 0, mBookListItemBeans);
        listView.setAdapter(mWriterOthersLvAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mMap is reused as the argument map for the book screen, so it carries only
                // book_id. No offset is needed: the first row opens the book at index 0.
                mMap.clear();
                mMap.put("book_id", mBookListItemBeans.get(position).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, mMap);
            }
        });
        getWriterInfo();
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("作者");
    }

    @Override
    public void reLoadData() {
        showLoadView();
        getWriterInfo();
    }

    private void getWriterInfo() {
        // key is computed from this verify value, so the two are sent as a matching pair.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("source", "10023");
        map.put("verify", verify);
        map.put("key", key);
        map.put("writer_id", writer_id);
        map = CheckParams.checkNull(map);
        LogUtil.d(Api.WRITER_INFO);
        LogUtil.d(map);
        OkHttpUtils.post().url(Api.WRITER_INFO).params(map).tag(this).build()
                .execute(new EntityCallback<WriterInfoEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(WriterInfoEntity response, int id) {
                        // A null reply returns without changing the current view.
                        if (response == null) return;
                        // A reply that arrives after the activity is destroyed is dropped, so no
                        // view is touched after the activity is gone.
                        if (getSoftReferenceActivity().isDestroyed()) return;
                        // Success needs both the success status and a non-null result; anything
                        // else shows the retry view.
                        if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus()) && response.getResult() != null) {
                            showRootView();
                            WriterInfoEntity.ResultBean result = response.getResult();
                            ImageByGlide.setAvatarImage(WriterInfoActivity.this, result.getPic(), mPicIv);
                            mNameTv.setText(result.getName());
                            mIntroTv.setText(result.getIntro());
                            // The list is cleared and then refilled in place, so a null book_list
                            // shows an empty list rather than the previous books.
                            mBookListItemBeans.clear();
                            if (result.getBook_list() != null) {
                                mBookListItemBeans.addAll(result.getBook_list());
                            }
                            mWriterOthersLvAdapter.notifyDataSetChanged();
                        } else {
                            showReDoView();
                        }
                    }
                });
    }

    /**
     * collections.php 的回复：作者的笔名、简介、头像和作品（作品的 end 为 "1" 完结、"0" 连载）
     */
    public static class WriterInfoEntity extends BaseEntity {

        /**
         * Holds the reply's result object; getStatus, used by the callback above, is inherited
         * from BaseEntity.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /**
         * Only getters are written here: no code shown sets these fields, so they are filled from
         * the reply's JSON, which is why they keep its key names, such as book_list.
         */
        public static class ResultBean {
            private String name;
            private String intro;
            private String pic;
            private List<BookListItemBean> book_list;

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }

            public String getPic() {
                return pic;
            }

            public List<BookListItemBean> getBook_list() {
                return book_list;
            }
        }
    }
}
