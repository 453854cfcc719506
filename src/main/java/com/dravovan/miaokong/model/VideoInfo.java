/*
 * Immutable, serializable record of a chosen video: a local cover path plus the cover and video
 * addresses from upload, all fixed at construction.
 */
package com.dravovan.miaokong.model;

import java.io.Serializable;

/**
 * 选好并上传的视频：本地封面，以及上传后的封面地址(firstImg)和视频地址(videoUrl)
 */
public class VideoInfo implements Serializable {
    private String coverPath;
    private String firstImg;
    private String videoUrl;

    public VideoInfo(String coverPath, String firstImg, String videoUrl) {
        this.coverPath = coverPath;
        this.firstImg = firstImg;
        this.videoUrl = videoUrl;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
