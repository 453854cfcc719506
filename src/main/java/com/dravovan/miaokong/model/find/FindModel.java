/*
 * Fetches every find-page tag by handing the tag service call and the caller's callback to
 * ApiClient.call; no token is sent.
 */
package com.dravovan.miaokong.model.find;

import com.dravovan.miaokong.contract.FindContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.TagInfo;

/**
 * 发现页的全部标签
 */
public class FindModel implements FindContract.IFindModel {

    @Override
    public void getTags(OnHttpCallBack<TagInfo> callBack) {
        ApiClient.call(ApiClient.service().getTags(), callBack);
    }
}
