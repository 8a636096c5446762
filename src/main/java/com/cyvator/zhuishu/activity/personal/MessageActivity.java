/*
 * Shows the "my messages" screen as a ViewPager that holds a single MessageFragment created with
 * argument 1. The adapter is built in doSomethingOnCreate, the title is set on every resume, and
 * in onDestroy the adapter's fragments are removed and the reference is dropped.
 */
package com.cyvator.zhuishu.activity.personal;

import android.support.v4.view.ViewPager;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.fragment.MessageFragment;

/**
 * 我的消息
 */

public class MessageActivity extends BaseActivity {
    private ViewPagerFragmentAdapter lViewPagerFragmentAdapter;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_massage);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        ViewPager viewPager = (ViewPager) findViewById(R.id.message_vp);
        lViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        lViewPagerFragmentAdapter.addFragment(MessageFragment.newInstance(1));
        viewPager.setAdapter(lViewPagerFragmentAdapter);
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("我的消息");
    }

    @Override
    public void reLoadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created unconditionally in doSomethingOnCreate, so it is non-null here
        // whenever creation finished.
        lViewPagerFragmentAdapter.removeAllFragment();
        lViewPagerFragmentAdapter = null;
    }


}
