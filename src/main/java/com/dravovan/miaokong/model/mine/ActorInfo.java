/*
 * Immutable bundle of fourteen String fields describing an actor. It is built in one constructor
 * call and read back by ActorAddModel.addActor in the same field order.
 */
package com.dravovan.miaokong.model.mine;

public class ActorInfo {
    /**
     * Values such as age and height are kept as Strings and passed on without parsing or checking;
     * PersonInfo holds the same kinds of value as ints.
     */
    private String age;
    private String sex;
    private String cover;
    private String signature;
    private String city;
    private String headImg;
    private String height;
    private String measurements;
    /**
     * images, tags and serviceTags are single Strings here, whereas PersonInfo returns tags and
     * photos as lists. Whatever packing the caller uses for several values is sent unchanged.
     */
    private String images;
    private String nickName;
    private String tags;
    private String serviceTags;
    private String video;
    private String mobile;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments given in the wrong
     * order. A new field must be added here, as a getter, and in addActor's argument list, all
     * together.
     */
    public ActorInfo(String age, String sex, String cover, String signature, String city, String headImg, String height, String measurements, String images, String nickName, String tags, String serviceTags, String video, String mobile) {
        this.age = age;
        this.sex = sex;
        this.cover = cover;
        this.signature = signature;
        this.city = city;
        this.headImg = headImg;
        this.height = height;
        this.measurements = measurements;
        this.images = images;
        this.nickName = nickName;
        this.tags = tags;
        this.serviceTags = serviceTags;
        this.video = video;
        this.mobile = mobile;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getCover() {
        return cover;
    }

    public String getSignature() {
        return signature;
    }

    public String getCity() {
        return city;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHeight() {
        return height;
    }

    public String getMeasurements() {
        return measurements;
    }

    public String getImages() {
        return images;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTags() {
        return tags;
    }

    public String getServiceTags() {
        return serviceTags;
    }

    public String getVideo() {
        return video;
    }

    public String getMobile() {
        return mobile;
    }
}
