/*
 * Declares the contract for the discovery feed. It shares the video time, follow, urge, purchase
 * check and two buy calls with the other-user home page contract, and adds a paged recommendation
 * list and getHomeNew. Every model call answers through an OnHttpCallBack, and the view exposes
 * getters for the token, user id, page, follow state, urge type, payment type and locations.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.HomeNewInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * <p>Description：发现</p>
 */
public class RecommendContract {
    //模型层（实现类）
    public interface IRecommendModel {
        /**
         * pageNum is a String here, but the view's getPageNum returns an int, so page 3, for
         * example, is passed as "3".
         */
        void getRecommend(String token, String userId, String pageNum, OnHttpCallBack<HomeActorsInfo> callBack);
        void getVideoTime(String videoId, OnHttpCallBack<VideoTimeInfo> callBack);
        void focus(String token, String userId, String isFocus, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
        void urge(String token, String userId_2, String isWechatType, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
        void checkIsBuy(String token, String userId_2, String tagId, OnHttpCallBack<IsBuyInfo> onHttpCallBack);
        void mobileBuy(String userId_2, String isWechatType, OnHttpCallBack<CommonInfo> onHttpCallBack);
        void wechatBuy(String userId_2, String isWechatType, OnHttpCallBack<CommonInfo> onHttpCallBack);
        /**
         * getHomeNew takes a locations string, the value the view's getLocations returns, and its
         * HomeNewInfo is shown through showHomes.
         */
        void getHomeNew(String token, String userId, String locations, OnHttpCallBack<HomeNewInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IRecommendView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showData(HomeActorsInfo actorInfo);
        void showVideoTime(int dialogTime);
        void focusSuc();
        void focusErr();
        void doSuc(String isWechatType);
        void doErr(String msg);
        /**
         * showIsBuy takes the whole IsBuyInfo, while the outcomes of the urge and buy calls go
         * through doSuc and doErr.
         */
        void showIsBuy(IsBuyInfo isBuyInfo);
        void showHomes(HomeNewInfo homeNewInfo);

        String getToken();
        String getUserId_2();
        String getType();
        int getPageNum();
        String isFocus();
        String getFocusStr();
        String getUrgeType();
        String getIsWechatType();
        String getLocations();
    }
    //Presenter层
    public interface IRecommendPresenter{
        void getHomeNew();
        void getRecommend();
        void getVideoTime();
        void focus();
        void urge();
        void checkIsBuy();
        void mobileBuy();
        void wechatBuy();
    }
}
