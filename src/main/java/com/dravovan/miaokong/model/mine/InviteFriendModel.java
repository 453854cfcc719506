/*
 * Checks a contact list against the server and follows or unfollows users, each as a single
 * ApiClient.call with the caller's callback.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.InviteFriendContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 邀请好友：通讯录检测、关注
 */
public class InviteFriendModel implements InviteFriendContract.IInviteFriendModel {

    @Override
    public void getContactFriends(String token, String contacts, OnHttpCallBack<InviteContactInfo> callBack) {
        // contacts is sent as one String, and how the list is packed into it is left to the
        // caller.
        ApiClient.call(ApiClient.service().getContactInvite(token, contacts), callBack);
    }

    @Override
    public void focus(String token, String userId, String isFocus, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().focusOthers(token, userId, isFocus), callBack);
    }
}
