/*
 * Models the services page: banners at the top, then each service tag with a count and a short
 * list of actors. DataBeanX groups both lists, and each ListsBean reuses ServiceActorInfo for its
 * actors.
 */
package com.dravovan.miaokong.model.service;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class ServiceInfo extends CommonEmptyInfo {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Each banner holds an image URL, a jump URL and a title.
         */
        private List<BannerBean> banner;
        private List<ListsBean> lists;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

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

        public static class ListsBean {
            private int tagId;
            private String tagName;
            /**
             * Comes from the server and may differ from the size of data.
             */
            private int count;
            private List<ServiceActorInfo> data;

            public int getTagId() {
                return tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public int getCount() {
                return count;
            }

            public List<ServiceActorInfo> getData() {
                return data;
            }
        }
    }
}
