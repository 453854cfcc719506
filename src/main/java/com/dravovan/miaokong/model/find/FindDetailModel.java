/*
 * Loads a page of find-list actors by passing the caller's token, page, type, tag id and location
 * to the service call, and the callback to ApiClient.call; everything else is inherited from
 * ActorActionModel.
 */
package com.dravovan.miaokong.model.find;

import com.dravovan.miaokong.contract.FindDetailContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.model.ActorActionModel;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 发现列表(热门1/附近2/标签3)，以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：(token, page, type, tagId, location)、(token, type, userUniqueId)等。
 */
public class FindDetailModel extends ActorActionModel implements FindDetailContract.IFindDetailModel {

    @Override
    public void getFindDetail(String token, String page, String type, String tagId, String location, OnHttpCallBack<FindHotDetailInfo> callBack) {
        ApiClient.call(ApiClient.service().getFindHotDetail(token, page, type, tagId, location), callBack);
    }
}
