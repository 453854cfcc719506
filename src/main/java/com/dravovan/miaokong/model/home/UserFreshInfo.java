/*
 * Holds one user's fresh-video response: id, nickname, head image, city, the headGifVideo address,
 * a follow flag and a list of service tag names. The follow flag is the only value with a setter.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class UserFreshInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userUniqueId;
        private String nickName;
        private String headImg;
        private String city;
        /**
         * A single string for the video address; unlike AlbumShowInfo, there is no separate cover
         * field here.
         */
        private String headGifVideo;
        private boolean isFollowed;
        private List<ServiceTagsBean> serviceTags;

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

        public String getHeadGifVideo() {
            return headGifVideo;
        }

        public boolean isIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }

        public List<ServiceTagsBean> getServiceTags() {
            return serviceTags;
        }

        /**
         * Its own ServiceTagsBean, distinct from the one in UserDetailInfo even though both hold
         * only tagName, so tag lists cannot be passed between them.
         */
        public static class ServiceTagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }
    }
}
