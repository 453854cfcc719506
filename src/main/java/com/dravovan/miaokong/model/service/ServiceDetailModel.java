package com.dravovan.miaokong.model.service;

import com.dravovan.miaokong.contract.ServiceDetailContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * 某一服务下的演员，以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：(token, page, serviceTagId)、(token, type, userUniqueId)等。
 */
public class ServiceDetailModel implements ServiceDetailContract.IServiceDetailModel {

    @Override
    public void getServiceDetail(String token, String page, String serviceTagId, OnHttpCallBack<ServiceDetailInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getServiceDetail(token, page, serviceTagId), onHttpCallBack);
    }

    @Override
    public void checkIsBuy(String token, String type, String userUniqueId, OnHttpCallBack<IsBuyInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().checkIsBuy(token, type, userUniqueId), onHttpCallBack);
    }

    // 余额不足(23)交给presenter处理
    @Override
    public void wechatBuy(String token, String userUniqueId, OnHttpCallBack<CommonInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().buyWechat(token, userUniqueId), onHttpCallBack, 23);
    }

    @Override
    public void mobileBuy(String token, String userUniqueId, OnHttpCallBack<CommonInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().buyMobile(token, userUniqueId), onHttpCallBack, 23);
    }

    @Override
    public void focus(String token, String userUniqueId, String type, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().focusOthers(token, userUniqueId, type), onHttpCallBack);
    }

    @Override
    public void urge(String token, String type, String userUniqueId, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().urge(token, type, userUniqueId), onHttpCallBack);
    }

    @Override
    public void getVideoTime(String token, OnHttpCallBack<VideoTimeInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getVideoTime(token), onHttpCallBack);
    }
}
