/*
 * Defines the roles for submitting a WeChat id or a mobile number with a verification code and a
 * payment number, and for reading the available buy chances. The view supplies every input as a
 * String. It also has timeStart, a no-argument hook, and sellSuc, which takes an int position.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.BuyChanceInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

public class WechatAndMobileSubmitContract {

    public interface IWechatAndMobileSubmitView{
        String getToken();

        String getNumber();

        String getVeriftCode();

        String getUserUniqueId();

        String getType();

        String getPayNum();

        String getIsWechatOrMobile();

        void showProgress();

        void hideProgress();

        void showErrorMsg(String msg);

        void showInfo(String msg);

        void timeStart();

        void showChances(BuyChanceInfo buyChanceInfo);

        void sellSuc(int position);
    }

    public interface IWechatAndMobileSubmitPresenter{
        void getVerifyCode();

        void wechatSubmit();

        void mobileSubmit();

        void getBuyChance();
    }

    public interface IWechatAndMobileSubmitModel{
        /**
         * Needs only the phone number and no token, and the result is a VerifyCodeInfo.
         */
        void getVerifyCode(String phone, OnHttpCallBack<VerifyCodeInfo> onHttpCallBack);

        void wechatSubmit(String token, String userUniqueId,String number, String verifyCode,String payNumber, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);

        /**
         * Differs from wechatSubmit only by the extra type argument after the token.
         */
        void mobileSubmit(String token,String type, String userUniqueId,String number, String verifyCode,String payNumber, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);

        /**
         * Needs only the token, and its BuyChanceInfo has the type showChances takes.
         */
        void getBuyChance(String token, OnHttpCallBack<BuyChanceInfo> onHttpCallBack);
    }
}
