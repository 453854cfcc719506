/*
 * Runs agent search and follow toggling for a search screen. search shows progress, sends the
 * token and search text to AgentSearchModel and hands the result or error back. focus sends the
 * target string and the isFocus flag, then reports through focusSuc or focusErr plus a message.
 * The model is created in the constructor and shared by both actions.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.AgentSearchContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.actorteam.AgentSearchModel;
import com.dravovan.miaokong.model.actorteam.SearchAgentResultInfo;

public class AgentSearchPresenter  implements AgentSearchContract.IAgentSearchPresenter {

    private AgentSearchContract.IAgentSearchView mAgentSearchView;
    private AgentSearchContract.IAgentSearchModel mAgentSearchlModel;

    public AgentSearchPresenter(AgentSearchContract.IAgentSearchView mAgentSearchView) {
        this.mAgentSearchView = mAgentSearchView;
        mAgentSearchlModel = new AgentSearchModel();
    }

    @Override
    public void search() {
        mAgentSearchView.showProgress();
        // The search text is passed on as given, with no trimming or empty check in this method.
        mAgentSearchlModel.search(mAgentSearchView.getToken(),
                mAgentSearchView.getSearchStr(), new OnHttpCallBack<SearchAgentResultInfo>() {

                    @Override
                    public void onSuccessful(SearchAgentResultInfo searchAgentResultInfo) {
                        mAgentSearchView.hideProgress();
                        mAgentSearchView.showResult(searchAgentResultInfo);
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mAgentSearchView.hideProgress();
                        mAgentSearchView.showErrorMsg(errorMsg);
                    }
                });

    }

    @Override
    public void focus() {
        // No progress indicator is shown for a follow toggle; the view learns the outcome only
        // from focusSuc or focusErr.
        mAgentSearchlModel.focus(mAgentSearchView.getToken(),
                mAgentSearchView.getFocusStr(),mAgentSearchView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {

                    @Override
                    public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                        // "1" selects the follow message and anything else the unfollow message.
                        // Because equals is called on isFocus(), it must not return null.
                        if (mAgentSearchView.isFocus().equals("1")) {
                            mAgentSearchView.focusSuc();
                            mAgentSearchView.showInfo("关注成功");
                        } else {
                            mAgentSearchView.focusSuc();
                            mAgentSearchView.showInfo("取消关注成功");
                        }
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        mAgentSearchView.focusErr();
                        mAgentSearchView.showErrorMsg(errorMsg);
                    }
                });
    }
}
