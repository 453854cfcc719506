/*
 * Models one page of actors under a service tag, plus the tag's count and description.
 */
package com.dravovan.miaokong.model.service;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class ServiceDetailInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be empty on the last page; the caller decides when to stop loading.
         */
        private List<ServiceActorInfo> lists;
        /**
         * A count from the server, not the size of lists.
         */
        private int tagCount;
        private String description;

        public List<ServiceActorInfo> getLists() {
            return lists;
        }

        public int getTagCount() {
            return tagCount;
        }

        public String getDescription() {
            return description;
        }
    }
}
