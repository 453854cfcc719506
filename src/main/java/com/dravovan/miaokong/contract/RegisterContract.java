/*
 * Declares the contract for registration and the related account screens: one model interface and
 * one presenter interface sit beside four view interfaces, for the registration activity, a
 * verify-code fragment, the forgotten-password activity and the personal settings screen. Every
 * view shares the same progress and error methods but exposes only the inputs its own flow needs,
 * and network calls answer through an OnHttpCallBack.
 */
package com.dravovan.miaokong.contract;

import android.content.Context;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.user.LoginInfo;
import com.dravovan.miaokong.model.user.SetPersonInfo;
import com.dravovan.miaokong.model.user.UserInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

/**
 * <p>Description：注册</p>
 */
public class RegisterContract {
    //模型层（实现类）
    public interface IRegisterModel {
        void verifyCode(String mobile, String code, OnHttpCallBack<VerifyCodeInfo> callBack);
        void register(UserInfo userInfo, OnHttpCallBack<LoginInfo> onHttpCallBack);
        /**
         * saveUserInfo is the only model call without a callback; it needs a Context, which
         * IRegisterView supplies through getCurContext.
         */
        void saveUserInfo(Context context, LoginInfo info);
        void getVerifyCode(String mobile, OnHttpCallBack<VerifyCodeInfo> onHttpCallBack);
        /**
         * bindMobile takes a token and a user id as well as the UserInfo, and IForgetPswView
         * exposes all three through getToken, getUserId_2 and getUserInfo.
         */
        void bindMobile(String token,UserInfo userInfo, String userId, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
        void getCity(OnHttpCallBack<CityInfo> onHttpCallBack);
        void setPersonal(String token, UserInfo userInfo, OnHttpCallBack<SetPersonInfo> onHttpCallBack);
        void forgetPwd(UserInfo userInfo, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
        /**
         * The forgotten-password code request adds a type string, matching IForgetPswView's
         * getType, to the mobile number that getVerifyCode takes on its own.
         */
        void getVerifyCodeForget(String mobile, String type, OnHttpCallBack<VerifyCodeInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IRegisterView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);

        void toNewPage(LoginInfo loginInfo);
        UserInfo getUserInfo();
        Context getCurContext();
    }
    //ViewCode层（Fragment）
    public interface IVerifyCodeView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);

        void toNewPage();
        void timeStart();
        /**
         * getPhone and getVerifyCode match the mobile and code arguments of verifyCode, and
         * getPhone alone matches getVerifyCode.
         */
        String getPhone();
        String getVerifyCode();
    }
    //ViewForget层（ForgetPswActivity）
    public interface IForgetPswView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);

        void toNewPage();
        void timeStart();
        UserInfo getUserInfo();
        String getVerifyCode();
        String getUserId_2();
        String getPhone();
        String getToken();
        String getType();
    }
    //ViewSetting层（SettingMessage）
    public interface ISetPersonalView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);

        void toNewPage();
        /**
         * showCity receives the CityInfo type that getCity loads, and getToken together with
         * getUserInfo matches the arguments of setPersonal.
         */
        void showCity(CityInfo cityInfo);
        UserInfo getUserInfo();
        String getToken();
    }
    //Presenter层
    public interface IRegisterPresenter{
        void verifyCode();
        void register();
        void getVerifyCode();
        void bindMobile();
        void getCity();
        void setPersonal();
        void forgetPwd();
        void getVerifyCodeForget();
    }
}
