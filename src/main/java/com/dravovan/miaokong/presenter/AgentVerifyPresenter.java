/*
 * Submits agent verification and requests verification codes for it. Both actions read from the
 * view's getData object and call AgentVerifyModel, with progress shown around the request.
 * agentVerify shows the server message and calls submitSuc; getVerifyCode shows a fixed text and
 * calls timeStart.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.AgentVerifyContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.AgentVerifyModel;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

public class AgentVerifyPresenter implements AgentVerifyContract.IAgentVerifyPresenter {

    private AgentVerifyContract.IAgentVerifyView mAgentVerifyView;
    private AgentVerifyContract.IAgentVerifyModel mAgentVerifylModel;

    public AgentVerifyPresenter(AgentVerifyContract.IAgentVerifyView mAgentVerifyView) {
        this.mAgentVerifyView = mAgentVerifyView;
        mAgentVerifylModel = new AgentVerifyModel();
    }

    @Override
    public void agentVerify() {
        mAgentVerifyView.showProgress();
        mAgentVerifylModel.agentVerify(mAgentVerifyView.getToken(),
                mAgentVerifyView.getData(), new OnHttpCallBack<CommonEmptyInfo>() {

                    @Override
                    public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                        mAgentVerifyView.hideProgress();
                        // The success text comes from the server response, not from a fixed
                        // string.
                        mAgentVerifyView.showInfo(commonEmptyInfo.getMessage());
                        mAgentVerifyView.submitSuc();
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mAgentVerifyView.hideProgress();
                        mAgentVerifyView.showErrorMsg(errorMsg);
                    }
                });
    }

    @Override
    public void getVerifyCode() {
        mAgentVerifyView.showProgress();
        // Only the mobile number from the view's data object is sent, so getData must not return
        // null when this is called.
        mAgentVerifylModel.getVerifyCode(mAgentVerifyView.getData().getMobile(),
                new OnHttpCallBack<VerifyCodeInfo>() {

                    @Override
                    public void onSuccessful(VerifyCodeInfo verifyCodeInfo) {
                        mAgentVerifyView.hideProgress();
                        mAgentVerifyView.showInfo("获取验证码成功");
                        // timeStart runs only after the server accepts the request; on failure the
                        // view only gets the error message.
                        mAgentVerifyView.timeStart();
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mAgentVerifyView.hideProgress();
                        mAgentVerifyView.showErrorMsg(errorMsg);
                    }
                });

    }
}
