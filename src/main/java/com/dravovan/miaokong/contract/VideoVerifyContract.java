/*
 * Defines the roles for loading a video verification actor and adding a video record. Loading
 * needs only the token, and its VideoActorInfo has the type showData takes. Adding a record also
 * sends the user id from getUserId (not getUserId_2, as in other contracts) and returns a
 * CommonEmptyInfo.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.videoverify.VideoActorInfo;

public class VideoVerifyContract {

    public interface IVideoVerifyView {
        String getToken();

        String getUserId();

        void showProgress();

        void hideProgress();

        void showErrorMsg(String msg);

        void showInfo(String msg);

        void showData(VideoActorInfo info);
    }

    public interface IVideoVerifyPresenter {
        void getActor();
        void addVideoRecord();
    }


    public interface IVideoVerifyModel {
        void getActor(String token, OnHttpCallBack<VideoActorInfo> onHttpCallBack);
        void addVideoRecord(String token, String userId,OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
    }
}
