package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.FreshContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * 新鲜精选列表（POST selectedAndFresh），以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：getFresh(page)、urge(token, type, userUniqueId)等。
 */
public class FreshModel implements FreshContract.IFreshModel {
    // selectedAndFresh的type：本页是新鲜(鲜肉)列表
    private static final String TYPE_FRESH = "2";

    @Override
    public void getFresh(String page, OnHttpCallBack<HomeFreshInfo> callBack) {
        ApiClient.call(ApiClient.service().getHomeFresh(TYPE_FRESH, page), callBack);
    }

    @Override
    public void getVideoTime(String token, OnHttpCallBack<VideoTimeInfo> callBack) {
        ApiClient.call(ApiClient.service().getVideoTime(token), callBack);
    }

    @Override
    public void focus(String token, String userUniqueId, String type, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().focusOthers(token, userUniqueId, type), callBack);
    }

    @Override
    public void urge(String token, String type, String userUniqueId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().urge(token, type, userUniqueId), callBack);
    }

    @Override
    public void checkIsBuy(String token, String type, String userUniqueId, OnHttpCallBack<IsBuyInfo> callBack) {
        ApiClient.call(ApiClient.service().checkIsBuy(token, type, userUniqueId), callBack);
    }

    // 余额不足(23)交给presenter处理
    @Override
    public void wechatBuy(String token, String userUniqueId, OnHttpCallBack<CommonInfo> callBack) {
        ApiClient.call(ApiClient.service().buyWechat(token, userUniqueId), callBack, 23);
    }

    @Override
    public void mobileBuy(String token, String userUniqueId, OnHttpCallBack<CommonInfo> callBack) {
        ApiClient.call(ApiClient.service().buyMobile(token, userUniqueId), callBack, 23);
    }
}
