/*
 * Serializable actor summary used in team lists, carrying id, nickname, avatar, city and three int
 * flags; it has getters only, so Gson fills the fields when parsing.
 */
package com.dravovan.miaokong.model.actorteam;

import java.io.Serializable;

public class ActorInfo implements Serializable {
    private int userUniqueId;
    private String nickName;
    private String headImg;
    private String city;
    private int isCer;
    private int isOfficial;
    private int isRed;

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

    public int getIsCer() {
        return isCer;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public int getIsRed() {
        return isRed;
    }
}
