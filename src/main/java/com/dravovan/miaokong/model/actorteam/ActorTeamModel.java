/*
 * Team model that forwards each contract call to one API request through ApiClient.call: the actor
 * team for an agent, followed agents, paged recommended agents, joining a team, and following or
 * unfollowing.
 */
package com.dravovan.miaokong.model.actorteam;

import com.dravovan.miaokong.contract.ActorTeamContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 经纪人团队：演员团队、关注的经纪人、推荐经纪人、加入团队、关注
 */
public class ActorTeamModel implements ActorTeamContract.IActorTeamModel {

    //presenter传入(token, 经纪人id)
    @Override
    public void getMyActorteam(String token, String userUniqueId, OnHttpCallBack<MyActorteamInfo> callBack) {
        ApiClient.call(ApiClient.service().getMyActorTeam(token, userUniqueId), callBack);
    }

    @Override
    public void getFocusAgent(String token, OnHttpCallBack<AgentFocusInfo> callBack) {
        // The followed-agent query always sends "1" as its second parameter; callers cannot change
        // it.
        ApiClient.call(ApiClient.service().getFocusAgent(token, "1"), callBack);
    }

    @Override
    public void getRecommendAgent(String token, String pageNum, OnHttpCallBack<RecommendAgentInfo> callBack) {
        ApiClient.call(ApiClient.service().getRecommendAgent(token, pageNum), callBack);
    }

    @Override
    public void joinActorTeam(String token, String userId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().joinActorTeam(token, userId), callBack);
    }

    //presenter传入(token, 用户id的json数组, 关注"1"/取消"0")
    @Override
    public void focus(String token, String focusStr, String isFocus, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // Uses the same focusOthers request as the actor and search models.
        ApiClient.call(ApiClient.service().focusOthers(token, focusStr, isFocus), callBack);
    }
}
