/*
 * Declares the view, presenter and model roles for a user detail screen as nested interfaces. It
 * matches the service detail contract call for call, with three differences: the detail is fetched
 * with only a token and user id, it is shown through showDetail, and the view has no page number
 * or service tag getter. Presenter calls take no arguments, so their inputs come from the view
 * getters. Each model result returns through an OnHttpCallBack.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.UserDetailInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * @package Describe: 用于管理用户详细的业务逻辑
 */
public class UserDetailContract {

    /**
     * 视图层抽象
     */
    public interface IUserDetailView{

        String getToken();

        String getUserId_2();

        String getFocusStr();

        String getIsWechatType();

        String getUrgeType();

        /**
         * Both isFocus and getFocusStr return strings, not booleans, and the model's focus call
         * also takes its focus value as a String.
         */
        String isFocus();

        void hideProgress();

        void showProgress();

        void showErrorMsg(String errorMsg);

        void showInfo(String info);

        void doSuc(String msg);

        void doErr(String msg);

        void showIsBuy(IsBuyInfo userDetailInfo);

        void showDetail(UserDetailInfo userDetailInfo);

        void focusSuc();

        void focusErr();

        void showVideoTime(int videoTime);
    }


    /**
     * 主持者层抽象
     */
    public interface IUserDetailPresenter{

        void getUserDetail();

        void checkIsBuy();

        void wechatBuy();

        void mobileBuy();

        void focus();

        void urge();

        void getVideoTime();
    }


    /**
     * 模型层抽象
     */
    public interface IUserDetailModel{

        void getUserDetail(String token,String userId, OnHttpCallBack<UserDetailInfo> onHttpCallBack);

        /**
         * Takes a serviceTagId, although fetching the user detail itself does not.
         */
        void checkIsBuy(String token,String userId,String serviceTagId, OnHttpCallBack<IsBuyInfo> onHttpCallBack);

        /**
         * wechatBuy and mobileBuy share the same arguments and both return CommonInfo. focus and
         * urge return CommonEmptyInfo instead.
         */
        void wechatBuy(String token,String userId, OnHttpCallBack<CommonInfo> onHttpCallBack);

        void mobileBuy(String token,String userId, OnHttpCallBack<CommonInfo> onHttpCallBack);

        /**
         * The view's focusSuc and focusErr take no data, so nothing from the CommonEmptyInfo
         * reaches the view through them.
         */
        void focus(String token,String userId, String focus, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);

        void urge(String token,String userId, String isWechat, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);

        void getVideoTime(String userId,OnHttpCallBack<VideoTimeInfo> onHttpCallBack);
    }
}
