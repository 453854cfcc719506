/*
 * Holds the combined home page response: one data object carrying banners, four actor lists (city,
 * fresh, latest and hot) and service tags that each list some actors' head images. The service tag
 * types are Serializable, so a tag and its actor images can be serialized together, and a tag's
 * name is the only value callers can change.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import com.dravovan.miaokong.model.CommonActorInfo;

import java.io.Serializable;
import java.util.List;

public class HomeNewInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Named banners, with type BannersBean, unlike the banner field in HomeActorsInfo, so the
         * two responses are read with different getters.
         */
        private List<BannersBean> banners;
        /**
         * All four actor lists share CommonActorInfo, so the same item type serves each of them.
         */
        private List<CommonActorInfo> cityList;
        private List<CommonActorInfo> freshList;
        private List<CommonActorInfo> latest;
        private List<CommonActorInfo> hotlist;
        private List<ServiceTagsBean> serviceTags;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<CommonActorInfo> getCityList() {
            return cityList;
        }

        public List<CommonActorInfo> getFreshList() {
            return freshList;
        }

        public List<CommonActorInfo> getLatest() {
            return latest;
        }

        public List<CommonActorInfo> getHotlist() {
            return hotlist;
        }

        public List<ServiceTagsBean> getServiceTags() {
            return serviceTags;
        }

        public static class BannersBean {
            private String bannerUrl;
            private String jumpUrl;
            private String title;

            public String getBannerUrl() {
                return bannerUrl;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Serializable together with RedActorBean; if either one lost this, serializing a tag that
         * holds actors would fail.
         */
        public static class ServiceTagsBean implements Serializable {
            private int tagId;
            private String tagName;
            private String imgUrl;
            private List<RedActorBean> redActor;

            public int getTagId() {
                return tagId;
            }

            public String getTagName() {
                return tagName;
            }

            /**
             * The only setter in this response, letting callers rename a tag after it has loaded.
             */
            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public List<RedActorBean> getRedActor() {
                return redActor;
            }

            public static class RedActorBean implements Serializable {
                private String headImg;

                public String getHeadImg() {
                    return headImg;
                }
            }
        }
    }
}
