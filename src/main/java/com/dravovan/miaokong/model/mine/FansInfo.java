/*
 * Result of FansModel.getFans. It is a list of users with id, nickName, headImg, city, signature,
 * an int isFollowed flag and createdAt.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class FansInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Fields with no setter stay as filled; null Strings and 0 ints mark values that were never
     * filled.
     */
    public static class DataBean {
        private int userUniqueId;
        private String nickName;
        private String headImg;
        private String city;
        private String signature;
        private int isFollowed;
        private String createdAt;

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

        public String getSignature() {
            return signature;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        /**
         * isFollowed is the only field with a setter, so an item's follow state can be changed in
         * place without reloading the list.
         */
        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
