/*
 * Sends a complaint about a user, with a reason id and a description, through a single service
 * call.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.ComplainContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 投诉
 */
public class ComplainModel implements ComplainContract.IComplainModel {

    /**
     * 参数按主持者的顺序：token、被投诉的用户id、投诉原因id、描述；页面不上传图片，img为空
     */
    @Override
    public void complain(String token, String userId, String complainId, String content, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // complainId arrives as a String, while ComplainInfo stores it as an int, so the caller
        // converts it before calling.
        ApiClient.call(ApiClient.service().complain(token, userId, complainId, content, ""), callBack);
    }
}
