/*
 * Builds the monthly-subscription screen from two sources. The user's avatar, name and membership
 * line come from the cached Constants.UserInfo, and the list of plans is fetched with a
 * timestamp-signed POST. The view starts in its loading state. A successful response shows the
 * content and fills the shared mListList behind the ListView adapter, while an error or a
 * non-success status shows the retry view, whose reLoadData repeats the request. Tapping a row's
 * open button creates an OpenMonthlyDialog for that plan. The latest dialog is kept in
 * lOpenMonthlyDialog so that activity result 8101 can refresh it and event 81001 can dismiss it.
 */
package com.cyvator.zhuishu.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.system.MonthRuleActivity;
import com.cyvator.zhuishu.activity.system.PrerogativeActivity;
import com.cyvator.zhuishu.custom_views.ScrollListView;
import com.cyvator.zhuishu.custom_views.dialog.OpenMonthlyDialog;
import com.cyvator.zhuishu.entity.MonthlyListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class MonthlyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One inner list per plan. Index 0 holds months and index 1 holds price, both as doubles, and
     * index 3 holds the description text. The adapter wraps this same list, so changing it and
     * calling notifyDataSetChanged updates the rows.
     */
    private List<List<Object>> mListList = new ArrayList<>();

    private MonthlyLvAdapter mMonthlyLvAdapter;
    private OpenMonthlyDialog lOpenMonthlyDialog;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_monthly);
    }

    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        EventBus.getDefault().register(this);
        isShowRightIv(true);
        mActionRightIv.setImageResource(R.drawable.dou_ticket_rule);
        mActionRightIv.setPadding(DpiUtils.dipTopx(15),DpiUtils.dipTopx(15),DpiUtils.dipTopx(15),DpiUtils.dipTopx(15));
        mActionRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),MonthRuleActivity.class);
            }
        });
        ImageView userImage = (ImageView) findViewById(R.id.user_avatar);
        // Assumes Constants.UserInfo and its result are already loaded; otherwise these calls
        // throw before the screen is built.
        ImageByGlide.setAvatarImage(this, Constants.UserInfo.getResult().getPic(), userImage);
        TextView nike_name = (TextView) findViewById(R.id.user_nike_name);
        nike_name.setText(Constants.UserInfo.getResult().getContact());

        TextView monthly = (TextView) findViewById(R.id.user_monthly);
        // Only a getMon() value of 1 counts as a member; any other value shows the non-member
        // text.
        monthly.setText(Constants.UserInfo.getResult().getMon() == 1 ? "您已是包月会员" : "您还不是包月会员");

        ScrollListView scrollListView = (ScrollListView) findViewById(R.id.monthly_lv);
        mMonthlyLvAdapter = new MonthlyLvAdapter(this, 0, mListList);
        scrollListView.setAdapter(mMonthlyLvAdapter);

        // The divider is taken from the skin resources so it follows the current skin.
        scrollListView.setDivider(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.list_divider));
        // All three privilege entries share onClick, which ignores the view and always opens
        // PrerogativeActivity.
        findViewById(R.id.tq_1).setOnClickListener(this);
        findViewById(R.id.tq_2).setOnClickListener(this);
        findViewById(R.id.tq_3).setOnClickListener(this);

        httpGetPaymentMessage();
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("开通包月");
    }

    @Override
    public void reLoadData() {
        httpGetPaymentMessage();
    }

    private void httpGetPaymentMessage() {
        Map<String, String> map = NetParams.getMap();

        // The timestamp comes from NetParams.getProofReadingTime and is signed by
        // NetParams.getKey. The timestamp and its key are sent together as "verify" and "key".
        String timestamp = String.valueOf(NetParams.getProofReadingTime());

        String key = NetParams.getKey(timestamp);
        map.put("verify", timestamp);
        map.put("key", key);

        LogUtil.d("https://bookserver.example//monthly_amt.php");
        LogUtil.d(map);

        OkHttpUtils
                .post()
                .url("https://bookserver.example//monthly_amt.php")
                .params(map)
                .build().execute(new EntityCallback<MonthlyListEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure shows the retry view, which reaches reLoadData for another
                // attempt.
                showReDoView();
            }

            @Override
            public void onResponse(MonthlyListEntity response, int id) {
                if (response == null) {
                    return;
                }
                // The response can arrive after the user has left, so views are not touched once
                // the activity is destroyed.
                if (getSoftReferenceActivity().isDestroyed()) {
                    return;
                }
                // Success is decided only by the status string equalling SUCCESS_CODE; any other
                // status shows the retry view, the same as a network error.
                if (response != null && TextUtils.equals(response.getStatus(), StaticKey.ResultCode.SUCCESS_CODE)) {
                    showRootView();
                    mListList.clear();
                    // The old list is cleared before the new plans are added, so a reload replaces
                    // the rows instead of duplicating them.
                    mListList.addAll(response.getResult().getList());
                    mMonthlyLvAdapter.notifyDataSetChanged();

                } else {
                    showReDoView();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),PrerogativeActivity.class);
    }

    class MonthlyLvAdapter extends ArrayAdapter<List<Object>> {
        MonthlyLvAdapter(@NonNull Context context, int resource, List<List<Object>> objects) {
            super(context, resource, objects);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_monthly_layout, parent, false);
                holder = new ViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.text_1);
                holder.open = (TextView) convertView.findViewById(R.id.open);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.text_2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This local hides the field of the same name and holds a single plan, not the whole
            // list.
            final List<Object> mListList = getItem(position);

            // The numbers arrive as Double and are truncated to int. For example, [3.0, 30.0, …]
            // becomes "3个月30元".
            String string = (int) ((double) mListList.get(0)) + "个月" + (int) ((double) mListList.get(1)) + "元";

            SpannableString spannableString = new SpannableString(string);

            // Colors the price, from just after "个月" up to the final "元". In "3个月30元",
            // indexOf("个月") is 1, so the span runs from 3 to 5 and covers "30".
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.monthly_color)), string.indexOf("个月") + 2, string.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextView2.setText((CharSequence) mListList.get(3));
            holder.mTextView.setText(spannableString);
            final List<Object> item = getItem(position);

            holder.open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a new dialog. The field keeps only the latest one, and
                    // onActivityResult and onEvent act on it.
                    lOpenMonthlyDialog = OpenMonthlyDialog.newInstance(item);
                    lOpenMonthlyDialog.show(getFragmentManager(), "open monthly");

                }
            });

            return convertView;
        }


        class ViewHolder {
            TextView mTextView;
            TextView mTextView2;
            TextView open;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8101 refreshes the open dialog. This expects a dialog to have been shown
        // already, because lOpenMonthlyDialog is null until the first tap.
        if (requestCode == 8101) {
            lOpenMonthlyDialog.refreshYue();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Event 81001 closes the current dialog and, like onActivityResult, relies on one having
        // been created.
        if (messageEvent.getMessage() == 81001) {
            lOpenMonthlyDialog.dismiss();
        }
    }


}
