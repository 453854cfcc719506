/*
 * Loads a page of actors for one tag id and returns them as OtherActorsInfo; other requests come
 * from ActorActionModel.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.HomeOthersContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.model.ActorActionModel;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 某一标签下的演员，以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：(token, page, tagId)、(token, type, userUniqueId)等。
 */
public class HomeOthersModel extends ActorActionModel implements HomeOthersContract.IHomeOthersModel {

    @Override
    public void getHomeOthers(String token, String page, String tagId, OnHttpCallBack<OtherActorsInfo> callBack) {
        // Sends a fixed application/json argument between the token and the page, as CityModel
        // does.
        ApiClient.call(ApiClient.service().getHomeOthers(token, "application/json", page, tagId), callBack);
    }
}
