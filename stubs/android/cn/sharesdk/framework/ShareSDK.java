/*
 * Stand-in for ShareSDK's entry point, written from this app's calls: only
 * getPlatform(name) is used. There is no sign-in service behind it; each platform signs the
 * device in with a local identity (see {@link Platform#showUser(String)}).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private ShareSDK() {
    }

    /**
     * A platform object bound to the running application; null for an unknown name. Its
     * authorization lives in the preferences, so every instance of a platform shares it.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(appContext());
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(appContext());
        } else if (QQ.NAME.equals(name)) {
            return new QQ(appContext());
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(appContext());
        }
        return null;
    }

    /**
     * The app never initialises the SDK with a Context, so the running application is looked up
     * from the framework's current ActivityThread.
     */
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ShareSDK stand-in: no application", e);
        }
        throw new IllegalStateException("ShareSDK stand-in: no application");
    }
}
