/*
 * Logs a user in with a user name and password. doSomethingOnCreate hides the action bar, pads the
 * root view below the status bar and wires three controls. The eye icon switches the password
 * field between hidden and visible. The login text checks that both fields are filled, then shows
 * the progress dialog and calls PublicApiUtils.loginByAccounts. The forgot link opens
 * ForgetPswActivity.
 */
package com.cyvator.zhuishu.activity.system;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.personal.ForgetPswActivity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class AccountsLoginActivity extends BaseActivity {
    private EditText mUserNameEt;
    private EditText mPswEt;
    private ImageView mIsShowPswIv;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_accounts_login);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        isShowActionBar(false);
        setBackView(R.id.back_iv);
        showBaseStatusView(false);
        View iv = findViewById(R.id.rootView);
        AppUtils.setSkinBackground(iv,R.drawable.login_bg,R.color.white_night);
        // Top padding equal to the status bar height keeps the content below the status bar area.
        iv.setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);
        mUserNameEt = (EditText) findViewById(R.id.name_et);
        mPswEt = (EditText) findViewById(R.id.psw_et);
        mIsShowPswIv = (ImageView) findViewById(R.id.account_login_iv_1);
        TextView login = (TextView)findViewById(R.id.login_tv);
        TextView forgetPsw = (TextView)findViewById(R.id.forget_psw);
        //显示密码
        mIsShowPswIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                // Any input type other than exactly the visible-password variation counts as
                // hidden, so the first tap shows the password whatever type the layout set.
                if(mPswEt.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
                    mPswEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type can move the cursor, so it is placed back at the end
                    // of the text.
                    mPswEt.setSelection(mPswEt.getText().toString().length());
                    mIsShowPswIv.setImageResource(R.drawable.eye);
                }else{
                    mPswEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPswEt.setSelection(mPswEt.getText().toString().length());
                    mIsShowPswIv.setImageResource(R.drawable.noeye);
                }
            }
        });

        //登录
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                String accouts = mUserNameEt.getText().toString();
                // An empty name or password stops with a toast before any request is made. Neither
                // field is trimmed, so an entry of only spaces still passes.
                if(TextUtils.isEmpty(accouts)){
                    ToastUtils.showToast("请填写用户名");
                    return;
                }
                String psw = mPswEt.getText().toString();
                if(TextUtils.isEmpty(psw)){
                    ToastUtils.showToast("请填写密码");
                    return;
                }
                // Shown before the request starts; nothing in this activity dismisses it, so it
                // stays up until something else does.
                progressDialog.show();
                PublicApiUtils.loginByAccounts(AccountsLoginActivity.this,accouts,psw);
            }
        });

        forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),ForgetPswActivity.class);
            }
        });





    }



    @Override
    public void doSomethingOnResume() {

    }


    @Override
    public void reLoadData() {

    }
}
