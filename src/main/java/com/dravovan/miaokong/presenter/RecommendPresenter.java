/*
 * Backs the home recommendation screen through a RecommendModel. It loads paged actor lists and
 * new-home entries, checks and performs purchases by WeChat or mobile, sends reminders, toggles
 * follows and fetches a video time. Every request reads its inputs (token, page number, user id,
 * types) from view getters when it is sent, so the view holds all screen state. Every method
 * except focus wraps its request in showProgress and hideProgress. Purchase responses are further
 * split by status code into a success path, a separate error path and a generic message.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.RecommendContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.HomeNewInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.RecommendModel;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class RecommendPresenter implements RecommendContract.IRecommendPresenter {
    private RecommendContract.IRecommendModel mRecommendlModel;
    private RecommendContract.IRecommendView mRecommendView;

    public RecommendPresenter(RecommendContract.IRecommendView view) {
        mRecommendView = view;
        mRecommendlModel = new RecommendModel();
    }

    @Override
    public void getRecommend() {
        mRecommendView.showProgress();
        // The page number becomes text by concatenation with an empty string; for example, page 2
        // becomes "2".
        mRecommendlModel.getRecommend(mRecommendView.getToken(), mRecommendView.getPageNum() + "", mRecommendView.getType(), new OnHttpCallBack<HomeActorsInfo>() {
            @Override
            public void onSuccessful(HomeActorsInfo homeActorsInfo) {
                mRecommendView.hideProgress();
                mRecommendView.showData(homeActorsInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mRecommendView.hideProgress();
                mRecommendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getHomeNew() {
        mRecommendView.showProgress();
        // Reads the same getPageNum value as getRecommend, plus the view's location value.
        mRecommendlModel.getHomeNew(mRecommendView.getToken(), mRecommendView.getPageNum() + "", mRecommendView.getLocations(), new OnHttpCallBack<HomeNewInfo>() {
            @Override
            public void onSuccessful(HomeNewInfo homeNewInfo) {
                mRecommendView.hideProgress();
                mRecommendView.showHomes(homeNewInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mRecommendView.hideProgress();
                mRecommendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void checkIsBuy() {
        mRecommendView.showProgress();
        // Sends the WeChat type flag and the target user id from getUserId_2; the IsBuyInfo goes
        // to the view unchanged.
        mRecommendlModel.checkIsBuy(mRecommendView.getToken(), mRecommendView.getIsWechatType(), mRecommendView.getUserId_2(), new OnHttpCallBack<IsBuyInfo>() {
            @Override
            public void onSuccessful(IsBuyInfo isBuyInfo) {
                mRecommendView.hideProgress();
                mRecommendView.showIsBuy(isBuyInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mRecommendView.hideProgress();
                mRecommendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void wechatBuy() {
        mRecommendView.showProgress();
        // An HTTP success can still carry a refusal, so status_code is checked inside
        // onSuccessful.
        mRecommendlModel.wechatBuy(mRecommendView.getToken(), mRecommendView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mRecommendView.hideProgress();
                // Code 0 passes the returned data to doSuc, and code 23 sends the server message
                // to doErr. Any other code, such as 5, only shows the message through
                // showErrorMsg.
                if (commonInfo.getStatus_code() == 0) {
                    mRecommendView.doSuc(commonInfo.getData());
                } else if (commonInfo.getStatus_code() == 23) {
                    mRecommendView.doErr(commonInfo.getMessage());
                } else {
                    mRecommendView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mRecommendView.hideProgress();
                mRecommendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void mobileBuy() {
        mRecommendView.showProgress();
        // Uses the same status handling as wechatBuy; only the model call differs.
        mRecommendlModel.mobileBuy(mRecommendView.getToken(), mRecommendView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mRecommendView.hideProgress();
                if (commonInfo.getStatus_code() == 0) {
                    mRecommendView.doSuc(commonInfo.getData());
                } else if (commonInfo.getStatus_code() == 23) {
                    mRecommendView.doErr(commonInfo.getMessage());
                } else {
                    mRecommendView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mRecommendView.hideProgress();
                mRecommendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void urge() {
        mRecommendView.showProgress();
        // getUrgeType is passed to the request and read again from the view when the response
        // arrives.
        mRecommendlModel.urge(mRecommendView.getToken(), mRecommendView.getUrgeType(), mRecommendView.getUserId_2(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mRecommendView.hideProgress();
                if (mRecommendView.getUrgeType().equals("0")) {
                    mRecommendView.showInfo("成功提醒用户，请您耐心等待！");
                } else {
                    mRecommendView.showInfo("成功提醒用户，请您耐心等待！");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mRecommendView.hideProgress();
                mRecommendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void focus() {
        // No progress indicator is used; the view learns the outcome through focusSuc or focusErr
        // instead.
        mRecommendlModel.focus(mRecommendView.getToken(), mRecommendView.getFocusStr(), mRecommendView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                // isFocus is read again when the response arrives. A value of "1" shows the follow
                // message, and any other value shows the cancel message.
                if (mRecommendView.isFocus().equals("1")) {
                    mRecommendView.focusSuc();
                    mRecommendView.showInfo("关注成功");
                } else {
                    mRecommendView.focusSuc();
                    mRecommendView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mRecommendView.focusErr();
                mRecommendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getVideoTime() {
        mRecommendView.showProgress();
        mRecommendlModel.getVideoTime(mRecommendView.getToken(), new OnHttpCallBack<VideoTimeInfo>() {
            @Override
            public void onSuccessful(VideoTimeInfo videoTimeInfo) {
                mRecommendView.hideProgress();
                // Only the videoTime field of the nested data is passed on, not the whole info
                // object.
                mRecommendView.showVideoTime(videoTimeInfo.getData().getVideoTime());
            }

            @Override
            public void onFaild(String errorMsg) {
                mRecommendView.hideProgress();
                mRecommendView.showErrorMsg(errorMsg);
            }
        });
    }
}
