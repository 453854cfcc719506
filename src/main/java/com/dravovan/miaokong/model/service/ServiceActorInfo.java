/*
 * Models an actor listed under a service, with profile text, badges, follow state and two tag
 * lists. Both ServiceDetailInfo and ServiceInfo list it, and it is Serializable so whole entries
 * can be passed on by Java serialization.
 */
package com.dravovan.miaokong.model.service;

import java.io.Serializable;
import java.util.List;

public class ServiceActorInfo implements Serializable {
    private int userUniqueId;
    private String nickName;
    private String headImg;
    private String cover;
    private String city;
    private String signature;
    /**
     * Has a setter, so the follow state can be changed locally after a follow or unfollow
     * succeeds.
     */
    private boolean isFollowed;
    /**
     * The badge flags are ints, not booleans.
     */
    private int isCer;
    private int isOfficial;
    private int isRed;
    private List<TagsBean> tags;
    /**
     * Both lists reuse TagsBean, which exposes only a tag name.
     */
    private List<TagsBean> serviceTags;

    public int getUserUniqueId() {
        return userUniqueId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getCover() {
        return cover;
    }

    public String getCity() {
        return city;
    }

    public String getSignature() {
        return signature;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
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

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<TagsBean> getServiceTags() {
        return serviceTags;
    }

    /**
     * Must be Serializable too; otherwise serializing an actor with tags throws
     * NotSerializableException.
     */
    public static class TagsBean implements Serializable {
        private String tagName;

        public String getTagName() {
            return tagName;
        }
    }
}
