/*
 * Shows the about screen with the app's name, version and icon, and routes its five buttons: QQ
 * contact, privacy policy and service terms through AgreementActivity, rating the app, and sharing
 * a download link through the Umeng share panel. Share results come back to CustomShareListener,
 * which shows a toast and, for a logged-in user, reports the platform by a numeric code to
 * PublicApiUtils.httpShareForCounpon. onActivityResult forwards results to UMShareAPI so the SDK
 * can complete shares carried out in other apps. doShare renders an invite card from three bitmap
 * fields and shares it straight to the platform in mSHARE_media.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.CustomNotRewardShareListener;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Target platform that doShare sends the invite card to.
     */
    private SHARE_MEDIA mSHARE_media;
    /**
     * Background, avatar and code images that doShare draws onto the invite card; doShare sets all
     * three to null after handing off the share.
     */
    private Bitmap bgBm;
    private Bitmap avatarBm;
    private Bitmap codeBm;
    private View inviteLayout;

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.lx:
                AppUtils.startQQ(AboutUsActivity.this, getResources().getString(R.string.kefu_qq));
                break;
            case R.id.ys:
                // mMap is reused between clicks, so it is cleared before the type is put.
                // AgreementActivity reads type 2 as the privacy page and type 0 as the service
                // terms.
                mMap.clear();
                mMap.put("type", 2);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), AgreementActivity.class, mMap);
                break;
            case R.id.tk:
                mMap.clear();
                mMap.put("type", 0);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), AgreementActivity.class, mMap);
                break;
            case R.id.pf:
                AppUtils.goodPf(AboutUsActivity.this);
                break;
            case R.id.share:
                //分享appx
                UMImage image = new UMImage(AboutUsActivity.this, R.mipmap.plam_reading);
                String url = "";
                // For a logged-in user, the user's id goes into the u parameter of the link so the
                // share can be tied to them; otherwise a fixed id is used.
                if (Constants.isLogin()) {
                    url = "http://a.novel-app.example/ad/b.htm?u=".concat(Constants.UserInfo.getResult().getId())
                            .concat("&o=1&t=1&share=1");
                } else {
                    url = "http://a.novel-app.example/ad/b.htm?u=339&o=1&t=1&share=1";
                }
                CustomShareListener shareListener = new CustomShareListener();
                UMWeb web = new UMWeb(url);
                web.setTitle("小说追书，精品小说从这里开始！！！");//标题
                web.setDescription("小说追书提供精选热门小说，包括言情小说、都市小说、玄幻小说、校园小说、穿越小说、悬疑小说、恐怖小说、灵异小说等。 \n必备小说阅读神器！");//描述
                web.setThumb(image);  //缩略图

                // Opens the platform picker limited to the five listed targets; the outcome for
                // the chosen platform arrives in shareListener.
                new ShareAction(this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.WEIXIN_FAVORITE,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .open();

                break;

        }
    }

    /**
     * Expects bgBm, avatarBm, codeBm and mSHARE_media to be set and the user to be logged in,
     * because the invite code is read from Constants.UserInfo.
     */
    private void doShare() {
        progressDialog.dismiss();
        inviteLayout = View.inflate(getSoftReferenceContext(), R.layout.share_for_invite, null);
        inviteLayout.setBackground(new BitmapDrawable(bgBm));
        ((TextView) inviteLayout.findViewById(R.id.invite_code)).setText(Constants.UserInfo.getResult().getId());
        ((ImageView) inviteLayout.findViewById(R.id.avatar)).setImageBitmap(avatarBm);
        ((ImageView) inviteLayout.findViewById(R.id.code)).setImageBitmap(codeBm);
        progressDialog.dismiss();
        // Renders the inflated layout, which is never attached to the window, into a bitmap of 288
        // by 480 dp that becomes the shared image.
        Bitmap localBitmap = ViewsUtils.getDialogBitmapFromView(inviteLayout, DpiUtils.dipTopx(288f), DpiUtils.dipTopx(480f));
        //设置压缩属性
        UMImage image = new UMImage(getSoftReferenceContext(), localBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;

        new ShareAction(getSoftReferenceActivity())
                .setPlatform(mSHARE_media)
                .withMedia(image)
                .setCallback(new CustomNotRewardShareListener(getSoftReferenceActivity()))
                .share();
        // Drops the three bitmaps so the activity does not keep them after the share is handed
        // off.
        bgBm = null;
        avatarBm = null;
        codeBm = null;
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_about_us);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        ((ImageView) findViewById(R.id.logo)).setImageResource(MainApplication.getContext().getApplicationInfo().icon);
        findViewById(R.id.pf).setOnClickListener(this);
        findViewById(R.id.tk).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.lx).setOnClickListener(this);
        findViewById(R.id.ys).setOnClickListener(this);
        ((TextView) findViewById(R.id.version)).setText(AppUtils.getVersionName(this) + "（" + AppUtils.getVersionCode(this) + "）");
        ((TextView) findViewById(R.id.app_name)).setText(AppUtils.getAppName());
    }


    @Override
    public void doSomethingOnResume() {
        setTitle("关于我们");
    }

    @Override
    public void reLoadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share platforms return to this activity through onActivityResult, and forwarding lets
        // UMShareAPI deliver the outcome to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private class CustomShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // WEIXIN_FAVORITE saves rather than shares, so it gets its own toast. It matches none
            // of the platform checks below, so it sends no report.
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showToast("收藏成功啦");
            } else {
                ToastUtils.showToast("分享成功啦");
            }
            if (Constants.isLogin()) {
                //朋友圈
                if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media.toSnsPlatform().mPlatform) {
                    PublicApiUtils.httpShareForCounpon(getSoftReferenceActivity(), "1");
                }

                if (SHARE_MEDIA.QZONE == share_media.toSnsPlatform().mPlatform) {
                    PublicApiUtils.httpShareForCounpon(getSoftReferenceActivity(), "5");
                }
                if (SHARE_MEDIA.QQ == share_media.toSnsPlatform().mPlatform) {
                    PublicApiUtils.httpShareForCounpon(getSoftReferenceActivity(), "3");
                }
                if (SHARE_MEDIA.WEIXIN == share_media.toSnsPlatform().mPlatform) {
                    PublicApiUtils.httpShareForCounpon(getSoftReferenceActivity(), "2");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToast("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            ToastUtils.showToast("分享取消了");

        }
    }
}
