/*
 * Shows a fixed, read-only table of twelve fan levels, each with a name, a threshold and an icon,
 * through FansAdapter in a ScrollListView. The data is built in place, so no request is made and
 * reLoadData has nothing to do.
 */
package com.cyvator.zhuishu.activity.system;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.FansAdapter;
import com.cyvator.zhuishu.bean.FansBean;
import com.cyvator.zhuishu.custom_views.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class FansRuleActivity extends BaseActivity {
    @Override
    public void setRootView() {
        initRootView(R.layout.activity_fans_rule);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        // The order of the add calls is the display order, from "1" up to "1000000". Thresholds
        // are passed as strings, so the adapter receives text rather than numbers.
        List<FansBean> list = new ArrayList<>();
        list.add(new FansBean("无名", "1", R.drawable.ic_vip_0));
        list.add(new FansBean("书虫", "500", R.drawable.ic_vip_1));
        list.add(new FansBean("书迷", "1000", R.drawable.ic_vip_2));
        list.add(new FansBean("书狂", "4000", R.drawable.ic_vip_3));
        list.add(new FansBean("书尊", "7000", R.drawable.ic_vip_4));
        list.add(new FansBean("书王", "10000", R.drawable.ic_vip_5));
        list.add(new FansBean("书皇", "40000", R.drawable.ic_vip_6));
        list.add(new FansBean("书帝", "70000", R.drawable.ic_vip_7));
        list.add(new FansBean("书圣", "100000", R.drawable.ic_vip_8));
        list.add(new FansBean("书仙", "400000", R.drawable.ic_vip_9));
        list.add(new FansBean("书神", "700000", R.drawable.ic_vip_10));
        list.add(new FansBean("天书至尊", "1000000", R.drawable.ic_vip_11));
        ScrollListView lv = (ScrollListView) findViewById(R.id.rule_lv);
        lv.setAdapter(new FansAdapter(this, list));
        // Clicks and focus are turned off so the list acts purely as a display table.
        lv.setClickable(false);
        lv.setFocusable(false);
        lv.setFocusableInTouchMode(false);
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("粉丝值说明");
    }

    @Override
    public void reLoadData() {

    }
}
