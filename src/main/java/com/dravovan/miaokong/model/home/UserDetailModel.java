package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.UserDetailContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * 用户详情：资料、购买联系方式、关注、催一催、视频认证次数
 */
public class UserDetailModel implements UserDetailContract.IUserDetailModel {

    @Override
    public void getUserDetail(String token, String userId, OnHttpCallBack<UserDetailInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getUserDetail(token, userId), onHttpCallBack);
    }

    /**
     * 参数按主持者的顺序：token、type(1微信/2手机)、userUniqueId
     */
    @Override
    public void checkIsBuy(String token, String type, String userId, OnHttpCallBack<IsBuyInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().checkIsBuy(token, type, userId), onHttpCallBack);
    }

    //23：余额不足，由页面处理
    @Override
    public void wechatBuy(String token, String userId, OnHttpCallBack<CommonInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().buyWechat(token, userId), onHttpCallBack, 23);
    }

    @Override
    public void mobileBuy(String token, String userId, OnHttpCallBack<CommonInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().buyMobile(token, userId), onHttpCallBack, 23);
    }

    /**
     * 参数按主持者的顺序：token、关注的用户id(JSON数组)、type(1关注/0取消)
     */
    @Override
    public void focus(String token, String focusStr, String type, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().focusOthers(token, focusStr, type), onHttpCallBack);
    }

    /**
     * 参数按主持者的顺序：token、type(0微信/1手机)、userUniqueId
     */
    @Override
    public void urge(String token, String type, String userId, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().urge(token, type, userId), onHttpCallBack);
    }

    //主持者传入的是token
    @Override
    public void getVideoTime(String token, OnHttpCallBack<VideoTimeInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().getVideoTime(token), onHttpCallBack);
    }
}
