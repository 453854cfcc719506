/*
 * Mutable, Serializable record that holds the fields of one AlbumInfo item plus the time of its
 * group, so an item and its group label can be kept together in one object.
 */
package com.dravovan.miaokong.model.mine;

import java.io.Serializable;

/**
 * Because the class is Serializable, any field added must be serializable too; the current fields
 * are all String and int.
 */
public class AlbumTempInfo implements Serializable {
    private String time;
    private int imgId;
    private String imgUrl;
    private String firstImg;
    private String videoUrl;
    private String createdAt;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public void setFirstImg(String firstImg) {
        this.firstImg = firstImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
