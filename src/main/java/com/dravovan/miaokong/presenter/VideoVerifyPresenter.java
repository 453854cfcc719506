/*
 * Links the video-verification view to its model: each call reads the token or user id from the
 * view at call time, sends one request and sends the reply back to the view. Adding a record gives
 * the view nothing on success and only error text on failure, while fetching the actor passes the
 * returned data to showData.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.VideoVerifyContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.videoverify.VideoActorInfo;
import com.dravovan.miaokong.model.videoverify.VideoVerifyModel;

/**
 * 视频认证
 */

public class VideoVerifyPresenter implements VideoVerifyContract.IVideoVerifyPresenter {

    private VideoVerifyContract.IVideoVerifyView mVideoVerifyView;
    private VideoVerifyContract.IVideoVerifyModel mVideoVerifylModel;


    public VideoVerifyPresenter(VideoVerifyContract.IVideoVerifyView videoVerifyView){
        mVideoVerifyView =videoVerifyView;
        mVideoVerifylModel=new VideoVerifyModel();
    }

    @Override
    public void addVideoRecord() {
        // Both the token and the user id are read from the view at this moment, so the view must
        // hold them before this method is called.
        mVideoVerifylModel.addVideoRecord(mVideoVerifyView.getToken(), mVideoVerifyView.getUserId(), new OnHttpCallBack<CommonEmptyInfo>() {


            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {

            }

            @Override
            public void onFaild(String errorMsg) {
                mVideoVerifyView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getActor() {
        mVideoVerifylModel.getActor(mVideoVerifyView.getUserId(), new OnHttpCallBack<VideoActorInfo>() {
            @Override
            public void onSuccessful(VideoActorInfo videoActorInfo) {
                mVideoVerifyView.showData(videoActorInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mVideoVerifyView.showErrorMsg(errorMsg);
            }
        });
    }


}
