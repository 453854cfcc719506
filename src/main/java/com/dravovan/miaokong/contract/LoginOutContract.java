/*
 * Declares the contract for logging out and sending feedback: both model calls take a token, which
 * the view exposes through getToken, and answer with an empty result through an OnHttpCallBack.
 * The view can close itself through toFinish.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * <p>Description：登出</p>
 */
public class LoginOutContract {
    //模型层（实现类）
    public interface ILoginOutModel {
        void LoginOut(String Token, OnHttpCallBack<CommonEmptyInfo> callBack);
        /**
         * The feedback text has a matching getter, getFeedback, on the view.
         */
        void Feedback(String Token, String feedback, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface ILoginOutView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void toFinish();

        String getToken();
        String getFeedback();
    }
    //Presenter层
    public interface ILoginOutPresenter{
        void LoginOut();
        void Feedback();
    }
}
