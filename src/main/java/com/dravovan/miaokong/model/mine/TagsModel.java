/*
 * Reads a user's tags with their selection status and saves the chosen tag ids, forwarding to
 * ApiClient and answering through the callback.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.TagsContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 演员标签
 */
public class TagsModel implements TagsContract.ITagsModel {

    // 演示层传入的是 userUniqueId（带选中状态的标签列表）
    @Override
    public void getTags(String userUniqueId, OnHttpCallBack<ServiceTagInfo> callBack) {
        // Same endpoint and arguments as TagsAndServiceModel.getTags; no token is sent.
        ApiClient.call(ApiClient.service().getTags(userUniqueId), callBack);
    }

    // 演示层传入的顺序是 (token, type, userUniqueId, tagIds)
    @Override
    public void setTags(String token, String type, String userUniqueId, String tagIds, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // tagIds is passed as one String, so the caller joins the selected ids before this call.
        ApiClient.call(ApiClient.service().setTags(token, type, userUniqueId, tagIds), callBack);
    }
}
