/*
 * Drives a find-section detail screen. It reads every request parameter from the view, passes them
 * to a FindDetailModel that makes the call, and sends each asynchronous result back to the view.
 * Most methods follow one pattern: show progress, call the model with an OnHttpCallBack, then hide
 * progress and show either the data or the error text. focus is the exception: it shows no
 * progress and reports through focusSuc or focusErr. The view is both the input and the output, so
 * its getters must already hold the request values when a method is called. The purchase methods
 * also check a status code inside a successful response instead of treating every success as
 * complete.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.FindDetailContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.find.FindDetailModel;
import com.dravovan.miaokong.model.find.FindHotDetailInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

/**
 * Holds no state beyond the view and model references and has no in-flight guard, so calling a
 * method twice starts two requests and both results reach the view.
 */
public class FindDetailPresenter implements FindDetailContract.IFindDetailPresenter {
    /**
     * Supplies the token, ids, flags and paging values for every request, and receives progress,
     * data and error callbacks.
     */
    private FindDetailContract.IFindDetailView mFindDetailView;
    private FindDetailContract.IFindDetailModel mFindDetaillModel;

    public FindDetailPresenter( FindDetailContract.IFindDetailView mFindDetailView ) {
        this.mFindDetailView = mFindDetailView;
        // The model is built here rather than passed in, so each presenter owns its own
        // FindDetailModel.
        mFindDetaillModel = new FindDetailModel();
    }

    @Override
    public void getFindDetail( ) {
        mFindDetailView.showProgress();
        // The page number becomes a string by concatenation, so page 2 is sent as "2". Type, tag
        // id and location are read from the view at the moment of the call.
        mFindDetaillModel.getFindDetail( mFindDetailView.getToken(), "" + mFindDetailView.getPageNum(), mFindDetailView.getType(), mFindDetailView.getTagId(),
                mFindDetailView.getLocation(), new OnHttpCallBack< FindHotDetailInfo >() {
                    @Override
                    public void onSuccessful( FindHotDetailInfo findHotDetailInfo ) {
                        mFindDetailView.hideProgress();
                        mFindDetailView.showData( findHotDetailInfo );
                    }

                    @Override
                    public void onFaild( String errorMsg ) {
                        mFindDetailView.hideProgress();
                        mFindDetailView.showErrorMsg( errorMsg );
                    }
                } );
    }

    @Override
    public void checkIsBuy() {
        mFindDetailView.showProgress();
        // Sends the token, the view's wechat-type flag and getUserId_2, then hands the IsBuyInfo
        // to showIsBuy as it is.
        mFindDetaillModel.checkIsBuy(mFindDetailView.getToken(), mFindDetailView.getIsWechatType(), mFindDetailView.getUserId_2(), new OnHttpCallBack< IsBuyInfo >() {
            @Override
            public void onSuccessful( IsBuyInfo isBuyInfo ) {
                mFindDetailView.hideProgress();
                mFindDetailView.showIsBuy(isBuyInfo);
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFindDetailView.hideProgress();
                mFindDetailView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void wechatBuy() {
        mFindDetailView.showProgress();
        mFindDetaillModel.wechatBuy(mFindDetailView.getToken(), mFindDetailView.getUserId_2(), new OnHttpCallBack< CommonInfo >() {
            @Override
            public void onSuccessful( CommonInfo commonInfo ) {
                mFindDetailView.hideProgress();
                // A successful response still carries a status code. Code 0 passes getData() to
                // doSuc, code 23 passes the message to doErr, and any other code, for example 5,
                // shows the server message through showErrorMsg.
                if (commonInfo.getStatus_code() == 0)
                    mFindDetailView.doSuc(commonInfo.getData());
                else if(commonInfo.getStatus_code() == 23)
                    mFindDetailView.doErr(commonInfo.getMessage());
                else mFindDetailView.showErrorMsg(commonInfo.getMessage());
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFindDetailView.hideProgress();
                mFindDetailView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void mobileBuy() {
        mFindDetailView.showProgress();
        // Uses the same parameters and status-code routing as wechatBuy, but sends the request
        // through the model's mobileBuy call.
        mFindDetaillModel.mobileBuy(mFindDetailView.getToken(), mFindDetailView.getUserId_2(), new OnHttpCallBack< CommonInfo >() {
            @Override
            public void onSuccessful( CommonInfo commonInfo ) {
                mFindDetailView.hideProgress();
                if (commonInfo.getStatus_code() == 0)
                    mFindDetailView.doSuc(commonInfo.getData());
                else if(commonInfo.getStatus_code() == 23)
                    mFindDetailView.doErr(commonInfo.getMessage());
                else mFindDetailView.showErrorMsg(commonInfo.getMessage());
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFindDetailView.hideProgress();
                mFindDetailView.showErrorMsg( errorMsg );
            }
        });
    }

    @Override
    public void urge() {
        mFindDetailView.showProgress();
        // Sends the urge type and getUserId_2. On success the view only gets a confirmation text,
        // because CommonEmptyInfo carries no payload to show.
        mFindDetaillModel.urge(mFindDetailView.getToken(),
                mFindDetailView.getUrgeType(), mFindDetailView.getUserId_2(), new OnHttpCallBack< CommonEmptyInfo >() {
                    @Override
                    public void onSuccessful( CommonEmptyInfo commonEmptyInfo ) {
                        mFindDetailView.hideProgress();
                        if (mFindDetailView.getUrgeType().equals("0")) {
                            mFindDetailView.showInfo("成功提醒用户，请您耐心等待！");
                        } else {
                            mFindDetailView.showInfo( "成功提醒用户，请您耐心等待！" );
                        }
                    }

                    @Override
                    public void onFaild( String errorMsg ) {
                        mFindDetailView.hideProgress();
                        mFindDetailView.showErrorMsg( errorMsg );
                    }
                } );
    }

    @Override
    public void focus() {
        // No progress indicator is shown here. The outcome is reported only through focusSuc or
        // focusErr, each followed by a message.
        mFindDetaillModel.focus(mFindDetailView.getToken(), mFindDetailView.getFocusStr(), mFindDetailView.isFocus(), new OnHttpCallBack< CommonEmptyInfo >() {
            @Override
            public void onSuccessful( CommonEmptyInfo commonEmptyInfo ) {
                // isFocus() is read again when the response arrives, not captured at request time.
                // "1" selects the follow message and any other value selects the unfollow message,
                // and focusSuc runs in both cases.
                if (mFindDetailView.isFocus().equals("1")) {
                    mFindDetailView.focusSuc();
                    mFindDetailView.showInfo("关注成功");
                }
                else{
                    mFindDetailView.focusSuc();
                    mFindDetailView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild( String errorMsg ) {
                // On failure focusErr is called before the error text, so the view can react to
                // the failed toggle and still show the reason.
                mFindDetailView.focusErr();
                mFindDetailView.showErrorMsg( errorMsg );
            }
        });

    }

    @Override
    public void getVideoTime() {
        mFindDetailView.showProgress();
        mFindDetaillModel.getVideoTime( mFindDetailView.getToken(), new OnHttpCallBack< VideoTimeInfo >() {
            @Override
            public void onSuccessful(VideoTimeInfo videoTimeInfo) {
                mFindDetailView.hideProgress();
                // Only the videoTime value inside the response's data object is passed on.
                // showVideoTime never receives the rest of VideoTimeInfo.
                mFindDetailView.showVideoTime(videoTimeInfo.getData().getVideoTime());
            }

            @Override
            public void onFaild(String errorMsg) {
                mFindDetailView.hideProgress();
                mFindDetailView.showErrorMsg( errorMsg );
            }
        } );
    }

}
