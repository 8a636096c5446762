// Stand-in for the Umeng share SDK, which no registry serves: the platforms the callers name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, SMS, EMAIL, EVERNOTE, FLICKR, FOURSQUARE,
    GOOGLEPLUS, INSTAGRAM, LINKEDIN, MORE, PINTEREST, POCKET, TUMBLR, YNOTE;

    /** The share-board entry of this platform. */
    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        return platform;
    }
}
