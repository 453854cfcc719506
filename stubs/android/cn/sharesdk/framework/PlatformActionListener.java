/*
 * Stand-in for ShareSDK's PlatformActionListener, written from this app's calls: the result of
 * a sign-in (showUser) or a share (OnekeyShare.show) arrives here on the main looper.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
