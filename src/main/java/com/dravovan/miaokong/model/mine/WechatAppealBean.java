/*
 * Carries the fields of a WeChat ID appeal: WechatAppealModel reads each one and sends them,
 * together with the token, as the request.
 */
package com.dravovan.miaokong.model.mine;

public class WechatAppealBean {
    private String mobile;
    private String wechatNum;
    private String verifyCode;
    private String content;
    /**
     * A single String, so several images must be packed into it by the caller.
     */
    private String images;
    private String userUniqueId;

    /**
     * Six String parameters, so an argument swap still compiles; the order matches the order
     * WechatAppealModel sends them in.
     */
    public WechatAppealBean(String mobile, String wechatNum, String verifyCode, String content, String images, String userUniqueId) {
        this.mobile = mobile;
        this.wechatNum = wechatNum;
        this.verifyCode = verifyCode;
        this.content = content;
        this.images = images;
        this.userUniqueId = userUniqueId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechatNum() {
        return wechatNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }
}
