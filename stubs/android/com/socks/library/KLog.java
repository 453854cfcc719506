/*
 * Stand-in for KLog's logger, written from this app's calls: only the error-level forms
 * e(msg) and e(tag, msg) are used. Both log through android.util.Log.
 */
package com.socks.library;

import android.util.Log;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        // Callers pass exception messages, which may be null; Log refuses a null message.
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
