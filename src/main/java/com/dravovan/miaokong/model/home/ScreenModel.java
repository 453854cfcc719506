/*
 * Handles three requests for the filter screen, each a single service call handed to
 * ApiClient.call: the recommend list with the type fixed to 1 and no location, following a user,
 * and the filter query itself.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.ScreenContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 筛选结果、推荐列表、关注。
 * 参数按presenter传入的顺序：Screen(token, page, sex, tag, service, city)，getRecommend(token, page)。
 */
public class ScreenModel implements ScreenContract.IScreenModel {

    // 推荐列表：首页推荐(type 1)，不传位置
    @Override
    public void getRecommend(String token, String page, OnHttpCallBack<HomeActorsInfo> callBack) {
        ApiClient.call(ApiClient.service().getHome(token, "application/json", page, "1", ""), callBack);
    }

    @Override
    public void focus(String token, String userUniqueId, String type, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        // The service call takes the user id before the type, the same order as this method, so
        // nothing is reordered here.
        ApiClient.call(ApiClient.service().focusOthers(token, userUniqueId, type), onHttpCallBack);
    }

    // 未选择的条件为null，不会发送
    @Override
    public void Screen(String token, String page, String sex, String tag, String service, String city, OnHttpCallBack<ScreenActorsInfo> onHttpCallBack) {
        // All six strings go through as received; the model adds no defaults for filters that are
        // not set.
        ApiClient.call(ApiClient.service().filter(token, page, sex, tag, service, city), onHttpCallBack);
    }
}
