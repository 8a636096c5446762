/*
 * Base class for screens: onCreate builds a shared shell and then hands control to subclass hooks.
 * The shell is a status-bar spacer, a custom action bar, a frame holding the subclass's rootView,
 * a bottom panel with loading, retry and empty states, and a wait dialog. Order matters:
 * setRootView runs before the frame adds rootView, and doSomethingOnCreate runs after the action
 * bar and bottom panel are bound but before the dialog exists. Later lifecycle callbacks track
 * isResume, report page analytics and drop any EventBus registration, while the show*View methods
 * switch which part of the shell is visible.
 */
package com.cyvator.zhuishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.fragment.BackHandledFragment;
import com.cyvator.zhuishu.fragment.BackHandledInterface;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements BackHandledInterface so a fragment can report itself through setSelectedFragment.
 */
public abstract class BaseActivity extends AppCompatActivity implements BackHandledInterface {


    /**
     * Created by initDialog at the very end of onCreate, so it is still null while
     * doSomethingOnCreate runs.
     */
    public Dialog progressDialog;
    /**
     * Raw-typed map, replaced in onCreate by the Intent's "map" serializable extra when present;
     * otherwise it stays an empty HashMap.
     */
    protected Map mMap = new HashMap<>();
    /**
     * Points at this activity once onCreate runs; the two getters below fall back to this when it
     * is unset or cleared.
     */
    protected SoftReference<BaseActivity> mSoftReference;
    // fragment的子类实现onBackPressed方法来获取返回键将要做的事情
    protected BackHandledFragment mBackHandedFragment;
    /**
     * True only between onResume and onPause.
     */
    protected boolean isResume = false;
    protected View statusView;
    /**
     * Content supplied by the subclass; while it is null the show*View methods return without
     * doing anything.
     */
    protected View rootView;
    protected View mBottomView;
    protected View mActionBarView;
    protected TextView mActionRightTv;
    protected ImageView mActionRightIv;
    protected TextView mActionBarTitleTv;
    protected ImageView mActionBarBackIv;
    protected TextView mEmptyTv;
    protected ImageView mLoadIv;
    /**
     * The loading image's frame animation, started as soon as the bottom panel is bound, so the
     * loading state is what shows by default.
     */
    protected AnimationDrawable mAnimationDrawable;

    protected View mReLoad;
    protected ActionBar mActionBar;
    protected UMShareAPI mUMShareAPI;


    /**
     * 获取当前Context
     *
     * @return
     */
    protected Context getSoftReferenceContext() {
        // Before onCreate the reference is null, so this is returned; after it, the referent is
        // this same activity, so both branches yield the same object while it is alive.
        return mSoftReference != null && mSoftReference.get() != null ? mSoftReference.get() : this;
    }

    /**
     * 获取当前Activity
     *
     * @return
     */
    protected BaseActivity getSoftReferenceActivity() {
        return mSoftReference != null && mSoftReference.get() != null ? mSoftReference.get() : this;
    }


    /**
     * The cast requires the view's parent to be a LinearLayout; any other parent type throws
     * ClassCastException.
     */
    protected void setStatusView(int viewId) {
        View statusView = findViewById(viewId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        params.height = StatusBarCompat.getStatusBarHeight(this);
        statusView.setLayoutParams(params);
    }

    public abstract void doSomethingOnCreate();

    public abstract void doSomethingOnResume();

    /**
     * Called during onCreate before the frame is filled; rootView is added only if this leaves it
     * non-null, for example by calling initRootView.
     */
    public abstract void setRootView();

    /**
     * Invoked when the retry view in the bottom panel is clicked.
     */
    public abstract void reLoadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUMShareAPI = UMShareAPI.get(this);

        Constants.setUMIsNeedAuthOnGetUserInfo(mUMShareAPI, true);

        //首次启动推送服务
        PushAgent.getInstance(this).onAppStart();

        //设置软引用
        mSoftReference = new SoftReference<>(this);

        // 设置适配竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LogUtil.e(this.getClass().getSimpleName() + "--------onStart()");

        //传递数据传递
        if (this.getIntent() != null && this.getIntent().getSerializableExtra("map") != null)
            mMap = (Map) this.getIntent().getSerializableExtra("map");

        //隐藏系统actionBar，内容使用自定义的actionBar
        mActionBar = this.getSupportActionBar();
        // The theme must provide a support action bar, since the result is used without a null
        // check.
        mActionBar.hide();
        //默认全屏
        AppUtils.fullScreen(this);

        //跟布局设置为内容
        setContentView(R.layout.base_activity_layout);

        //设置自定义状态栏
        statusView = findViewById(R.id.status_view);
        // These lookups need the base layout set just above, because findViewById searches the
        // current content view.
        AppUtils.setStatusBarHeight(statusView);
        AppUtils.setStatusBarMode(this, true);

        //设置跟布局viewgroup
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        //子类调用活动显示的布局配置rootView
        setRootView();

        // With no rootView the frame keeps only its existing children.
        if (rootView != null)
            frameLayout.addView(rootView);

        //初始化actionBar
        initActionBar(R.id.custom_action_bar);

        //初始化全局数据加载底层布局
        initPublicBottomView();

        //子类具体回调类
        doSomethingOnCreate();

        // Built last, so subclass code in doSomethingOnCreate must not touch progressDialog.
        initDialog();
    }

