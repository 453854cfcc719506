/*
 * Agent search model: search sends the keyword with the token, and focus reuses the focusOthers
 * request of the team model, so both pages report follow results the same way.
 */
package com.dravovan.miaokong.model.actorteam;

import com.dravovan.miaokong.contract.AgentSearchContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 搜索经纪人、关注
 */
public class AgentSearchModel implements AgentSearchContract.IAgentSearchModel {

    @Override
    public void search(String token, String str, OnHttpCallBack<SearchAgentResultInfo> callBack) {
        ApiClient.call(ApiClient.service().searchAgent(token, str), callBack);
    }

    //presenter传入(token, 用户id的json数组, 关注"1"/取消"0")
    @Override
    public void focus(String token, String focusStr, String isFocus, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().focusOthers(token, focusStr, isFocus), callBack);
    }
}
