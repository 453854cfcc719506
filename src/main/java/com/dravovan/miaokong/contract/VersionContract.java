/*
 * Defines the roles for a version check. The view supplies a channel string, the model fetches a
 * VersionInfo for it through OnHttpCallBack, and the view has showVersion for the result and
 * showErrorMsg for errors.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.VersionInfo;

public class VersionContract {

    public interface IVersionView{
        String getChannel();

        void showErrorMsg(String errorMsg);

        void showVersion(VersionInfo versionInfo);
    }

    public interface IVersionPresenter{
        void getVersion();
    }

    public interface IVersionModel{
        void getVersion(String channel, OnHttpCallBack<VersionInfo> onHttpCallBack);
    }
}
