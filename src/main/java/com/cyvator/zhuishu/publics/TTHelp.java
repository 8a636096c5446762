/*
 * Holds one shared reward-video ad from the openadsdk library. show plays the loaded ad in the
 * given activity, or starts a load when none is held yet, so that first call shows nothing. load
 * builds a one-ad portrait request sized to the screen, and its callback stores the ad and
 * attaches an interaction listener. Closing the ad or a video error starts another load, and a
 * verified reward calls PublicApiUtils.get_TT_reward. Load errors are ignored, so any earlier ad
 * stays stored.
 */
package com.cyvator.zhuishu.publics;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.utils.DpiUtils;

public class TTHelp {

    private TTAdManager ttAdManager;
    /**
     * Created eagerly with the class, so every caller of instance() shares the same stored ad.
     */
    private static final TTHelp sTTHelp = new TTHelp();
    public static TTHelp instance() {
        return sTTHelp;
    }
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mHasShowDownloadActive = false;

    public void show(Activity activity){
        if (mttRewardVideoAd != null) {
            //step6:在获取到广告后展示
            mttRewardVideoAd.showRewardVideoAd(activity);
        } else {
            // Only starts loading; the caller has to call show again after the load callback has
            // stored the ad.
            load();
        }
    }


    public void load() {
        //step2:(可选，强烈建议在合适的时机调用):申请部分权限，如read_phone_state,防止获取不了imei时候，下载类广告没有填充的问题。
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot =  new AdSlot.Builder()
                .setCodeId("915207203")
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setImageAcceptedSize(DpiUtils.getWidth(),DpiUtils.getHeight())
                .setUserID("") //用户id,必传参数
                .setMediaExtra("") //附加参数，可选
                .setOrientation(1) //必填参数，期望视频的播放方向：竖屏
                .build();
        ttAdManager = TTAdSdk.getAdManager();
        // The application context is used here, not the activity given to show.
        ttAdManager.requestPermissionIfNecessary(MainApplication.getContext());
        TTAdNative ttAdNative = ttAdManager.createAdNative(MainApplication.getContext());;
        //step4:请求广告，对请求回调的广告作渲染处理
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Each successful load replaces the field, and nothing clears it, so until a
                // reload completes show still uses the ad object that was last loaded.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Chains a fresh load after each close, so a new ad is requested for the
                        // next show.
                        load();
                    }


                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        load();
                    }
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (rewardVerify) {
                            // Only a verified reward reaches the reward call; rewardAmount and
                            // rewardName are not used.
                            PublicApiUtils.get_TT_reward();
                        }

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }
}
