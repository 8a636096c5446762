/*
 * Shows a book's title, a grid of other books fetched from the server, and a row of share buttons.
 * setRootView takes the BookInfoBean from mMap under "bean" and builds one UMWeb and one share
 * listener that every share button reuses. doSomethingOnCreate wires the views and calls
 * getMoreBook, whose success callback sets the grid's adapter. onActivityResult passes results on
 * to UMShareAPI so shares started here can report back.
 */
package com.cyvator.zhuishu.activity.book;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.adapter.BookCityGvAdapter;
import com.cyvator.zhuishu.custom_views.ScrollGridView;
import com.cyvator.zhuishu.entity.BookDetailsEntity;
import com.cyvator.zhuishu.entity.LastChapterEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.CustomNotRewardShareListener;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 阅读完本书，读其它书
 */
public class MoreBooksActivity extends BaseActivity implements View.OnClickListener {
    private ScrollGridView mScrollGridView;
    /**
     * Read from mMap in setRootView; every other method here uses it, so a missing "bean" fails at
     * the first getId() call.
     */
    private BookDetailsEntity.ResultBean.BookInfoBean mBookInfoBean;
    private UMWeb web;
    private CustomNotRewardShareListener mCustomNotRewardShareListener;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_more_books);
        mBookInfoBean = (BookDetailsEntity.ResultBean.BookInfoBean) mMap.get("bean");
        // Logged-in users get their user id after ?u= in the shared link; otherwise u is left
        // empty. Both branches use the same book id path.
        String url = Constants.isLogin() ? ("https://m.novel-share.example/hi/" + mBookInfoBean.getId() + "?u=" + Constants.UserInfo.getResult().getId()) : ("https://m.novel-share.example/hi/" + mBookInfoBean.getId() + "?u=");
        String title = mBookInfoBean.getTitle();
        String description = "我正在【小说追书App】看《" + mBookInfoBean.getTitle() + "》 推荐给你...";
        UMImage thumb = new UMImage(getSoftReferenceContext(), mBookInfoBean.getPic());
        web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(description);//描述
        web.setThumb(thumb);  //缩略图
        // Built once and passed to every ShareAction in onClick.
        mCustomNotRewardShareListener = new CustomNotRewardShareListener(getSoftReferenceActivity());
    }


    @Override
    public void doSomethingOnCreate() {
        showRootView();
        // Local books hide the header block; getMoreBook also sends an empty bid for them.
        if (mBookInfoBean.isLocal()) {
            //本地的不显示
            findViewById(R.id.head_layout).setVisibility(View.GONE);
        }
        mActionRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先通知MainActivity，再跳转过去
                EventBus.getDefault().post(new MessageEvent(34));
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MainActivity.class);

            }
        });
        findViewById(R.id.award).setOnClickListener(this);
        findViewById(R.id.recommend).setOnClickListener(this);
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        // isEmpty guards the equals call against a null end value; only "1" changes the heading,
        // other values keep the layout's text.
        if (!TextUtils.isEmpty(mBookInfoBean.getEnd()) && mBookInfoBean.getEnd().equals("1")) {
            activity_title.setText("恭喜你！又读完一本！");
        }

        mScrollGridView = (ScrollGridView) findViewById(R.id.other_books_gv);
        mScrollGridView.setFocusable(false);
        mScrollGridView.setFocusableInTouchMode(false);
        mScrollGridView.setHorizontalSpacing(Constants.GridSpacing);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qz).setOnClickListener(this);
        findViewById(R.id.share_wb).setOnClickListener(this);
        // Fetched last, after the grid is set up, because the callback sets the grid's adapter.
        getMoreBook();
    }

    @Override
    public void doSomethingOnResume() {
        // Title and the right-hand bookcase icon are set on every resume, not only once.
        setTitle(mBookInfoBean.getTitle());
        isShowRightIv(true);
        mActionRightIv.setImageResource(R.drawable.function_book_case);
    }

    @Override
    public void reLoadData() {

    }

    private void getMoreBook() {
        String verify;
        Map<String, String> map;
        verify = NetParams.getProofReadingTime();
        map = NetParams.getMap();
        map.put("key", NetParams.getKey(verify));
        map.put("verify", verify);
        // For local books an empty string is sent instead of their id.
        map.put("bid", mBookInfoBean.isLocal() ? "" : mBookInfoBean.getId());
        final Map<String, String> map1 = CheckParams.checkNull(map);
        LogUtil.e("https://api.novel.example/chapter_last.php");
        LogUtil.e(map1);
        OkHttpUtils.post().url("https://api.novel.example/chapter_last.php")
                .params(map1)
                .build()
                .execute(new EntityCallback<LastChapterEntity>(new JsonGenericsSerializable()) {
                    // Failures are ignored: the grid gets no adapter and stays empty, and no retry
                    // view is shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(LastChapterEntity response, int id) {
                        if (response == null) {
                            return;
                        }
                        // Only the success code fills the grid; a new BookCityGvAdapter is built
                        // over the returned list each time.
                        if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            BookCityGvAdapter mBookCityGvAdapter = new BookCityGvAdapter(getSoftReferenceContext(), 0, response.getResult());
                            mScrollGridView.setAdapter(mBookCityGvAdapter);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Applied before dispatch, so it covers every share button.
        ViewsUtils.setViewNotDoubleClick(v);
        // The share cases differ only in the SHARE_MEDIA platform; all reuse the same web media
        // and listener.
        switch (v.getId()) {
            case R.id.share_pyq://分享到朋友圈
                new ShareAction(MoreBooksActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(mCustomNotRewardShareListener)
                        .share();
                break;
            case R.id.share_qq:
                new ShareAction(MoreBooksActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(mCustomNotRewardShareListener)
                        .share();

                break;
            case R.id.share_qz:
                new ShareAction(MoreBooksActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(mCustomNotRewardShareListener)
                        .share();
                break;
            case R.id.share_wb:
                new ShareAction(MoreBooksActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(mCustomNotRewardShareListener)
                        .share();
                break;
            case R.id.share_wx:
                new ShareAction(MoreBooksActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(mCustomNotRewardShareListener)
                        .share();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the returned result to complete a share and call back
        // mCustomNotRewardShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
