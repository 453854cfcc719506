/*
 * Drives the actor-team screen through five actions. Each one reads the token and its parameters
 * from the view, calls ActorTeamModel and maps the OnHttpCallBack result onto view methods.
 * getRecommendAgent, getFocusAgent and joinActorTeam wrap their request in showProgress and
 * hideProgress, while getMyActorteam and focus run without a progress indicator. focus reports
 * through focusSuc or focusErr so that the view can settle its follow state. One model instance is
 * created in the constructor and shared by all actions.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.ActorTeamContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.actorteam.ActorTeamModel;
import com.dravovan.miaokong.model.actorteam.AgentFocusInfo;
import com.dravovan.miaokong.model.actorteam.MyActorteamInfo;
import com.dravovan.miaokong.model.actorteam.RecommendAgentInfo;

public class ActorTeamPresenter  implements ActorTeamContract.IActorTeamPresenter {

    private ActorTeamContract.IActorTeamView mActorTeamView;
    private ActorTeamContract.IActorTeamModel mActorTeamlModel;

    public ActorTeamPresenter(ActorTeamContract.IActorTeamView mActorTeamView) {
        this.mActorTeamView = mActorTeamView;
        mActorTeamlModel = new ActorTeamModel();
    }

    @Override
    public void getMyActorteam() {
        // The team is looked up by the view's getUserId_2 together with the token, and the result
        // or error goes straight to the view.
        mActorTeamlModel.getMyActorteam(mActorTeamView.getToken(),
                mActorTeamView.getUserId_2(), new OnHttpCallBack<MyActorteamInfo>() {

                    @Override
                    public void onSuccessful(MyActorteamInfo myActorteamInfo) {
                        mActorTeamView.showActorTeam(myActorteamInfo);
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mActorTeamView.showErrorMsg(errorMsg);
                    }
                });

    }

    @Override
    public void getRecommendAgent() {

        mActorTeamView.showProgress();
        // The page number comes from the view and is sent as a string. The raw RecommendAgentInfo
        // goes back to showRecommends.
        mActorTeamlModel.getRecommendAgent(mActorTeamView.getToken(),
                mActorTeamView.getPageNum() + "", new OnHttpCallBack<RecommendAgentInfo>() {

                    @Override
                    public void onSuccessful(RecommendAgentInfo recommendAgentInfo) {
                        mActorTeamView.hideProgress();
                        mActorTeamView.showRecommends(recommendAgentInfo);
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mActorTeamView.hideProgress();
                        mActorTeamView.showErrorMsg(errorMsg);
                    }
                });

    }


    @Override
    public void getFocusAgent() {
        mActorTeamView.showProgress();
        mActorTeamlModel.getFocusAgent(mActorTeamView.getToken(), new OnHttpCallBack<AgentFocusInfo>() {

            @Override
            public void onSuccessful(AgentFocusInfo agentFocusInfo) {
                mActorTeamView.hideProgress();
                mActorTeamView.showFocus(agentFocusInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mActorTeamView.hideProgress();
                mActorTeamView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void joinActorTeam() {
        mActorTeamView.showProgress();
        mActorTeamlModel.joinActorTeam(mActorTeamView.getToken(),
                mActorTeamView.getCurUserId(), new OnHttpCallBack<CommonEmptyInfo>() {

                    @Override
                    public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                        mActorTeamView.hideProgress();
                        // On success only a fixed message is shown; the view is not asked to
                        // reload anything.
                        mActorTeamView.showInfo("加入成功");
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mActorTeamView.hideProgress();
                        mActorTeamView.showErrorMsg(errorMsg);
                    }
                });

    }

    @Override
    public void focus() {
        // isFocus is sent as the request flag and is read again in the callback, where "1" means
        // follow and any other value means unfollow.
        mActorTeamlModel.focus(mActorTeamView.getToken(), mActorTeamView.getFocusStr(),
                mActorTeamView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {

                    @Override
                    public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                        // Both branches call focusSuc and differ only in the message. Because
                        // equals is called on the returned value, isFocus must not return null.
                        if (mActorTeamView.isFocus().equals("1")) {
                            mActorTeamView.focusSuc();
                            mActorTeamView.showInfo("关注成功");
                        } else {
                            mActorTeamView.focusSuc();
                            mActorTeamView.showInfo("取消关注成功");
                        }
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        // focusErr is called before the error text so that the view can react to
                        // the failed toggle.
                        mActorTeamView.focusErr();
                        mActorTeamView.showErrorMsg(errorMsg);
                    }
                });
    }
}
