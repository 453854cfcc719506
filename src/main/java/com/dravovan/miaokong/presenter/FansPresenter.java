/*
 * Lists fans page by page and lets the user follow or unfollow from that list, through one
 * FansModel created in the constructor. getFans shows and hides progress around its request. focus
 * does not, and reports its outcome through focusSuc or focusErr.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.FansContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.FansInfo;
import com.dravovan.miaokong.model.mine.FansModel;

public class FansPresenter implements FansContract.IFansPresenter {
    private FansContract.IFansView mFansView;
    private FansContract.IFansModel mFanslModel;

    public FansPresenter(FansContract.IFansView fansView) {
        mFansView = fansView;
        mFanslModel = new FansModel();
    }

    @Override
    public void getFans() {
        mFansView.showProgress();
        // The page number becomes a string by concatenation, so 3 is sent as "3"; the type is
        // passed unchanged.
        mFanslModel.getFans(mFansView.getToken(), mFansView.getPageNum() + "", mFansView.getType(), new OnHttpCallBack<FansInfo>() {
            @Override
            public void onSuccessful(FansInfo fansInfo) {
                mFansView.hideProgress();
                mFansView.showInfo(fansInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mFansView.hideProgress();
                mFansView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void focus() {
        mFanslModel.focus(mFansView.getToken(), mFansView.getFocusStr(), mFansView.isFocus(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                // isFocus is read again when the response arrives: "1" gives the follow message
                // and any other value the unfollow one, with focusSuc called in both cases.
                if (mFansView.isFocus().equals("1")) {
                    mFansView.focusSuc();
                    mFansView.showMsg("关注成功");
                } else {
                    mFansView.focusSuc();
                    mFansView.showMsg("取消关注成功");
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // On failure, focusErr runs before the error text is shown.
                mFansView.focusErr();
                mFansView.showErrorMsg(errorMsg);
            }
        });

    }
}
