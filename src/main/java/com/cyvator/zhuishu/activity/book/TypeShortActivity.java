/*
 * Hosts a single BookListForClassOrTagFragment for one channel and lets the user switch the
 * channel from the action bar. The right-hand text shows "男生" for "1" and "女生" otherwise. A pick
 * in SexChoiceDialog updates sex, that text and the fragment together.
 */
package com.cyvator.zhuishu.activity.book;

import android.view.View;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.custom_views.dialog.SexChoiceDialog;
import com.cyvator.zhuishu.fragment.BookListForClassOrTagFragment;
import com.cyvator.zhuishu.utils.ViewsUtils;

/**
 * 短篇专区：一个频道（map "sex"）的短篇书籍，分页列表。
 * 列表与其他专区相同（BookListForClassOrTagFragment 的频道请求 channel/special.php），分区 type 为 "d"。
 */
public class TypeShortActivity extends BaseActivity implements View.OnClickListener {

    private String sex;

    private BookListForClassOrTagFragment mFragment;

    private SexChoiceDialog mSexChoiceDialog;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_type_short);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        sex = (String) mMap.get("sex");

        // Sorted by "utime". The fragment is created only once; later channel changes go through
        // setSex rather than a new fragment.
        mFragment = BookListForClassOrTagFragment.newInstance(sex, null, "utime", "d", null);
        getSupportFragmentManager().beginTransaction().replace(R.id.type_short_container, mFragment).commit();

        isShowRightTv(true);
        mActionRightTv.setText(sex.equals("1") ? "男生" : "女生");
        mActionRightTv.setOnClickListener(this);
        mSexChoiceDialog = new SexChoiceDialog();
        mSexChoiceDialog.setOnTypeListener(new SexChoiceDialog.OnTypeListener() {
            @Override
            public void type(int type) {
                // Dialog type 1 maps to "1"; any other value maps to "2".
                sex = type == 1 ? "1" : "2";
                mActionRightTv.setText(type == 1 ? "男生" : "女生");
                mFragment.setSex(sex);
            }
        });
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("短篇专区");
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        // The right text view is the only view with this listener; tapping it opens the channel
        // dialog.
        if (v.getId() == R.id.right_tv) {
            mSexChoiceDialog.show(getFragmentManager(), "sex_choice_dialog");
        }
    }
}
