/*
 * Defines the roles for a login that sends a user id, a type and a data string and gets back a
 * LoginQuickInfo. The model both makes the request and stores its result. The view provides the
 * Context that saveUserInfo needs, along with toNext for moving on.
 */
package com.dravovan.miaokong.contract;

import android.content.Context;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.user.LoginQuickInfo;

public class TpLoginContract {


    public interface ILoginView{
        String getUserId_2();

        String getType();

        String getData();

        void showInfo(String info);

        void showProgress();

        void hideProgress();

        void showErrorMsg(String errorMsg);

        void toNext();

        Context getCurContext();
    }


    public interface ILoginPresenter{
        void login();
    }


    public interface ILoginModel{
        void login(String userId, String type, String data, OnHttpCallBack<LoginQuickInfo> onHttpCallBack);

        /**
         * Needs an Android Context, which the view exposes through getCurContext.
         */
        void saveUserInfo(Context context, LoginQuickInfo loginQuickInfo);
    }
}
