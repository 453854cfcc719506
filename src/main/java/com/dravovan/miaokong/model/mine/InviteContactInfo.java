/*
 * Result of InviteFriendModel.getContactFriends. It is a list of contact records with name, mobile
 * and the int flags isRegister and isFollowed, plus a user id, nickname and head image.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

/**
 * 通讯录好友：是否已注册，已注册的带用户信息和关注状态
 */
public class InviteContactInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mobile;
        /**
         * Read the user fields only after checking isRegister; when those fields are not filled,
         * the Strings stay null and the ints stay 0.
         */
        private int isRegister;
        private int userUniqueId;
        private String nickName;
        private String headImg;
        private int isFollowed;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getIsRegister() {
            return isRegister;
        }

        public int getUserUniqueId() {
            return userUniqueId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        /**
         * isFollowed is the only settable field, so the flag can change on a loaded record without
         * fetching it again.
         */
        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }
    }
}
