/*
 * Declares the contract for the message screens: the model loads system, purchase and
 * recommendation messages, counts unread ones and marks messages read, each by user id through an
 * OnHttpCallBack. The view has one show method for each message type and a single input getter,
 * getToken.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.message.BuyMsgInfo;
import com.dravovan.miaokong.model.message.RecommendMsgInfo;
import com.dravovan.miaokong.model.message.SystemMsgInfo;
import com.dravovan.miaokong.model.message.UnreadInfo;

/**
 * <p>Description：信息</p>
 */
public class MessageContract {
    //模型层（实现类）
    public interface IMessageModel {
        void getSystemMsg(String userId, OnHttpCallBack<SystemMsgInfo> callBack);
        void getBuyMsg(String userId, OnHttpCallBack<BuyMsgInfo> onHttpCallBack);
        void getRecommendMsg(String userId, OnHttpCallBack<RecommendMsgInfo> onHttpCallBack);
        void getUnreadNum(String userId, OnHttpCallBack<UnreadInfo> onHttpCallBack);
        /**
         * readMsg carries no message id, only the user id.
         */
        void readMsg(String userId, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IMessageView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showSystemMsg(SystemMsgInfo systemInfo);
        void showBuyMsg(BuyMsgInfo buyInfo);
        void showRecommendMsg(RecommendMsgInfo recommendInfo);
        /**
         * Unread counts arrive as two separate ints rather than as the UnreadInfo object that
         * getUnreadNum returns.
         */
        void showUnread(int sysUnScan, int msgUnScan);

        String getToken();
    }
    //Presenter层
    public interface IMessagePresenter{
        void getSystemMsg();
        void getBuyMsg();
        void getRecommendMsg();
        void getUnreadNum();
        void readMsg();
    }
}
