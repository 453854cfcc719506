/*
 * Loads a page of home actors for one list type and location and returns them as OtherActorsInfo;
 * the other actor requests come from ActorActionModel.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.CityContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.model.ActorActionModel;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 首页演员列表（同城、最新、关注，POST home），以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：getCity(token, page, type, location)、urge(token, type, userUniqueId)等。
 */
public class CityModel extends ActorActionModel implements CityContract.ICityModel {

    @Override
    public void getCity(String token, String page, String type, String location, OnHttpCallBack<OtherActorsInfo> callBack) {
        // The second argument is always the literal application/json; the caller supplies only the
        // token, page, type and location.
        ApiClient.call(ApiClient.service().getCityActors(token, "application/json", page, type, location), callBack);
    }
}
