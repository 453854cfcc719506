/*
 * Checks the status of a WeChat payment order using the order number from the view. It then shows
 * the result's data or an error message, with a progress indicator around the request.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.CheckWechatOrderContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.CheckWechatOrderModel;
import com.dravovan.miaokong.model.mine.PayResultInfo;

public class CheckWechatOrderPresenter implements CheckWechatOrderContract.ICheckWechatOrderPresenter {
    private CheckWechatOrderContract.ICheckWechatOrderView mCheckWechatOrderView;
    private CheckWechatOrderContract.ICheckWechatOrderModel mCheckWechatOrderModel;

    public CheckWechatOrderPresenter(CheckWechatOrderContract.ICheckWechatOrderView checkWechatOrderView) {
        mCheckWechatOrderView = checkWechatOrderView;
        mCheckWechatOrderModel = new CheckWechatOrderModel();
    }

    @Override
    public void check() {
        mCheckWechatOrderView.showProgress();
        // The order number is read once, when the request is made; if the view changes it
        // afterwards, this check is not affected.
        mCheckWechatOrderModel.check(mCheckWechatOrderView.getOrderNo(), new OnHttpCallBack<PayResultInfo>() {
            @Override
            public void onSuccessful(PayResultInfo payResultInfo) {
                mCheckWechatOrderView.hideProgress();
                // Success is reported with the payload's data, not the whole PayResultInfo.
                mCheckWechatOrderView.showInfo(payResultInfo.getData());
            }

            @Override
            public void onFaild(String errorMsg) {
                mCheckWechatOrderView.hideProgress();
                mCheckWechatOrderView.showError(errorMsg);
            }
        });
    }
}
