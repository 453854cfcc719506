/*
 * Paged recommended-agents response: data is a list of agents, each with profile fields, an actor
 * count, a goldAgent flag, a follow state and a preview list of its actors' ids, avatars and
 * covers.
 */
package com.dravovan.miaokong.model.actorteam;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class RecommendAgentInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int userUniqueId;
        private String nickName;
        private String headImg;
        private String city;
        private String signature;
        private int actorNum;
        private int goldAgent;
        /**
         * A boolean here, unlike the int isFollowed in CommonActorInfo, so the JSON must carry
         * true or false; Gson rejects a number for a boolean field.
         */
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

        public String getCity() {
            return city;
        }

        public String getSignature() {
            return signature;
        }

        public int getActorNum() {
            return actorNum;
        }

        public int getGoldAgent() {
            return goldAgent;
        }

        /**
         * The isIsFollowed name comes from the field name isFollowed; the setter below lets
         * callers change the flag in place.
         */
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
            private String cover;

            public int getUserUniqueId() {
                return userUniqueId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
