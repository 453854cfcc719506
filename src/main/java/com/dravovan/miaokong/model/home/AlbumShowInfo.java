/*
 * Holds a response listing album items, each with an id, an image address, a video address and a
 * video cover; all four are independent fields.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

/**
 * 用户详情页的相册或视频(albumType 0图片，1视频)
 */
public class AlbumShowInfo extends CommonEmptyInfo {

    /**
     * A top-level list, not wrapped in a further data object as some other responses are.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int imgId;
        //图片地址
        private String imgUrl;
        //视频封面
        private String firstImg;
        private String videoUrl;

        public int getImgId() {
            return imgId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFirstImg() {
            return firstImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
