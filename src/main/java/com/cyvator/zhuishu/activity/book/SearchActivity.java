/*
 * Runs the book search screen, which has three panels that take turns being visible: history plus
 * hot searches (mView1), live suggestions (mListView2) and full search results (mListView3). On
 * create it wires the adapters and listeners, loads history from SQLUtils and requests the hot
 * list. Typing fires a suggestion request for each change. A search-action key, a history tap or a
 * keyword suggestion fires a full search. The shared mode field (1 idle, 2 suggesting, 3
 * searching) is set before each request and checked again in its callback, so a late response for
 * a mode the user has left is dropped.
 */
package com.cyvator.zhuishu.activity.book;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.SearchHotGvAdapter;
import com.cyvator.zhuishu.adapter.TypeFreeLvAdapter;
import com.cyvator.zhuishu.entity.BeforhandEntity;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.HotSearchEntity;
import com.cyvator.zhuishu.entity.WordSearchEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.DataBaseHelper;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SQLUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.SystemUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

/**
 * 书搜索主页activity
 * 主要功能是展示 历史搜索记录 和 热门搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list of mTypeFreeLvAdapter; callbacks clear and refill it in place so the adapter
     * keeps seeing the same instance.
     */
    private List<BookListItemBean> mBookListItemBeans = new ArrayList<>();
    /**
     * Backing list of mBeforehandSearchLvAdapter, holding the suggestions for the text last typed.
     */
    private List<BeforhandEntity.ResultBean.SearchSuggestBean> mBeforeHandEntities = new ArrayList<>();
    private TypeFreeLvAdapter mTypeFreeLvAdapter;
    private BeforehandSearchLvAdapter mBeforehandSearchLvAdapter;
    /**
     * Backing list of the hot-search grid, refilled by getHotSearch.
     */
    private List<HotSearchEntity.ResultBean> mResultBeanList = new ArrayList<>();
    /**
     * Backing list of mHistoryLvAdapter, reloaded from SQLUtils.selectHistory by isNoHistory.
     */
    private List<String> mHistory = new ArrayList<>();
    private SearchHotGvAdapter mSearchHotGvAdapter;
    private HistoryLvAdapter mHistoryLvAdapter;
    /**
     * When false, the next text change is treated as coming from code, not from typing, so no
     * suggestion request is sent for it; onTextChanged then sets it back to true.
     */
    private boolean isSearchBefore = true;
    private ListView mHistoryLv;
    private EditText mEditText;
    /**
     * Sent as the "p" parameter of the full search; nothing in this class changes it, so every
     * search asks for page 1.
     */
    int page =1;
    /**
     * 1 while the field is empty, 2 after a suggestion request, 3 after a full search; callbacks
     * compare against it to discard stale results.
     */
    private int mode = 1;

    /**
     * Shows each history keyword as a plain TextView row with a search icon on the left.
     */
    public static class HistoryLvAdapter extends ArrayAdapter<String> {

        HistoryLvAdapter(@NonNull Context context, List<String> list) {
            super(context, 0, list);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Builds a fresh TextView for every row: 12sp grey text, 15dp horizontal and 10dp
            // vertical padding.
            TextView textView = new TextView(getContext());

            textView.setTextSize(12);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
            textView.setPadding(DpiUtils.dipTopx(15), DpiUtils.dipTopx(10), DpiUtils.dipTopx(15), DpiUtils.dipTopx(10));
            textView.setText(getItem(position));

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_search_night);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size first; without this the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(DpiUtils.dipTopx(10));
            LogUtil.d(getItem(position));
            return textView;
        }
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_search);
    }

    private TextView mNoHistory;

    /**
     * 缺省显示历史记录，所以需要判断历史记录是否为空
     */
    private void isNoHistory() {
        // Clears and refills rather than reassigning, because ArrayAdapter keeps a reference to
        // this exact list.
        mHistory.clear();
        mHistory.addAll(SQLUtils.selectHistory());
        mHistoryLvAdapter.notifyDataSetChanged();
        // An empty history hides the list and shows the no-history text instead, so exactly one of
        // the two is visible after each reload.
        if (mHistory.isEmpty()) {
            mHistoryLv.setVisibility(View.GONE);
            mNoHistory.setVisibility(View.VISIBLE);
        } else {
            mHistoryLv.setVisibility(View.VISIBLE);
            mNoHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void doSomethingOnCreate() {
        // Shows the loading view first; getHotSearch later switches to the root view on success or
        // to the retry view on failure.
        showLoadView();
        isShowActionBar(false);

        mNoHistory = (TextView) findViewById(R.id.no_history);
        mHistoryLv = (ListView) findViewById(R.id.history_lv);
        mHistoryLvAdapter = new HistoryLvAdapter(this, mHistory);
        mHistoryLv.setAdapter(mHistoryLvAdapter);
        // The adapter and mNoHistory must exist before this call, since isNoHistory touches both.
        isNoHistory();
        findViewById(R.id.clean_history).setOnClickListener(this);

        mHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before setText because setText fires onTextChanged at once; the flag
                // makes that callback skip the suggestion request and reset itself, and then the
                // full search below runs.
                isSearchBefore = false;
                mEditText.setText(mHistory.get(position));
                // Moves the cursor to the end of the inserted keyword.
                mEditText.setSelection(mEditText.getText().toString().length());
                getWordSearch(mHistory.get(position));
            }
        });

        // Container for the history and hot-search panel, shown while the field is empty.
        mView1 = findViewById(R.id.layout_1);

        mListView2 = (ListView) findViewById(R.id.layout_2_lv);
        mListView2.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider));
        mBeforehandSearchLvAdapter = new BeforehandSearchLvAdapter(getSoftReferenceContext(), mBeforeHandEntities);
        mListView2.setAdapter(mBeforehandSearchLvAdapter);


        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ViewsUtils.setViewNotDoubleClick(view);
                BeforhandEntity.ResultBean.SearchSuggestBean bean = mBeforeHandEntities.get(i);
                // Rows with no title or no id are ignored whatever their type, even types 4 to 6,
                // which do not use the id.
                if (bean == null) {
                    return;
                }

                if (TextUtils.isEmpty(bean.getTitle()) || TextUtils.isEmpty(bean.getId())) {
                    return;
                }

                // Type codes follow the adapter's legend: 1 author, 2 category, 3 tag, 4 free, 5
                // short, 6 monthly, 7 book, 8 keyword. Each opens a different screen with its own
                // parameters, except 8, which runs a full search in place.
                switch (bean.getType()) {
                    case 1:

                        // MapUtils holds one shared map; clearing it first stops keys from an
                        // earlier navigation, such as "cid", from reaching the next screen.
                        MapUtils.clear();
                        MapUtils.getMap().put("writer_id", bean.getId());
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), WriterInfoActivity.class, MapUtils.getMap());
                        break;
                    case 2:
                        MapUtils.clear();
                        MapUtils.getMap().put("typename", bean.getTitle());
                        MapUtils.getMap().put("type", "u");
                        MapUtils.getMap().put("cid", bean.getId());
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
                        break;
                    case 3:
                        MapUtils.clear();
                        MapUtils.getMap().put("type", "1");
                        MapUtils.getMap().put("typename", bean.getTitle());
                        MapUtils.getMap().put("kw", bean.getTitle());
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
                        break;
                    //免费专区 与短文 都设置为男生频道
                    case 4:
                    {
                        // Cases 4 and 5 build a local map instead of the shared one, so they need
                        // no clear.
                        final Map<String, String> map = new HashMap<>();
                        map.put("sex", "1");
                        map.put("typename", "免费专区");
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, map);
                    }
                    break;
                    case 5:
                    {
                        final Map<String, String> map = new HashMap<>();
                        map.put("sex", "1");
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), TypeShortActivity.class, map);
                    }
                    break;
                    case 6:
                        MapUtils.clear();
                        MapUtils.getMap().put("typename", "包月书库");
                        MapUtils.getMap().put("sex", "1");
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ClassifyListForTypesOrTagsActivity.class, MapUtils.getMap());
                        break;
                    case 7:
                        MapUtils.clear();
                        MapUtils.getMap().put("book_id", bean.getId());
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, MapUtils.getMap());
                        break;
                    case 8:
                        // Same sequence as a history tap: the flag is cleared before setText so
                        // that no suggestion request goes out for the inserted title.
                        isSearchBefore = false;
                        mEditText.setText(bean.getTitle());
                        mEditText.setSelection(mEditText.getText().toString().length());
                        getWordSearch(bean.getTitle());
                        break;
                }
            }
        });

        mListView3 = (ListView) findViewById(R.id.layout_3_lv);
        mListView3.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider));
        // The result rows open the book detail screen with the tapped item's id as "book_id".
        mTypeFreeLvAdapter = new TypeFreeLvAdapter(getSoftReferenceContext(), 0, mBookListItemBeans);
        mListView3.setAdapter(mTypeFreeLvAdapter);

        GridView view = (GridView) findViewById(R.id.search_gv);
        mSearchHotGvAdapter = new SearchHotGvAdapter(getSoftReferenceContext(), mResultBeanList);
        view.setAdapter(mSearchHotGvAdapter);

        mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // mMap is cleared before each use so that only "book_id" is passed on.
                mMap.clear();
                mMap.put("book_id", mBookListItemBeans.get(i).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, mMap);
            }
        });

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mMap.clear();
                mMap.put("book_id", mResultBeanList.get(i).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, mMap);
            }
        });

        mCancelTv = (TextView) findViewById(R.id.search_cancel_tv);
        mCancelTv.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.search_et);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the IME search action starts a full search; it uses the raw text, empty
                // included.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    getWordSearch(mEditText.getText().toString());
                }
                // Returning false leaves the event unconsumed, so the default editor-action
                // handling still runs.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field returns to mode 1 and the history panel, and cancels the
                // requests carrying this callback's tag.
                if (TextUtils.isEmpty(s.toString())) {
                    mode = 1;
                    mListView2.setVisibility(View.GONE);
                    mListView3.setVisibility(View.GONE);
                    mView1.setVisibility(View.VISIBLE);
                    OkHttpUtils.getInstance().cancelTag(this);

                } else {
                    // Typed text triggers a suggestion request on every change; text set from code
                    // only resets the flag.
                    if (isSearchBefore) {
                        getBeforehandSearch(s.toString());
                    } else {
                        isSearchBefore = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.hot_search).setOnClickListener(this);
        // Runs last, after all adapters and mEditText are assigned, because its callback uses
        // both.
        getHotSearch();
    }



    /**
     * Panel views, assigned in doSomethingOnCreate and switched by the text watcher and the
     * request callbacks.
     */
    private TextView mCancelTv;
    private ListView mListView2, mListView3;
    private View mView1;

    @Override
    public void reLoadData() {
        // Retry entry point after showReDoView; it only refetches the hot list, which is the only
        // request that shows that view.
        getHotSearch();
    }


    /**
     * 获取热门搜索
     */
    private void getHotSearch() {

        // Each request carries the current time as "verify" and a "key" derived from that same
        // time string, so both must come from one timestamp.
        String currentTime = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(currentTime);

        final Map<String, String> map = NetParams.getMap();
        map.put("verify", currentTime);
        map.put("sex_channel", Constants.getSex());
        map.put("key", key);
        final Map<String, String> stringStringMap = CheckParams.checkNull(map);
        LogUtil.i(stringStringMap);
        LogUtil.i("https://api.bookstore.example/search_rec.php");
        // This request has no tag, so clearing the search field does not cancel it.
        PostFormBuilder post = OkHttpUtils.post();
        post.url("https://api.bookstore.example/search_rec.php")
                .params(stringStringMap)
                .build()
                .execute(new EntityCallback<HotSearchEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(HotSearchEntity response, int id) {
                        // The response may arrive after the activity is gone; touching views then
                        // is avoided.
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        // A null body or a non-success status is handled like a network error: the
                        // retry view is shown.
                        if (response == null || !response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showReDoView();
                            return;
                        }

                        // Success swaps the loading view for the content, fills the grid and opens
                        // the keyboard on the search field.
                        showRootView();
                        mResultBeanList.clear();
                        mResultBeanList.addAll(response.getResult());
                        mSearchHotGvAdapter.notifyDataSetChanged();
                        SystemUtils.showSoftInput(getSoftReferenceContext(), mEditText);

                    }
                });


    }

    /**
     * 搜索
     * 注意修改历史记录
     *
     * @param mKeyWords
     */
    private void getWordSearch(final String mKeyWords) {
        // Hides the keyboard and enters mode 3 before sending, so any suggestion response still in
        // flight is rejected by its mode check.
        SystemUtils.hideSoftInput(getSoftReferenceContext(), mEditText);
        mode = 3;
        String currentTime = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(currentTime);

        final Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", currentTime);
        map.put("kw", mKeyWords);
        // Fixed search options: type "1", page from the page field, and "o" set to "utime".
        map.put("type", "1");
        map.put("p", String.valueOf(page));
        map.put("o", "utime");

        final Map<String, String> stringStringMap = CheckParams.checkNull(map);
        LogUtil.i(stringStringMap);
        LogUtil.i("https://api.bookstore.example/search_for.php ");
        PostFormBuilder post = OkHttpUtils.post();
        // Tagged with the activity so the request can be grouped with other tagged calls for
        // cancellation.
        post.url("https://api.bookstore.example/search_for.php ")
                .params(stringStringMap)
                .tag(this)
                .build()
                .execute(new EntityCallback<WordSearchEntity>(new JsonGenericsSerializable()) {
                    // Failures are silent here; the screen keeps whatever panel it was showing.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(WordSearchEntity response, int id) {
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        if (response == null || !response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            return;
                        }

                        // If the user cleared or retyped the field since the request, mode is no
                        // longer 3 and the result is dropped, nothing being saved to history.
                        if (mode != 3) {
                            return;
                        }
                        // Doubles each single quote, the SQL string-literal escape; for example,
                        // Tom's is stored as Tom''s. History is written only after a successful
                        // search, then reloaded so the list shows the new entry.
                        SQLUtils.addIntoHistory(mKeyWords.replace("'","''"));
                        isNoHistory();

                        mView1.setVisibility(View.GONE);
                        mListView2.setVisibility(View.GONE);
                        mListView3.setVisibility(View.VISIBLE);
                        // A null result list leaves the previous results in place, though the
                        // results panel is still shown.
                        if (response.getResult().getSearch_result() != null) {
                            mBookListItemBeans.clear();
                            mBookListItemBeans.addAll(response.getResult().getSearch_result());
                            mTypeFreeLvAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 在搜索弹出的联想搜索
     * 此功能主要是在用户输入搜索前预判断，弹出需要搜索的值
     *
     * @param keyWords 关键词字符串
     */
    private void getBeforehandSearch(final String keyWords) {
        // Enters mode 2 so that a later full search (mode 3) or a cleared field (mode 1) makes
        // this response be ignored.
        mode = 2;
        String currentTime = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(currentTime);

        final Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", currentTime);
        map.put("kw", keyWords);

        final Map<String, String> stringStringMap = CheckParams.checkNull(map);
        LogUtil.i(stringStringMap);
        LogUtil.i("https://api.bookstore.example//search_expand.php");
        PostFormBuilder post = OkHttpUtils.post();
        post.url("https://api.bookstore.example//search_expand.php")
                .params(stringStringMap)
                .tag(this)
                .build()
                .execute(new EntityCallback<BeforhandEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(BeforhandEntity response, int id) {
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        if (response == null || !response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            return;
                        }

                        // Only applies suggestions while still in suggestion mode; a suggestion
                        // response arriving after a full search has started would otherwise cover
                        // the results.
                        if (mode != 2) {
                            return;
                        }

                        mView1.setVisibility(View.GONE);
                        mListView3.setVisibility(View.GONE);
                        mListView2.setVisibility(View.VISIBLE);
                        if (mBeforeHandEntities == null) {
                            mBeforeHandEntities = new ArrayList<>();
                        }
                        // Cleared before the null check, so a response without suggestions shows
                        // an empty list instead of the previous ones.
                        mBeforeHandEntities.clear();
                        if (response.getResult().getSearch_suggest() != null) {
                            mBeforeHandEntities.addAll(response.getResult().getSearch_suggest());
                        }
                        mBeforehandSearchLvAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void doSomethingOnResume() {
    }


    @Override
    public void onClick(View view) {
        ViewsUtils.setViewNotDoubleClick(view);
        switch (view.getId()) {
            case R.id.clean_history:
                // Empties the history table, then isNoHistory reloads the now empty list and shows
                // the no-history text.
                SQLUtils.clearHistory(DataBaseHelper.search_history);
                isNoHistory();
                break;
            case R.id.hot_search:
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), HotSearchListActivity.class);
                break;
            case R.id.search_cancel_tv:
                // The cancel label closes the screen the same way the back key does.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Inner, not static, so it can inflate rows with SearchActivity.this; each row shows the
     * title, a type icon and an optional type label.
     */
    public class BeforehandSearchLvAdapter extends ArrayAdapter<BeforhandEntity.ResultBean.SearchSuggestBean> {
        BeforehandSearchLvAdapter(@NonNull Context context, List<BeforhandEntity.ResultBean.SearchSuggestBean> mBooksList) {
            super(context, 0, mBooksList);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final ViewHolder viewHolder;
            // Inflates and caches the row's views on first use; recycled rows take their holder
            // back from the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_list_item_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.adapter_item_view = convertView.findViewById(R.id.item_layout);
                viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
                viewHolder.item_type = (TextView) convertView.findViewById(R.id.type);
                viewHolder.item_icon = (ImageView) convertView.findViewById(R.id.item_head_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            BeforhandEntity.ResultBean.SearchSuggestBean item = getItem(position);

            viewHolder.item_title.setText(item.getTitle());

            String typeString = "";
            // Type 8 sets an icon but no label, so its label stays empty and is hidden below; a
            // type outside 1 to 8 changes neither.
            switch (item.getType()) {
                //1:作者,2:分类,3:标签,4:免费,5:短篇,6:包月,7:书名,8:关键词
                case 1:
                    typeString = "作者";
                    viewHolder.item_icon.setImageResource(R.drawable.booksearch_auth);
                    break;
                case 2:
                    viewHolder.item_icon.setImageResource(R.drawable.booksearch_class);
                    typeString = "分类";
                    break;
                case 3:
                    viewHolder.item_icon.setImageResource(R.drawable.booksearch_class);
                    typeString = "标签";
                    break;
                case 4:
                    viewHolder.item_icon.setImageResource(R.drawable.booksearch_zhuanqu);
                    typeString = "免费";
                    break;
                case 5:
                    viewHolder.item_icon.setImageResource(R.drawable.booksearch_zhuanqu);
                    typeString = "短篇";
                    break;
                case 6:
                    viewHolder.item_icon.setImageResource(R.drawable.booksearch_zhuanqu);
                    typeString = "包月";
                    break;
                case 7:
                    viewHolder.item_icon.setImageResource(R.drawable.booksearch_book);
                    typeString = "书名";
                    break;
                case 8:
                    viewHolder.item_icon.setImageResource(R.drawable.booksearch_glasses);
                    break;
            }
            // A row keeps its label only when its type produced text, so a recycled row never
            // shows a stale label.
            if (TextUtils.isEmpty(typeString)) {
                viewHolder.item_type.setVisibility(View.GONE);
            } else {
                viewHolder.item_type.setVisibility(View.VISIBLE);
                viewHolder.item_type.setText(typeString);
            }

            return convertView;
        }

    }

    /**
     * Caches the row's view lookups so that findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        ImageView item_icon;
        TextView item_type, item_title;
        View adapter_item_view;
    }
}
