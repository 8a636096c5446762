/*
 * Lets the user pick preferred book categories from three server-supplied groups and saves the
 * picks to the server. On create, likeList is seeded from the comma-separated ltype in
 * Constants.UserInfo. Three grid adapters are then wired to that one shared list, and the category
 * groups are requested. The adapters' choiceId/cancel callbacks edit likeList and push it back to
 * all three grids. The confirm action posts the ids joined by commas; on success the stored ltype
 * is updated and the screen closes, while a relogin status opens ReLoginDialog instead.
 */
package com.cyvator.zhuishu.activity.personal;

import android.text.TextUtils;
import android.view.View;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.PersonalLikeGvAdapter;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.entity.ClassListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Receives choice callbacks from all three adapters, so one selection list here spans every grid.
 */
public class PersonalLikeTypesActivity extends BaseActivity implements PersonalLikeGvAdapter.OnChoiceListener {

    private PersonalLikeGvAdapter mPublicLikeGvAdapter;

    /**
     * The result is read by position: entry 0 fills the woman grid, 1 the man grid and 2 the
     * public grid, so a successful response must carry at least three entries.
     */
    private void getTypes() {
        String verify = NetParams.getProofReadingTime();
        Map<String,String> params = NetParams.getMap();
        // The key is derived from the same verify value sent next to it, so both come from one
        // getProofReadingTime call.
        params.put("key",NetParams.getKey(verify));
        params.put("verify",verify);

        OkHttpUtils.post().url("https://books.example/class_list.php").params(params)
                .build().execute(new EntityCallback<ClassListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showReDoView();
            }

            @Override
            public void onResponse(ClassListEntity response, int id) {
                // The callback runs after the network round trip; returning when the activity is
                // destroyed keeps it from touching a dead screen's views.
                if (getSoftReferenceActivity().isDestroyed()) return;
                if (response!=null&&response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
                    showRootView();
                    isShowRightTv(true);
                    // The adapters hold these same list objects, so they are cleared and refilled
                    // in place rather than reassigned, and a reload replaces entries instead of
                    // appending.
                    mWomanList.clear();
                    mManList.clear();
                    mPublicList.clear();
                    mWomanList.addAll(response.getResult().get(0).getList());
                    mManList.addAll(response.getResult().get(1).getList());
                    mPublicList.addAll(response.getResult().get(2).getList());
                    // Each grid's backing list changed, so each adapter is told to redraw.
                    mWomanLikeGvAdapter.notifyDataSetChanged();
                    mManLikeGvAdapter.notifyDataSetChanged();
                    mPublicLikeGvAdapter.notifyDataSetChanged();
                }else {
                    // Reached for a null response or any non-success status.
                    showReDoView();
                }
            }
        });
    }

    /**
     * ltype is the comma-joined id string, or "" when nothing is chosen; the user id and token
     * come from Constants.UserInfo, which must already hold a result.
     */
    private void postTypes(final String ltype) {
        String verify = NetParams.getProofReadingTime();
        Map <String, String> params = NetParams.getMap();
        params.put("key",NetParams.getKey(verify));
        params.put("verify", verify);
        params.put("idfa", AppUtils.getIMEI());
        params.put("uid", Constants.UserInfo.getResult().getId());
        params.put("token", Constants.UserInfo.getResult().getToken());
        params.put("ltype", ltype);
        params.put("source", "10023");

        LogUtil.d("https://books.example//p/member_change_class.php");
        LogUtil.d(params);

        OkHttpUtils.post().url("https://books.example//p/member_change_class.php").params(params)
                .build().execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if (getSoftReferenceActivity().isDestroyed()) return;
                // The relogin status is checked first and returns early, so neither a toast nor
                // the local ltype update happens.
                if(response!=null&&response.getStatus().equals(StaticKey.ResultCode.Relogin_CODE)){
                    if (!ReLoginDialog.newInstance().isAdded()){
                        ReLoginDialog.newInstance().show(getFragmentManager(),"re_login");
                    }
                    return;
                }
                if (response!=null&&response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    ToastUtils.showToast("定制成功");
                    // The stored ltype changes only after the server accepts it, so the next
                    // opening of this screen seeds likeList from the new value.
                    Constants.UserInfo.getResult().setLtype(ltype);
                    onBackPressed();
                } else if (response != null) {
                    // Other non-null statuses show the server message; a null response is ignored.
                    ToastUtils.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_personal_like_types);
    }


    /**
     * Order matters: likeList is seeded before setLikes so earlier picks show as chosen, and the
     * adapters exist before getTypes so its callback can notify them.
     */
    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        // The isEmpty guard matters because "".split(",") yields one empty string, which would
        // become a bogus id.
        if (!TextUtils.isEmpty(Constants.UserInfo.getResult().getLtype())){
            // For example, a stored "3,7" gives ["3","7"].
            String[] strings = Constants.UserInfo.getResult().getLtype().split(",");
            likeList.addAll(Arrays.asList(strings));
        }
        mActionRightTv.setText("确定");
        mActionRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list skips the builder, because setLength(sb.length()-1) on an empty
                // builder would be setLength(-1) and throw.
                if (likeList.isEmpty()){
                    postTypes("");
                }else {
                    // join the chosen ids with commas, dropping the trailing one
                    StringBuilder sb = new StringBuilder();
                    // For example, ["3","7"] builds "3,7,", and trimming one character leaves
                    // "3,7".
                    for (String str:likeList) sb.append(str).append(",");
                    sb.setLength(sb.length()-1);
                    postTypes(sb.toString());
                }
            }
        });

        ScrollGridView womanGv = findViewById(R.id.woman_gv);
        ScrollGridView manGv = findViewById(R.id.man_gv);
        ScrollGridView publicGv = findViewById(R.id.public_gv);

        mWomanLikeGvAdapter = new PersonalLikeGvAdapter(this, 0, mWomanList);
        mManLikeGvAdapter = new PersonalLikeGvAdapter(this, 0, mManList);
        mPublicLikeGvAdapter = new PersonalLikeGvAdapter(this, 0, mPublicList);

        mWomanLikeGvAdapter.setOnChoiceListener(this);
        mManLikeGvAdapter.setOnChoiceListener(this);
        mPublicLikeGvAdapter.setOnChoiceListener(this);

        // All three adapters get the same likeList, so a pick in any grid ends up in the single
        // submitted string.
        mWomanLikeGvAdapter.setLikes(likeList);
        mManLikeGvAdapter.setLikes(likeList);
        mPublicLikeGvAdapter.setLikes(likeList);

        womanGv.setAdapter(mWomanLikeGvAdapter);
        manGv.setAdapter(mManLikeGvAdapter);
        publicGv.setAdapter(mPublicLikeGvAdapter);

        getTypes();
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("选择分类");
    }

    /**
     * Filled in place by getTypes and passed directly to the matching adapter.
     */
    private List <ClassListEntity.ResultBean.ListBean> mWomanList = new ArrayList <>();
    private PersonalLikeGvAdapter mWomanLikeGvAdapter;

    private List <ClassListEntity.ResultBean.ListBean> mManList = new ArrayList <>();
    private PersonalLikeGvAdapter mManLikeGvAdapter;

    private List <ClassListEntity.ResultBean.ListBean> mPublicList = new ArrayList <>();
    /**
     * Selected category ids in the order they were added.
     */
    private List <String> likeList = new ArrayList <>();

    @Override
    public void reLoadData() {

    }

    @Override
    public void choiceId(String id) {
        // List.add appends even when the id is already present.
        likeList.add(id);
        // The updated list is pushed to every adapter so all grids agree on the selection.
        mWomanLikeGvAdapter.setLikes(likeList);
        mManLikeGvAdapter.setLikes(likeList);
        mPublicLikeGvAdapter.setLikes(likeList);
    }

    @Override
    public void cancel(String id) {
        // Since id is a String, this is remove(Object): it drops the first equal entry and does
        // nothing if none matches.
        likeList.remove(id);
        mWomanLikeGvAdapter.setLikes(likeList);
        mManLikeGvAdapter.setLikes(likeList);
        mPublicLikeGvAdapter.setLikes(likeList);
    }
}
