/*
 * Stand-in for ShareSDK's OnekeyShare, written from this app's calls (setImageUrl, setUrl,
 * setTitleUrl, setTitle, setText, setPlatform, setCallback, show). Nothing is sent anywhere:
 * show reports the share, with its fields, to the callback on the main looper.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shares to the chosen platform: onComplete(platform, ACTION_SHARE, fields) is posted on the
     * main looper, or onError when no known platform was chosen.
     */
    public void show(Context context) {
        final PlatformActionListener listener = callback;
        final HashMap<String, Object> res = new HashMap<>(params);
        final Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        final String chosen = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (target == null) {
                    listener.onError(null, Platform.ACTION_SHARE,
                            new IllegalArgumentException("unknown platform: " + chosen));
                } else {
                    listener.onComplete(target, Platform.ACTION_SHARE, res);
                }
            }
        });
    }
}
