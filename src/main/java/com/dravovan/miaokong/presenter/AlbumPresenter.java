/*
 * Connects an album or video-set page to AlbumModel. Each action reads its arguments from the view
 * at the moment it is called, may show a progress indicator, and lets a callback hide it and
 * report the outcome. Fetching passes the response data to the view. Deleting and uploading show a
 * message through showInfo and then call deleteSuc or uploadSuc so the page can react. Image and
 * video uploads share callbacks built by uploadCallBack.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.AlbumContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.AlbumInfo;
import com.dravovan.miaokong.model.mine.AlbumModel;

/**
 * 相册/视频集：每次请求开始时从页面读取参数
 */
public class AlbumPresenter implements AlbumContract.IAlbumPresenter {
    private AlbumContract.IAlbumView mAlbumView;
    private AlbumContract.IAlbumModel mAlbumModel;

    /**
     * The model is created here, so every presenter works with its own AlbumModel.
     */
    public AlbumPresenter(AlbumContract.IAlbumView mAlbumView) {
        this.mAlbumView = mAlbumView;
        this.mAlbumModel = new AlbumModel();
    }

    @Override
    public void getAlbums() {
        mAlbumView.showProgress();
        mAlbumModel.getAlbums(mAlbumView.getToken(), mAlbumView.getAlbumType(), mAlbumView.getType(), mAlbumView.getUserId_2(), new OnHttpCallBack<AlbumInfo>() {
            @Override
            public void onSuccessful(AlbumInfo albumInfo) {
                mAlbumView.hideProgress();
                // albumInfo.getData() is passed straight on; if it is null, the view receives
                // null.
                mAlbumView.showData(albumInfo.getData());
            }

            @Override
            public void onFaild(String errorMsg) {
                mAlbumView.hideProgress();
                mAlbumView.showErrorMsg(errorMsg);
            }
        });
    }

    /**
     * 图片上传时页面已显示加载框，这里只在结束时关闭
     */
    @Override
    public void addImage() {
        mAlbumModel.addImage(mAlbumView.getToken(), mAlbumView.getType(), mAlbumView.getUserId_2(), mAlbumView.getDataJsonStr(), uploadCallBack());
    }

    @Override
    public void addVedio() {
        mAlbumView.showProgress();
        mAlbumModel.addVedio(mAlbumView.getToken(), mAlbumView.getType(), mAlbumView.getUserId_2(), mAlbumView.getDataJsonStr(), uploadCallBack());
    }

    @Override
    public void deleteImg() {
        mAlbumView.showProgress();
        // Deletion uses the image id and type the view holds at call time; on success the message
        // is shown before deleteSuc, so the page reacts after the user is told.
        mAlbumModel.deleteImg(mAlbumView.getToken(), mAlbumView.getUserId_2(), mAlbumView.getImageId(), mAlbumView.getType(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo info) {
                mAlbumView.hideProgress();
                mAlbumView.showInfo("删除成功");
                mAlbumView.deleteSuc();
            }

            @Override
            public void onFaild(String errorMsg) {
                mAlbumView.hideProgress();
                mAlbumView.showErrorMsg(errorMsg);
            }
        });
    }

    //添加图片、视频共用：关闭加载框，成功后刷新相册
    private OnHttpCallBack<CommonEmptyInfo> uploadCallBack() {
        // A new callback object is returned on each call, so two uploads in flight never share one
        // instance.
        return new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo info) {
                mAlbumView.hideProgress();
                mAlbumView.showInfo("上传成功");
                mAlbumView.uploadSuc();
            }

            @Override
            public void onFaild(String errorMsg) {
                mAlbumView.hideProgress();
                mAlbumView.showErrorMsg(errorMsg);
            }
        };
    }
}
