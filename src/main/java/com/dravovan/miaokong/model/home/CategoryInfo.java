/*
 * Holds the home category list; each entry has a numeric tag id, a display name, a cover image
 * address and an alias string.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class CategoryInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as an int here, but request methods such as getHomeOthers take tag ids as strings,
         * so callers convert it.
         */
        private int tagId;
        private String tagName;
        private String tagCover;
        private String alias;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTagCover() {
            return tagCover;
        }

        public String getAlias() {
            return alias;
        }
    }
}
