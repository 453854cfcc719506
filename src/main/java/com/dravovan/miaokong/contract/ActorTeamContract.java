/*
 * Groups the view, model and presenter interfaces for an actor team screen: the team list, focused
 * agents, recommended agents, joining a team and following. Presenter methods take no arguments,
 * so the page, token, user id and focus values are read from the view's getters and passed to the
 * matching model call. The view offers show methods for the loaded results, and focusSuc and
 * focusErr as the two outcomes of following.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.actorteam.AgentFocusInfo;
import com.dravovan.miaokong.model.actorteam.MyActorteamInfo;
import com.dravovan.miaokong.model.actorteam.RecommendAgentInfo;

public class ActorTeamContract {
    /**
     * getPageNum returns an int, while the model's page parameters are Strings, so the number has
     * to be converted before a model call.
     */
    public interface IActorTeamView {
        // 展示演员团队
        void showActorTeam(MyActorteamInfo info);
        // 显示我的关注
        void showFocus(AgentFocusInfo info);
        // 展示推荐经纪人
        void showRecommends(RecommendAgentInfo info);
        // 显示进度加载条
        void showProgress();
        // 隐藏进度加载条
        void hideProgress();
        // 显示错误
        void showErrorMsg(String msg);
        // 做一个弹出
        void showInfo(String msg);
        // 关注成功
        void focusSuc();
        // 关注失败
        void focusErr();
        // 得到页数
        int getPageNum();
        // 获取用户的id
        String getUserId_2();
        // 获取用户的token
        String getToken();
        // 获取关注的状态
        String isFocus();
        // 当前用户的Id
        String getCurUserId();
        // 关注的类型
        String getFocusStr();

    }
    /**
     * Every call here reports through an OnHttpCallBack typed to its result. joinActorTeam and
     * focus both yield CommonEmptyInfo.
     */
    public interface IActorTeamModel {
        // 获取演员的团队
        void getMyActorteam(String userId, String page, OnHttpCallBack<MyActorteamInfo> callBack);
        // 获取关注的经纪人
        void getFocusAgent(String token, OnHttpCallBack<AgentFocusInfo> callBack);
        // 推荐经纪人
        void getRecommendAgent(String token, String pageNum, OnHttpCallBack<RecommendAgentInfo> callBack);
        // 加入演员团队
        void joinActorTeam(String token, String userId, OnHttpCallBack<CommonEmptyInfo> callBack);
        // 关注
        void focus(String token, String userId, String focusStr, OnHttpCallBack<CommonEmptyInfo> callBack);
    }
    public interface IActorTeamPresenter {
        // 获取演员团队
        void getMyActorteam();
        // 获取关注的经纪人
        void getFocusAgent();
        // 获取推荐的经纪人
        void getRecommendAgent();
        // 加入演员团队
        void joinActorTeam();
        // 关注
        void focus();

    }
}
