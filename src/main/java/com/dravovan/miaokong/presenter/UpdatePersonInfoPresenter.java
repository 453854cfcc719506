/*
 * Drives a personal-info editing screen through UpdatePersonInfoModel. getPersonInfo loads the
 * editable fields, getCity supplies city choices, userShow loads the profile to display, and
 * updatePersonInfo submits the view's data. Request parameters such as token, type and user id are
 * read from the view at call time. Every failure hides progress and shows the model's error
 * message.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.UpdatePersonInfoContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.model.mine.PersonInfoEditInfo;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;
import com.dravovan.miaokong.model.mine.UpdatePersonInfoModel;

public class UpdatePersonInfoPresenter implements UpdatePersonInfoContract.IUpdatePersonInfoPresenter {

    private UpdatePersonInfoContract.IUpdatePersonInfoModel mUpdatePersonInfolModel;
    private UpdatePersonInfoContract.IUpdatePersonInfoView mUpdatePersonInfoView;

    public UpdatePersonInfoPresenter(UpdatePersonInfoContract.IUpdatePersonInfoView mUpdatePersonInfoView) {
        this.mUpdatePersonInfoView = mUpdatePersonInfoView;
        this.mUpdatePersonInfolModel = new UpdatePersonInfoModel();
    }

    @Override
    public void updatePersonInfo() {
        mUpdatePersonInfoView.showProgress();
        // The edited data from the view is sent together with token, type and user id. The
        // returned UpdatePersonInfo is used only as a success signal.
        mUpdatePersonInfolModel.updatePersonInfo(mUpdatePersonInfoView.getToken(), mUpdatePersonInfoView.getData(), mUpdatePersonInfoView.getType(), mUpdatePersonInfoView.getUserId_2(), new OnHttpCallBack<UpdatePersonInfo>() {
            @Override
            public void onSuccessful(UpdatePersonInfo updatePersonInfo) {
                mUpdatePersonInfoView.hideProgress();
                mUpdatePersonInfoView.showInfo("修改成功");
                // back runs only on success and after the message, so a failed save leaves the
                // user on the form.
                mUpdatePersonInfoView.back();
            }

            @Override
            public void onFaild(String errorMsg) {
                mUpdatePersonInfoView.hideProgress();
                mUpdatePersonInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getPersonInfo() {
        mUpdatePersonInfoView.showProgress();
        mUpdatePersonInfolModel.getPersonInfo(mUpdatePersonInfoView.getToken(), mUpdatePersonInfoView.getType(), mUpdatePersonInfoView.getUserId_2(), new OnHttpCallBack<PersonInfoEditInfo>() {
            @Override
            public void onSuccessful(PersonInfoEditInfo personInfoEditInfo) {
                // On success, progress is left showing; only the failure path hides it here.
                mUpdatePersonInfoView.showData(personInfoEditInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mUpdatePersonInfoView.hideProgress();
                mUpdatePersonInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getCity() {
        // This request shows no progress at its start, yet both of its callbacks hide it. That
        // also ends an indicator left visible by getPersonInfo's success path.
        mUpdatePersonInfolModel.getCity(new OnHttpCallBack<CityInfo>() {
            @Override
            public void onSuccessful(CityInfo cityInfo) {
                mUpdatePersonInfoView.hideProgress();
                mUpdatePersonInfoView.showCity(cityInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mUpdatePersonInfoView.hideProgress();
                mUpdatePersonInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void userShow() {
        mUpdatePersonInfoView.showProgress();
        // Needs only the token; the PersonInfo result goes to the view's own userShow method.
        mUpdatePersonInfolModel.userShow(mUpdatePersonInfoView.getToken(), new OnHttpCallBack<PersonInfo>() {
            @Override
            public void onSuccessful(PersonInfo personInfo) {
                mUpdatePersonInfoView.hideProgress();
                mUpdatePersonInfoView.userShow(personInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mUpdatePersonInfoView.hideProgress();
                mUpdatePersonInfoView.showErrorMsg(errorMsg);
            }
        });
    }
}
