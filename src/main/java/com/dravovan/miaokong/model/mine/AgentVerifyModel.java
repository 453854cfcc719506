/*
 * Requests a verification code for a mobile number and submits agent verification, each as one
 * ApiClient.call with the caller's callback.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.AgentVerifyContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

/**
 * 经纪人认证
 */
public class AgentVerifyModel implements AgentVerifyContract.IAgentVerifyModel {
    // 验证码类型
    private static final String CODE_TYPE = "0";

    @Override
    public void getVerifyCode(String mobile, OnHttpCallBack<VerifyCodeInfo> callBack) {
        ApiClient.call(ApiClient.service().getCode(mobile, CODE_TYPE), callBack);
    }

    @Override
    public void agentVerify(String token, AgentVerifyInfo info, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // The "application/json" argument is fixed here rather than supplied by callers. A null
        // info throws before the request is built.
        ApiClient.call(ApiClient.service().agentVerify(token, "application/json", info.getIdentityName(),
                info.getVerifyCode(), info.getMobile(), info.getWechatNum()), callBack);
    }
}
