// Stand-in for the NIM (instant messaging) SDK sign-in, written from this app's calls: a sign-in
// service is not rebuilt; this one keeps the account locally and reports success on the main looper.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    private LoginInfo current;

    /** Signs in when an account and a token are given (code 200), else refuses with 302. */
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        boolean valid = info.getAccount() != null && !info.getAccount().isEmpty()
                && info.getToken() != null && !info.getToken().isEmpty();
        if (valid) {
            current = info;
        }
        return new AbortableFuture<>(info, valid ? 200 : 302);
    }

    public synchronized StatusCode status() {
        return current == null ? StatusCode.UNLOGIN : StatusCode.LOGINED;
    }
}
