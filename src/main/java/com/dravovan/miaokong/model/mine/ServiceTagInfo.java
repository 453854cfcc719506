/*
 * Models a list of tags that each carry an id, a name and a status; TagsModel, TagsAndServiceModel
 * and ServiceTagsModel all return it, for both plain and service tags.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.io.Serializable;
import java.util.List;

public class ServiceTagInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so single entries can be passed wherever Java serialization is used.
     */
    public static class DataBean implements Serializable {
        private int tagId;
        private String tagName;
        private int status;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter, so a screen can flip an entry's status locally before sending the
         * chosen ids back.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
