/*
 * Income screen contract: the model fetches income detail and withdrawal info, requests a
 * verification code, submits withdrawal authentication and withdraws; the view shows results,
 * signals code sent or submission success, and exposes the identity, account, mobile and code
 * fields the presenter's parameterless actions need.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.IncomeDetailInfo;
import com.dravovan.miaokong.model.mine.WithdrawInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

/**
 * 我的收益：收益明细、提现信息、提现、提现认证
 */
public class MyIncomeContract {

    public interface IMyIncomeView {
        // 显示收益明细
        void showIncome(IncomeDetailInfo info);
        // 显示提现信息(是否已认证)
        void showWithdrawInfo(WithdrawInfo info);
        // 验证码已发送
        void codeSuc();
        // 认证或提现成功
        void submitSuc();

        void showProgress();

        void hideProgress();

        void showInfo(String msg);

        void showErrorMsg(String msg);

        String getToken();

        String getIdentityName();

        String getIdentityNum();

        String getAlipayAccount();

        String getMobile();

        String getVerifyCode();
    }

    public interface IMyIncomeModel {
        void getIncomeDetail(String token, OnHttpCallBack<IncomeDetailInfo> callBack);

        void getWithdrawInfo(String token, OnHttpCallBack<WithdrawInfo> callBack);

        /**
         * Withdrawal sends only the token; no amount or account is part of this request.
         */
        void withdraw(String token, OnHttpCallBack<CommonEmptyInfo> callBack);

        /**
         * The verification code is requested by mobile number alone, with no token.
         */
        void getVerifyCode(String mobile, OnHttpCallBack<VerifyCodeInfo> callBack);

        /**
         * Authentication sends the identity name and number, payment account, mobile and the
         * received code together in one request.
         */
        void authWithdraw(String token, String identityName, String identityNum, String alipayAccount,
                          String mobile, String verifyCode, OnHttpCallBack<CommonEmptyInfo> callBack);
    }

    public interface IMyIncomePresenter {
        void getIncomeDetail();

        void getWithdrawInfo();

        void withdraw();

        void getVerifyCode();

        void authWithdraw();
    }
}
