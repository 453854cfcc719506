/*
 * Loads one user's detail using the token and a user id and returns it as UserDetailInfo; the
 * other user actions come from ActorActionModel.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.UserDetailContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.model.ActorActionModel;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 用户详情：资料、购买联系方式、关注、催一催、视频认证次数
 */
public class UserDetailModel extends ActorActionModel implements UserDetailContract.IUserDetailModel {

    @Override
    public void getUserDetail(String token, String userId, OnHttpCallBack<UserDetailInfo> onHttpCallBack) {
        // Passes both strings in the order received.
        ApiClient.call(ApiClient.service().getUserDetail(token, userId), onHttpCallBack);
    }
}
