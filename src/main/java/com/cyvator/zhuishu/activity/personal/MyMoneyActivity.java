/*
 * Shows the user's coin balance with a button that opens the payment screen through
 * SkipActivityUtil. The balance is reread from the cached Constants.UserInfo on every resume, so
 * it reflects whatever that cache holds after returning from payment; nothing is fetched here.
 */
package com.cyvator.zhuishu.activity.personal;

import android.view.View;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.SkipActivityUtil;

/**
 * 我的金币
 */

public class MyMoneyActivity extends BaseActivity {


    TextView bi;
    @Override
    public void setRootView() {
        initRootView(R.layout.activity_my_money);
    }

    @Override
    public void doSomethingOnCreate() {
       showRootView();
        findViewById(R.id.go_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去支付
               SkipActivityUtil.skipToPayActivity(MyMoneyActivity.this);
            }
        });
        bi = (TextView) findViewById(R.id.bi);
    }

    /**
     * The text view is set up in doSomethingOnCreate, so this assumes that step ran before the
     * first resume and that UserInfo has a result.
     */
    @Override
    public void doSomethingOnResume() {
        setTitle("书币余额");
        //刷新余额
        bi.setText(String.valueOf(Constants.UserInfo.getResult().getBi()));
    }

    @Override
    public void reLoadData() {

    }


}
