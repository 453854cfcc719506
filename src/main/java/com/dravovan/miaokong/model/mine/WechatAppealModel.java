/*
 * Files an appeal over a WeChat ID: getVerifyCode first sends a code to the mobile number, then
 * wechatAppeal sends the filled WechatAppealBean with the token and that code. Both forward to
 * ApiClient and answer through the callback.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.WechatAppealContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

/**
 * 微信号申诉
 */
public class WechatAppealModel implements WechatAppealContract.IWechatAppealModel {
    // 验证码类型
    private static final String CODE_TYPE = "0";

    @Override
    public void getVerifyCode(String mobile, OnHttpCallBack<VerifyCodeInfo> onHttpCallBack) {
        // Same endpoint and code type as WechatAndMobileSellModel.getVerifyCode.
        ApiClient.call(ApiClient.service().getCode(mobile, CODE_TYPE), onHttpCallBack);
    }

    @Override
    public void wechatAppeal(String token, WechatAppealBean appealBean, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        // A null appealBean throws NullPointerException; unlike the submits in
        // WechatAndMobileSellModel, no extra status code is passed to ApiClient.
        ApiClient.call(ApiClient.service().wechatAppeal(token, appealBean.getMobile(), appealBean.getWechatNum(),
                appealBean.getVerifyCode(), appealBean.getContent(), appealBean.getImages(),
                appealBean.getUserUniqueId()), onHttpCallBack);
    }
}
