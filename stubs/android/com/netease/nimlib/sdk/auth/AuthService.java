// Stand-in for the NIM (instant messaging) SDK sign-in, written from this app's calls: a sign-in
// service is not rebuilt; this one checks the account and token and reports the result on the main looper.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    /** Signs in when an account and a token are given (code 200), else refuses with 302. */
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        boolean valid = info.getAccount() != null && !info.getAccount().isEmpty()
                && info.getToken() != null && !info.getToken().isEmpty();
        return new AbortableFuture<>(info, valid ? 200 : 302);
    }
}
