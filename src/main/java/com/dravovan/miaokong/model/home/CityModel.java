package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.CityContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * 首页演员列表（同城、最新、关注，POST home），以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：getCity(token, page, type, location)、urge(token, type, userUniqueId)等。
 */
public class CityModel implements CityContract.ICityModel {

    @Override
    public void getCity(String token, String page, String type, String location, OnHttpCallBack<OtherActorsInfo> callBack) {
        ApiClient.call(ApiClient.service().getCityActors(token, "application/json", page, type, location), callBack);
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
    public void getVideoTime(String token, OnHttpCallBack<VideoTimeInfo> callBack) {
        ApiClient.call(ApiClient.service().getVideoTime(token), callBack);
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
    public void checkIsBuy(String token, String type, String userUniqueId, OnHttpCallBack<IsBuyInfo> callBack) {
        ApiClient.call(ApiClient.service().checkIsBuy(token, type, userUniqueId), callBack);
    }
}
