/*
 * Loads and saves service tags for a user by forwarding each argument unchanged to the matching
 * ApiClient endpoint, with results delivered through the given callback.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.ServiceTagsContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 服务标签
 */
public class ServiceTagsModel implements ServiceTagsContract.IServiceTagsModel {

    // 演示层传入的顺序是 (token, type, userUniqueId)
    @Override
    public void getServiceTags(String token, String type, String userUniqueId, OnHttpCallBack<ServiceTagInfo> callBack) {
        // The caller picks type here, whereas TagsAndServiceModel calls this endpoint with type
        // fixed at "0".
        ApiClient.call(ApiClient.service().getServiceTags(token, type, userUniqueId), callBack);
    }

    // 演示层传入的顺序是 (token, serviceTagId, type, userUniqueId)
    @Override
    public void selectServiceTags(String token, String serviceTagId, String type, String userUniqueId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // serviceTagId is one String, so the caller decides its format; only a CommonEmptyInfo
        // comes back.
        ApiClient.call(ApiClient.service().selectServiceTags(token, serviceTagId, type, userUniqueId), callBack);
    }
}
