/*
 * Response holding one integer, videoTime, inside DataBean, next to the inherited status and
 * message; it reads 0 if never set.
 */
package com.dravovan.miaokong.model.videoverify;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class VideoTimeInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int videoTime;

        public int getVideoTime() {
            return videoTime;
        }
    }
}
