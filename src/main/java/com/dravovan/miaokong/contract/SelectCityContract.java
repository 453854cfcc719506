/*
 * Declares the city picker contract: one model call with no input loads a CityCompareInfo through
 * an OnHttpCallBack, and the view shows it with showCity beside the usual progress and error
 * methods.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.home.CityCompareInfo;

public class SelectCityContract {
    //模型层（实现类）
    public interface ISelectCityModel {
        void getAllCity(OnHttpCallBack<CityCompareInfo> callBack);
    }
    //View层（Activity）
    public interface ISelectCityView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);

        void showCity(CityCompareInfo cityInfo);
    }
    //Presenter层
    public interface ISelectCityPresenter{
        void getAllCity();
    }
}
