/*
 * Reads binding status and binds a third-party account to the token's user, forwarding to
 * ApiClient and answering through the callback.
 */
package com.dravovan.miaokong.model.user;

import com.dravovan.miaokong.contract.BindAccountContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 第三方账号绑定
 */
public class BindAccountModel implements BindAccountContract.IBindAccountModel {

    @Override
    public void getBindAccountStatus(String token, OnHttpCallBack<BindAccountInfo> callBack) {
        // Returns BindAccountInfo listing the types still unbound.
        ApiClient.call(ApiClient.service().getBindAccountStatus(token), callBack);
    }

    /**
     * 参数按主持者的顺序：token、type(1微信/2QQ/3微博)、三方用户id、授权数据
     */
    @Override
    public void bindThreeLogin(String token, String type, String userId, String data, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // Arguments pass through unchanged; only a CommonEmptyInfo comes back.
        ApiClient.call(ApiClient.service().bindThreeLogin(token, type, userId, data), callBack);
    }
}