    /**
     * Only valid after onCreate has assigned statusView.
     */
    protected void showBaseStatusView(boolean show) {
        statusView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;

        //设置状态栏颜色
        AppUtils.setStatusColor(this);

        // Resets the back icon tint to grey on every resume, overriding a color passed to
        // setBackView(id, color); a subclass wanting another tint must set it again in
        // doSomethingOnResume, which runs next.
        setBackViewColor(R.color.md_grey_800);
        LogUtil.d(this.getClass().getSimpleName() + "--------onResume()");
        doSomethingOnResume();

        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // The page name is the class's simple name, matched by onPageEnd in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(this.getClass().getSimpleName() + "--------onStart()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        LogUtil.d(this.getClass().getSimpleName() + "--------onPause()");

        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(this.getClass().getSimpleName() + "--------onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(this.getClass().getSimpleName() + "--------onDestroy()");
        // Subclasses may register themselves with EventBus; the check lets activities that never
        // registered pass through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initActionBar(int viewId) {
        mActionBarView = findViewById(viewId);
        setBackView(R.id.back_iv);
        // Like every lookup here, this searches the whole activity layout rather than only the bar
        // view; the title id comes from the skin support library's R class.
        mActionBarTitleTv = (TextView) findViewById(skin.support.R.id.title);
        mActionRightTv = (TextView) findViewById(R.id.right_tv);
        mActionRightIv = (ImageView) findViewById(R.id.right_iv);
    }

    public void initPublicBottomView() {
        mBottomView = findViewById(R.id.public_bottom_view);
        mLoadIv = (ImageView) mBottomView.findViewById(R.id.loading_iv);
        mAnimationDrawable = (AnimationDrawable) mLoadIv.getDrawable();
        // Nothing stops it until showRootView, showReDoView or showEmptyView is called.
        mAnimationDrawable.start();
        mReLoad = mBottomView.findViewById(R.id.re_do);
        mEmptyTv = (TextView) mBottomView.findViewById(R.id.empty_tv);
        mReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against repeated taps before asking the subclass to reload.
                ViewsUtils.setViewNotDoubleClick(v);
                reLoadData();
            }
        });

    }

    public void initRootView(int viewId) {
        // Inflated with a null parent, so layout_* attributes on the XML root are ignored and the
        // frame adds it with default params.
        rootView = LayoutInflater.from(this).inflate(viewId, null);
    }

    /**
     * 设置title
     * 默认颜色
     *
     * @param text
     */
    protected void setTitle(String text) {
        // Does nothing before initActionBar has bound the title view.
        if (mActionBarTitleTv != null) mActionBarTitleTv.setText(text);
    }

    /**
     * 设置title
     *
     * @param text
     */
    protected void setTitle(int textViewId, String text, int color) {
        // Rebinds mActionBarTitleTv to the given id, so later setTitle(String) and isShowTitle
        // calls act on that view.
        mActionBarTitleTv = (TextView) findViewById(textViewId);
        mActionBarTitleTv.setText(text);

        // color is a resource id, resolved through getSoftReferenceContext.
        mActionBarTitleTv.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), color));
    }

    /**
     * 设置title
     *
     * @param text
     */
    protected void setTitle(int textViewId, String text) {
        mActionBarTitleTv = (TextView) findViewById(textViewId);
        mActionBarTitleTv.setText(text);
    }

    /**
     * 设置后退键图标
     *
     * @param id
     */
    protected void setBackView(int id) {
        // Makes the icon visible, wires it to onBackPressed and tints it grey; initActionBar calls
        // this with R.id.back_iv.
        mActionBarBackIv = (ImageView) findViewById(id);
        mActionBarBackIv.setVisibility(View.VISIBLE);
        mActionBarBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                onBackPressed();
            }
        });

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.topbar_back);
        mActionBarBackIv.setImageDrawable(ViewsUtils.changeDrawableColor(drawable, ContextCompat.getColor(this, R.color.md_grey_800)));
    }

    protected void setBackViewColor(int color) {

        // Skips tinting when no back view has been bound yet.
        if (mActionBarBackIv != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.topbar_back);
            mActionBarBackIv.setImageDrawable(ViewsUtils.changeDrawableColor(drawable, ContextCompat.getColor(this, color)));
        }
    }

    /**
     * 设置后退键图标
     *
     * @param id
     */
    protected void setBackView(int id, int color) {
        // Same as setBackView(int) except that the caller chooses the tint's color resource.
        mActionBarBackIv = (ImageView) findViewById(id);
        mActionBarBackIv.setVisibility(View.VISIBLE);
        mActionBarBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                onBackPressed();
            }
        });

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.topbar_back);
        mActionBarBackIv.setImageDrawable(ViewsUtils.changeDrawableColor(drawable, ContextCompat.getColor(this, color)));
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Stores the fragment a child reports via BackHandledInterface.
        this.mBackHandedFragment = selectedFragment;
    }

    private void initDialog() {
        //构建等待对话框
        progressDialog = new Dialog(this, R.style.ProgressDialog);
        // Wait layout inflated with no parent and set as the dialog's content.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wait_layout, null);
        progressDialog.setContentView(view);
    }

    protected void isShowActionBar(boolean isShow) {
        // Each isShow* method returns silently when its view has not been bound.
        if (mActionBarView == null) return;
        mActionBarView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowBackView(boolean isShow) {
        if (mActionBarBackIv == null) return;
        mActionBarBackIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowRightTv(boolean isShow) {
        if (mActionRightTv == null) return;
        mActionRightTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowRightIv(boolean isShow) {
        if (mActionRightIv == null) return;
        mActionRightIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowTitle(boolean isShow) {
        if (mActionBarTitleTv == null) return;
        mActionBarTitleTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows only the loading image and restarts its animation, hiding both rootView and the retry
     * view.
     */
    public void showLoadView() {
        if (mReLoad == null || mLoadIv == null || rootView == null) return;
        mAnimationDrawable.start();
        rootView.setVisibility(View.GONE);
        mReLoad.setVisibility(View.GONE);
        mLoadIv.setVisibility(View.VISIBLE);
    }

    public void showRootView() {
        if (mReLoad == null || mLoadIv == null || rootView == null) return;
        mAnimationDrawable.stop();
        mLoadIv.setVisibility(View.GONE);
        mReLoad.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
    }

    public void showReDoView() {
        // The error state: retry view shown and enabled, with the empty text visible.
        if (mReLoad == null || mLoadIv == null || rootView == null) return;
        mAnimationDrawable.stop();
        mLoadIv.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.VISIBLE);
        mReLoad.setVisibility(View.VISIBLE);
        mReLoad.setEnabled(true);
    }

    public void showEmptyView() {
        // The empty state: the retry view is shown but disabled and the empty text is hidden, so a
        // tap cannot trigger reLoadData.
        if (mReLoad == null || mLoadIv == null || rootView == null) return;
        mAnimationDrawable.stop();
        mLoadIv.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.GONE);
        mReLoad.setVisibility(View.VISIBLE);
        mReLoad.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any pending wait dialog is closed first, then the result is passed on so the share API's
        // authorization callback fires.
        progressDialog.dismiss();

        //完成授权要调用下面的代码保证回调
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
