/*
 * Backs the profile screens: the city list, the profile shown to the user, the editable profile
 * and saving it. Each method forwards to ApiClient and reports through the callback; the usual
 * flow loads through getPersonInfo, edits the values, then sends them back with updatePersonInfo.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.UpdatePersonInfoContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 个人资料：城市、展示信息、编辑信息、修改
 */
public class UpdatePersonInfoModel implements UpdatePersonInfoContract.IUpdatePersonInfoModel {

    @Override
    public void getCity(OnHttpCallBack<CityInfo> callBack) {
        // Same endpoint as TagsAndServiceModel.getCity, with no token.
        ApiClient.call(ApiClient.service().getCity(), callBack);
    }

    @Override
    public void userShow(String token, OnHttpCallBack<PersonInfo> callBack) {
        // This method calls the getPersonInfo endpoint and returns PersonInfo, while the
        // getPersonInfo method below calls a different endpoint.
        ApiClient.call(ApiClient.service().getPersonInfo(token), callBack);
    }

    // 演示层传入的顺序是 (token, bean, type, userUniqueId)
    @Override
    public void updatePersonInfo(String token, UpdatePersonInfo.DataBean bean, String type, String userUniqueId, OnHttpCallBack<UpdatePersonInfo> callBack) {
        // Unpacks the bean in the endpoint's order (head image, nickname, sex, signature, age,
        // cover, height, measurements, city), not in the constructor's order; a null bean throws
        // NullPointerException here.
        ApiClient.call(ApiClient.service().updatePersonInfo(token, bean.getHeadImg(), bean.getNickName(), bean.getSex(), bean.getSignature(),
                bean.getAge(), bean.getCover(), bean.getHeight(), bean.getMeasurements(), bean.getCity(), type, userUniqueId), callBack);
    }

    // 演示层传入的顺序是 (token, type, userUniqueId)
    @Override
    public void getPersonInfo(String token, String type, String userUniqueId, OnHttpCallBack<PersonInfoEditInfo> callBack) {
        // Returns PersonInfoEditInfo, the typed profile that fills the edit form.
        ApiClient.call(ApiClient.service().getPersonEditInfo(token, type, userUniqueId), callBack);
    }
}
