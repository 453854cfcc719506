/*
 * Feeds a filter screen: Screen loads filtered actors, getRecommend loads a recommended list, and
 * focus follows or unfollows, each passing the view's current values to a ScreenModel and sending
 * the callback result back to the same view. Only Screen shows and hides progress; the other two
 * report straight to the view.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.ScreenContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.ScreenActorsInfo;
import com.dravovan.miaokong.model.home.ScreenModel;

public class ScreenPresenter implements ScreenContract.IScreenPresenter {
    private ScreenContract.IScreenView mScreenView;
    private ScreenContract.IScreenModel mScreenlModel;

    public ScreenPresenter(ScreenContract.IScreenView screenView) {
        this.mScreenView = screenView;
        mScreenlModel = new ScreenModel();
    }

    @Override
    public void Screen() {
        mScreenView.showProgress();
        // Uses getSPageNum, a separate counter from the getPageNum used by getRecommend; the
        // number becomes a string by appending an empty string, and sex, tag, service and city are
        // passed exactly as the view returns them.
        mScreenlModel.Screen(mScreenView.getToken(), mScreenView.getSPageNum() + "", mScreenView.getSex(), mScreenView.getTag(), mScreenView.getService(), mScreenView.getCity(), new OnHttpCallBack<ScreenActorsInfo>() {
            @Override
            public void onSuccessful(ScreenActorsInfo info) {
                mScreenView.hideProgress();
                mScreenView.showScreen(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mScreenView.hideProgress();
                mScreenView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getRecommend() {
        // No progress indicator is shown for this call, so a failure only shows the error.
        mScreenlModel.getRecommend(mScreenView.getToken(), mScreenView.getPageNum() + "", new OnHttpCallBack<HomeActorsInfo>() {
            @Override
            public void onSuccessful(HomeActorsInfo homeActorsInfo) {
                mScreenView.showData(homeActorsInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mScreenView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void focus() {
        mScreenlModel.focus(mScreenView.getToken(), mScreenView.getFocusStr(), mScreenView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                // isFocus is read again when the reply arrives, not kept from the request; "1"
                // picks the follow message, any other value the unfollow message, and both
                // branches call focusSuc.
                if(mScreenView.isFocus().equals("1")){
                    mScreenView.focusSuc();
                    mScreenView.showInfo("关注成功");

                }else{
                    mScreenView.focusSuc();
                    mScreenView.showInfo("取消关注成功");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // focusErr runs before the error is shown, letting the view undo its follow state
                // first.
                mScreenView.focusErr();
                mScreenView.showErrorMsg(errorMsg);
            }
        });
    }

}
