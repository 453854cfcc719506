/*
 * Groups the view, model and presenter for a tag's detail listing and the actions on it: video
 * time, purchase check, WeChat or mobile purchase, following and urging. Presenter methods take no
 * arguments, so the token, tag id, type, location, page and user values come from the view's
 * getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.find.FindHotDetailInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class FindDetailContract {
    public interface IFindDetailView {
        // 展示详细信息
        void showData(FindHotDetailInfo info);
        void showProgress();
        void hideProgress();
        // 显示错误
        void showErrorMsg(String msg);
        // 显示信息
        void showInfo(String msg) ;
        // 获取token
        String getToken();
        // 获取标签id
        String getTagId();
        // 获取类型
        String getType();
        // 获取城市
        String getLocation();
        /**
         * showVideoTime takes a plain int, and showIsBuy takes the whole IsBuyInfo from
         * checkIsBuy.
         */
        void showVideoTime(int sec);
        void showIsBuy(IsBuyInfo info);
        String getUserId_2();
        // 操作失败
        void doErr(String msg);
        // 成功关注
        void focusSuc();
        // 关注失败
        void focusErr();
        // 获取关注状态
        String isFocus();
        // 获取关注Str
        String getFocusStr();
        String getUrgeType();
        // 获取微信的类型
        String getIsWechatType();
        /**
         * Returned as an int, though getFindDetail takes pageNum as a String.
         */
        int getPageNum();
        /**
         * doSuc and doErr each carry a message, unlike focusSuc and focusErr.
         */
        void doSuc(String msg);

    }
    public interface IFindDetailModel {
        /**
         * The view offers getTagId, getType, getPageNum and getLocation for these inputs.
         */
        void getFindDetail(String token, String id, String type, String pageNum, String location, OnHttpCallBack<FindHotDetailInfo> callBack);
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
    public interface IFindDetailPresenter {
        // 获取找人的详细信息
        void getFindDetail();
        // 获取视频时间
        void getVideoTime();
        // 检查是不是购买
        void checkIsBuy();
        // 微信购买
        void wechatBuy();
        // 手机购买
        void mobileBuy();
        //关注
        void focus();
        // 催单
        void urge();
    }
}
