/*
 * Declares the view, presenter and model roles for a service detail screen as three nested
 * interfaces under one holder class. The presenter methods take no arguments, while the matching
 * model methods take a token, a user id and other strings of the kind the view getters return. A
 * presenter therefore reads its inputs from the view, calls the model, and passes each typed
 * result back through a view method such as showData or showIsBuy. Every model call reports back
 * through an OnHttpCallBack typed to its response model.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.service.ServiceDetailInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * @package Describe: 用于管理服务详细的业务逻辑
 */
public class ServiceDetailContract {

    /**
     * 视图层抽象
     */
    public interface IServiceDetailView {

        String getToken();

        String getUserId_2();

        String getServiceTagId();

        String getFocusStr();

        String getIsWechatType();

        String getUrgeType();

        String isFocus();

        int getPageNum();

        void hideProgress();

        void showProgress();

        void showErrorMsg(String errorMsg);

        void showInfo(String info);

        void doSuc(String msg);

        void doErr(String msg);

        void showIsBuy(IsBuyInfo userDetailInfo);

        void focusSuc();

        void focusErr();

        void showVideoTime(int videoTime);

        void showData(ServiceDetailInfo serviceDetailInfo);
    }


    /**
     * 主持者层抽象
     */
    public interface IServiceDetailPresenter {

        void getServiceDetail();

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
    public interface IServiceDetailModel {

        /**
         * tagId lines up with getServiceTagId on the view, and the ServiceDetailInfo result has
         * the same type that showData takes.
         */
        void getServiceDetail(String token, String userId,String tagId, OnHttpCallBack<ServiceDetailInfo> onHttpCallBack);

        void checkIsBuy(String token, String userId, String serviceTagId,OnHttpCallBack<IsBuyInfo> onHttpCallBack);

        void wechatBuy(String token, String userId, OnHttpCallBack<CommonInfo> onHttpCallBack);

        void mobileBuy(String token, String userId, OnHttpCallBack<CommonInfo> onHttpCallBack);

        void focus(String token, String userId, String focus, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);

        void urge(String token, String userId, String isWechat, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);

        /**
         * Unlike the other model calls, this one takes no token, only the user id. The view's
         * showVideoTime takes a plain int, not VideoTimeInfo.
         */
        void getVideoTime(String userId, OnHttpCallBack<VideoTimeInfo> onHttpCallBack);
    }
}
