/*
 * Stand-in for ShareSDK's QQ platform, written from this app's calls: NAME is passed to
 * ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME);
    }
}
