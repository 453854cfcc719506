/*
 * Declares the contract for inviting friends: the model looks up contacts and sends a follow
 * request with an isFocus flag, each answering through an OnHttpCallBack. The view shows the
 * InviteContactInfo result and supplies the token, the contact string and the follow state.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.InviteContactInfo;

/**
 * <p>Description：邀请好友</p>
 */
public class InviteFriendContract {
    //模型层（实现类）
    public interface IInviteFriendModel {
        /**
         * The contacts argument is a single string, the value the view's getContactStr returns.
         */
        void getContactFriends(String token, String contacts, OnHttpCallBack<InviteContactInfo> onHttpCallBack);
        void focus(String token, String userId, String isFocus, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IInviteFriendView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showData(InviteContactInfo contactData);
        void focusSuc();
        void focusErr();

        String getToken();
        String getContactStr();
        String isFocus();
        String getFocusStr();
    }
    //Presenter层
    public interface IInviteFriendPresenter{
        void getContactFriends();
        void focus();
    }
}
