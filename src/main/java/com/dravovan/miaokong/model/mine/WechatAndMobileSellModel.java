/*
 * Sets or sells a WeChat ID or phone number: it requests a verification code, submits the WeChat
 * ID or phone number with its price, and looks up buy chances. Both submit calls pass
 * STATUS_APPEAL to ApiClient, so that reply code reaches the page and is not handled as a plain
 * failure.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.WechatAndMobileSubmitContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

/**
 * 微信号或手机号设置/出售
 */
public class WechatAndMobileSellModel implements WechatAndMobileSubmitContract.IWechatAndMobileSubmitModel {
    // 验证码类型
    private static final String CODE_TYPE = "0";
    // 状态码 26：号码已被他人设置，由页面处理（申诉）
    private static final int STATUS_APPEAL = 26;

    @Override
    public void getVerifyCode(String phone, OnHttpCallBack<VerifyCodeInfo> callBack) {
        // Sends the shared CODE_TYPE with the phone; WechatAppealModel requests codes in the same
        // way.
        ApiClient.call(ApiClient.service().getCode(phone, CODE_TYPE), callBack);
    }

    // 演示层传入的顺序是 (token, payNum, number, type, userUniqueId)
    @Override
    public void wechatSubmit(String token, String payNum, String number, String type, String userUniqueId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // Uses the three-argument ApiClient.call with STATUS_APPEAL, unlike getVerifyCode and
        // getBuyChance.
        ApiClient.call(ApiClient.service().submitWechat(token, payNum, number, type, userUniqueId), callBack, STATUS_APPEAL);
    }

    // 演示层传入的顺序是 (token, payNum, number, verifyCode, type, userUniqueId)
    @Override
    public void mobileSubmit(String token, String payNum, String number, String verifyCode, String type, String userUniqueId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // Differs from wechatSubmit only by the verifyCode argument; both share STATUS_APPEAL
        // handling.
        ApiClient.call(ApiClient.service().submitMobile(token, payNum, number, verifyCode, type, userUniqueId), callBack, STATUS_APPEAL);
    }

    // 演示层传入的是号码类型（1 微信，2 手机）
    @Override
    public void getBuyChance(String type, OnHttpCallBack<BuyChanceInfo> callBack) {
        // type is a String even though its values are numbers.
        ApiClient.call(ApiClient.service().getBuyChance(type), callBack);
    }
}
