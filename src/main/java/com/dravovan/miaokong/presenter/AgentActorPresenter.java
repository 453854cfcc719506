/*
 * Loads one page of agent actors. getAgentActor shows progress, then sends the token, the page
 * number as a string and the view's type to AgentActorModel. It then hides progress and passes the
 * InviteActorInfo or the error message back to the view.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.AgentActorContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.AgentActorModel;
import com.dravovan.miaokong.model.mine.InviteActorInfo;

public class AgentActorPresenter implements AgentActorContract.IAgentActorPresenter {

    private AgentActorContract.IAgentActorView mAgentActorView;
    private AgentActorContract.IAgentActorModel mAgentActorlModel;

    public AgentActorPresenter(AgentActorContract.IAgentActorView mAgentActorView) {
        this.mAgentActorView = mAgentActorView;
        mAgentActorlModel = new AgentActorModel();
    }

    @Override
    public void getAgentActor() {
        mAgentActorView.showProgress();
        // The page number is turned into a string with + "" to match the string parameters the
        // model call takes.
        mAgentActorlModel.getAgentActor(mAgentActorView.getToken(),
                mAgentActorView.getPageNum() + "",mAgentActorView.getType(), new OnHttpCallBack<InviteActorInfo>() {

                    @Override
                    public void onSuccessful(InviteActorInfo inviteActorInfo) {
                        mAgentActorView.hideProgress();
                        // The whole response object goes to showInfo; the view, not the presenter,
                        // unpacks it.
                        mAgentActorView.showInfo(inviteActorInfo);
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mAgentActorView.hideProgress();
                        mAgentActorView.showErrorMsg(errorMsg);
                    }
                });

    }

}
