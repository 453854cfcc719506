package com.dravovan.miaokong.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    private String coverPath;

    public String getCoverPath() {
        return coverPath;
    }
}
