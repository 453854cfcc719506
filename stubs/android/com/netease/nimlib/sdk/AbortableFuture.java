// Stand-in for the NIM (instant messaging) SDK sign-in, written from this app's calls: a sign-in
// service is not rebuilt; this one checks the account and token and reports the result on the main looper.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class AbortableFuture<T> {
    private final T result;
    private final int code;

    public AbortableFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    /** Reports the result on the main looper: success with the result, or the failure code. */
    public void setCallback(final RequestCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
