/*
 * Connects a bind-account screen to a model that makes the network calls. Each method reads its
 * inputs from the view, passes them to the model with a callback, and sends the result back to the
 * view. The view reference is kept for the presenter's whole lifetime, so a callback can reach the
 * view after its request finishes.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.BindAccountContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.user.BindAccountInfo;
import com.dravovan.miaokong.model.user.BindAccountModel;

public class BindAccountPresenter implements BindAccountContract.IBindAccountPresenter {
    private BindAccountContract.IBindAccountView mBindAccountView;
    private BindAccountContract.IBindAccountModel mBindAccountlModel;

    /**
     * The presenter creates its own BindAccountModel, so a different model cannot be supplied
     * without changing this constructor.
     */
    public BindAccountPresenter(BindAccountContract.IBindAccountView bindAccountView) {
        mBindAccountView = bindAccountView;
        mBindAccountlModel = new BindAccountModel();
    }

    @Override
    public void getBindAccountStatus() {
        mBindAccountView.showProgress();
        // The token is read from the view at call time, so the request carries whatever token the
        // view holds at that moment.
        mBindAccountlModel.getBindAccountStatus(mBindAccountView.getToken(), new OnHttpCallBack<BindAccountInfo>() {
            @Override
            public void onSuccessful(BindAccountInfo bindAccountInfo) {
                mBindAccountView.hideProgress();
                mBindAccountView.showBindStatus(bindAccountInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mBindAccountView.hideProgress();
                mBindAccountView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void bindThreeLogin() {
        // Token, type, user id and data all come straight from the view; on success a fixed
        // message is shown rather than anything from the response body.
        mBindAccountlModel.bindThreeLogin(mBindAccountView.getToken(), mBindAccountView.getType(), mBindAccountView.getUserId_2(), mBindAccountView.getData(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mBindAccountView.hideProgress();
                mBindAccountView.showInfo("绑定成功");
            }

            @Override
            public void onFaild(String errorMsg) {
                mBindAccountView.hideProgress();
                mBindAccountView.showErrorMsg(errorMsg);
            }
        });

    }
}
