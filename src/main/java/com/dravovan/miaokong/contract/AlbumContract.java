/*
 * Defines the album screen's MVP pieces: the view supplies request values through its getters and
 * receives results, the presenter's four actions take no arguments so their inputs come from
 * elsewhere such as those getters, and the model sends each request with the values passed in and
 * reports through OnHttpCallBack.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.AlbumInfo;

import java.util.List;

/**
 * 相册/视频集：查看、添加图片、添加视频、删除
 */
public class AlbumContract {

    public interface IAlbumView {
        void showProgress();

        void hideProgress();

        void showInfo(String info);

        void showErrorMsg(String msg);

        // 按日期分组的相册
        void showData(List<AlbumInfo.DataBeanX> data);

        // 图片或视频添加成功
        void uploadSuc();

        // 删除成功
        void deleteSuc();

        String getToken();

        // "0" 自己 "1" 他人(经纪人添加的演员)
        String getType();

        // "0" 图片 "1" 视频
        String getAlbumType();

        String getUserId_2();

        // 图片的对象名或视频信息(json)
        String getDataJsonStr();

        // 要删除的图片/视频id
        String getImageId();
    }

    public interface IAlbumPresenter {
        void getAlbums();

        void addImage();

        void addVedio();

        void deleteImg();
    }

    public interface IAlbumModel {
        /**
         * albumType selects images or videos and type selects one's own or another user's album,
         * the same codes as the view getters.
         */
        void getAlbums(String token, String albumType, String type, String userId, OnHttpCallBack<AlbumInfo> callBack);

        void addImage(String token, String type, String userId, String img, OnHttpCallBack<CommonEmptyInfo> callBack);

        void addVedio(String token, String type, String userId, String videoInfo, OnHttpCallBack<CommonEmptyInfo> callBack);

        /**
         * Parameter order differs from the other model methods: type comes last here, after the
         * image id.
         */
        void deleteImg(String token, String userId, String imgId, String type, OnHttpCallBack<CommonEmptyInfo> callBack);
    }
}
