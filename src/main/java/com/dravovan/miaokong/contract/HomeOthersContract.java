/*
 * Declares the three-part contract for another user's home page: a model that runs each request
 * and answers through an OnHttpCallBack, a view that shows progress, errors and results and
 * exposes input getters, and a presenter whose methods take no arguments. Most model parameters
 * have a matching view getter, such as getToken, getUserId_2, isFocus, getIsWechatType or
 * getTagId.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * <p>Description：其他人主页</p>
 */
public class HomeOthersContract {
    //模型层（实现类）
    public interface IHomeOthersModel {
        /**
         * pageNum is a String here, but the view's getPageNum returns an int, so a value taken
         * from the view is converted on the way; page 2, for example, becomes "2".
         */
        void getHomeOthers(String userId_2, String pageNum, String isFocus, OnHttpCallBack<OtherActorsInfo> callBack);
        void getVideoTime(String videoId, OnHttpCallBack<VideoTimeInfo> callBack);
        void focus(String token, String userId, String isFocus, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
        void urge(String token, String userId_2, String isWechatType, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
        /**
         * checkIsBuy is the only call here that takes a tagId, and its result reaches the view
         * whole through showIsBuy.
         */
        void checkIsBuy(String token, String userId_2, String tagId, OnHttpCallBack<IsBuyInfo> onHttpCallBack);
        void mobileBuy(String userId_2, String isWechatType, OnHttpCallBack<CommonInfo> onHttpCallBack);
        void wechatBuy(String userId_2, String isWechatType, OnHttpCallBack<CommonInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IHomeOthersView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showData(OtherActorsInfo otherInfo);
        void showVideoTime(int dialogTime);
        void focusSuc();
        void focusErr();
        /**
         * The parameter is the same isWechatType string that urge, mobileBuy and wechatBuy take as
         * input.
         */
        void doSuc(String isWechatType);
        void doErr(String msg);
        void showIsBuy(IsBuyInfo isBuyInfo);

        String getToken();
        String getUserId_2();
        int getPageNum();
        String isFocus();
        String getFocusStr();
        String getUrgeType();
        String getIsWechatType();
        String getTagId();
    }
    //Presenter层
    public interface IHomeOthersPresenter{
        void getHomeOthers();
        void getVideoTime();
        void focus();
        void urge();
        void checkIsBuy();
        void mobileBuy();
        void wechatBuy();
    }
}
