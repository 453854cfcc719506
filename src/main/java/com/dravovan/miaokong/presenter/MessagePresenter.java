/*
 * Connects a message screen to a MessageModel. Each public method reads the session token from the
 * view, sends one model request, and routes the typed callback result back to the view. The
 * system, purchase and recommendation list loads show a progress indicator and hide it in both
 * callbacks. Unread counts and the read mark run without any indicator. The presenter holds no
 * state besides the view and model references set in the constructor.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.MessageContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.message.BuyMsgInfo;
import com.dravovan.miaokong.model.message.MessageModel;
import com.dravovan.miaokong.model.message.RecommendMsgInfo;
import com.dravovan.miaokong.model.message.SystemMsgInfo;
import com.dravovan.miaokong.model.message.UnreadInfo;

public class MessagePresenter implements MessageContract.IMessagePresenter {
    /**
     * Built by the presenter itself rather than injected, so each presenter has its own model
     * instance.
     */
    private MessageContract.IMessageModel mMessagelModel;
    private MessageContract.IMessageView mMessageView;

    public MessagePresenter(MessageContract.IMessageView messageView) {
        mMessageView = messageView;
        mMessagelModel = new MessageModel();
    }

    public void getSystemMsg() {
        mMessageView.showProgress();
        // The token is fetched from the view when the request is sent, so a changed token is
        // picked up by the next call.
        mMessagelModel.getSystemMsg(mMessageView.getToken(), new OnHttpCallBack<SystemMsgInfo>() {
            @Override
            public void onSuccessful(SystemMsgInfo info) {
                mMessageView.hideProgress();
                mMessageView.showSystemMsg(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                // Failure hides the progress as well; otherwise the indicator would stay visible
                // after an error.
                mMessageView.hideProgress();
                mMessageView.showErrorMsg(errorMsg);
            }
        });
    }

    public void getBuyMsg() {
        mMessageView.showProgress();
        mMessagelModel.getBuyMsg(mMessageView.getToken(), new OnHttpCallBack<BuyMsgInfo>() {
            @Override
            public void onSuccessful(BuyMsgInfo buyMsgInfo) {
                mMessageView.hideProgress();
                mMessageView.showBuyMsg(buyMsgInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMessageView.hideProgress();
                mMessageView.showErrorMsg(errorMsg);
            }
        });
    }

    public void getRecommendMsg() {
        mMessageView.showProgress();
        mMessagelModel.getRecommendMsg(mMessageView.getToken(), new OnHttpCallBack<RecommendMsgInfo>() {
            @Override
            public void onSuccessful(RecommendMsgInfo info) {
                mMessageView.hideProgress();
                mMessageView.showRecommendMsg(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMessageView.hideProgress();
                mMessageView.showErrorMsg(errorMsg);
            }
        });
    }

    public void getUnreadNum() {
        // Runs without a progress indicator, so it can refresh counts without blocking the screen.
        // Both counts are read from the same data object and passed to the view in one call.
        mMessagelModel.getUnreadNum(mMessageView.getToken(), new OnHttpCallBack<UnreadInfo>() {
            @Override
            public void onSuccessful(UnreadInfo unreadInfo) {
                mMessageView.showUnread(unreadInfo.getData().getUnReadNum(), unreadInfo.getData().getUnReadRecommendNum());
            }

            @Override
            public void onFaild(String errorMsg) {
                mMessageView.showErrorMsg(errorMsg);
            }
        });

    }

    public void readMsg() {
        // Success needs no view update here; only a failure is reported back.
        mMessagelModel.readMsg(mMessageView.getToken(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
            }

            @Override
            public void onFaild(String errorMsg) {
                mMessageView.showErrorMsg(errorMsg);
            }
        });
    }
}
