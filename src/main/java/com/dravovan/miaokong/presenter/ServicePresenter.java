/*
 * Loads service information for a screen. getService shows the progress indicator and asks a
 * ServiceModel for a ServiceInfo. Whichever callback fires hides the indicator first, then hands
 * the view either the data or the error message. The view is passed in by the caller, while the
 * model is created in the constructor, so each presenter owns its model.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.ServiceContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.service.ServiceInfo;
import com.dravovan.miaokong.model.service.ServiceModel;

public class ServicePresenter implements ServiceContract.IServicePresenter {

    private ServiceContract.IServiceModel mServicelModel;
    private ServiceContract.IServiceView mServiceView;

    public ServicePresenter(ServiceContract.IServiceView mServiceView) {
        this.mServiceView = mServiceView;
        this.mServicelModel = new ServiceModel();
    }

    @Override
    public void getService() {
        mServiceView.showProgress();
        mServicelModel.getService(new OnHttpCallBack<ServiceInfo>() {
            @Override
            public void onSuccessful(ServiceInfo serviceInfo) {
                mServiceView.hideProgress();
                mServiceView.showData(serviceInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mServiceView.hideProgress();
                mServiceView.showErrorMsg(errorMsg);
            }
        });
    }
}
