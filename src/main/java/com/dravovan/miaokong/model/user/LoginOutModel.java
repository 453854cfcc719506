/*
 * Sends the logout and feedback requests: each method builds the service call with the user's
 * token and gives it, with the caller's callback, to ApiClient.call, so results come back only
 * through that callback.
 */
package com.dravovan.miaokong.model.user;

import com.dravovan.miaokong.contract.LoginOutContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 退出登录、意见反馈
 */
public class LoginOutModel implements LoginOutContract.ILoginOutModel {

    @Override
    public void LoginOut(String Token, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().loginOut(Token), callBack);
    }

    @Override
    public void Feedback(String Token, String feedback, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().feedback(Token, feedback), onHttpCallBack);
    }
}
