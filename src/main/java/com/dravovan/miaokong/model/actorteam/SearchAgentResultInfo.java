/*
 * Describes a parsed response whose data is a list of user entries, each carrying profile text, an
 * actor count, a follow flag and a nested list of actors reduced to an id and a head image. Every
 * field is read only through getters, except the follow flag, which setIsFollowed can change on an
 * entry already in memory.
 */
package com.dravovan.miaokong.model.actorteam;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class SearchAgentResultInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int userUniqueId;
        private String nickName;
        private String headImg;
        private String signature;
        /**
         * Kept apart from actorList; nothing here derives it from the list size, so the two values
         * may disagree.
         */
        private int actorNum;
        private boolean isFollowed;
        private List<ActorListBean> actorList;

        public int getUserUniqueId() {
            return userUniqueId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSignature() {
            return signature;
        }

        public int getActorNum() {
            return actorNum;
        }

        public boolean isIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }

        public List<ActorListBean> getActorList() {
            return actorList;
        }

        public static class ActorListBean {
            private int userUniqueId;
            private String headImg;

            public int getUserUniqueId() {
                return userUniqueId;
            }

            public String getHeadImg() {
                return headImg;
            }
        }
    }
}
