/*
 * Stand-in for ShareSDK's Sina Weibo platform, written from this app's calls: NAME is passed to
 * ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context, NAME);
    }
}
