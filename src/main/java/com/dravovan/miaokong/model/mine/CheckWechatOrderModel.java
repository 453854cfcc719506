/*
 * Asks the server whether a WeChat order is paid, sending only the order number and no token. The
 * answer comes back through the callback as a PayResultInfo.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.CheckWechatOrderContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 查询微信订单是否支付成功
 */
public class CheckWechatOrderModel implements CheckWechatOrderContract.ICheckWechatOrderModel {

    @Override
    public void check(String orderNo, OnHttpCallBack<PayResultInfo> callBack) {
        ApiClient.call(ApiClient.service().checkWechatOrder(orderNo), callBack);
    }
}
