/*
 * Backs a user-detail screen: it loads the profile, checks whether access was bought, runs two buy
 * flows, sends an urge reminder, toggles following and fetches the video time, all through
 * UserDetailModel. Most methods wrap their request with showProgress and hideProgress, but focus
 * reports through focusSuc and focusErr instead. The two buy methods inspect the response status
 * code themselves, so a successful callback can still end in an error message. Inputs such as
 * token and user id are read from the view when each request starts.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.UserDetailContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.UserDetailInfo;
import com.dravovan.miaokong.model.home.UserDetailModel;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class UserDetailPresenter implements UserDetailContract.IUserDetailPresenter {

    private UserDetailContract.IUserDetailModel mUserDetaillModel;
    private UserDetailContract.IUserDetailView mUserDetailView;

    public UserDetailPresenter(UserDetailContract.IUserDetailView mUserDetailView) {
        this.mUserDetailView = mUserDetailView;
        this.mUserDetaillModel = new UserDetailModel();
    }

    @Override
    public void getUserDetail() {
        mUserDetailView.showProgress();
        mUserDetaillModel.getUserDetail(mUserDetailView.getToken(), mUserDetailView.getUserId_2(), new OnHttpCallBack<UserDetailInfo>() {
            @Override
            public void onSuccessful(UserDetailInfo userDetailInfo) {
                mUserDetailView.hideProgress();
                mUserDetailView.showDetail(userDetailInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mUserDetailView.hideProgress();
                mUserDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void checkIsBuy() {
        mUserDetailView.showProgress();
        // Sends the view's getIsWechatType value along with token and user id, and passes the
        // IsBuyInfo whole to showIsBuy.
        mUserDetaillModel.checkIsBuy(mUserDetailView.getToken(), mUserDetailView.getIsWechatType(), mUserDetailView.getUserId_2(), new OnHttpCallBack<IsBuyInfo>() {
            @Override
            public void onSuccessful(IsBuyInfo isBuyInfo) {
                mUserDetailView.hideProgress();
                mUserDetailView.showIsBuy(isBuyInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mUserDetailView.hideProgress();
                mUserDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void wechatBuy() {
        mUserDetailView.showProgress();
        mUserDetaillModel.wechatBuy(mUserDetailView.getToken(), mUserDetailView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mUserDetailView.hideProgress();
                // Status code 0 hands the response data to doSuc, code 23 routes its message to
                // doErr, and any other code shows the message as a plain error. For example, a
                // response with code 5 reaches showErrorMsg even though onSuccessful fired.
                if (commonInfo.getStatus_code() == 0) {
                    mUserDetailView.doSuc(commonInfo.getData());
                } else if (commonInfo.getStatus_code() == 23) {
                    mUserDetailView.doErr(commonInfo.getMessage());
                } else {
                    mUserDetailView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mUserDetailView.hideProgress();
                mUserDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void mobileBuy() {
        mUserDetailView.showProgress();
        mUserDetaillModel.mobileBuy(mUserDetailView.getToken(), mUserDetailView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mUserDetailView.hideProgress();
                // Same three-way status handling as wechatBuy, with codes 0 and 23 treated
                // identically in both methods.
                if (commonInfo.getStatus_code() == 0) {
                    mUserDetailView.doSuc(commonInfo.getData());
                } else if (commonInfo.getStatus_code() == 23) {
                    mUserDetailView.doErr(commonInfo.getMessage());
                } else {
                    mUserDetailView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mUserDetailView.hideProgress();
                mUserDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void urge() {
        mUserDetailView.showProgress();
        mUserDetaillModel.urge(mUserDetailView.getToken(), mUserDetailView.getUrgeType(), mUserDetailView.getUserId_2(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mUserDetailView.hideProgress();
                // The reminder text is the same whichever urge type is set. getUrgeType is read
                // again when the reply arrives, and a null value would throw here.
                if (mUserDetailView.getUrgeType().equals("0")) {
                    mUserDetailView.showInfo("成功提醒用户，请您耐心等待！");
                } else {
                    mUserDetailView.showInfo("成功提醒用户，请您耐心等待！");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mUserDetailView.hideProgress();
                mUserDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void focus() {
        // Follow and unfollow share this request; the view's focus string and isFocus value are
        // sent with the token, and no progress indicator is used.
        mUserDetaillModel.focus(mUserDetailView.getToken(), mUserDetailView.getFocusStr(), mUserDetailView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                // isFocus is read again when the reply arrives. "1" shows the follow-success text
                // and any other value shows the unfollow text, while focusSuc runs in both cases.
                // For example, "0" gives "unfollowed successfully".
                if (mUserDetailView.isFocus().equals("1")) {
                    mUserDetailView.focusSuc();
                    mUserDetailView.showInfo("关注成功");
                } else {
                    mUserDetailView.focusSuc();
                    mUserDetailView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // focusErr is called before the error message, so the view can react to the failed
                // toggle first.
                mUserDetailView.focusErr();
                mUserDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getVideoTime() {
        mUserDetailView.showProgress();
        mUserDetaillModel.getVideoTime(mUserDetailView.getToken(), new OnHttpCallBack<VideoTimeInfo>() {
            @Override
            public void onSuccessful(VideoTimeInfo videoTimeInfo) {
                mUserDetailView.hideProgress();
                // Only the videoTime field inside the response's data object reaches the view; a
                // missing data object would throw here before showVideoTime runs.
                mUserDetailView.showVideoTime(videoTimeInfo.getData().getVideoTime());
            }

            @Override
            public void onFaild(String errorMsg) {
                mUserDetailView.hideProgress();
                mUserDetailView.showErrorMsg(errorMsg);
            }
        });
    }
}
