/*
 * Completes a login by sending the view's type, user id and data to TpLoginModel. On success it
 * stores the returned LoginQuickInfo before moving the view on.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.TpLoginContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.user.LoginQuickInfo;
import com.dravovan.miaokong.model.user.TpLoginModel;

public class TpLoginPresenter implements TpLoginContract.ILoginPresenter {

    private TpLoginContract.ILoginModel mLoginModel;
    private TpLoginContract.ILoginView mLoginView;

    public TpLoginPresenter(TpLoginContract.ILoginView mLoginView) {
        this.mLoginView = mLoginView;
        this.mLoginModel = new TpLoginModel();
    }

    @Override
    public void login() {

       // This method does not show progress itself; both callbacks hide it.
       mLoginModel.login(mLoginView.getType(), mLoginView.getUserId_2(), mLoginView.getData(), new OnHttpCallBack<LoginQuickInfo>() {
           @Override
           public void onSuccessful(LoginQuickInfo loginInfo) {
               mLoginView.hideProgress();
               // User info is saved with the view's context before toNext runs, so the stored
               // login exists when navigation happens; the "login successful" toast comes last.
               mLoginModel.saveUserInfo(mLoginView.getCurContext(), loginInfo);
               mLoginView.toNext();
               mLoginView.showInfo("登录成功");

           }

           @Override
           public void onFaild(String errorMsg) {
               mLoginView.hideProgress();
               mLoginView.showErrorMsg(errorMsg);
           }
       });
    }
}
