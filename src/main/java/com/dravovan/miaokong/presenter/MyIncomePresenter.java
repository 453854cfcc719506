/*
 * Connects the income page to MyIncomeModel: loading income details and withdrawal info,
 * requesting a verification code, verifying the withdrawal identity, and submitting a withdrawal.
 * Every request reads its arguments from the view at call time. The loads and the code request
 * only show an error on failure, while withdraw and authWithdraw wrap the request in show and hide
 * progress. Both withdraw and authWithdraw end in submitSuc after a success message, so the view
 * gets the same signal for a submitted withdrawal and for a passed identity check.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.MyIncomeContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.IncomeDetailInfo;
import com.dravovan.miaokong.model.mine.MyIncomeModel;
import com.dravovan.miaokong.model.mine.WithdrawInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

public class MyIncomePresenter implements MyIncomeContract.IMyIncomePresenter {
    private MyIncomeContract.IMyIncomeView mMyIncomeView;
    private MyIncomeContract.IMyIncomeModel mMyIncomeModel;

    /**
     * The model is created here, one for each presenter.
     */
    public MyIncomePresenter(MyIncomeContract.IMyIncomeView view) {
        this.mMyIncomeView = view;
        this.mMyIncomeModel = new MyIncomeModel();
    }

    @Override
    public void getIncomeDetail() {
        mMyIncomeModel.getIncomeDetail(mMyIncomeView.getToken(), new OnHttpCallBack<IncomeDetailInfo>() {
            @Override
            public void onSuccessful(IncomeDetailInfo incomeDetailInfo) {
                mMyIncomeView.showIncome(incomeDetailInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMyIncomeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getWithdrawInfo() {
        mMyIncomeModel.getWithdrawInfo(mMyIncomeView.getToken(), new OnHttpCallBack<WithdrawInfo>() {
            @Override
            public void onSuccessful(WithdrawInfo withdrawInfo) {
                mMyIncomeView.showWithdrawInfo(withdrawInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMyIncomeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void withdraw() {
        mMyIncomeView.showProgress();
        // Only the token is taken from the view; nothing else about the withdrawal is sent from
        // here.
        mMyIncomeModel.withdraw(mMyIncomeView.getToken(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mMyIncomeView.hideProgress();
                mMyIncomeView.showInfo("提现申请已提交");
                mMyIncomeView.submitSuc();
            }

            @Override
            public void onFaild(String errorMsg) {
                mMyIncomeView.hideProgress();
                mMyIncomeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getVerifyCode() {
        // Sent with only the view's mobile number and no token or progress indicator; on success
        // the message is shown first, then codeSuc.
        mMyIncomeModel.getVerifyCode(mMyIncomeView.getMobile(), new OnHttpCallBack<VerifyCodeInfo>() {
            @Override
            public void onSuccessful(VerifyCodeInfo verifyCodeInfo) {
                mMyIncomeView.showInfo("获取验证码成功");
                mMyIncomeView.codeSuc();
            }

            @Override
            public void onFaild(String errorMsg) {
                mMyIncomeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void authWithdraw() {
        mMyIncomeView.showProgress();
        // The identity fields and the code are read from the view in this order; the mobile comes
        // from the same getter getVerifyCode uses, so both requests send whatever number the view
        // holds at the time.
        mMyIncomeModel.authWithdraw(mMyIncomeView.getToken(), mMyIncomeView.getIdentityName(), mMyIncomeView.getIdentityNum(),
                mMyIncomeView.getAlipayAccount(), mMyIncomeView.getMobile(), mMyIncomeView.getVerifyCode(), new OnHttpCallBack<CommonEmptyInfo>() {
                    @Override
                    public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                        mMyIncomeView.hideProgress();
                        mMyIncomeView.showInfo("认证成功");
                        mMyIncomeView.submitSuc();
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mMyIncomeView.hideProgress();
                        mMyIncomeView.showErrorMsg(errorMsg);
                    }
                });
    }
}
