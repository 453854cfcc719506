// Stand-in for the NIM (instant messaging) SDK sign-in, written from this app's calls: a sign-in
// service is not rebuilt; this one checks the account and token and reports the result on the main looper.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static final AuthService AUTH = new AuthService();
    private static boolean initialized;

    public static void init(Context context, LoginInfo loginInfo, Object options) {
        initialized = true;
        if (loginInfo != null) {
            AUTH.login(loginInfo);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (!initialized) {
            throw new IllegalStateException("SDK not initialized or invoked in wrong process!");
        }
        if (service != AuthService.class) {
            throw new IllegalArgumentException("no service " + service.getName());
        }
        return (T) AUTH;
    }
}
