/*
 * Drives the detail screen for one user's fresh content. It pulls the token, user id and flags
 * from the view, hands them to a FreshDetailModel, and routes each callback back to the view.
 * Loading, the purchase check, the two purchase routes, urging and the video-time lookup all
 * bracket the request with showProgress and hideProgress. focus instead reports through focusSuc
 * or focusErr without any progress indicator. Purchase responses are split further by the status
 * code inside a successful reply.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.FreshDetailContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.FreshDetailModel;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.UserFreshInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * Keeps only the view and model references, so each call starts an independent request whose
 * result goes straight to the view.
 */
public class FreshDetailPresenter implements FreshDetailContract.IFreshDetailPresenter {
    private FreshDetailContract.IFreshDetailView mFreshDetailView;
    private FreshDetailContract.IFreshDetailModel mFreshDetaillModel;

    public FreshDetailPresenter( FreshDetailContract.IFreshDetailView mFreshDetailView ) {
        this.mFreshDetailView = mFreshDetailView;
        // Builds its own FreshDetailModel, so the model cannot be swapped without changing this
        // constructor.
        mFreshDetaillModel = new FreshDetailModel();
    }

    @Override
    public void getFreshDetail( ) {
        mFreshDetailView.showProgress();
        // The detail is keyed by getUserId_2 together with the token, and the UserFreshInfo is
        // passed to showData unchanged.
        mFreshDetaillModel.getFreshDetail( mFreshDetailView.getToken(), mFreshDetailView.getUserId_2(), new OnHttpCallBack< UserFreshInfo >() {
            @Override
            public void onSuccessful( UserFreshInfo info ) {
                mFreshDetailView.hideProgress();
                mFreshDetailView.showData( info );
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshDetailView.hideProgress();
                mFreshDetailView.showErrorMsg( errorMsg );
            }
        } );
    }

    @Override
    public void focus() {
        // Sends the focus target string and the isFocus flag, with no progress indicator around
        // the request.
        mFreshDetaillModel.focus(mFreshDetailView.getToken(), mFreshDetailView.getFocusStr(), mFreshDetailView.isFocus(), new OnHttpCallBack< CommonEmptyInfo >() {
            @Override
            public void onSuccessful( CommonEmptyInfo commonEmptyInfo ) {
                // The flag is read again in the callback, so the message matches whatever
                // isFocus() returns when the reply arrives. "1" gives the follow text and anything
                // else the unfollow text, with focusSuc called either way.
                if (mFreshDetailView.isFocus().equals("1")) {
                    mFreshDetailView.focusSuc();
                    mFreshDetailView.showInfo("关注成功");
                }
                else{
                    mFreshDetailView.focusSuc();
                    mFreshDetailView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild( String errorMsg ) {
                // focusErr runs before showErrorMsg, so the view hears about the failed toggle
                // first.
                mFreshDetailView.focusErr();
                mFreshDetailView.showErrorMsg( errorMsg );
            }
        });

    }

    @Override
    public void checkIsBuy() {
        mFreshDetailView.showProgress();
        // The view's wechat-type flag and getUserId_2 go to the check, and the IsBuyInfo is
        // forwarded as it is.
        mFreshDetaillModel.checkIsBuy(mFreshDetailView.getToken(), mFreshDetailView.getIsWechatType(), mFreshDetailView.getUserId_2(), new OnHttpCallBack< IsBuyInfo >() {
            @Override
            public void onSuccessful( IsBuyInfo isBuyInfo ) {
                mFreshDetailView.hideProgress();
                mFreshDetailView.showIsBuy(isBuyInfo);
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshDetailView.hideProgress();
                mFreshDetailView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void wechatBuy() {
        mFreshDetailView.showProgress();
        mFreshDetaillModel.wechatBuy(mFreshDetailView.getToken(), mFreshDetailView.getUserId_2(), new OnHttpCallBack< CommonInfo >() {
            @Override
            public void onSuccessful( CommonInfo commonInfo ) {
                mFreshDetailView.hideProgress();
                // Code 0 passes the data to doSuc, 23 passes the message to doErr, and any other
                // code, for example 1, goes to showErrorMsg with the server's message.
                if (commonInfo.getStatus_code() == 0)
                    mFreshDetailView.doSuc(commonInfo.getData());
                else if(commonInfo.getStatus_code() == 23)
                    mFreshDetailView.doErr(commonInfo.getMessage());
                else mFreshDetailView.showErrorMsg(commonInfo.getMessage());
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshDetailView.hideProgress();
                mFreshDetailView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void mobileBuy() {
        mFreshDetailView.showProgress();
        // Uses the same inputs and status routing as wechatBuy, sent through the model's
        // mobileBuy.
        mFreshDetaillModel.mobileBuy(mFreshDetailView.getToken(), mFreshDetailView.getUserId_2(), new OnHttpCallBack< CommonInfo >() {
            @Override
            public void onSuccessful( CommonInfo commonInfo ) {
                mFreshDetailView.hideProgress();
                if (commonInfo.getStatus_code() == 0)
                    mFreshDetailView.doSuc(commonInfo.getData());
                else if(commonInfo.getStatus_code() == 23)
                    mFreshDetailView.doErr(commonInfo.getMessage());
                else mFreshDetailView.showErrorMsg(commonInfo.getMessage());
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshDetailView.hideProgress();
                mFreshDetailView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void urge() {
        mFreshDetailView.showProgress();
        // The urge type and target user id go to the model. On success only a confirmation text is
        // shown, because CommonEmptyInfo has no content to display.
        mFreshDetaillModel.urge(mFreshDetailView.getToken(),
                mFreshDetailView.getUrgeType(), mFreshDetailView.getUserId_2(), new OnHttpCallBack< CommonEmptyInfo >() {
                    @Override
                    public void onSuccessful( CommonEmptyInfo commonEmptyInfo ) {
                        mFreshDetailView.hideProgress();
                        if (mFreshDetailView.getUrgeType().equals("0")) {
                            mFreshDetailView.showInfo("成功提醒用户，请您耐心等待！");
                        } else {
                            mFreshDetailView.showInfo( "成功提醒用户，请您耐心等待！" );
                        }
                    }

                    @Override
                    public void onFaild( String errorMsg ) {
                        mFreshDetailView.hideProgress();
                        mFreshDetailView.showErrorMsg( errorMsg );
                    }
                } );
    }

    @Override
    public void getVideoTime() {
        mFreshDetailView.showProgress();
        mFreshDetaillModel.getVideoTime( mFreshDetailView.getToken(), new OnHttpCallBack< VideoTimeInfo >() {
            @Override
            public void onSuccessful(VideoTimeInfo videoTimeInfo) {
                mFreshDetailView.hideProgress();
                // Unwraps the data object and passes only its videoTime to the view.
                mFreshDetailView.showVideoTime(videoTimeInfo.getData().getVideoTime());
            }

            @Override
            public void onFaild(String errorMsg) {
                mFreshDetailView.hideProgress();
                mFreshDetailView.showErrorMsg( errorMsg );
            }
        } );
    }


}
