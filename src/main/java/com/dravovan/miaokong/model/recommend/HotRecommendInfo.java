/*
 * Models the list of hot recommended users shown after sign-up, each with an id, an avatar and a
 * local selection flag.
 */
package com.dravovan.miaokong.model.recommend;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class HotRecommendInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userUniqueId;
        private String headImg;
        /**
         * Set through setSelect as the user picks entries; the chosen ids are what
         * HotRecommendModel.focusOthers takes.
         */
        private boolean select;

        public String getUserUniqueId() {
            return userUniqueId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
