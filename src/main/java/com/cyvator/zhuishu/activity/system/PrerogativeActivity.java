/*
 * Shows a static screen from activity_prerogative, titled 包月特权 (monthly subscription privileges),
 * with nothing to load or reload.
 */
package com.cyvator.zhuishu.activity.system;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;

public class PrerogativeActivity extends BaseActivity {
    @Override
    public void setRootView() {
        initRootView(R.layout.activity_prerogative);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("包月特权");
    }

    @Override
    public void reLoadData() {

    }
}
