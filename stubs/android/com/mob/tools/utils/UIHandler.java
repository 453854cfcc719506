/*
 * Stand-in for MobTools' UIHandler, written from this app's calls: sendEmptyMessage(what,
 * callback) delivers the message to the callback on the main looper.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIHandler {

    private UIHandler() {
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        // A handler with the caller's callback: the message goes to callback.handleMessage.
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}
