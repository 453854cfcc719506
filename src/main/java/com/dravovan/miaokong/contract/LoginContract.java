/*
 * Declares the login contract: the model sends the view's UserInfo and fetches an ad page, each
 * answering through an OnHttpCallBack, and it stores a LoginInfo result given a Context.
 */
package com.dravovan.miaokong.contract;

import android.content.Context;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.user.AdverInfo;
import com.dravovan.miaokong.model.user.LoginInfo;
import com.dravovan.miaokong.model.user.UserInfo;

/**
 * <p>Description：登录</p>
 */
public class LoginContract {
    //模型层（实现类）
    public interface ILoginModel {
        void login(UserInfo userInfo, OnHttpCallBack<LoginInfo> callBack);
        /**
         * Unlike the other model calls, it takes no callback and returns nothing, and it needs a
         * Context, which the view supplies through getCurContext.
         */
        void saveUserInfo(Context context, LoginInfo info);
        void getAdverPage(OnHttpCallBack<AdverInfo> callBack);
    }
    //View层（Activity）
    public interface ILoginView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);

        void showAdverPage(AdverInfo adData);
        UserInfo getUserLoginInfo();
        void toMain();
        Context getCurContext();
    }
    //Presenter层
    public interface ILoginPresenter{
        void login();
        void getAdverPage();
    }
}
