/*
 * Loads the services page as a ServiceInfo through ApiClient.
 */
package com.dravovan.miaokong.model.service;

import com.dravovan.miaokong.contract.ServiceContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 服务分类列表
 */
public class ServiceModel implements ServiceContract.IServiceModel {

    @Override
    public void getService(OnHttpCallBack<ServiceInfo> callBack) {
        // Sends no token or paging arguments.
        ApiClient.call(ApiClient.service().getService(), callBack);
    }
}
