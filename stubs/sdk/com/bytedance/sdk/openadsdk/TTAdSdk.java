// Stand-in for the Pangle (TT) ad SDK, which no registry serves. Ads: no ad ever loads here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager() {
        @Override
        public void requestPermissionIfNecessary(Context context) {
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
                    // Always reports error 20001 and never requests an ad, unlike the real SDK,
                    // which fetches one.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(20001, "no ad");
                        }
                    });
                }
            };
        }
    };

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
