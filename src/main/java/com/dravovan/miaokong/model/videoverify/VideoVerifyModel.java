/*
 * Sends the two video-verification requests, looking up the other party's profile and recording a
 * call, each through ApiClient.call with the caller's callback.
 */
package com.dravovan.miaokong.model.videoverify;

import com.dravovan.miaokong.contract.VideoVerifyContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 视频认证：对方信息、通话记录
 */
public class VideoVerifyModel implements VideoVerifyContract.IVideoVerifyModel {

    //主持者传入的是对方的用户id
    @Override
    public void getActor(String userId, OnHttpCallBack<VideoActorInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getActor(userId), onHttpCallBack);
    }

    /**
     * 视频认证接通后记一次：type为视频通话，status 1为已接通
     */
    @Override
    public void addVideoRecord(String token, String userId, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        // The chat type is sent as text: AVChatType.VIDEO's int value joined to an empty string.
        ApiClient.call(ApiClient.service().addVideoRecord(token, userId, AVChatType.VIDEO.getValue() + "", "1"), onHttpCallBack);
    }
}
