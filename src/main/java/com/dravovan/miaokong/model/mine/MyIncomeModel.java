/*
 * Covers income detail, withdrawal info, withdrawal, verification codes and binding a withdrawal
 * account. getWithdrawInfo and withdraw call different service methods and also send different
 * type constants, CASH_INFO and CASH_INCOME.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.MyIncomeContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

/**
 * 我的收益与提现
 */
public class MyIncomeModel implements MyIncomeContract.IMyIncomeModel {
    // user/submitCash 的 type："0" 查询提现信息，"2" 提现收益
    private static final String CASH_INFO = "0";
    private static final String CASH_INCOME = "2";
    // 验证码类型
    private static final String CODE_TYPE = "0";

    @Override
    public void getIncomeDetail(String token, OnHttpCallBack<IncomeDetailInfo> callBack) {
        ApiClient.call(ApiClient.service().getIncomeDetail(token), callBack);
    }

    @Override
    public void getWithdrawInfo(String token, OnHttpCallBack<WithdrawInfo> callBack) {
        ApiClient.call(ApiClient.service().getWithdrawInfo(token, CASH_INFO), callBack);
    }

    @Override
    public void withdraw(String token, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // Only the token and type are sent; no amount is passed from the client.
        ApiClient.call(ApiClient.service().withdraw(token, CASH_INCOME), callBack);
    }

    @Override
    public void getVerifyCode(String mobile, OnHttpCallBack<VerifyCodeInfo> callBack) {
        ApiClient.call(ApiClient.service().getCode(mobile, CODE_TYPE), callBack);
    }

    @Override
    public void authWithdraw(String token, String identityName, String identityNum, String alipayAccount,
                             String mobile, String verifyCode, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // Six String arguments are forwarded in the declared order, so the compiler cannot catch a
        // swapped pair such as mobile and verifyCode.
        ApiClient.call(ApiClient.service().authWithdraw(token, identityName, identityNum, alipayAccount, mobile, verifyCode), callBack);
    }
}
