/*
 * Loads the city list and submits a new actor, each through ApiClient.call with the caller's
 * callback. addActor unpacks an ActorInfo into fourteen separate arguments after the token.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.ActorAddContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 添加演员
 */
public class ActorAddModel implements ActorAddContract.IActorAddModel {

    @Override
    public void getCity(OnHttpCallBack<CityInfo> callBack) {
        ApiClient.call(ApiClient.service().getCity(), callBack);
    }

    @Override
    public void addActor(String token, ActorInfo actor, OnHttpCallBack<ActorAddInfo> callBack) {
        // Arguments follow the field order of ActorInfo's constructor. All of them are Strings, so
        // a swapped pair still compiles and is sent as is. A null actor throws before any request
        // is built.
        ApiClient.call(ApiClient.service().addActor(token, actor.getAge(), actor.getSex(), actor.getCover(), actor.getSignature(),
                actor.getCity(), actor.getHeadImg(), actor.getHeight(), actor.getMeasurements(), actor.getImages(),
                actor.getNickName(), actor.getTags(), actor.getServiceTags(), actor.getVideo(), actor.getMobile()), callBack);
    }
}
