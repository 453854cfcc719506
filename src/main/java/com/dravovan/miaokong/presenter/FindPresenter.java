/*
 * Loads the tag list for the find screen. getTags shows progress, asks a FindModel built in the
 * constructor for the tags, then hides progress and gives the view either the tag data or the
 * error text.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.FindContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.find.FindModel;
import com.dravovan.miaokong.model.mine.TagInfo;

public class FindPresenter implements FindContract.IFindPresenter {
    private FindContract.IFindView mFindView;
    private FindContract.IFindModel mFindlModel;

    public FindPresenter( FindContract.IFindView mFindView ) {
        this.mFindView = mFindView;
        mFindlModel = new FindModel();
    }

    @Override
    public void getTags( ) {
        mFindView.showProgress();
        mFindlModel.getTags( new OnHttpCallBack< TagInfo >() {
            @Override
            public void onSuccessful( TagInfo tagInfo ) {
                mFindView.hideProgress();
                // Only getData() of the TagInfo reaches the view, not the whole response.
                mFindView.showTags( tagInfo.getData() );
            }

            @Override
            public void onFaild( String errorMsg ) {
                mFindView.hideProgress();
                mFindView.showErrorMsg( errorMsg );
            }
        } );
    }

}
