// Stand-in for the Umeng share SDK, which no registry serves. No share client exists here:
// share() and open() report an error to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    /**
     * The media is dropped here, and the constructor ignores the activity; the SDK puts both into
     * the share.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        fail(platform);
    }

    /** The share board: with no client to offer, the first platform listed fails. */
    public void open() {
        fail(displayList != null && displayList.length > 0 ? displayList[0] : platform);
    }

    private void fail(final SHARE_MEDIA media) {
        if (callback == null) return;
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(media, new UnsupportedOperationException("no " + media + " share client here"));
            }
        });
    }
}
