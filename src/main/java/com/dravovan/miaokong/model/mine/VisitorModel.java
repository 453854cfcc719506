/*
 * Fetches one page of visitors for the token's user, forwarding to ApiClient and returning the
 * list as FansInfo.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.VisitorContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 访客
 */
public class VisitorModel implements VisitorContract.IVisitorModel {

    /**
     * 参数按主持者的顺序：token、页码、type
     */
    @Override
    public void getVisitor(String token, String page, String type, OnHttpCallBack<FansInfo> onHttpCallBack) {
        // page is a String, so the caller formats the page number before calling.
        ApiClient.call(ApiClient.service().getVisitors(token, page, type), onHttpCallBack);
    }
}
