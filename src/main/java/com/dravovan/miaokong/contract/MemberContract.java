/*
 * Membership screen contract: the model fetches membership options and places an order for the
 * chosen option id; the view shows the options or, when the order succeeds, receives RechargeInfo
 * to start payment, and the presenter's two parameterless actions join them.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.MemberOptionsInfo;
import com.dravovan.miaokong.model.mine.RechargeInfo;

/**
 * 会员：会员选项、开通会员
 */
public class MemberContract {

    public interface IMemberView {
        // 显示会员状态与选项
        void showOptions(MemberOptionsInfo info);
        // 下单成功，调起微信支付
        void pay(RechargeInfo info);

        void showProgress();

        void hideProgress();

        void showErrorMsg(String msg);

        String getToken();
        // 选中的会员选项id
        String getPayOptionId();
    }

    public interface IMemberModel {
        void getMemberOptions(String token, OnHttpCallBack<MemberOptionsInfo> callBack);

        void recharge(String token, String payOptionId, OnHttpCallBack<RechargeInfo> callBack);
    }

    public interface IMemberPresenter {
        void getMemberOptions();

        void recharge();
    }
}
