/*
 * Reads the balance, its details and the top-up options, and starts an account recharge, each
 * through one ApiClient.call.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.MyAccountContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 我的账户
 */
public class MyAccountModel implements MyAccountContract.IMyAccountModel {
    // 支付方式：微信
    static final String PAY_TYPE_WECHAT = "1";

    @Override
    public void getBalance(String token, OnHttpCallBack<BalanceInfo> callBack) {
        ApiClient.call(ApiClient.service().getBalance(token), callBack);
    }

    @Override
    public void getBalanceDetail(String token, OnHttpCallBack<BalanceDetailInfo> callBack) {
        ApiClient.call(ApiClient.service().getBalanceDetail(token), callBack);
    }

    @Override
    public void getPayOptions(OnHttpCallBack<PayOptionsInfo> callBack) {
        // This request carries no token, unlike the other three.
        ApiClient.call(ApiClient.service().getPayOptions(), callBack);
    }

    @Override
    public void recharge(String token, String payOptionId, OnHttpCallBack<RechargeInfo> callBack) {
        ApiClient.call(ApiClient.service().accountRecharge(token, PAY_TYPE_WECHAT, payOptionId), callBack);
    }
}
