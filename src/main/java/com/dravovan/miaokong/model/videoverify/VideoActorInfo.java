/*
 * Response with the other party's basic profile for video verification: id, nickname, avatar and
 * city inside DataBean, plus the inherited status and message.
 */
package com.dravovan.miaokong.model.videoverify;

import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 视频认证对方的信息
 */
public class VideoActorInfo extends CommonEmptyInfo {

    /**
     * Stays null until filled; getData returns it as is.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userUniqueId;
        private String nickName;
        private String headImg;
        private String city;

        public int getUserUniqueId() {
            return userUniqueId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getCity() {
            return city;
        }
    }
}
