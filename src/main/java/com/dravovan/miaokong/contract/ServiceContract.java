/*
 * Declares the contract for the service type list: the single model call takes no input and
 * returns a ServiceInfo through an OnHttpCallBack, which the view shows with showData, so the view
 * has no getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.service.ServiceInfo;

/**
 * <p>Description：服务种类列表</p>
 */
public class ServiceContract {
    //模型层（实现类）
    public interface IServiceModel {
        void getService(OnHttpCallBack<ServiceInfo> callBack);
    }
    //View层（Activity）
    public interface IServiceView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showData(ServiceInfo serviceInfo);
    }
    //Presenter层
    public interface IServicePresenter{
        void getService();
    }
}
