/*
 * Holds one actor entry of a find list: profile text, media addresses, city, a follow flag and two
 * lists of tag names. The class and its tag type are Serializable, so an entry can be serialized
 * as a whole; the follow flag is the only value callers can change.
 */
package com.dravovan.miaokong.model.find;

import java.io.Serializable;
import java.util.List;

public class FindActorInfo implements Serializable {
    private int userUniqueId;
    private String nickName;
    private String headImg;
    private String firstImg;
    private String videoUrl;
    private String cover;
    private String city;
    private String signature;
    private boolean isFollowed;
    private List<TagsBean> tags;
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

    public String getFirstImg() {
        return firstImg;
    }

    public String getVideoUrl() {
        return videoUrl;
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

    /**
     * Named getIsFollowed here, while the other models use isIsFollowed for the same flag, so
     * shared code cannot call one name for both.
     */
    public boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<TagsBean> getServiceTags() {
        return serviceTags;
    }

    /**
     * Must stay Serializable because both tag lists hold it; otherwise serializing a FindActorInfo
     * that has tags would throw NotSerializableException.
     */
    public static class TagsBean implements Serializable {
        private String tagName;

        public String getTagName() {
            return tagName;
        }
    }
}
