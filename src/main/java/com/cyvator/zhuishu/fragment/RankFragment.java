/*
 * Shows a book ranking list for one reader channel, chosen by the sex string passed to
 * newInstance, with a generated RadioGroup for the board type. Each checked radio button maps its
 * label to a type code and calls initData, which posts type, channel and a verify/key pair to the
 * leaderboard endpoint. Two response shapes exist: "wbfy" and "gx" return a flat list, and every
 * other type returns week, month and year lists, from which rank_type picks one. Results are
 * copied into mBookListItemBeans, which backs the RecyclerView adapter. The first fetch waits
 * until the fragment is visible, through onVisible.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.adapter.RankRvAdapter;
import com.cyvator.zhuishu.entity.BookListItemBean;
import com.cyvator.zhuishu.entity.ClassifyRankListEntity;
import com.cyvator.zhuishu.entity.ClassifyTypeListEntity;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class RankFragment extends BaseFragment {

    private String type = "sytj"; // 排行榜类型
    private int rank_type = 1; // 1:周榜, 2:月榜, 3:年榜
    /**
     * Read from the "sex" argument in onCreateView and sent as sex_channel; it stays null when no
     * arguments were set.
     */
    private String sex;


    private RecyclerView lRecyclerView;
    private RankRvAdapter mRankRvAdapter;
    /**
     * The field is never reassigned; each response clears it and refills it in place before the
     * adapter is notified.
     */
    private List<BookListItemBean> mBookListItemBeans = new ArrayList<>();

    /**
     * Changes the period and refetches at once; rank_type is only read by the week/month/year
     * branch of initData, so it has no effect while type is "wbfy" or "gx".
     */
    public void setType(int rank_type) {
        this.rank_type = rank_type;
        initData();

    }

    /**
     * Use this factory rather than the constructor, because onCreateView reads the channel back
     * from the arguments bundle.
     */
    public static RankFragment newInstance(String sex) {
        RankFragment contentFragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            sex = getArguments().getString("sex");
        }
        LogUtil.d(sex);
        setContextView(R.layout.fragment_rank);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initAllViews() {
        // The loading view stays up until a successful response calls showRootView.
        showLoadView();
        rootView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        RadioGroup RadioGroup = rootView.findViewById(R.id.radio_group);
        // Clears any existing children so that running initAllViews again does not stack a second
        // set of eight buttons.
        RadioGroup.removeAllViews();
        String[] radioButtonTexts = {"大神榜", "畅销榜", "打赏榜", "人气榜", "新书榜", "完本榜", "更新榜", "包月榜"};
        for (String text : radioButtonTexts) {
            RadioButton button = new RadioButton(getContext());
            button.setText(text);
            button.setPadding(0, DpiUtils.dipTopx(12), 0, DpiUtils.dipTopx(12));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColorStateList(R.color.home_radio_button));
            button.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.classify_rb_bg));
            ViewsUtils.RadioButtonNullDrawable(button);
            ViewGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RadioGroup.addView(button, params);
            // The first button is checked before its listener is attached, so this does not
            // trigger a fetch; the first load comes from onVisible, using the default type "sytj".
            if (text.equals(radioButtonTexts[0])) {
                button.setChecked(true);
            }
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the newly checked button acts, so the button being unchecked in the
                    // same switch does not cause a second request.
                    if (isChecked) {
                        switch (text) {
                            case "大神榜": {
                                type = "sytj";
                                break;
                            }
                            case "畅销榜": {
                                type = "rqbs";
                                break;
                            }
                            case "打赏榜": {
                                type = "syds";
                                break;
                            }
                            case "人气榜": {
                                type = "sylc";
                                break;
                            }
                            case "新书榜": {
                                type = "ksrd";
                                break;
                            }
                            case "完本榜": {
                                type = "wbfy";
                                break;
                            }
                            case "更新榜": {
                                // The same label sends a different code depending on the channel:
                                // "3" gets "ksrd", which is also the new-books code, and any other
                                // channel gets "gx", which takes the flat-list branch in initData.
                                if (sex.equals("3")) {
                                    type = "ksrd";
                                } else {
                                    type = "gx";
                                }
                                break;
                            }
                            case "包月榜": {
                                type = "by";
                                break;
                            }
                        }

                        initData();
                    }
                }
            });
        }

        lRecyclerView = rootView.findViewById(R.id.classify_rv);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false));
        mRankRvAdapter = new RankRvAdapter(getContext(), mBookListItemBeans);
        lRecyclerView.setAdapter(mRankRvAdapter);
    }


    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
        // Lazy first load: it runs once, only after the views are prepared and the fragment is
        // visible, and clearing isFirstLoadData stops later visibility changes from fetching
        // again.
        if (isPrepared && isVisible && isFirstLoadData) {
            isFirstLoadData = false;
            initData();
        }
    }

    @Override
    public void reLoadData() {
        initData();
    }


    /**
     * 获取排行数据
     */
    private void initData() {
        Map<String, String> verifyMps = NetParams.getMap();
        // The same proofreading-time value is sent as "verify" and is also the input to getKey, so
        // both fields must come from this one value.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        verifyMps.put("type", type);
        verifyMps.put("key",  NetParams.getKey(verify));
        verifyMps.put("verify", verify);
        verifyMps.put("sex_channel", sex);
        // The cleaned map, not verifyMps, is what gets logged and sent.
        Map<String, String> mapParams = CheckParams.checkNull(verifyMps);

        LogUtil.i(mapParams);
        LogUtil.i("https://api.example/leaderboard.php");

        if (type.equals("wbfy") || type.equals("gx")) {//因为完结、更新排行的结构体不和别的一样 所以把完结和更新拿出来单独处理
            OkHttpUtils.post()
                    .url("https://api.example/leaderboard.php")
                    .tag(this)
                    .params(mapParams)
                    .build()
                    .execute(new EntityCallback<ClassifyTypeListEntity>(new JsonGenericsSerializable()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(ClassifyTypeListEntity entity, int id) {
                            // On this branch the root view is shown only on success, and an empty
                            // result switches to the empty view.
                            if (entity != null && StaticKey.ResultCode.SUCCESS_CODE.equals(entity.getStatus())) {
                                showRootView();
                                mBookListItemBeans.clear();
                                mBookListItemBeans.addAll(entity.getResult());
                                mRankRvAdapter.notifyDataSetChanged();
                                if (mBookListItemBeans.isEmpty()) showEmptyView();
                            }
                        }
                    });
        } else {
            OkHttpUtils.post()
                    .url("https://api.example/leaderboard.php")
                    .tag(this)
                    .params(mapParams)
                    .build()
                    .execute(new EntityCallback<ClassifyRankListEntity>(new JsonGenericsSerializable()) {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(ClassifyRankListEntity entity, int id) {
                            // Unlike the flat-list branch, the root view is shown before the
                            // status check, so a failed status still leaves the loading view and
                            // shows the old or empty list.
                            showRootView();
                            if (entity != null && StaticKey.ResultCode.SUCCESS_CODE.equals(entity.getStatus())) {
                                mBookListItemBeans.clear();
                                // For example, rank_type 2 with a null month list clears the list
                                // and leaves it empty; there is no fallback to the week or year
                                // data, and a rank_type outside 1–3 also ends empty.
                                if (rank_type == 1 && entity.getResult().getWeek() != null) {
                                    mBookListItemBeans.addAll(entity.getResult().getWeek());
                                } else if (rank_type == 2 && entity.getResult().getMonth() != null) {
                                    mBookListItemBeans.addAll(entity.getResult().getMonth());
                                } else if (rank_type == 3 && entity.getResult().getYear() != null) {
                                    mBookListItemBeans.addAll(entity.getResult().getYear());
                                }
                                mRankRvAdapter.notifyDataSetChanged();
                                // Scrolls back to the top, so a newly chosen board or period does
                                // not open at the old scroll offset.
                                lRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    });
        }
    }
}
