/*
 * Asks the server whether the current user may sell contact details: the token goes through
 * ApiClient and the CanSellInfo result reaches the callback.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.PublishContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 发布：能否出售联系方式
 */
public class PublishModel implements PublishContract.IPublishModel {

    @Override
    public void checkCanSell(String token, OnHttpCallBack<CanSellInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().checkCanSell(token), onHttpCallBack);
    }
}
