/*
 * Loads a page of the fresh actor list and returns it as HomeFreshInfo; the other actor requests
 * come from ActorActionModel.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.FreshContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.model.ActorActionModel;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 新鲜精选列表（POST selectedAndFresh），以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：getFresh(page)、urge(token, type, userUniqueId)等。
 */
public class FreshModel extends ActorActionModel implements FreshContract.IFreshModel {
    // selectedAndFresh的type：本页是新鲜(鲜肉)列表
    private static final String TYPE_FRESH = "2";

    @Override
    public void getFresh(String page, OnHttpCallBack<HomeFreshInfo> callBack) {
        // No token is sent with this request; the fixed type goes before the caller's page.
        ApiClient.call(ApiClient.service().getHomeFresh(TYPE_FRESH, page), callBack);
    }
}
