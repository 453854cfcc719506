/*
 * Shared request wrapper for actions on an actor: each method forwards its arguments to one API
 * call through ApiClient.call, so results arrive on the main thread via the given callback.
 */
package com.dravovan.miaokong.model;

import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * 演员操作：关注、催单、视频次数、查询及购买微信/手机号，各列表和详情页的model共用
 */
public class ActorActionModel {

    public void getVideoTime(String token, OnHttpCallBack<VideoTimeInfo> callBack) {
        ApiClient.call(ApiClient.service().getVideoTime(token), callBack);
    }

    public void focus(String token, String userUniqueId, String type, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().focusOthers(token, userUniqueId, type), callBack);
    }

    /**
     * Argument order differs from focus: type comes before the user id here, matching the service
     * method it calls.
     */
    public void urge(String token, String type, String userUniqueId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().urge(token, type, userUniqueId), callBack);
    }

    public void checkIsBuy(String token, String type, String userUniqueId, OnHttpCallBack<IsBuyInfo> callBack) {
        ApiClient.call(ApiClient.service().checkIsBuy(token, type, userUniqueId), callBack);
    }

    //余额不足(23)交给presenter处理
    public void wechatBuy(String token, String userUniqueId, OnHttpCallBack<CommonInfo> callBack) {
        // Passing 23 as a pass code makes HttpSubscriber deliver status 23 to onSuccessful instead
        // of onFaild, so the callback must check getStatus_code to tell it from a completed
        // purchase.
        ApiClient.call(ApiClient.service().buyWechat(token, userUniqueId), callBack, 23);
    }

    public void mobileBuy(String token, String userUniqueId, OnHttpCallBack<CommonInfo> callBack) {
        ApiClient.call(ApiClient.service().buyMobile(token, userUniqueId), callBack, 23);
    }
}
