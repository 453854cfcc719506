/*
 * Account screen contract: the model makes four requests (balance, balance detail, recharge
 * options and a recharge order), each reported through OnHttpCallBack; the view shows each result
 * or, after a successful order, receives RechargeInfo to start payment, while the presenter's
 * parameterless actions take their inputs from elsewhere, such as the view's getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.BalanceDetailInfo;
import com.dravovan.miaokong.model.mine.BalanceInfo;
import com.dravovan.miaokong.model.mine.PayOptionsInfo;
import com.dravovan.miaokong.model.mine.RechargeInfo;

/**
 * 我的账户：余额、余额明细、充值选项、充值
 */
public class MyAccountContract {

    public interface IMyAccountView {
        // 显示余额
        void showBalance(BalanceInfo info);
        // 显示余额明细
        void showBalanceDetail(BalanceDetailInfo info);
        // 显示充值选项
        void showPayOptions(PayOptionsInfo info);
        // 下单成功，调起微信支付
        void pay(RechargeInfo info);

        void showProgress();

        void hideProgress();

        void showErrorMsg(String msg);

        String getToken();
        // 选中的充值选项id
        String getPayOptionId();
    }

    public interface IMyAccountModel {
        void getBalance(String token, OnHttpCallBack<BalanceInfo> callBack);

        void getBalanceDetail(String token, OnHttpCallBack<BalanceDetailInfo> callBack);

        /**
         * Recharge options are fetched without a token, unlike the other three requests.
         */
        void getPayOptions(OnHttpCallBack<PayOptionsInfo> callBack);

        void recharge(String token, String payOptionId, OnHttpCallBack<RechargeInfo> callBack);
    }

    public interface IMyAccountPresenter {
        void getBalance();

        void getBalanceDetail();

        void getPayOptions();

        void recharge();
    }
}
