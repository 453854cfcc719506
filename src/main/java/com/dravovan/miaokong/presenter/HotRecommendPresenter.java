/*
 * Loads the hot recommendation list and sends the chosen users to be followed, using a
 * HotRecommendModel. Both requests show progress while they run. After the follow request
 * finishes, the view is told to move to the main screen whatever the outcome.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.HotRecommendContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.recommend.HotRecommendInfo;
import com.dravovan.miaokong.model.recommend.HotRecommendModel;

public class HotRecommendPresenter implements HotRecommendContract.IHotRecommendPresenter {
    private HotRecommendContract.IHotRecommendView mHotRecommendView;
    private HotRecommendContract.IHotRecommendModel mHotRecommendModel;

    public HotRecommendPresenter(HotRecommendContract.IHotRecommendView view){
        this.mHotRecommendView = view;
        this.mHotRecommendModel = new HotRecommendModel();
    }

    @Override
    public void getHotRecommend() {
        mHotRecommendView.showProgress();
        // The list request carries no token, and the whole HotRecommendInfo object goes to
        // showInfo.
        mHotRecommendModel.getHotRecommend(new OnHttpCallBack<HotRecommendInfo>() {
            @Override
            public void onSuccessful(HotRecommendInfo hotRecommendInfo) {
                mHotRecommendView.hideProgress();
                mHotRecommendView.showInfo(hotRecommendInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mHotRecommendView.hideProgress();
                mHotRecommendView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void focusOthers() {
        mHotRecommendView.showProgress();
        // The selected users come from the view already packed as one JSON string from
        // getUserIdJson.
        mHotRecommendModel.focusOthers(mHotRecommendView.getToken(), mHotRecommendView.getUserIdJson(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mHotRecommendView.hideProgress();
                mHotRecommendView.toMain();
            }

            @Override
            public void onFaild(String errorMsg) {
                mHotRecommendView.hideProgress();
                mHotRecommendView.showErrorMsg(errorMsg);
                // Navigation also happens on failure, after the error is shown, so a failed follow
                // never leaves the user stuck on this screen.
                mHotRecommendView.toMain();
            }
        });
    }
}
