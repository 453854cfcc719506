/*
 * Connects the add-actor view to ActorAddModel. Each action reads its inputs from the view, calls
 * the model and turns the OnHttpCallBack result into progress, message and result calls on the
 * view. The view is held for the presenter's whole life, and the model is created in the
 * constructor.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.ActorAddContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.ActorAddInfo;
import com.dravovan.miaokong.model.mine.ActorAddModel;
import com.dravovan.miaokong.model.mine.CityInfo;

public class ActorAddPresenter implements ActorAddContract.IActorAddPresenter {

    private ActorAddContract.IActorAddView mActorAddView;
    private ActorAddContract.IActorAddModel mActorAddlModel;

    public ActorAddPresenter(ActorAddContract.IActorAddView mActorAddView) {
        this.mActorAddView = mActorAddView;
        mActorAddlModel = new ActorAddModel();
    }

    @Override
    public void addActor() {
        // Progress is shown before the request so that both callback branches can hide it.
        mActorAddView.showProgress();
        mActorAddlModel.addActor(mActorAddView.getToken(),
                mActorAddView.getActor(), new OnHttpCallBack<ActorAddInfo>() {


                    @Override
                    public void onSuccessful(ActorAddInfo actorAddInfo) {
                        mActorAddView.hideProgress();
                        mActorAddView.showInfo("提交成功");
                        // The id of the new record is passed to the view as a string, built by
                        // appending "" to getUserUniqueId.
                        mActorAddView.submitSuc(actorAddInfo.getData().getUserUniqueId() + "");
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mActorAddView.hideProgress();
                        mActorAddView.showErrorMsg(errorMsg);
                    }
                });

    }

    @Override
    public void getCity() {
        // No token or other value is taken from the view; the city list is requested with the
        // callback alone.
        mActorAddlModel.getCity(new OnHttpCallBack<CityInfo>() {
            @Override
            public void onSuccessful(CityInfo cityInfo) {
                mActorAddView.hideProgress();
                mActorAddView.showCity(cityInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mActorAddView.hideProgress();
                mActorAddView.showErrorMsg(errorMsg);
            }
        });

    }
}
