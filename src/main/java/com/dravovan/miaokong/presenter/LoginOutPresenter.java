/*
 * Handles logging out and sending user feedback through a LoginOutModel, each a
 * token-authenticated request. Both requests show progress while running, hide it in either
 * callback, and route failures to showErrorMsg.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.LoginOutContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.user.LoginOutModel;

public class LoginOutPresenter implements LoginOutContract.ILoginOutPresenter {
    private LoginOutContract.ILoginOutView mLoginOutView;
    private LoginOutContract.ILoginOutModel mLoginOutlModel;

    public LoginOutPresenter(LoginOutContract.ILoginOutView view){
        this.mLoginOutView = view;
        this.mLoginOutlModel = new LoginOutModel();
    }

    @Override
    public void LoginOut() {
        mLoginOutView.showProgress();
        // Only the token is sent; the reply carries no data of interest.
        mLoginOutlModel.LoginOut(mLoginOutView.getToken(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mLoginOutView.hideProgress();
                // The success message is shown before toFinish, so the view is still open when the
                // text is queued.
                mLoginOutView.showInfo("退出成功");
                mLoginOutView.toFinish();
            }

            @Override
            public void onFaild(String errorMsg) {
                mLoginOutView.hideProgress();
                mLoginOutView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void Feedback() {
        mLoginOutView.showProgress();
        // The feedback text comes from the view at call time. On success only a message is shown
        // and the screen stays open.
        mLoginOutlModel.Feedback(mLoginOutView.getToken(), mLoginOutView.getFeedback(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mLoginOutView.hideProgress();
                mLoginOutView.showInfo("提交成功");
            }

            @Override
            public void onFaild(String errorMsg) {
                mLoginOutView.hideProgress();
                mLoginOutView.showErrorMsg(errorMsg);
            }
        });
    }
}
