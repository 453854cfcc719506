/*
 * Loads the profile, the user's actor team and the sell status, and updates the cover, each as one
 * ApiClient.call with the caller's callback. The calls are independent and share no state.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.MineContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonInfo;

/**
 * 我的：个人信息、艺人团、能否出售、封面。主持者传入的都是token
 */
public class MineModel implements MineContract.IMineModel {

    @Override
    public void getPersonInfo(String token, OnHttpCallBack<PersonInfo> callBack) {
        ApiClient.call(ApiClient.service().getPersonInfo(token), callBack);
    }

    //不传userUniqueId：查询自己所在的艺人团
    @Override
    public void checkMyActorteam(String token, OnHttpCallBack<CheckMyActorTeamInfo> onHttpCallBack) {
        // The second argument is fixed in this method, so callers cannot use it to ask about
        // another user's team.
        ApiClient.call(ApiClient.service().checkMyActorTeam(token, ""), onHttpCallBack);
    }

    @Override
    public void checkCanSell(String token, OnHttpCallBack<CanSellInfo> onHttpCallBack) {
        ApiClient.call(ApiClient.service().checkCanSell(token), onHttpCallBack);
    }

    @Override
    public void updateCover(String token, String coverStr, OnHttpCallBack<CommonInfo> onHttpCallBack) {
        // Unlike the other methods here, its result type is CommonInfo rather than a
        // CommonEmptyInfo subclass.
        ApiClient.call(ApiClient.service().updateCover(token, coverStr), onHttpCallBack);
    }
}
