/*
 * First-run choice screen with two buttons that record the reader's sex code and open the main
 * screen. Each button sets Constants.sex, stores the code, a PING_DAO flag and CHOICED_SEX = true
 * in local preferences, starts MainActivity carrying over any "intent" extra, and finishes this
 * screen.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.Intent;
import android.view.View;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class SexChoiceActivity extends BaseActivity {
    @Override
    public void setRootView() {
        initRootView(R.layout.activity_sex_choice);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        // This screen is shown without the action bar.
        isShowActionBar(false);

        findViewById(R.id.man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // The man button stores code "1" with PING_DAO false.
                Constants.sex = "1";
                SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.Sex, "1");
                SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.PING_DAO, false);
                SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.CHOICED_SEX, true);
                Intent intent = new Intent(SexChoiceActivity.this, MainActivity.class);
                // The serializable "intent" extra is forwarded to MainActivity only when this
                // activity received one.
                if (getIntent().getSerializableExtra("intent") != null) {
                    intent.putExtra("intent", getIntent().getSerializableExtra("intent"));
                }
                startActivity(intent);
                // Finishing removes this screen so Back from MainActivity does not return to it.
                finish();
            }
        });

        findViewById(R.id.woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // The woman button stores code "2" with PING_DAO true; the rest matches the man
                // button.
                Constants.sex = "2";
                SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.Sex, "2");
                SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.PING_DAO, true);
                SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.CHOICED_SEX, true);
                Intent intent = new Intent(SexChoiceActivity.this, MainActivity.class);
                if (getIntent().getSerializableExtra("intent") != null) {
                    intent.putExtra("intent", getIntent().getSerializableExtra("intent"));
                }
                startActivity(intent);
                finish();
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
