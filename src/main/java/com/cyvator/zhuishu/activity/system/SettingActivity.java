/*
 * Settings screen built from repeated row layouts, each given a title and routed through the
 * single onClick switch by view id. Night mode is handled by a Switch that persists the choice,
 * updates the global flag and status bar, swaps the skin and broadcasts an EventBus event. The
 * page-turn row opens a dialog that is created on first use and kept in mAlertDialog; a choice
 * there stores an int preference and updates the row label. The two cache rows show a
 * progressDialog and then, on a main-thread Handler after 2000 ms, refresh their size labels and
 * dismiss it.
 */
package com.cyvator.zhuishu.activity.system;

import android.app.AlertDialog;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.personal.AccountSettingActivity;
import com.cyvator.zhuishu.custom_views.dialog.LoginOutDialog;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.read.manager.CacheManager;
import com.cyvator.zhuishu.read.utils.FileUtils;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Right-hand text views of the page-turn, image-cache and book-cache rows, kept so the dialog
     * listener and the delayed runnables can update them.
     */
    private TextView mPagerTurningTv, mCleanGlideCache,mBookCacheTv;
    /**
     * Null until the page_anim row is first tapped, then reused for every later tap.
     */
    private AlertDialog mAlertDialog;
    /**
     * Read once in doSomethingOnCreate and never updated by the dialog; it only seeds the radio
     * selection when the dialog is first created.
     */
    private int style;
    @Override
    public void setRootView() {
        initRootView(R.layout.activity_setting);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        TextView loginOut = (TextView) findViewById(R.id.login_out);
        loginOut.setOnClickListener(this);
        // Logout row is shown only if the user is logged in when the screen is created.
        loginOut.setVisibility(Constants.isLogin()?View.VISIBLE:View.GONE);
        View acountSetting = findViewById(R.id.account_setting), autoBuy = findViewById(R.id.auto_buy), pageAnim = findViewById(R.id.page_anim),
                continueRead = findViewById(R.id.continue_read), massagePush = findViewById(R.id.massage_push),
                cleanCache = findViewById(R.id.clean_cache), cleanBookCache = findViewById(R.id.clean_book_cache),
                aboutUs = findViewById(R.id.about_us), nightMode = findViewById(R.id.night_mode_layout);

        ((TextView) acountSetting.findViewById(R.id.item_title)).setText("账号与安全");
        ((TextView) autoBuy.findViewById(R.id.item_title)).setText("自动购买");
        ((TextView) pageAnim.findViewById(R.id.item_title)).setText("翻页动画");
        ((TextView) continueRead.findViewById(R.id.item_title)).setText("启动时不显示继续阅读");
        ((TextView) massagePush.findViewById(R.id.item_title)).setText("消息推送");
        ((TextView) cleanCache.findViewById(R.id.item_title)).setText("清除浏览缓存");
        ((TextView) cleanBookCache.findViewById(R.id.item_title)).setText("清除书籍缓存");
        ((TextView) aboutUs.findViewById(R.id.item_title)).setText("关于我们");
        ((TextView) nightMode.findViewById(R.id.item_title)).setText("夜间模式");
        // All rows share this activity as click listener; the night mode row is not registered
        // because its Switch handles input itself.
        acountSetting.setOnClickListener(this);
        autoBuy.setOnClickListener(this);
        pageAnim.setOnClickListener(this);
        continueRead.setOnClickListener(this);
        massagePush.setOnClickListener(this);
        cleanCache.setOnClickListener(this);
        cleanBookCache.setOnClickListener(this);
        aboutUs.setOnClickListener(this);

        //夜间模式
        Switch mSwitch = (Switch) nightMode.findViewById(R.id.night_mode);
        // Initial state comes from the NIGHT_MODE preference, defaulting to false, and is set
        // before the listener is attached so it does not fire the change handler.
        mSwitch.setChecked(SharedPreferencesUtil.getLocalInstance().getBoolean(StaticKey.SharedPreferencesPKey.NIGHT_MODE, false));
        mSwitch.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space, so the row keeps its layout.
        nightMode.findViewById(R.id.arrow_iv).setVisibility(View.INVISIBLE);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is persisted and copied into Constants.isNightTheme before the status
                // bar colour is recomputed.
                SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.NIGHT_MODE, isChecked);
                Constants.isNightTheme = isChecked;
                AppUtils.setStatusColor(getSoftReferenceActivity());
                SharedPreferencesUtil.getLocalInstance().putBoolean("isNight", isChecked);
                // Checked loads the skin named "night"; unchecked restores the default theme.
                if (isChecked) {
                    SkinCompatManager.getInstance().loadSkin("night", 1);
                } else {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
                // Broadcasts the change so subscribers elsewhere can react.
                EventBus.getDefault().post(new MessageEvent(301));

            }
        });
        mPagerTurningTv = (TextView) pageAnim.findViewById(R.id.item_right_text);
        mCleanGlideCache = (TextView) cleanCache.findViewById(R.id.item_right_text);
        mCleanGlideCache.setText(GlideUtil.getCacheSize());
        mBookCacheTv = (TextView)cleanBookCache.findViewById(R.id.item_right_text);
        mBookCacheTv.setText(CacheManager.getInstance().getCacheSize());

        // A stored value of 0 shows style_0; any other value, including 1, shows style_1.
        style = SharedPreferencesUtil.getLocalInstance().getInt(StaticKey.SharedPreferencesPKey.PagerTurnningSharedPreferencesKey);

        if (style == 0) {
            mPagerTurningTv.setText(R.string.pager_turning_style_0);
        } else {

            mPagerTurningTv.setText(R.string.pager_turning_style_1);
        }
    }

    @Override
    public void doSomethingOnResume() {

        setTitle("设置");
        AppUtils.setStatusColor(this);
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()){
            case R.id.account_setting:
                // Logged-in users go to account settings; otherwise
                // PublicApiUtils.IsSkipToMainActivity is called and then LoginActivity is opened.
                if (Constants.isLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), AccountSettingActivity.class);
                }else{
                    PublicApiUtils.IsSkipToMainActivity();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                }
                break;
            case R.id.auto_buy:
                break;
            case R.id.page_anim:
                // The dialog is built only once, so its radio state carries over between openings
                // even though style is not updated.
                if (mAlertDialog==null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_pager_trunning, null);
                    RadioGroup pagerTurningIv = (RadioGroup) view.findViewById(R.id.pager_turning_style_rg);
                    if (style == 0) {
                        pagerTurningIv.check(R.id.pager_turning_0);
                    } else {
                        pagerTurningIv.check(R.id.pager_turning_1);
                    }
                    pagerTurningIv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                            switch (checkedId) {
                                case R.id.pager_turning_0:
                                    mPagerTurningTv.setText(R.string.pager_turning_style_0);
                                    SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.PagerTurnningSharedPreferencesKey, 0);
                                    break;
                                case R.id.pager_turning_1:
                                    mPagerTurningTv.setText(R.string.pager_turning_style_1);
                                    SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.PagerTurnningSharedPreferencesKey, 1);
                                    break;
                            }
                            // Any checked change closes the dialog; mAlertDialog is already
                            // assigned below before the dialog can be shown, so it is non-null
                            // here.
                            mAlertDialog.dismiss();
                        }
                    });
                    builder.setView(view);
                    mAlertDialog = builder.create();
                }
                mAlertDialog.show();
                break;
            case R.id.continue_read:
                break;
            case R.id.massage_push://消息推送
                break;
            case R.id.clean_cache://清除图片缓存
                // The Handler is created on the UI thread, so the runnable runs there 2000 ms
                // later and may touch views.
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed whichever result clearImageAllCache returns, and
                        // the label is then refreshed by querying the size again.
                        if (GlideUtil.clearImageAllCache()) {
                            progressDialog.dismiss();
                        }else{
                            progressDialog.dismiss();
                        }

                        mCleanGlideCache.setText(GlideUtil.getCacheSize());
                    }
                },2000);
                break;
            case R.id.clean_book_cache://清除书籍缓存
                progressDialog.show();
                // Book cache is cleared synchronously before the delay starts; the label is
                // afterwards set to the formatted size of 0 bytes rather than re-queried.
                CacheManager.getInstance().clearCache(true,true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBookCacheTv.setText(FileUtils.formatFileSizeToString(0L));
                        progressDialog.dismiss();
                    }
                },2000);
                break;
            case R.id.about_us:
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),AboutUsActivity.class);
                break;
            case R.id.login_out:
                // The logout dialog fragment is shown only while the user is still logged in.
                if (Constants.isLogin()) {
                    LogUtil.d("是否退出");
                    LoginOutDialog loginOutDialog = new LoginOutDialog();
                    loginOutDialog.show(getFragmentManager(),"123");
                }
                break;
        }
    }
}
