/*
 * Models one user in search results, with name, avatar, city, user type, and nested phone and
 * WeChat details each paired with an int pay field. HotSearchInfo and SearchResultInfo both hold
 * lists of it, so changing a field affects both results.
 */
package com.dravovan.miaokong.model.search;

public class CommonSearchInfo {
    /**
     * An int here, while most other beans and request arguments use a String user id.
     */
    private int userUniqueId;
    private String headImg;
    private String nickName;
    private String city;
    private int userType;
    /**
     * Null when the response holds no phone object, so check before reading it.
     */
    private PhoneBean phone;
    private WechatBean wechat;

    public int getUserUniqueId() {
        return userUniqueId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCity() {
        return city;
    }

    public int getUserType() {
        return userType;
    }

    public PhoneBean getPhone() {
        return phone;
    }

    public WechatBean getWechat() {
        return wechat;
    }

    /**
     * The pay flag is an int, not a boolean, so compare it with the numbers the server returns.
     */
    public static class PhoneBean {
        private int phonePay;
        private String userPhone;

        public int getPhonePay() {
            return phonePay;
        }

        public String getUserPhone() {
            return userPhone;
        }
    }

    public static class WechatBean {
        private String wechatNum;
        private int wechatPay;

        public String getWechatNum() {
            return wechatNum;
        }

        public int getWechatPay() {
            return wechatPay;
        }
    }
}
