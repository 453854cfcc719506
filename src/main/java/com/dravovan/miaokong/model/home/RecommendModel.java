/*
 * Serves two home lists: the recommend list through the getHome call and the combined page through
 * getHomeNew, returning HomeActorsInfo and HomeNewInfo; other requests come from ActorActionModel.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.RecommendContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.model.ActorActionModel;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 推荐列表（POST home）、新首页（POST home/homeRecommend），以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：getRecommend(token, page, type)、getHomeNew(token, page, location)、
 * urge(token, type, userUniqueId)、checkIsBuy(token, type, userUniqueId)等。
 */
public class RecommendModel extends ActorActionModel implements RecommendContract.IRecommendModel {

    /**
     * 推荐列表不按位置筛选，location传空
     */
    @Override
    public void getRecommend(String token, String page, String type, OnHttpCallBack<HomeActorsInfo> callBack) {
        // Passes the caller's type through, unlike ScreenModel, which fixes it to 1 for the same
        // getHome call.
        ApiClient.call(ApiClient.service().getHome(token, "application/json", page, type, ""), callBack);
    }

    /**
     * 接口的参数顺序是(token, location, page)，与presenter传入的(token, page, location)不同
     */
    @Override
    public void getHomeNew(String token, String page, String location, OnHttpCallBack<HomeNewInfo> callBack) {
        // For example, a call with token t, page 2 and location c sends t, c, 2 to the service;
        // dropping the swap would send the location as the page.
        ApiClient.call(ApiClient.service().getHomeNew(token, location, page), callBack);
    }
}
