/*
 * Loads one actor's fresh-video data for a user id, along with the token, and returns it as
 * UserFreshInfo; other requests come from ActorActionModel.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.FreshDetailContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.model.ActorActionModel;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 演员的动态视频（POST user/headgifVideo），以及关注、催单、购买联系方式、视频次数。
 * 参数按presenter传入的顺序：getFreshDetail(token, userUniqueId)、urge(token, type, userUniqueId)等。
 */
public class FreshDetailModel extends ActorActionModel implements FreshDetailContract.IFreshDetailModel {

    @Override
    public void getFreshDetail(String token, String userUniqueId, OnHttpCallBack<UserFreshInfo> callBack) {
        // Calls getUserFresh with both strings in the order received, without checking them.
        ApiClient.call(ApiClient.service().getUserFresh(token, userUniqueId), callBack);
    }
}
