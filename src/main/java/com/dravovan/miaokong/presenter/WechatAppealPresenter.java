/*
 * Submits a WeChat account appeal and requests a verify code for it, both built from the form data
 * the view returns through getInputData. Each request is wrapped in the view's progress indicator,
 * and progress is hidden on both success and failure before the view is told the outcome.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.WechatAppealContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.WechatAppealModel;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

/**
 * 微信号申述
 */

public class WechatAppealPresenter implements WechatAppealContract.IWechatAppealPresenter {

    private WechatAppealContract.IWechatAppealView mWechatAppealView;
    private WechatAppealContract.IWechatAppealModel mWechatAppealModel;


    public WechatAppealPresenter(WechatAppealContract.IWechatAppealView wechatAppealView) {
        mWechatAppealView = wechatAppealView;
        mWechatAppealModel = new WechatAppealModel();
    }

    @Override
    public void wechatAppeal() {
        mWechatAppealView.showProgress();
        // The whole form object goes to the model along with the token. On success, appealSuc runs
        // before the confirmation message is shown.
        mWechatAppealModel.wechatAppeal(mWechatAppealView.getToken(), mWechatAppealView.getInputData(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonInfo) {
                mWechatAppealView.hideProgress();
                mWechatAppealView.appealSuc();
                mWechatAppealView.showInfo("提交成功");
            }

            @Override
            public void onFaild(String errorMsg) {
                mWechatAppealView.hideProgress();
                mWechatAppealView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void getVerifyCode() {
        mWechatAppealView.showProgress();
        // The mobile number comes from the same form object, so getInputData must return a
        // non-null value with the mobile filled in before a code is requested.
        mWechatAppealModel.getVerifyCode(mWechatAppealView.getInputData().getMobile(), new OnHttpCallBack<VerifyCodeInfo>() {
            @Override
            public void onSuccessful(VerifyCodeInfo verifyCodeInfo) {
                mWechatAppealView.hideProgress();
                mWechatAppealView.showInfo("获取验证码成功");
                mWechatAppealView.timeStart();
            }

            @Override
            public void onFaild(String errorMsg) {
                mWechatAppealView.hideProgress();
                mWechatAppealView.showErrorMsg(errorMsg);
            }
        });

    }
}
