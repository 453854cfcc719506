/*
 * Presents another user's page by forwarding view actions to a HomeOthersModel and routing each
 * asynchronous result back to the same view. Every request method reads its inputs (token, page,
 * tag, user id, flags) from the view when it is called, passes them to the matching model method,
 * and handles the reply in an anonymous OnHttpCallBack. Most requests wrap the call in
 * showProgress/hideProgress, and each failure path passes the error text to showErrorMsg. The only
 * state is the view reference and the model, both fixed at construction.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.HomeOthersContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.HomeOthersModel;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class HomeOthersPresenter implements HomeOthersContract.IHomeOthersPresenter {
    private HomeOthersContract.IHomeOthersView mHomeOthersView;
    private HomeOthersContract.IHomeOthersModel mHomeOtherslModel;

    public HomeOthersPresenter(HomeOthersContract.IHomeOthersView view){
        this.mHomeOthersView = view;
        // The model is created here rather than passed in, so each presenter owns its own
        // HomeOthersModel instance.
        this.mHomeOtherslModel = new HomeOthersModel();
    }

    @Override
    public void getHomeOthers() {
        // Every exit from the callback below calls hideProgress, so a reply of either kind clears
        // this indicator.
        mHomeOthersView.showProgress();
        // The page number is turned into a String by concatenating it with the empty literal, so
        // page 2 is sent as "2".
        mHomeOtherslModel.getHomeOthers(mHomeOthersView.getToken(), mHomeOthersView.getPageNum()+"", mHomeOthersView.getTagId(), new OnHttpCallBack<OtherActorsInfo>() {
            @Override
            public void onSuccessful(OtherActorsInfo otherActorsInfo) {
                mHomeOthersView.hideProgress();
                mHomeOthersView.showData(otherActorsInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mHomeOthersView.hideProgress();
                mHomeOthersView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void focus() {
        // No progress indicator is used here. The view's isFocus value is sent with the request
        // and read again when the reply arrives.
        mHomeOtherslModel.focus(mHomeOthersView.getToken(), mHomeOthersView.getFocusStr(), mHomeOthersView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                // The success message depends on isFocus at reply time, so the view must keep that
                // value until then. Only "1" gives the follow message; any other value, such as
                // "0", takes the else branch, and a null value would throw a NullPointerException.
                if(mHomeOthersView.isFocus().equals("1")){
                    mHomeOthersView.focusSuc();
                    mHomeOthersView.showInfo("关注成功");
                }else {
                    // Both branches call focusSuc; only the message text differs.
                    mHomeOthersView.focusSuc();
                    mHomeOthersView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // focusErr runs before the error message, so the view can reset its follow state
                // first.
                mHomeOthersView.focusErr();
                mHomeOthersView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void checkIsBuy() {
        mHomeOthersView.showProgress();
        // The purchase check sends the token, the WeChat type flag and the other user's id from
        // getUserId_2.
        mHomeOtherslModel.checkIsBuy(mHomeOthersView.getToken(), mHomeOthersView.getIsWechatType(), mHomeOthersView.getUserId_2(), new OnHttpCallBack<IsBuyInfo>() {
            @Override
            public void onSuccessful(IsBuyInfo isBuyInfo) {
                mHomeOthersView.hideProgress();
                mHomeOthersView.showIsBuy(isBuyInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mHomeOthersView.hideProgress();
                mHomeOthersView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void wechatBuy() {
        mHomeOthersView.showProgress();
        mHomeOtherslModel.wechatBuy(mHomeOthersView.getToken(), mHomeOthersView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mHomeOthersView.hideProgress();
                // A transport success can still carry a failed status. Status 0 passes the payload
                // to doSuc, status 23 passes the message to doErr, and any other code only shows
                // the message.
                if (commonInfo.getStatus_code() == 0) {
                    mHomeOthersView.doSuc(commonInfo.getData());
                }else if(commonInfo.getStatus_code() == 23){
                    mHomeOthersView.doErr(commonInfo.getMessage());
                }else {
                    mHomeOthersView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mHomeOthersView.hideProgress();
                mHomeOthersView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void mobileBuy() {
        mHomeOthersView.showProgress();
        // Mirrors wechatBuy, including the three-way status_code branching. Only the model method
        // called differs.
        mHomeOtherslModel.mobileBuy(mHomeOthersView.getToken(), mHomeOthersView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mHomeOthersView.hideProgress();
                if (commonInfo.getStatus_code() == 0) {
                    mHomeOthersView.doSuc(commonInfo.getData());
                }else if(commonInfo.getStatus_code() == 23){
                    mHomeOthersView.doErr(commonInfo.getMessage());
                }else {
                    mHomeOthersView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mHomeOthersView.hideProgress();
                mHomeOthersView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void urge() {
        mHomeOthersView.showProgress();
        // getUrgeType is sent with the request and read again in the success branch below.
        mHomeOtherslModel.urge(mHomeOthersView.getToken(), mHomeOthersView.getUrgeType(), mHomeOthersView.getUserId_2(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mHomeOthersView.hideProgress();
                if(mHomeOthersView.getUrgeType().equals("0")){
                    mHomeOthersView.showInfo("成功提醒用户，请您耐心等待！");
                }else {
                    mHomeOthersView.showInfo("成功提醒用户，请您耐心等待！");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mHomeOthersView.hideProgress();
                mHomeOthersView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getVideoTime() {
        mHomeOthersView.showProgress();
        mHomeOtherslModel.getVideoTime(mHomeOthersView.getToken(), new OnHttpCallBack<VideoTimeInfo>() {
            @Override
            public void onSuccessful(VideoTimeInfo videoTimeInfo) {
                mHomeOthersView.hideProgress();
                // The result is taken through getData(), so a successful reply must carry a
                // non-null data object.
                mHomeOthersView.showVideoTime(videoTimeInfo.getData().getVideoTime());
            }

            @Override
            public void onFaild(String errorMsg) {
                mHomeOthersView.hideProgress();
                mHomeOthersView.showErrorMsg(errorMsg);
            }
        });
    }
}
