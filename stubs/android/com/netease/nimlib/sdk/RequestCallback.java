// Stand-in for the NIM (instant messaging) SDK sign-in, written from this app's calls: a sign-in
// service is not rebuilt; this one keeps the account locally and reports success on the main looper.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
