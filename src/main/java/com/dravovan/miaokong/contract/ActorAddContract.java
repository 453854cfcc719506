/*
 * Groups the view, presenter and model interfaces for adding an actor and loading city data.
 * Presenter methods take no arguments. The view's getToken and getActor supply what the model's
 * addActor needs, and the model reports back through an OnHttpCallBack typed to each result.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.ActorAddInfo;
import com.dravovan.miaokong.model.mine.ActorInfo;
import com.dravovan.miaokong.model.mine.CityInfo;

public class ActorAddContract {
    public interface IActorAddView {
        // 展示提交成功
        void submitSuc(String msg);
        // 展示地区
        void showCity(CityInfo infos);

        void showProgress();

        void hideProgress();
        // 展示错误
        void showErrorMsg(String msg);
        // 展示信息
        void showInfo(String msg);
        // 获取用户的token
        String getToken();
        // 获取演员的数据
        ActorInfo getActor();
    }

    public interface IActorAddPresenter {
        // 获取城市
        void getCity();

        void addActor();


    }

    public interface IActorAddModel {

        /**
         * Needs no token, unlike addActor.
         */
        void getCity(OnHttpCallBack<CityInfo> callBack);
        // 添加演员
        void addActor(String token, ActorInfo actorInfo, OnHttpCallBack<ActorAddInfo> callBack);
    }
}
