/*
 * Requests the full and hot city lists in one call; both come back together as a CityCompareInfo.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.SelectCityContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 全部城市和热门城市
 */
public class SelectCityModel implements SelectCityContract.ISelectCityModel {

    @Override
    public void getAllCity(OnHttpCallBack<CityCompareInfo> callBack) {
        ApiClient.call(ApiClient.service().getAllCity(), callBack);
    }
}
