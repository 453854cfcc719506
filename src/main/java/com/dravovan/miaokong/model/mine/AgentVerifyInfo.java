/*
 * Immutable holder for the four String inputs of agent verification, read by
 * AgentVerifyModel.agentVerify.
 */
package com.dravovan.miaokong.model.mine;

public class AgentVerifyInfo {
    private String identityName;
    private String verifyCode;
    private String mobile;
    private String wechatNum;

    /**
     * All four parameters are Strings, so their order is unchecked; agentVerify forwards them in
     * this same order.
     */
    public AgentVerifyInfo(String identityName, String verifyCode, String mobile, String wechatNum) {
        this.identityName = identityName;
        this.verifyCode = verifyCode;
        this.mobile = mobile;
        this.wechatNum = wechatNum;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechatNum() {
        return wechatNum;
    }
}
