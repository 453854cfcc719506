/*
 * Loads membership pay options and starts a membership recharge, each through ApiClient.call.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.MemberContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 会员
 */
public class MemberModel implements MemberContract.IMemberModel {

    @Override
    public void getMemberOptions(String token, OnHttpCallBack<MemberOptionsInfo> callBack) {
        ApiClient.call(ApiClient.service().getMemberPayOptions(token), callBack);
    }

    @Override
    public void recharge(String token, String payOptionId, OnHttpCallBack<RechargeInfo> callBack) {
        // Reuses MyAccountModel.PAY_TYPE_WECHAT, so changing that constant also changes the pay
        // type sent here. The request goes to memberRecharge rather than accountRecharge.
        ApiClient.call(ApiClient.service().memberRecharge(token, MyAccountModel.PAY_TYPE_WECHAT, payOptionId), callBack);
    }
}
