/*
 * Shows the monthly subscription rules page from activity_month_rule under the title 包月规则, loading
 * no data.
 */
package com.cyvator.zhuishu.activity.system;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;

public class MonthRuleActivity extends BaseActivity {
    public void setRootView() {
        initRootView(R.layout.activity_month_rule);
    }

    public void doSomethingOnCreate() {
        showRootView();
        setTitle("包月规则");

    }

    public void doSomethingOnResume() {

    }

    public void reLoadData() { }
}
