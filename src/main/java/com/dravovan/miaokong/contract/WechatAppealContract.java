/*
 * Defines the roles for a WeChat appeal: requesting a verification code for a mobile number, then
 * sending the appeal. The view gathers every appeal field into one WechatAppealBean returned by
 * getInputData, and the model sends that bean with the token. The view offers timeStart and
 * appealSuc as no-argument hooks.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.WechatAppealBean;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

public class WechatAppealContract {

    public interface IWechatAppealView{
        String getToken();

        WechatAppealBean getInputData();

        void showProgress();

        void hideProgress();

        void showErrorMsg(String msg);

        void showInfo(String msg);

        void timeStart();

        void appealSuc();

    }

    public interface IWechatAppealPresenter{
        void getVerifyCode();

        void wechatAppeal();
    }

    public interface IWechatAppealModel{
        /**
         * Takes only the mobile string and no token, while the appeal itself needs the token.
         */
        void getVerifyCode(String mobile,OnHttpCallBack<VerifyCodeInfo> onHttpCallBack);

        void wechatAppeal(String token, WechatAppealBean appealBean,OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
    }

}
