/*
 * Shows the weekly hot-search book list for one sex channel and lets the user switch channel or
 * open a book. doSomethingOnCreate reads the stored sex, labels the right action text, wires the
 * ListView to a TypeFreeLvAdapter built over mListItemBeans and calls loadData. loadData posts a
 * signed request and, on success, appends the result to that same list and refreshes the adapter.
 * The sex field is shared: the choice dialog overwrites it, clears the list and reloads, so the
 * next request carries the new channel.
 */
package com.cyvator.zhuishu.activity.book;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.TypeFreeLvAdapter;
import com.cyvator.zhuishu.custom_views.dialog.SexChoiceDialog;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.ClassifyTypeListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

/**
 * 热搜榜
 */
public class HotSearchListActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter; loadData only appends to it, so callers that want a
     * fresh list clear it first.
     */
    private List<BookListItemBean> mListItemBeans = new ArrayList<>();
    /**
     * Channel sent as sex_channel; it starts from Constants.getSex() and is replaced by the
     * dialog's choice, e.g. type 2 becomes "2".
     */
    private String sex;
    private TypeFreeLvAdapter mTypeFreeLvAdapter;
    private SexChoiceDialog sexChoiceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setRootView() {
        initRootView(R.layout.activity_hot_serch_list);
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        sex = Constants.getSex();
        isShowRightTv(true);
        // Only "1" shows the male label; any other stored value, such as "2", falls to the female
        // label.
        if (sex.equals("1")) {
            mActionRightTv.setText("男生");

        } else {
            //默认女生
            mActionRightTv.setText("女生");
        }
        mActionRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexChoiceDialog = new SexChoiceDialog();
                sexChoiceDialog.setOnTypeListener(new SexChoiceDialog.OnTypeListener() {
                    @Override
                    public void type(int type) {
                        // Set before loadData so the reload asks for the chosen channel; a type
                        // other than 1 or 2 still changes sex but leaves the label as it was.
                        sex = String.valueOf(type);
                        if (type == 1) {
                            mActionRightTv.setText("男生");

                        } else if (type == 2) {
                            mActionRightTv.setText("女生");
                        }
                        // Cleared because loadData appends, otherwise the new channel's books
                        // would follow the old ones.
                        mListItemBeans.clear();
                        loadData();
                    }
                });
                sexChoiceDialog.show(getFragmentManager(), "hot_search_dialog");

            }
        });
        ListView hot_search_lv = (ListView) findViewById(R.id.hot_search_lv);
        hot_search_lv.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider));
        // The adapter is given mListItemBeans itself, so a clicked position indexes that list
        // directly.
        mTypeFreeLvAdapter = new TypeFreeLvAdapter(this, 0, mListItemBeans);
        hot_search_lv.setAdapter(mTypeFreeLvAdapter);
        hot_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shared MapUtils map is cleared before book_id is put, and that map is then
                // handed to BookDetailActivity.
                MapUtils.clear();
                MapUtils.getMap().put("book_id", mListItemBeans.get(position).getId());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BookDetailActivity.class, MapUtils.getMap());

            }
        });
        loadData();

    }

    @Override
    public void doSomethingOnResume() {
        setTitle("本周热搜榜");
    }


    @Override
    public void reLoadData() {
        loadData();
    }

    private void loadData() {
        String verify;
        Map<String, String> map;
        // The same verify value is both sent and fed to NetParams.getKey, so key and verify in one
        // request come from one value.
        verify = String.valueOf(NetParams.getProofReadingTime());
        map = NetParams.getMap();
        map.put("sex_channel", sex);
        map.put("key", NetParams.getKey(verify));
        map.put("verify", verify);
        final Map<String, String> map1 = CheckParams.checkNull(map);
        LogUtil.d("https://api.novel.example/channel/week_hot_search.php");
        LogUtil.d(map1);

        OkHttpUtils.post().url("https://api.novel.example/channel/week_hot_search.php")
                .params(map1)
                .build()
                .execute(new EntityCallback<ClassifyTypeListEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showReDoView();
                    }

                    @Override
                    public void onResponse(ClassifyTypeListEntity response, int id) {
                        // The response can arrive after the screen is gone; returning here keeps
                        // it from touching views of a destroyed activity.
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        // A null body or any status other than the success code shows the retry
                        // view and adds nothing to the list.
                        if (response == null || !response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showReDoView();
                            return;
                        }
                        showRootView();
                        List<BookListItemBean> list = response.getResult();
                        mListItemBeans.addAll(list);
                        mTypeFreeLvAdapter.notifyDataSetChanged();
                        // Checked after adding, so the empty view appears only when the list is
                        // still empty once this response is merged, e.g. an empty result after a
                        // channel switch cleared the list.
                        if (mListItemBeans.isEmpty()) {
                            showEmptyView();
                        }
                    }
                });
    }
}
