/*
 * Drives the screen where a WeChat id or a mobile number is submitted for sale: it fetches the
 * available buy chances, requests a verify code, and submits either kind of number. Each call
 * shows the view's progress indicator, reads its inputs from the view at call time, and hides
 * progress on both success and failure before reporting back. Only the mobile submission carries a
 * verify code, so getVerifyCode has to run before mobileSubmit on that path, and the view's timer
 * starts once a code has been sent.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.WechatAndMobileSubmitContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.BuyChanceInfo;
import com.dravovan.miaokong.model.mine.WechatAndMobileSellModel;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

/**
 * 微信号或手机号交易提交
 */

public class WechatAndMobileSubmitPresenter implements WechatAndMobileSubmitContract.IWechatAndMobileSubmitPresenter {

    private WechatAndMobileSubmitContract.IWechatAndMobileSubmitView mWechatAndMobileSubmitView;
    private WechatAndMobileSubmitContract.IWechatAndMobileSubmitModel mWechatAndMobileSubmitModel;


    public WechatAndMobileSubmitPresenter(WechatAndMobileSubmitContract.IWechatAndMobileSubmitView wechatAndMobileSubmitView) {
        mWechatAndMobileSubmitView = wechatAndMobileSubmitView;
        mWechatAndMobileSubmitModel = new WechatAndMobileSellModel();
    }

    @Override
    public void wechatSubmit() {
        mWechatAndMobileSubmitView.showProgress();
        // The WeChat path sends the token, pay num, number, type and unique user id, with no
        // verify code. The reply carries no data except its status code, which is passed on to
        // sellSuc.
        mWechatAndMobileSubmitModel.wechatSubmit(mWechatAndMobileSubmitView.getToken(), mWechatAndMobileSubmitView.getPayNum(), mWechatAndMobileSubmitView.getNumber(), mWechatAndMobileSubmitView.getType(), mWechatAndMobileSubmitView.getUserUniqueId(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mWechatAndMobileSubmitView.hideProgress();
                mWechatAndMobileSubmitView.sellSuc(commonEmptyInfo.getStatus_code());
            }

            @Override
            public void onFaild(String errorMsg) {
                mWechatAndMobileSubmitView.hideProgress();
                mWechatAndMobileSubmitView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void mobileSubmit() {
        mWechatAndMobileSubmitView.showProgress();
        // Works like the WeChat submit but adds the verify code read from the view, so the code
        // the user typed must be present when this is called.
        mWechatAndMobileSubmitModel.mobileSubmit(mWechatAndMobileSubmitView.getToken(), mWechatAndMobileSubmitView.getPayNum(), mWechatAndMobileSubmitView.getNumber(), mWechatAndMobileSubmitView.getVeriftCode(), mWechatAndMobileSubmitView.getType(), mWechatAndMobileSubmitView.getUserUniqueId(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mWechatAndMobileSubmitView.hideProgress();
                mWechatAndMobileSubmitView.sellSuc(commonEmptyInfo.getStatus_code());
            }

            @Override
            public void onFaild(String errorMsg) {
                mWechatAndMobileSubmitView.hideProgress();
                mWechatAndMobileSubmitView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getBuyChance() {
        mWechatAndMobileSubmitView.showProgress();
        // Chances are looked up only by the view's WeChat-or-mobile flag, and no token is sent.
        mWechatAndMobileSubmitModel.getBuyChance(mWechatAndMobileSubmitView.getIsWechatOrMobile(), new OnHttpCallBack<BuyChanceInfo>() {
            @Override
            public void onSuccessful(BuyChanceInfo buyChanceInfo) {
                mWechatAndMobileSubmitView.hideProgress();
                mWechatAndMobileSubmitView.showChances(buyChanceInfo);

            }

            @Override
            public void onFaild(String errorMsg) {
                mWechatAndMobileSubmitView.hideProgress();
                mWechatAndMobileSubmitView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getVerifyCode() {
        mWechatAndMobileSubmitView.showProgress();
        // The code goes to the same number that is later submitted, read through getNumber.
        mWechatAndMobileSubmitModel.getVerifyCode(mWechatAndMobileSubmitView.getNumber(), new OnHttpCallBack<VerifyCodeInfo>() {
            @Override
            public void onSuccessful(VerifyCodeInfo verifyCodeInfo) {
                mWechatAndMobileSubmitView.hideProgress();
                // The timer starts only after the server confirms, so a failed request does not
                // start it.
                mWechatAndMobileSubmitView.showInfo("获取验证码成功");
                mWechatAndMobileSubmitView.timeStart();
            }

            @Override
            public void onFaild(String errorMsg) {
                mWechatAndMobileSubmitView.hideProgress();
                mWechatAndMobileSubmitView.showErrorMsg(errorMsg);
            }
        });
    }
}
