/*
 * Loads the home screen's tag list and unread count through a HomeModel and pushes the results to
 * the view. getTags shows a progress indicator around its request. getUnreadNum runs without one
 * but still reports errors through showErrorMsg.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.HomeContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.home.HomeModel;
import com.dravovan.miaokong.model.message.UnreadInfo;
import com.dravovan.miaokong.model.mine.TagInfo;

public class HomePresenter implements HomeContract.IHomePresenter {
    private HomeContract.IHomeView mHomeView;
    private HomeContract.IHomeModel mHomelModel;

    public HomePresenter(HomeContract.IHomeView view){
        this.mHomeView = view;
        this.mHomelModel = new HomeModel();
    }


    @Override
    public void getTags() {
        mHomeView.showProgress();
        // Tags need no token; only the data list is handed to showTags.
        mHomelModel.getTags(new OnHttpCallBack<TagInfo>() {
            @Override
            public void onSuccessful(TagInfo tagInfo) {
                mHomeView.hideProgress();
                mHomeView.showTags(tagInfo.getData());
            }

            @Override
            public void onFaild(String errorMsg) {
                mHomeView.hideProgress();
                mHomeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getUnreadNum() {
        // This request never calls showProgress, so its callbacks do not hide it either.
        mHomelModel.getUnreadNum(mHomeView.getToken(), new OnHttpCallBack<UnreadInfo>() {
            @Override
            public void onSuccessful(UnreadInfo unreadInfo) {
                // The count is read through getData(), so a successful reply must include a data
                // object.
                mHomeView.showUnread(unreadInfo.getData().getUnReadNum());
            }

            @Override
            public void onFaild(String errorMsg) {
                mHomeView.showErrorMsg(errorMsg);
            }
        });
    }
}
