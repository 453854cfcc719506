/*
 * Wraps a find-list response whose data object holds the page of actors as FindActorInfo entries,
 * along with a list of banners that each have an image, a jump address and a title.
 */
package com.dravovan.miaokong.model.find;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class FindHotDetailInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FindActorInfo> lists;
        private List<BannerBean> banner;

        public List<FindActorInfo> getLists() {
            return lists;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * A separate type from the banner classes in the home models even though the fields match,
         * so the two cannot be used in place of each other.
         */
        public static class BannerBean {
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
    }
}
