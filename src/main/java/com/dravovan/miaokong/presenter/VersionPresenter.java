/*
 * Fetches version information for the channel the view reports and passes the result, or the error
 * text, back to the view. The view supplies the input and receives the output, while the presenter
 * creates and owns its model.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.VersionContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.VersionInfo;
import com.dravovan.miaokong.model.VersionModel;

/**
 * 版本更新用
 */

public class VersionPresenter implements VersionContract.IVersionPresenter {

    private VersionContract.IVersionView mVersionView;
    private VersionContract.IVersionModel mVersionlModel;


    public VersionPresenter(VersionContract.IVersionView versionView) {
        mVersionView = versionView;
        // The model is built here, not passed in, so each presenter has its own model.
        mVersionlModel = new VersionModel();
    }

    @Override
    public void getVersion() {
        // The channel is read from the view at call time, so a changed channel takes effect on the
        // next call.
        mVersionlModel.getVersion( mVersionView.getChannel(), new OnHttpCallBack<VersionInfo>() {

            @Override
            public void onSuccessful(VersionInfo versionInfo) {
                mVersionView.showVersion(versionInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mVersionView.showErrorMsg(errorMsg);
            }
        });
    }
}
