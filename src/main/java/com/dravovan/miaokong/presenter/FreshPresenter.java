/*
 * Runs the fresh list screen and the actions on its items through a FreshModel it creates itself.
 * Every parameter is read from the view when a method is called, and every reply comes back
 * through a view callback. Apart from focus, each method shows progress before the request and
 * hides it in both the success and failure paths. focus reports through focusSuc or focusErr, and
 * the purchase methods branch on the status code inside a successful reply.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.FreshContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.FreshModel;
import com.dravovan.miaokong.model.home.HomeFreshInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * Has no state of its own besides the view and model, so overlapping calls each deliver their own
 * result to the view.
 */
public class FreshPresenter implements FreshContract.IFreshPresenter {
    private FreshContract.IFreshView mFreshView;
    private FreshContract.IFreshModel mFreshlModel;

    public FreshPresenter( FreshContract.IFreshView mFreshView ) {
        this.mFreshView = mFreshView;
        // The FreshModel is built here, so every FreshPresenter owns a separate model instance.
        mFreshlModel = new FreshModel();
    }

    @Override
    public void getFresh( ) {
        mFreshView.showProgress();
        // The list request carries only the page number, turned into a string, so page 3 is sent
        // as "3". Unlike the other calls, no token is passed.
        mFreshlModel.getFresh( mFreshView.getPageNum()+"",  new OnHttpCallBack< HomeFreshInfo >() {
            @Override
            public void onSuccessful( HomeFreshInfo homeFreshInfo ) {
                mFreshView.hideProgress();
                mFreshView.showData( homeFreshInfo );
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshView.hideProgress();
                mFreshView.showErrorMsg( errorMsg );
            }
        } );
    }

    @Override
    public void focus() {
        // Focus toggles skip the progress indicator and tell the view the result through focusSuc
        // or focusErr.
        mFreshlModel.focus(mFreshView.getToken(), mFreshView.getFocusStr(), mFreshView.isFocus(), new OnHttpCallBack< CommonEmptyInfo >() {
            @Override
            public void onSuccessful( CommonEmptyInfo commonEmptyInfo ) {
                // isFocus() is evaluated again when the reply arrives. "1" shows the follow text,
                // and any other value shows the unfollow text after the same focusSuc call.
                if (mFreshView.isFocus().equals("1")) {
                    mFreshView.focusSuc();
                    mFreshView.showInfo("关注成功");
                }

                else{
                    mFreshView.focusSuc();
                    mFreshView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshView.focusErr();
                mFreshView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void checkIsBuy() {
        mFreshView.showProgress();
        // Passes the token, wechat-type flag and getUserId_2, and forwards the IsBuyInfo to
        // showIsBuy as it is.
        mFreshlModel.checkIsBuy(mFreshView.getToken(), mFreshView.getIsWechatType(), mFreshView.getUserId_2(), new OnHttpCallBack< IsBuyInfo >() {
            @Override
            public void onSuccessful( IsBuyInfo isBuyInfo ) {
                mFreshView.hideProgress();
                mFreshView.showIsBuy(isBuyInfo);
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshView.hideProgress();
                mFreshView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void wechatBuy() {
        mFreshView.showProgress();
        mFreshlModel.wechatBuy(mFreshView.getToken(), mFreshView.getUserId_2(), new OnHttpCallBack< CommonInfo >() {
            @Override
            public void onSuccessful( CommonInfo commonInfo ) {
                mFreshView.hideProgress();
                // Status 0 passes getData() to doSuc, 23 passes the message to doErr, and any
                // other value, for example 2, shows the message through showErrorMsg.
                if (commonInfo.getStatus_code() == 0)
                    mFreshView.doSuc(commonInfo.getData());
                else if(commonInfo.getStatus_code() == 23)
                    mFreshView.doErr(commonInfo.getMessage());
                else mFreshView.showErrorMsg(commonInfo.getMessage());
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshView.hideProgress();
                mFreshView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void mobileBuy() {
        mFreshView.showProgress();
        // Uses the same inputs and status-code handling as wechatBuy, sent through the model's
        // mobileBuy.
        mFreshlModel.mobileBuy(mFreshView.getToken(), mFreshView.getUserId_2(), new OnHttpCallBack< CommonInfo >() {
            @Override
            public void onSuccessful( CommonInfo commonInfo ) {
                mFreshView.hideProgress();
                if (commonInfo.getStatus_code() == 0)
                    mFreshView.doSuc(commonInfo.getData());
                else if(commonInfo.getStatus_code() == 23)
                    mFreshView.doErr(commonInfo.getMessage());
                else mFreshView.showErrorMsg(commonInfo.getMessage());
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFreshView.hideProgress();
                mFreshView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void urge() {
        mFreshView.showProgress();
        // Sends the urge type and getUserId_2. The empty reply only triggers a confirmation text.
        mFreshlModel.urge(mFreshView.getToken(),
                mFreshView.getUrgeType(), mFreshView.getUserId_2(), new OnHttpCallBack< CommonEmptyInfo >() {
                    @Override
                    public void onSuccessful( CommonEmptyInfo commonEmptyInfo ) {
                        mFreshView.hideProgress();
                        if (mFreshView.getUrgeType().equals("0")) {
                            mFreshView.showInfo("成功提醒用户，请您耐心等待！");
                        } else {
                            mFreshView.showInfo( "成功提醒用户，请您耐心等待！" );
                        }
                    }

                    @Override
                    public void onFaild( String errorMsg ) {
                        mFreshView.hideProgress();
                        mFreshView.showErrorMsg( errorMsg );
                    }
                } );
    }

    @Override
    public void getVideoTime() {
        mFreshView.showProgress();
        mFreshlModel.getVideoTime( mFreshView.getToken(), new OnHttpCallBack< VideoTimeInfo >() {
            @Override
            public void onSuccessful(VideoTimeInfo videoTimeInfo) {
                mFreshView.hideProgress();
                // Only the videoTime field of the response's data object is handed to
                // showVideoTime.
                mFreshView.showVideoTime(videoTimeInfo.getData().getVideoTime());
            }

            @Override
            public void onFaild(String errorMsg) {
                mFreshView.hideProgress();
                mFreshView.showErrorMsg( errorMsg );
            }
        } );
    }

}
