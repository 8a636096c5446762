/*
 * Base fragment that wraps a subclass layout in a shared frame with a loading animation and a
 * retry view. It also turns user-visible hints, resume and pause into onVisible and onInvisible
 * callbacks with page analytics. A subclass calls setContextView before super.onCreateView, so
 * rootView exists when it is added to the frame. initAllViews then runs and isPrepared is set, and
 * the show methods switch which of loader, retry view or content is visible. The host activity
 * must be a BaseActivity, because onAttach casts it.
 */
package com.cyvator.zhuishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends BackHandledFragment {

    protected SoftReference<BaseFragment> mFragment;
    protected SoftReference<BaseActivity> mSoftReference;
    protected View rootView;
    protected ImageView mLoadIv;
    protected String mTag;
    private AnimationDrawable mAnimationDrawable;
    protected View mReLoad;
    private TextView mEmptyTv;
    protected boolean isFirstLoadData = true;
    protected boolean isVisible = false;
    protected boolean isPrepared = false;

    /**
     * 设置Fragment内部的布局文件
     *
     * @param layoutId
     */
    protected void setContextView(int layoutId) {
        // Inflated with no parent; onCreateView adds it to the shared frame later, so this must
        // run before super.onCreateView or the content never appears.
        rootView = LayoutInflater.from(getSoftReferenceContext()).inflate(layoutId, null);
    }

    /**
     * Returns this only before onAttach; after that it returns the soft reference's referent,
     * which is null if the reference was cleared.
     */
    protected Fragment getReferenceFragment() {
        if (mFragment != null) {
            return mFragment.get();
        }
        return this;
    }

    /**
     * Falls back to getContext when onAttach has not run yet or the soft reference was cleared.
     */
    protected Context getSoftReferenceContext() {
        if (mSoftReference != null && mSoftReference.get() != null) {
            return mSoftReference.get();
        }
        return getContext();
    }

    protected BaseActivity getReferenceActivity() {
        if (mSoftReference != null && mSoftReference.get() != null) {
            return mSoftReference.get();
        }
        return (BaseActivity) getActivity();
    }

    /**
     * 用于跳转到另一个页面,需要对返回值进行处理
     *
     * @param cla
     * @param requestCode
     */
    protected void actionStartResultFromFragment(Class cla, Map map, int requestCode) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with requestCode. The map is cast to Serializable, so a Map implementation that is not
        // Serializable throws ClassCastException.
        Intent intent = new Intent(getReferenceActivity(), cla);
        if (map != null)
            intent.putExtra("map", (Serializable) map);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAttach(Context context) {
        mTag = this.getClass().getSimpleName() + "................>>>";
        super.onAttach(context);
        mFragment = new SoftReference<BaseFragment>(this);
        mSoftReference = new SoftReference<BaseActivity>((BaseActivity) getActivity());
    }

    /**
     * 用来显示Fragment显示在前台
     * 系统的回调方法，view创建前后都会调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //isVisibleToUser这个boolean值表示:该Fragment的UI用户是否可见
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, true);
        }
    }

    /**
     * Fragment的可视状态改变时的回调
     *
     * @param isVisibleToUser 是否可见。
     * @param invokeResume    是否走onResume()
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeResume) {
        if (isVisibleToUser) {
            LogUtil.d(this.getClass().getSimpleName() + "------------>>>" + "onPageStart");
            MobclickAgent.onPageStart(this.getClass().getSimpleName());

            isVisible = true;
            // onVisible runs only once the view exists; if visibility comes first, onCreateView
            // calls onVisible after setting isPrepared. onInvisible, below, runs whether or not
            // the view exists.
            if (isPrepared) {
                onVisible();
            }
        } else {
            LogUtil.d(this.getClass().getSimpleName() + "------------>>>" + "onPageEnd");
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());

            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Fragment对用户可见且视图已创建时回调
     */
    protected abstract void onVisible();

    /**
     * Fragment对用户不可见时回调
     */
    protected abstract void onInvisible();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("onCreateView()");
        View liner = inflater.inflate(R.layout.base_fragment_layout, null);
        FrameLayout rootLayout = (FrameLayout) liner.findViewById(R.id.root_frame_layout);
        mLoadIv = (ImageView) liner.findViewById(R.id.loading_iv);
        mLoadIv.setScaleType(ImageView.ScaleType.CENTER);
        mReLoad = liner.findViewById(R.id.re_do);
        mEmptyTv = (TextView) mReLoad.findViewById(R.id.empty_tv);
        // Retry reloads data through the subclass and shows the loader again; after showEmptyView
        // disables the view, clicks are not delivered.
        mReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoadData();
                showLoadView();
            }
        });
        // The drawable on loading_iv in the base layout must be an AnimationDrawable or this cast
        // throws. The animation starts at once, so the loader shows until a show method switches
        // views.
        mAnimationDrawable = (AnimationDrawable) mLoadIv.getDrawable();
        mAnimationDrawable.start();
        if (rootView != null) {
            rootLayout.addView(rootView);
            rootView.setVisibility(View.GONE);
        }
        initAllViews();
        isPrepared = true;
        if (isVisible) {
            onVisible();
        }
        return liner;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(mTag + "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(mTag + "onResume()");
        // Resume and pause report visibility only when the hint is true, so a fragment with a
        // false hint neither logs pages nor calls onVisible here.
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(mTag + "onPause()");
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(mTag + "onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(mTag + "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(mTag + "onDestroyView()");
    }

    protected abstract void initAllViews();

    public abstract void reLoadData();

    /**
     * Unlike showReDoView and showEmptyView, this method and showRootView do not check for null
     * views. Call them only after onCreateView has built the frame and set rootView.
     */
    public void showLoadView() {
        mAnimationDrawable.start();
        rootView.setVisibility(View.GONE);
        mLoadIv.setVisibility(View.VISIBLE);
        mReLoad.setVisibility(View.GONE);
    }

    public void showRootView() {
        mAnimationDrawable.stop();
        mLoadIv.setVisibility(View.GONE);
        mReLoad.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * The retry state shows the empty text and keeps the view clickable; showEmptyView hides the
     * text and disables clicks instead.
     */
    public void showReDoView() {
        if (mReLoad == null || mLoadIv == null || rootView == null)
            return;

        mAnimationDrawable.stop();
        mLoadIv.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.VISIBLE);
        mReLoad.setVisibility(View.VISIBLE);
        mReLoad.setEnabled(true);
    }

    public void showEmptyView() {
        if (mReLoad == null || mLoadIv == null || rootView == null)
            return;

        mAnimationDrawable.stop();
        mLoadIv.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.GONE);
        mReLoad.setVisibility(View.VISIBLE);
        mReLoad.setEnabled(false);
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.d(mTag + "onBackPressed()");
        // Returns false, meaning the back press is not handled here; subclasses override this to
        // consume it.
        return false;
    }

}
