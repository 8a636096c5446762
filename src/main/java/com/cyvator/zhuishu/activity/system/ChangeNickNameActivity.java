/*
 * Lets the user edit a nickname: the current name, passed in mMap under "name", fills the field,
 * and Save returns the trimmed text to the caller as a result.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class ChangeNickNameActivity extends BaseActivity {
    String mString;
    EditText mEditText;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_change_nick_name2);
        // Read here so doSomethingOnCreate can fill the field; when no name is given, the field
        // stays empty.
        mString = (String) mMap.get("name");
        LogUtil.d(mString);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        mEditText = (EditText) findViewById(R.id.nike_name_et);
        if(mString!=null){
            mEditText.setText(mString);
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                Intent i = new Intent();
                i.putExtra("name",mEditText.getText().toString().trim());
                // The caller must check for result code 7799 and read the "name" extra.
                // onBackPressed then closes the screen with that result.
                setResult(7799, i);
                onBackPressed();

            }
        });

    }

    @Override
    public void doSomethingOnResume() {
        setTitle("修改昵称");
    }

    @Override
    public void reLoadData() {

    }
}
