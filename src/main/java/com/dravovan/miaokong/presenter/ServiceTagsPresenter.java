/*
 * Reads and changes a user's service tags through ServiceTagsModel and feeds the results to the
 * view. Both requests follow one pattern: show progress, pass parameters read from the view at
 * call time, then hide progress in either callback. getServiceTags hands a ServiceTagInfo to
 * showTags. selectServiceTags sends the view's chosen tag id and reports only a fixed success
 * message, because its response carries no data.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.ServiceTagsContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;
import com.dravovan.miaokong.model.mine.ServiceTagsModel;

public class ServiceTagsPresenter implements ServiceTagsContract.IServiceTagsPresenter {

    private ServiceTagsContract.IServiceTagsModel mServiceTagslModel;
    private ServiceTagsContract.IServiceTagsView mServiceTagsView;

    public ServiceTagsPresenter(ServiceTagsContract.IServiceTagsView mServiceTagsView) {
        this.mServiceTagsView = mServiceTagsView;
        this.mServiceTagslModel = new ServiceTagsModel();
    }

    @Override
    public void getServiceTags() {
        mServiceTagsView.showProgress();
        // Token, type and user id are read from the view when the request starts, so the view must
        // already hold them when this is called.
        mServiceTagslModel.getServiceTags(mServiceTagsView.getToken(), mServiceTagsView.getType(), mServiceTagsView.getUserId_2(), new OnHttpCallBack<ServiceTagInfo>() {
            @Override
            public void onSuccessful(ServiceTagInfo serviceTagInfo) {
                mServiceTagsView.hideProgress();
                mServiceTagsView.showTags(serviceTagInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceTagsView.hideProgress();
                mServiceTagsView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void selectServiceTags() {
        mServiceTagsView.showProgress();
        // Adds the selected tag id to the same token, type and user id set used for loading.
        mServiceTagslModel.selectServiceTags(mServiceTagsView.getToken(), mServiceTagsView.getServiceTagId(), mServiceTagsView.getType(), mServiceTagsView.getUserId_2(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mServiceTagsView.hideProgress();
                // The text means "modified successfully"; the empty response body is ignored.
                mServiceTagsView.showInfo("修改成功");
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceTagsView.hideProgress();
                mServiceTagsView.showErrorMsg(errorMsg);
            }
        });
    }
}
