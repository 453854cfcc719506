/*
 * Loads follow or fan lists by page and follows or unfollows a user. Each argument is forwarded
 * unchanged to the service through ApiClient.call.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.FansContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 关注、粉丝列表
 */
public class FansModel implements FansContract.IFansModel {

    /**
     * 参数按主持者的顺序：token、页码、type(0关注/1粉丝)
     */
    @Override
    public void getFans(String token, String page, String type, OnHttpCallBack<FansInfo> callBack) {
        ApiClient.call(ApiClient.service().getFansData(token, page, type), callBack);
    }

    /**
     * 参数按主持者的顺序：token、关注的用户id、type(1关注/0取消)
     */
    @Override
    public void focus(String token, String focusStr, String type, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // Uses the same focusOthers call and argument order as InviteFriendModel.focus, so both
        // models send the same request shape.
        ApiClient.call(ApiClient.service().focusOthers(token, focusStr, type), callBack);
    }
}
