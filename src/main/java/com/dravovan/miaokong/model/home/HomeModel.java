/*
 * Serves the home screen with two independent requests: the home tags, sent without a token, and
 * the unread message count, which needs the token.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.HomeContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.message.UnreadInfo;
import com.dravovan.miaokong.model.mine.TagInfo;

/**
 * 首页：首页标签和未读消息条数
 */
public class HomeModel implements HomeContract.IHomeModel {

    @Override
    public void getTags(OnHttpCallBack<TagInfo> callBack) {
        // Uses getHomeTags, not the getTags call that FindModel makes, though both return TagInfo.
        ApiClient.call(ApiClient.service().getHomeTags(), callBack);
    }

    @Override
    public void getUnreadNum(String token, OnHttpCallBack<UnreadInfo> callBack) {
        ApiClient.call(ApiClient.service().getUnreadNum(token), callBack);
    }
}
