/*
 * Logs the user in and loads the advertisement page, using a LoginModel. A successful login stores
 * the returned user data through the model with the view's context, then moves to the main screen.
 * The advert request runs without a progress indicator.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.LoginContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.user.AdverInfo;
import com.dravovan.miaokong.model.user.LoginInfo;
import com.dravovan.miaokong.model.user.LoginModel;

public class LoginPresenter implements LoginContract.ILoginPresenter {
    private LoginContract.ILoginView mLoginView;
    private LoginContract.ILoginModel mLoginModel;

    public LoginPresenter(LoginContract.ILoginView view){
        this.mLoginView = view;
        this.mLoginModel = new LoginModel();
    }

    @Override
    public void login() {
        mLoginView.showProgress();
        // All credentials come from the view as one object from getUserLoginInfo.
        mLoginModel.login(mLoginView.getUserLoginInfo(), new OnHttpCallBack<LoginInfo>() {
            @Override
            public void onSuccessful(LoginInfo loginInfo) {
                mLoginView.hideProgress();
                // The user data is saved before toMain, so the next screen can already read it.
                mLoginModel.saveUserInfo(mLoginView.getCurContext(),loginInfo);
                mLoginView.toMain();
                mLoginView.showInfo("登录成功");
            }

            @Override
            public void onFaild(String errorMsg) {
                mLoginView.hideProgress();
                mLoginView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getAdverPage() {
        // No progress is shown for the advert, but a failure still reaches showErrorMsg.
        mLoginModel.getAdverPage(new OnHttpCallBack<AdverInfo>() {
            @Override
            public void onSuccessful(AdverInfo adverInfo) {
                mLoginView.showAdverPage(adverInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mLoginView.showErrorMsg(errorMsg);
            }
        });
    }
}
