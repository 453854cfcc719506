/*
 * Connects the account page to MyAccountModel for balance, balance history, pay options and
 * recharge. The three loads post their result straight to a matching view method and on failure
 * only show the error, without a progress indicator. Recharge reads the token and the chosen
 * option id from the view when called, wraps the request in show and hide progress, and hands a
 * successful RechargeInfo to the view's pay method, the same flow MemberPresenter uses.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.MyAccountContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.BalanceDetailInfo;
import com.dravovan.miaokong.model.mine.BalanceInfo;
import com.dravovan.miaokong.model.mine.MyAccountModel;
import com.dravovan.miaokong.model.mine.PayOptionsInfo;
import com.dravovan.miaokong.model.mine.RechargeInfo;

public class MyAccountPresenter implements MyAccountContract.IMyAccountPresenter {
    private MyAccountContract.IMyAccountView mMyAccountView;
    private MyAccountContract.IMyAccountModel mMyAccountModel;

    /**
     * Each presenter creates its own MyAccountModel; the view reference is kept for all callbacks.
     */
    public MyAccountPresenter(MyAccountContract.IMyAccountView view) {
        this.mMyAccountView = view;
        this.mMyAccountModel = new MyAccountModel();
    }

    @Override
    public void getBalance() {
        mMyAccountModel.getBalance(mMyAccountView.getToken(), new OnHttpCallBack<BalanceInfo>() {
            @Override
            public void onSuccessful(BalanceInfo balanceInfo) {
                mMyAccountView.showBalance(balanceInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMyAccountView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getBalanceDetail() {
        mMyAccountModel.getBalanceDetail(mMyAccountView.getToken(), new OnHttpCallBack<BalanceDetailInfo>() {
            @Override
            public void onSuccessful(BalanceDetailInfo balanceDetailInfo) {
                mMyAccountView.showBalanceDetail(balanceDetailInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMyAccountView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getPayOptions() {
        // The only request here sent without the view's token.
        mMyAccountModel.getPayOptions(new OnHttpCallBack<PayOptionsInfo>() {
            @Override
            public void onSuccessful(PayOptionsInfo payOptionsInfo) {
                mMyAccountView.showPayOptions(payOptionsInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMyAccountView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void recharge() {
        mMyAccountView.showProgress();
        // hideProgress comes first in both branches, so the indicator is closed before the view
        // reports an error or moves on to payment.
        mMyAccountModel.recharge(mMyAccountView.getToken(), mMyAccountView.getPayOptionId(), new OnHttpCallBack<RechargeInfo>() {
            @Override
            public void onSuccessful(RechargeInfo rechargeInfo) {
                mMyAccountView.hideProgress();
                mMyAccountView.pay(rechargeInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMyAccountView.hideProgress();
                mMyAccountView.showErrorMsg(errorMsg);
            }
        });
    }
}
