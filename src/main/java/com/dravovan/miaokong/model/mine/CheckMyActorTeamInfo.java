/*
 * Result of MineModel.checkMyActorteam. It holds one team record under data with headImg,
 * nickName, signature and an int userUniqueId.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class CheckMyActorTeamInfo extends CommonEmptyInfo {
    /**
     * data is null when not filled, so check it before calling the record's getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headImg;
        private String nickName;
        private String signature;
        private int userUniqueId;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSignature() {
            return signature;
        }

        public int getUserUniqueId() {
            return userUniqueId;
        }
    }
}
