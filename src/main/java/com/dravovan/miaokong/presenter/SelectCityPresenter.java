/*
 * Loads the full city list for a city picker: getAllCity shows progress, asks a SelectCityModel
 * for the cities, then hides progress and hands the view either the CityCompareInfo result or the
 * error message.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.SelectCityContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.home.CityCompareInfo;
import com.dravovan.miaokong.model.home.SelectCityModel;

public class SelectCityPresenter implements SelectCityContract.ISelectCityPresenter {
    private SelectCityContract.ISelectCityView mSelectCityView;
    private SelectCityContract.ISelectCityModel mSelectCitylModel;

    public SelectCityPresenter(SelectCityContract.ISelectCityView selectCityView) {
        this.mSelectCityView = selectCityView;
        mSelectCitylModel = new SelectCityModel();
    }

    /**
     * Takes no input from the view; each call sends a new request, since nothing is cached here.
     */
    @Override
    public void getAllCity() {
        mSelectCityView.showProgress();
        mSelectCitylModel.getAllCity(new OnHttpCallBack<CityCompareInfo>() {
            @Override
            public void onSuccessful(CityCompareInfo cityCompareInfo) {
                mSelectCityView.hideProgress();
                mSelectCityView.showCity(cityCompareInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mSelectCityView.hideProgress();
                mSelectCityView.showErrorMsg(errorMsg);
            }
        });
    }

}
