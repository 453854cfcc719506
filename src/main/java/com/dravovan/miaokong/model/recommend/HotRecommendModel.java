/*
 * Loads the hot recommendations and follows the chosen users in one request, forwarding to
 * ApiClient and answering through the callback.
 */
package com.dravovan.miaokong.model.recommend;

import com.dravovan.miaokong.contract.HotRecommendContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 注册后的热门推荐，一次关注选中的全部用户
 */
public class HotRecommendModel implements HotRecommendContract.IHotRecommendModel {

    @Override
    public void getHotRecommend(OnHttpCallBack<HotRecommendInfo> callBack) {
        // Sends no token, so the list can load before any follow call.
        ApiClient.call(ApiClient.service().getHotRecommends(), callBack);
    }

    // userIdJson如 ["12","15"]；type 1 为关注
    @Override
    public void focusOthers(String token, String userIdJson, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        // Type is fixed, so this model cannot send any other action; the JSON array string is
        // passed on unchanged.
        ApiClient.call(ApiClient.service().focusOthers(token, userIdJson, "1"), onHttpCallBack);
    }
}
