/*
 * Declares the contract for the hot-recommendation screen: the model fetches a HotRecommendInfo
 * and sends a follow request, each answering through an OnHttpCallBack. The view shows the list
 * and supplies the token and target ids.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.recommend.HotRecommendInfo;

/**
 * <p>Description：热门推荐</p>
 */
public class HotRecommendContract {
    //模型层（实现类）
    public interface IHotRecommendModel {
        void getHotRecommend(OnHttpCallBack<HotRecommendInfo> callBack);
        /**
         * The target ids arrive as one string, the value the view's getUserIdJson returns.
         */
        void focusOthers(String token, String userIdJson, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IHotRecommendView{
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showInfo(HotRecommendInfo toutuList);
        void toMain();

        String getToken();
        String getUserIdJson();
    }
    //Presenter层
    public interface IHotRecommendPresenter{
        void getHotRecommend();
        void focusOthers();
    }
}
