/*
 * Fetches one page of an agent's actors. It forwards token, page and type unchanged to getActors
 * and returns an InviteActorInfo through the callback.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.AgentActorContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 经纪人的演员（我添加的 / 我邀请的）
 */
public class AgentActorModel implements AgentActorContract.IAgentActorModel {

    // 演示层传入的顺序是 (token, page, type)
    @Override
    public void getAgentActor(String token, String page, String type, OnHttpCallBack<InviteActorInfo> callBack) {
        ApiClient.call(ApiClient.service().getActors(token, page, type), callBack);
    }
}
