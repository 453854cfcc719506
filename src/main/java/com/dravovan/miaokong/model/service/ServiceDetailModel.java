/*
 * Fetches a page of actors for one service tag through ApiClient and hands the ServiceDetailInfo
 * to the callback.
 */
package com.dravovan.miaokong.model.service;

import com.dravovan.miaokong.contract.ServiceDetailContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.model.ActorActionModel;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 某一服务下的演员，以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：(token, page, serviceTagId)、(token, type, userUniqueId)等。
 */
public class ServiceDetailModel extends ActorActionModel implements ServiceDetailContract.IServiceDetailModel {

    @Override
    public void getServiceDetail(String token, String page, String serviceTagId, OnHttpCallBack<ServiceDetailInfo> onHttpCallBack) {
        // page and serviceTagId are Strings, so the caller converts numeric ids.
        ApiClient.call(ApiClient.service().getServiceDetail(token, page, serviceTagId), onHttpCallBack);
    }
}
