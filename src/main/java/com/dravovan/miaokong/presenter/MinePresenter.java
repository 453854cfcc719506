/*
 * Drives the personal-profile screen through a MineModel. Each method takes the token from the
 * view, plus the image string for the cover upload, and issues one request. It then hands the
 * parsed result to a matching view method. Errors from every request go through the same
 * showErrorMsg path, after the progress indicator is hidden.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.MineContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.mine.CanSellInfo;
import com.dravovan.miaokong.model.mine.CheckMyActorTeamInfo;
import com.dravovan.miaokong.model.mine.MineModel;
import com.dravovan.miaokong.model.mine.PersonInfo;

public class MinePresenter implements MineContract.IMinePresenter {
    private MineContract.IMineView mMineView;
    private MineContract.IMineModel mMineModel;

    public MinePresenter(MineContract.IMineView view) {
        mMineView = view;
        // The model is created here rather than passed in, so the view only supplies data through
        // its getters.
        mMineModel = new MineModel();
    }

    @Override
    public void getPersonInfo() {
        mMineView.showProgress();
        mMineModel.getPersonInfo(mMineView.getToken(), new OnHttpCallBack<PersonInfo>() {
            @Override
            public void onSuccessful(PersonInfo personInfo) {
                mMineView.hideProgress();
                mMineView.showInfo(personInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMineView.hideProgress();
                mMineView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void updateCover() {
        // The image data is read via getImageStr when the request is sent. On success, the
        // returned data string goes to showCover, followed by a fixed success text.
        mMineModel.updateCover(mMineView.getToken(), mMineView.getImageStr(), new OnHttpCallBack<CommonInfo>() {
            @Override
            public void onSuccessful(CommonInfo commonInfo) {
                mMineView.hideProgress();
                mMineView.showCover(commonInfo.getData());
                mMineView.showSucMsg("上传成功");
            }

            @Override
            public void onFaild(String errorMsg) {
                mMineView.hideProgress();
                mMineView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void checkCanSell() {
        mMineView.showProgress();
        mMineModel.checkCanSell(mMineView.getToken(), new OnHttpCallBack<CanSellInfo>() {
            @Override
            public void onSuccessful(CanSellInfo canSellInfo) {
                mMineView.hideProgress();
                // The whole CanSellInfo is passed to checkSuc, leaving the interpretation of the
                // result to the view.
                mMineView.checkSuc(canSellInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMineView.hideProgress();
                mMineView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void checkMyActorteam() {
        mMineView.showProgress();
        // Follows the same pattern as checkCanSell: the result object goes unchanged to the view's
        // checkMyActorteam.
        mMineModel.checkMyActorteam(mMineView.getToken(), new OnHttpCallBack<CheckMyActorTeamInfo>() {
            @Override
            public void onSuccessful(CheckMyActorTeamInfo info) {
                mMineView.hideProgress();
                mMineView.checkMyActorteam(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMineView.hideProgress();
                mMineView.showErrorMsg(errorMsg);
            }
        });
    }
}
