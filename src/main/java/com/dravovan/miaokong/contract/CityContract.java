/*
 * Groups the view, model and presenter for a city actor list and the actions on it: following,
 * urging, fetching video time, buying by WeChat or mobile, and checking whether a purchase exists.
 * The presenter methods take no arguments, so the token, page, type, location, user id, focus and
 * urge values come from the view's getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class CityContract {
    /**
     * getPageNum returns an int, while the model's getCity takes pageNum as a String.
     * showVideoTime takes a plain int rather than the model's VideoTimeInfo.
     */
    public interface ICityView {
        // 显示视频时间
        void showVideoTime(int sec);
        // 显示城市
        void showData(OtherActorsInfo info);
        // 进度加载条
        void showProgress();
        // 结束进度加载条
        void hideProgress();
        // 显示错误信息
        void showErrorMsg(String msg);
        // 显示信息
        void showInfo(String msg);
        // 获取城市
        String getLocation();
        // 获取类型
        String getType();
        // 用户id
        String getUserId_2();
        // 获取token
        String getToken();
        // 获取关注状态
        String isFocus();
        // 获取微信的类型
        String getIsWechatType();
        // 成功关注
        void focusSuc();
        // 关注失败
        void focusErr();
        // 获取关注的str
        String getFocusStr();
        // 获取催单类型
        String getUrgeType();
        // 是不是购买了
        void showIsBuy(IsBuyInfo info);
        // 获取页面
        int getPageNum();
        /**
         * doErr and doSuc carry a message string, unlike focusSuc and focusErr, which take none.
         */
        void doErr(String msg);
        void doSuc(String msg);
    }
    /**
     * checkIsBuy takes both a userId and a separate id. It is the only call here that returns
     * IsBuyInfo, which the view receives through showIsBuy.
     */
    public interface ICityModel {
        // 获取城市的演员
        void getCity(String token, String pageNum, String type, String location, OnHttpCallBack<OtherActorsInfo> callBack);
        // 关注
        void focus(String token, String userId, String focusStr, OnHttpCallBack<CommonEmptyInfo> callBack);
        // 催单
        void urge(String token, String userId, String urgeType, OnHttpCallBack<CommonEmptyInfo> callBack);
        // 视频时间
        void getVideoTime(String token,OnHttpCallBack<VideoTimeInfo> callBack);
        // 微信购买
        void wechatBuy(String token, String userId, OnHttpCallBack<CommonInfo> callBack);
        // 手机购买
        void mobileBuy(String token, String userId, OnHttpCallBack<CommonInfo> callBack);
        // 检查是否购买
        void checkIsBuy(String token, String userId, String id, OnHttpCallBack<IsBuyInfo> callBack);
    }
    public interface ICityPresenter {
        // 获取城市的演员
        void getCity();
        void focus();
        // 催单
        void urge();
        // 获取视频时间
        void getVideoTime();
        // 微信购买
        void wechatBuy();
        // 手机购买
        void mobileBuy();
        // 检查是否购买
        void checkIsBuy();
    }
}
