/*
 * Submits a complaint built from the token, user id, complaint id and content that the view
 * supplies. It shows a fixed message on success or the error text on failure, with a progress
 * indicator around the request.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.ComplainContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.home.ComplainModel;

public class ComplainPresenter implements ComplainContract.IComplainPresenter {
    private ComplainContract.IComplainView mComplainView;
    private ComplainContract.IComplainModel mComplainlModel;

    /**
     * The model is created here and reused by every complain call.
     */
    public ComplainPresenter(ComplainContract.IComplainView complainView) {
        mComplainView = complainView;
        mComplainlModel = new ComplainModel();

    }

    @Override
    public void complain() {
        mComplainView.showProgress();
        mComplainlModel.complain(mComplainView.getToken(), mComplainView.getUserId_2(), mComplainView.getComplainId(), mComplainView.getContent(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mComplainView.hideProgress();
                // The response body is not read, so every successful reply gives the same fixed
                // message.
                mComplainView.showInfo("提交成功");

            }

            @Override
            public void onFaild(String errorMsg) {
                mComplainView.hideProgress();
                mComplainView.showErrorMsg(errorMsg);
            }
        });

    }
}
