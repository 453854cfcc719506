/*
 * Fetches system, buy and recommendation messages and the unread counts, and marks messages read.
 * Each method builds one request from ApiClient.service() with the caller's token, then hands it
 * to ApiClient.call together with the caller's callback. The class holds no state, so its methods
 * may be called in any order and any instance serves as well as another.
 */
package com.dravovan.miaokong.model.message;

import com.dravovan.miaokong.contract.MessageContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 消息：主持者传入的是token
 */
public class MessageModel implements MessageContract.IMessageModel {

    @Override
    public void getSystemMsg(String token, OnHttpCallBack<SystemMsgInfo> callBack) {
        ApiClient.call(ApiClient.service().getSystemMsg(token), callBack);
    }

    @Override
    public void getBuyMsg(String token, OnHttpCallBack<BuyMsgInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getBuyMsg(token), onHttpCallBack);
    }

    @Override
    public void getRecommendMsg(String token, OnHttpCallBack<RecommendMsgInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getRecommendMsg(token), onHttpCallBack);
    }

    @Override
    public void getUnreadNum(String token, OnHttpCallBack<UnreadInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getUnreadNum(token), onHttpCallBack);
    }

    @Override
    public void readMsg(String token, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        // readMsg maps to the service's readAll request and sends no message id, only the token.
        ApiClient.call(ApiClient.service().readAll(token), onHttpCallBack);
    }
}
