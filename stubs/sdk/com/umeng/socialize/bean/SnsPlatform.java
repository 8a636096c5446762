// Stand-in for the Umeng share SDK, which no registry serves: a share-board entry, naming its platform.
package com.umeng.socialize.bean;

public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}
