/*
 * Holds a user detail response: one data object with profile text, images, city, age, height, a
 * list of measurements, int flags isCer, isOfficial and isRed, a follow flag and three tag lists.
 * Only the follow flag has a setter; all other values are read only.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class UserDetailInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userUniqueId;
        private String nickName;
        private String headImg;
        private String cover;
        private String city;
        private int age;
        private int height;
        /**
         * A list of Integer, not a fixed trio; nothing here checks its length, so readers must
         * handle fewer entries or null.
         */
        private List<Integer> measurements;
        private String signature;
        /**
         * isCer, isOfficial and isRed are ints, while isFollowed below is a boolean, so the two
         * kinds are tested differently.
         */
        private int isCer;
        private int isOfficial;
        private int isRed;
        private boolean isFollowed;
        /**
         * tags and serviceTags use separate classes that each hold a single name field; only
         * actorTags carries colors.
         */
        private List<TagsBean> tags;
        private List<ServiceTagsBean> serviceTags;
        private List<ActorTagsBean> actorTags;

        public int getUserUniqueId() {
            return userUniqueId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getCover() {
            return cover;
        }

        public String getCity() {
            return city;
        }

        public int getAge() {
            return age;
        }

        public int getHeight() {
            return height;
        }

        public List<Integer> getMeasurements() {
            return measurements;
        }

        public String getSignature() {
            return signature;
        }

        public int getIsCer() {
            return isCer;
        }

        public int getIsOfficial() {
            return isOfficial;
        }

        public int getIsRed() {
            return isRed;
        }

        public boolean isIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public List<ServiceTagsBean> getServiceTags() {
            return serviceTags;
        }

        public List<ActorTagsBean> getActorTags() {
            return actorTags;
        }

        public static class TagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }

        public static class ServiceTagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }

        public static class ActorTagsBean {
            private String tagName;
            /**
             * Colors arrive as strings and are not parsed or checked here, so any conversion to a
             * color value happens in the caller and can fail on bad text.
             */
            private String bgColor;
            private String textColor;

            public String getTagName() {
                return tagName;
            }

            public String getBgColor() {
                return bgColor;
            }

            public String getTextColor() {
                return textColor;
            }
        }
    }
}
