/*
 * Asks the server, through a PublishModel, whether the current user may sell, using the token from
 * the publish view. Progress shows for the duration of the request, and then either the
 * CanSellInfo or the error message is handed to the view.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.PublishContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.CanSellInfo;
import com.dravovan.miaokong.model.mine.PublishModel;

public class PublishPresenter implements PublishContract.IPublishPresenter{
    private PublishContract.IPublishModel mPublishlModel;
    private PublishContract.IPublishView mPublishView;

    public PublishPresenter(PublishContract.IPublishView publishView) {
        mPublishView = publishView;
        mPublishlModel = new PublishModel();
    }

    public void checkCanSell(){
        // Progress is hidden in both callbacks before the result or error reaches the view.
        mPublishView.showProgress();
        mPublishlModel.checkCanSell(mPublishView.getToken(), new OnHttpCallBack<CanSellInfo>() {
            @Override
            public void onSuccessful(CanSellInfo canSellInfo) {
                mPublishView.hideProgress();
                mPublishView.checkSuc(canSellInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mPublishView.hideProgress();
                mPublishView.showErrorMsg(errorMsg);
            }
        });
    }
}
