/*
 * Holds the header data shown with one user's comments: head image, nickname, city, a numeric
 * isRed flag and a list of tag names.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class CommentActorInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headImg;
        private String nickName;
        private String city;
        /**
         * An int rather than a boolean, like in UserDetailInfo, so callers compare it with
         * numbers.
         */
        private int isRed;
        private List<TagsBean> tags;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCity() {
            return city;
        }

        public int getIsRed() {
            return isRed;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * Its own tag type, not shared with UserDetailInfo or FindActorInfo, although each of them
         * holds only tagName.
         */
        public static class TagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }
    }
}
