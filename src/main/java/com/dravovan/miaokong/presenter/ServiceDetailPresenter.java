/*
 * Backs a service detail screen: loads its paged detail list, follows or unfollows, checks whether
 * something is bought, starts a WeChat or mobile purchase, sends an urge, and fetches a video
 * time. Each method reads its parameters from the view at call time, sends them through a
 * ServiceDetailModel, and reports the callback result back to the same view. All methods except
 * focus show progress first and hide it at the start of both callbacks. The two buy methods also
 * branch on the reply's status code, so a reply that reaches onSuccessful may still end as an
 * error.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.ServiceDetailContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.service.ServiceDetailInfo;
import com.dravovan.miaokong.model.service.ServiceDetailModel;
import com.dravovan.miaokong.model.videoverify.VideoTimeInfo;

public class ServiceDetailPresenter implements ServiceDetailContract.IServiceDetailPresenter {
    private ServiceDetailContract.IServiceDetailView mServiceDetailView;
    private ServiceDetailContract.IServiceDetailModel mServiceDetaillModel;

    public ServiceDetailPresenter(ServiceDetailContract.IServiceDetailView serviceDetailView) {
        this.mServiceDetailView = serviceDetailView;
        mServiceDetaillModel = new ServiceDetailModel();
    }

    @Override
    public void getServiceDetail() {
        mServiceDetailView.showProgress();
        // The page number becomes a string by appending an empty string and is sent with the token
        // and the service tag id.
        mServiceDetaillModel.getServiceDetail(mServiceDetailView.getToken(), mServiceDetailView.getPageNum() + "", mServiceDetailView.getServiceTagId(), new OnHttpCallBack<ServiceDetailInfo>() {
            @Override
            public void onSuccessful(ServiceDetailInfo serviceDetailInfo) {
                mServiceDetailView.hideProgress();
                mServiceDetailView.showData(serviceDetailInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceDetailView.hideProgress();
                mServiceDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void focus() {
        mServiceDetaillModel.focus(mServiceDetailView.getToken(), mServiceDetailView.getFocusStr(), mServiceDetailView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                // isFocus is read again when the reply arrives, so the view's value at that
                // moment, not the one sent, picks the message; "1" gives the follow message,
                // anything else the unfollow one, and both call focusSuc.
                if (mServiceDetailView.isFocus().equals("1")) {
                    mServiceDetailView.focusSuc();
                    mServiceDetailView.showInfo("关注成功");

                } else {
                    mServiceDetailView.focusSuc();
                    mServiceDetailView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // focusErr runs before the error message is shown.
                mServiceDetailView.focusErr();
                mServiceDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void checkIsBuy() {
        mServiceDetailView.showProgress();
        // Sends the token, the view's wechat type value and the second user id; the IsBuyInfo
        // reply goes to showIsBuy without being inspected here.
        mServiceDetaillModel.checkIsBuy(mServiceDetailView.getToken(), mServiceDetailView.getIsWechatType(),mServiceDetailView.getUserId_2(), new OnHttpCallBack<IsBuyInfo>() {
            @Override
            public void onSuccessful(IsBuyInfo isBuyInfo) {
                mServiceDetailView.hideProgress();
                mServiceDetailView.showIsBuy(isBuyInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceDetailView.hideProgress();
                mServiceDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void wechatBuy() {
        mServiceDetailView.showProgress();
        mServiceDetaillModel.wechatBuy(mServiceDetailView.getToken(), mServiceDetailView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mServiceDetailView.hideProgress();
                // Status 0 passes the reply's data to doSuc, 23 passes its message to doErr, and
                // any other status shows the message as a plain error; for example a reply with
                // status 5 ends in showErrorMsg even though the request itself succeeded.
                if(commonInfo.getStatus_code()==0) {
                   mServiceDetailView.doSuc(commonInfo.getData());
                }else if(commonInfo.getStatus_code()==23){
                   mServiceDetailView.doErr(commonInfo.getMessage());
                }else{
                    mServiceDetailView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceDetailView.hideProgress();
                mServiceDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void mobileBuy() {
        mServiceDetailView.showProgress();
        mServiceDetaillModel.mobileBuy(mServiceDetailView.getToken(), mServiceDetailView.getUserId_2(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mServiceDetailView.hideProgress();
                // Same status handling as wechatBuy: 0 goes to doSuc with the data, 23 to doErr
                // with the message, all others to showErrorMsg.
                if(commonInfo.getStatus_code()==0) {
                    mServiceDetailView.doSuc(commonInfo.getData());
                }else if(commonInfo.getStatus_code()==23){
                    mServiceDetailView.doErr(commonInfo.getMessage());
                }else{
                    mServiceDetailView.showErrorMsg(commonInfo.getMessage());
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceDetailView.hideProgress();
                mServiceDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void urge() {
        mServiceDetailView.showProgress();
        // Sends the token, the view's urge type and the second user id in one request.
        mServiceDetaillModel.urge(mServiceDetailView.getToken(), mServiceDetailView.getUrgeType(),mServiceDetailView.getUserId_2(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mServiceDetailView.hideProgress();
                if (mServiceDetailView.getUrgeType().equals("0")) {
                    mServiceDetailView.showInfo("成功提醒用户，请您耐心等待！");
                } else {
                    mServiceDetailView.showInfo("成功提醒用户，请您耐心等待！");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceDetailView.hideProgress();
                mServiceDetailView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getVideoTime() {
        mServiceDetailView.showProgress();
        // Only the token is sent; nothing else is read from the view.
        mServiceDetaillModel.getVideoTime(mServiceDetailView.getToken(), new OnHttpCallBack<VideoTimeInfo>() {
            @Override
            public void onSuccessful(VideoTimeInfo videoTimeInfo) {
                mServiceDetailView.hideProgress();
                // Passes only the video time nested in the reply's data to the view, not the whole
                // VideoTimeInfo.
                mServiceDetailView.showVideoTime(videoTimeInfo.getData().getVideoTime());
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceDetailView.hideProgress();
                mServiceDetailView.showErrorMsg(errorMsg);
            }
        });
    }
}
