/*
 * Drives a city listing screen: it loads other users page by page, follows and unfollows, checks
 * and makes purchases by WeChat or mobile, sends reminders and reads a video time. Each method
 * pulls its inputs from the view when called and passes them to one shared CityModel with a
 * callback. All methods except focus show progress before the request and hide it on both success
 * and failure.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.CityContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.CityModel;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class CityPresenter implements CityContract.ICityPresenter {
    private CityContract.ICityView mCityView;
    private CityContract.ICityModel mCitylModel;

    /**
     * The model created here is shared by all seven request methods.
     */
    public CityPresenter(CityContract.ICityView cityView) {
        mCityView = cityView;
        mCitylModel = new CityModel();
    }

    @Override
    public void getCity() {
        mCityView.showProgress();
        // The page number becomes a string by concatenation, so page 2 is sent as "2"; token, type
        // and location are passed exactly as the view supplies them.
        mCitylModel.getCity(mCityView.getToken(), mCityView.getPageNum() + "", mCityView.getType(), mCityView.getLocation(), new OnHttpCallBack<OtherActorsInfo>() {
            @Override
            public void onSuccessful(OtherActorsInfo info) {
                mCityView.hideProgress();
                mCityView.showData(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCityView.hideProgress();
                mCityView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void focus() {
        // No progress indicator is used here; the outcome goes to focusSuc or focusErr instead.
        mCitylModel.focus(mCityView.getToken(), mCityView.getFocusStr(), mCityView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                // isFocus is read again when the response arrives: "1" selects the follow message
                // and any other value the unfollow one. If it returns null here, equals throws a
                // NullPointerException.
                if (mCityView.isFocus().equals("1")) {
                    mCityView.focusSuc();
                    mCityView.showInfo("关注成功");
                } else {
                    mCityView.focusSuc();
                    mCityView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mCityView.focusErr();
                mCityView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void checkIsBuy() {
        mCityView.showProgress();
        // Sends the token, the view's WeChat-type flag and the target user id; the whole IsBuyInfo
        // goes to the view for it to act on.
        mCitylModel.checkIsBuy(mCityView.getToken(), mCityView.getIsWechatType(), mCityView.getUserId_2(), new OnHttpCallBack<IsBuyInfo>() {
            @Override
            public void onSuccessful(IsBuyInfo isBuyInfo) {
                mCityView.hideProgress();
                mCityView.showIsBuy(isBuyInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCityView.hideProgress();
                mCityView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void wechatBuy() {
        mCityView.showProgress();
        mCitylModel.wechatBuy(mCityView.getToken(), mCityView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mCityView.hideProgress();
                // A successful HTTP call can still carry a non-zero status. Status 0 passes the
                // data to doSuc, 23 sends the message to doErr, and any other code shows the
                // message as an ordinary error.
                if (commonInfo.getStatus_code() == 0) {
                    mCityView.doSuc(commonInfo.getData());

                } else if (commonInfo.getStatus_code() == 23) {
                    mCityView.doErr(commonInfo.getMessage());
                } else {
                    mCityView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mCityView.hideProgress();
                mCityView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void mobileBuy() {
        mCityView.showProgress();
        mCitylModel.mobileBuy(mCityView.getToken(), mCityView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mCityView.hideProgress();
                // Uses the same status handling as wechatBuy: 0 goes to doSuc, 23 to doErr,
                // anything else to showErrorMsg.
                if (commonInfo.getStatus_code() == 0) {
                    mCityView.doSuc(commonInfo.getData());

                } else if (commonInfo.getStatus_code() == 23) {
                    mCityView.doErr(commonInfo.getMessage());
                } else {
                    mCityView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mCityView.hideProgress();
                mCityView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void urge() {
        mCityView.showProgress();
        // The urge type is sent with the request and compared again when the request succeeds.
        mCitylModel.urge(mCityView.getToken(), mCityView.getUrgeType(), mCityView.getUserId_2(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mCityView.hideProgress();
                if (mCityView.getUrgeType().equals("0")) {
                    mCityView.showInfo("成功提醒用户，请您耐心等待！");
                } else {
                    mCityView.showInfo("成功提醒用户，请您耐心等待！");
                }

            }

            @Override
            public void onFaild(String errorMsg) {
                mCityView.hideProgress();
                mCityView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void getVideoTime() {
        mCityView.showProgress();
        mCitylModel.getVideoTime(mCityView.getToken(), new OnHttpCallBack<VideoTimeInfo>() {
            @Override
            public void onSuccessful(VideoTimeInfo videoTimeInfo) {
                mCityView.hideProgress();
                // Only the video time field is passed on, reached through getData(); a response
                // with no data object would throw a NullPointerException here.
                mCityView.showVideoTime(videoTimeInfo.getData().getVideoTime());
            }

            @Override
            public void onFaild(String errorMsg) {
                mCityView.hideProgress();
                mCityView.showErrorMsg(errorMsg);
            }
        });

    }
}
