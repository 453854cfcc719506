/*
 * Groups the view, model and presenter for the HomeFreshInfo list and the actions on its entries:
 * video time, purchase check, WeChat or mobile purchase, following and urging. Loading the list
 * needs only the token. Presenter methods take no arguments, so their inputs come from the view's
 * getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.HomeFreshInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class FreshContract {
    public interface IFreshView {
        /**
         * 展示鲜肉信息
         * @param freshInfo
         */
        void showData(HomeFreshInfo freshInfo);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showInfo(String msg);
        /**
         * Supplies the token that every model call takes as its first argument.
         */
        String getToken();
        /**
         * Takes a plain int, not the VideoTimeInfo the model returns.
         */
        void showVideoTime(int sec);
        /**
         * Receives the whole IsBuyInfo from the model's checkIsBuy.
         */
        void showIsBuy(IsBuyInfo info);
        // 催单类型
        String getUrgeType();
        // 获取微信的类型
        String getIsWechatType();
        // 用户id
        String getUserId_2();
        // 成功关注
        void focusSuc();
        // 关注失败
        void focusErr();
        // 获取关注状态
        String isFocus();
        // 获取关注Str
        String getFocusStr();
        /**
         * getFresh takes no page, so this int is not among the model's parameters.
         */
        int getPageNum();
        /**
         * Both take a message, unlike focusSuc and focusErr.
         */
        void doSuc(String msg);
        void doErr(String msg);

    }
    public interface IFreshModel {
        // 获取鲜肉信息
        void getFresh(String token, OnHttpCallBack<HomeFreshInfo> callBack);
        // 获取视频时间
        void getVideoTime(String token,OnHttpCallBack<VideoTimeInfo> callBack);
        // 检查是不是购买
        void checkIsBuy(String token, String userId, String id, OnHttpCallBack<IsBuyInfo> callBack);
        // 微信购买
        void wechatBuy(String token, String userId, OnHttpCallBack<CommonInfo> callBack);
        // 手机购买
        void mobileBuy(String token, String userId, OnHttpCallBack<CommonInfo> callBack);
        // 关注
        void focus(String token, String userId, String focusStr, OnHttpCallBack<CommonEmptyInfo> callBack);
        // 催单
        void urge(String token, String userId, String urgeType, OnHttpCallBack<CommonEmptyInfo> callBack);
    }
    /**
     * Seven calls, one for each model method.
     */
    public interface IFreshPresenter {
        // 获取鲜肉信息
        void getFresh();
        // 获取视频时间
        void getVideoTime();
        // 关注
        void focus();
        // 催单
        void urge();
        // 微信购买
        void wechatBuy();
        // 手机购买
        void mobileBuy();
        // 检查是否购买
        void checkIsBuy();
    }
}
