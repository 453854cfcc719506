/*
 * Loads one page of the list of who viewed the current user. The request is wrapped in the view's
 * progress indicator, and the list data or the error text goes back to the view.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.VisitorContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.FansInfo;
import com.dravovan.miaokong.model.mine.VisitorModel;

/**
 *  谁看过我
 */

public class VisitorPresenter implements VisitorContract.IVisitorPresenter {

    private VisitorContract.IVisitorView mVisitorView;
    private VisitorContract.IVisitorModel mVisitorlModel;


    public VisitorPresenter(VisitorContract.IVisitorView visitorView) {
        mVisitorView = visitorView;
        mVisitorlModel = new VisitorModel();
    }

    @Override
    public void getVisitor() {
        mVisitorView.showProgress();
        // The page number is sent as text, so page 2 goes out as "2". The token, page and type are
        // all read from the view when the call is made.
        mVisitorlModel.getVisitor( mVisitorView.getToken(), "" + mVisitorView.getPageNum(), mVisitorView.getType(), new OnHttpCallBack<FansInfo>() {
            @Override
            public void onSuccessful(FansInfo fansInfo) {
                // Progress is hidden on both paths before the result is shown.
                mVisitorView.hideProgress();
                mVisitorView.showInfo(fansInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mVisitorView.hideProgress();
                mVisitorView.showErrorMsg(errorMsg);
            }
        });
    }
}
