/*
 * Lists, adds and deletes album images and videos. Each method forwards its arguments unchanged to
 * one service call via ApiClient.call, and no state is kept between calls.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.AlbumContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 相册/视频集
 */
public class AlbumModel implements AlbumContract.IAlbumModel {

    @Override
    public void getAlbums(String token, String albumType, String type, String userId, OnHttpCallBack<AlbumInfo> callBack) {
        ApiClient.call(ApiClient.service().getAlbums(token, albumType, type, userId), callBack);
    }

    @Override
    public void addImage(String token, String type, String userId, String img, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().addImage(token, type, userId, img), callBack);
    }

    /**
     * videoInfo is sent as one String, and its format is set by the caller.
     */
    @Override
    public void addVedio(String token, String type, String userId, String videoInfo, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().addVedio(token, type, userId, videoInfo), callBack);
    }

    /**
     * The parameter order differs from the add methods: type comes last, after imgId, matching
     * deleteImage. Because all of them are Strings, a mix-up still compiles.
     */
    @Override
    public void deleteImg(String token, String userId, String imgId, String type, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().deleteImage(token, userId, imgId, type), callBack);
    }
}
