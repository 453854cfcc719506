/*
 * Groups the view, model and presenter for a UserFreshInfo detail and the actions on it: video
 * time, purchase check, WeChat or mobile purchase, following and urging. Loading needs the token
 * and an id. Presenter methods take no arguments, so their inputs come from the view's getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.UserFreshInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class FreshDetailContract {
    public interface IFreshDetailView {
        /**
         * 展示New鲜肉信息
         * @param data
         */
        void showData(UserFreshInfo data);
        // 进度开始
        void showProgress();
        // 隐藏
        void hideProgress();
        // 错误
        void showErrorMsg(String msg);
        // 显示信息
        void showInfo(String msg);
        // 获取token
        String getToken();
        // 显示视频时间
        void showVideoTime(int sec);
        // 催单类型
        String getUrgeType();
        // 获取微信的类型
        String getIsWechatType();
        // 用户id
        String getUserId_2();
        /**
         * Receives the whole IsBuyInfo from the model's checkIsBuy.
         */
        void showIsBuy(IsBuyInfo info);
        // 成功关注
        void focusSuc();
        // 关注失败
        void focusErr();
        // 获取关注状态
        String isFocus();
        // 获取关注Str
        String getFocusStr();
        /**
         * Both carry a message, unlike focusSuc and focusErr.
         */
        void doErr(String msg);
        void doSuc(String msg);


    }
    /**
     * Every call takes the token first. The two buy calls return CommonInfo, and focus and urge
     * return CommonEmptyInfo.
     */
    public interface IFreshDetailModel {
        // 获取鲜肉
        void getFreshDetail(String token, String id, OnHttpCallBack<UserFreshInfo> callBack);
        // 获取视频时间
        void getVideoTime(String token,OnHttpCallBack<VideoTimeInfo> callBack);
        // 检查是不是购买
        void checkIsBuy(String token, String userId, String id, OnHttpCallBack<IsBuyInfo> callBack);
        // 微信购买
        void wechatBuy(String token, String userId, OnHttpCallBack<CommonInfo> callBack);

        /**
         * Same signature as wechatBuy.
         */
        void mobileBuy(String token, String userId, OnHttpCallBack<CommonInfo> callBack);
        // 关注
        void focus(String token, String userId, String focusStr, OnHttpCallBack<CommonEmptyInfo> callBack);
        // 催单
        void urge(String token, String userId, String urgeType, OnHttpCallBack<CommonEmptyInfo> callBack);

    }
    /**
     * Seven calls, one for each model method.
     */
    public interface IFreshDetailPresenter {
        // 获取鲜肉
        void getFreshDetail();
        /**
         * The view's showVideoTime takes a plain int rather than the VideoTimeInfo this call
         * loads.
         */
        void getVideoTime();
        // 检查是否购买
        void checkIsBuy();
        // 微信购买
        void wechatBuy();
        // 手机购买
        void mobileBuy();
        void focus();
        // 催单
        void urge();


    }
}
