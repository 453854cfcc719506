/*
 * Matches the user's contacts against the service and follows or unfollows a chosen friend, using
 * an InviteFriendModel. Both requests read the token and other inputs from the view, show progress
 * while running, and hide it in each callback. The follow flow sends the view's isFocus flag and
 * reads it again when the reply arrives to pick the message.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.InviteFriendContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.InviteContactInfo;
import com.dravovan.miaokong.model.mine.InviteFriendModel;

public class InviteFriendPresenter implements InviteFriendContract.IInviteFriendPresenter {
    private InviteFriendContract.IInviteFriendView mInviteFriendView;
    private InviteFriendContract.IInviteFriendModel mInviteFriendlModel;

    public InviteFriendPresenter(InviteFriendContract.IInviteFriendView view){
        this.mInviteFriendView = view;
        this.mInviteFriendlModel = new InviteFriendModel();
    }

    @Override
    public void getContactFriends() {
        mInviteFriendView.showProgress();
        // Contacts go up as one string from getContactStr, and the whole InviteContactInfo reply
        // is passed to showData.
        mInviteFriendlModel.getContactFriends(mInviteFriendView.getToken(), mInviteFriendView.getContactStr(), new OnHttpCallBack<InviteContactInfo>() {
            @Override
            public void onSuccessful(InviteContactInfo inviteContactInfo) {
                mInviteFriendView.hideProgress();
                mInviteFriendView.showData(inviteContactInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mInviteFriendView.hideProgress();
                mInviteFriendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void focus() {
        // Unlike the follow call in HomeOthersPresenter, this one shows progress and hides it in
        // both callbacks.
        mInviteFriendView.showProgress();
        mInviteFriendlModel.focus(mInviteFriendView.getToken(), mInviteFriendView.getFocusStr(), mInviteFriendView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mInviteFriendView.hideProgress();
                // The message depends on isFocus when the reply arrives: "1" gives the follow
                // text, and any other value gives the unfollow text. A null value would throw a
                // NullPointerException.
                if(mInviteFriendView.isFocus().equals("1")){
                    mInviteFriendView.focusSuc();
                    mInviteFriendView.showInfo("关注成功");
                }else {
                    mInviteFriendView.focusSuc();
                    mInviteFriendView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mInviteFriendView.hideProgress();
                // The indicator is hidden and focusErr runs before the message, so the view can
                // restore its follow button first.
                mInviteFriendView.focusErr();
                mInviteFriendView.showErrorMsg(errorMsg);
            }
        });
    }
}
