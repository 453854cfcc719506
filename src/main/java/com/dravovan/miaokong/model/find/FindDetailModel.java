package com.dravovan.miaokong.model.find;

import com.dravovan.miaokong.contract.FindDetailContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * 发现列表(热门1/附近2/标签3)，以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：(token, page, type, tagId, location)、(token, type, userUniqueId)等。
 */
public class FindDetailModel implements FindDetailContract.IFindDetailModel {

    @Override
    public void getFindDetail(String token, String page, String type, String tagId, String location, OnHttpCallBack<FindHotDetailInfo> callBack) {
        ApiClient.call(ApiClient.service().getFindHotDetail(token, page, type, tagId, location), callBack);
    }

    @Override
    public void getVideoTime(String token, OnHttpCallBack<VideoTimeInfo> callBack) {
        ApiClient.call(ApiClient.service().getVideoTime(token), callBack);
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

    @Override
    public void focus(String token, String userUniqueId, String type, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().focusOthers(token, userUniqueId, type), callBack);
    }

    @Override
    public void urge(String token, String type, String userUniqueId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().urge(token, type, userUniqueId), callBack);
    }
}
