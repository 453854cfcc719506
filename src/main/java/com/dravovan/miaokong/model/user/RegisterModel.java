/*
 * Sends the account requests behind registration, verification codes, password reset, mobile
 * binding and profile setup. Each method maps UserInfo fields or plain strings onto one service
 * call and passes the caller's callback to ApiClient.call; saving the login result is handed to
 * TpLoginModel. The register code request reuses getVerifyCodeForget with a fixed type, so both
 * code requests go to the same getCode endpoint.
 */
package com.dravovan.miaokong.model.user;

import android.content.Context;

import com.dravovan.miaokong.contract.RegisterContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.CityInfo;

/**
 * 注册、验证码、忘记密码、绑定手机号、完善个人信息
 */
public class RegisterModel implements RegisterContract.IRegisterModel {
    //注册验证码类型
    private static final String CODE_TYPE_REGISTER = "0";

    @Override
    public void verifyCode(String mobile, String code, OnHttpCallBack<VerifyCodeInfo> callBack) {
        ApiClient.call(ApiClient.service().verifyCode(mobile, code), callBack);
    }

    @Override
    public void register(UserInfo userInfo, OnHttpCallBack<LoginInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().register(userInfo.getMobile(), userInfo.getPassword()), onHttpCallBack);
    }

    @Override
    public void saveUserInfo(Context context, LoginInfo info) {
        // A new TpLoginModel is created on each call, so nothing is kept here between saves.
        new TpLoginModel().saveUserInfo(context, info);
    }

    @Override
    public void getVerifyCode(String mobile, OnHttpCallBack<VerifyCodeInfo> onHttpCallBack) {
        // Same request as the forget-password code, differing only in the type CODE_TYPE_REGISTER.
        getVerifyCodeForget(mobile, CODE_TYPE_REGISTER, onHttpCallBack);
    }

    @Override
    public void bindMobile(String token, UserInfo userInfo, String userId, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        //333 手机号已被注册，交给页面提示
        ApiClient.call(ApiClient.service().bindMobile(token, userInfo.getMobile(), userInfo.getVerifyCode(),
                userInfo.getPassword(), userInfo.getPasswordConfirmation(), userId), onHttpCallBack, 333);
    }

    @Override
    public void getCity(OnHttpCallBack<CityInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getCity(), onHttpCallBack);
    }

    @Override
    public void setPersonal(String token, UserInfo userInfo, OnHttpCallBack<SetPersonInfo> onHttpCallBack) {
        // Nickname, sex, city id and location come from UserInfo setters, and any left unset go as
        // null; the two middle arguments are always sent as empty strings.
        ApiClient.call(ApiClient.service().setPerson(token, userInfo.getNickName(), userInfo.getSex(), "",
                "", userInfo.getCityId(), userInfo.getLocation()), onHttpCallBack);
    }

    @Override
    public void forgetPwd(UserInfo userInfo, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().forgetPsw(userInfo.getMobile(), userInfo.getVerifyCode(),
                userInfo.getPassword(), userInfo.getPasswordConfirmation()), onHttpCallBack);
    }

    @Override
    public void getVerifyCodeForget(String mobile, String type, OnHttpCallBack<VerifyCodeInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getCode(mobile, type), onHttpCallBack);
    }
}
