/*
 * Connects the membership page to MemberModel: it loads the purchase options and starts a recharge
 * for the option the view currently holds. Loading options uses no progress indicator and on
 * failure only shows the error. A recharge shows progress, hides it on either outcome, and on
 * success hands the RechargeInfo to the view's pay method.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.MemberContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.MemberModel;
import com.dravovan.miaokong.model.mine.MemberOptionsInfo;
import com.dravovan.miaokong.model.mine.RechargeInfo;

public class MemberPresenter implements MemberContract.IMemberPresenter {
    private MemberContract.IMemberView mMemberView;
    private MemberContract.IMemberModel mMemberModel;

    public MemberPresenter(MemberContract.IMemberView view) {
        this.mMemberView = view;
        this.mMemberModel = new MemberModel();
    }

    @Override
    public void getMemberOptions() {
        mMemberModel.getMemberOptions(mMemberView.getToken(), new OnHttpCallBack<MemberOptionsInfo>() {
            @Override
            public void onSuccessful(MemberOptionsInfo memberOptionsInfo) {
                mMemberView.showOptions(memberOptionsInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMemberView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void recharge() {
        mMemberView.showProgress();
        // The option id is read from the view at this moment, so whichever option it holds when
        // recharge is called is the one charged.
        mMemberModel.recharge(mMemberView.getToken(), mMemberView.getPayOptionId(), new OnHttpCallBack<RechargeInfo>() {
            @Override
            public void onSuccessful(RechargeInfo rechargeInfo) {
                mMemberView.hideProgress();
                mMemberView.pay(rechargeInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mMemberView.hideProgress();
                mMemberView.showErrorMsg(errorMsg);
            }
        });
    }
}
