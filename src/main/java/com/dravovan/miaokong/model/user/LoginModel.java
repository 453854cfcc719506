/*
 * Handles phone-number login: sends the credentials, saves the returned login data, and loads the
 * advert page.
 */
package com.dravovan.miaokong.model.user;

import android.content.Context;

import com.dravovan.miaokong.contract.LoginContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 手机号登录
 */
public class LoginModel implements LoginContract.ILoginModel {

    @Override
    public void login(UserInfo userInfo, OnHttpCallBack<LoginInfo> callBack) {
        // Only mobile and password are read from userInfo; a null userInfo throws
        // NullPointerException.
        ApiClient.call(ApiClient.service().userLogin(userInfo.getMobile(), userInfo.getPassword()), callBack);
    }

    @Override
    public void saveUserInfo(Context context, LoginInfo info) {
        // Saving goes through a new TpLoginModel each time; LoginInfo extends LoginQuickInfo, so
        // phone login and third-party login share one saving path.
        new TpLoginModel().saveUserInfo(context, info);
    }

    @Override
    public void getAdverPage(OnHttpCallBack<AdverInfo> callBack) {
        // Needs no token, so it can run before login.
        ApiClient.call(ApiClient.service().getAdverPage(), callBack);
    }
}
