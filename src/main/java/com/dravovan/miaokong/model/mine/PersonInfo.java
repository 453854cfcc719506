/*
 * Full profile returned by MineModel.getPersonInfo, all under data: identity, appearance,
 * membership and agent status flags, follower counts, tag and media lists, and phone and WeChat
 * contact records. The fields have getters only and nothing in this class sets them, so unfilled
 * Strings and lists stay null and unfilled ints stay 0.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class PersonInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userUniqueId;
        private String nickName;
        private String headImg;
        private String cover;
        private String city;
        /**
         * sex, age and height are ints here, while ActorInfo carries the same kinds of value as
         * Strings, so moving between the two needs String.valueOf or parsing.
         */
        private int sex;
        private int age;
        private int height;
        /**
         * measurements is a list of Integers here but a single String in ActorInfo.
         */
        private List<Integer> measurements;
        private String signature;
        /**
         * The is-prefixed flags, agentStatus and enterStatus are all ints, and their values are
         * not checked or mapped in this class.
         */
        private int isMember;
        private int isCer;
        private int isOfficial;
        private int isRed;
        private int agentStatus;
        private String agentCode;
        private int enterStatus;
        private int fansCount;
        private int followCount;
        /**
         * tags and serviceTags use two distinct nested types that each hold only tagName. Either
         * list may be null if not filled, so check before iterating.
         */
        private List<TagsBean> tags;
        private List<ServiceTagsBean> serviceTags;
        /**
         * photo items hold only imgUrl and video items only firstImg, so these lists carry fewer
         * fields than AlbumInfo items.
         */
        private List<PhotoBean> photo;
        private List<VideoBean> video;
        private PhoneBean phone;
        private WechatBean wechat;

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

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public int getHeight() {
            return height;
        }

        public List<Integer> getMeasurements() {
            return measurements;
        }

        public String getSignature() {
            return signature;
        }

        public int getIsMember() {
            return isMember;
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

        public int getAgentStatus() {
            return agentStatus;
        }

        public String getAgentCode() {
            return agentCode;
        }

        public int getEnterStatus() {
            return enterStatus;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public List<ServiceTagsBean> getServiceTags() {
            return serviceTags;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public PhoneBean getPhone() {
            return phone;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public static class TagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }

        public static class ServiceTagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }

        public static class PhotoBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }

        public static class VideoBean {
            private String firstImg;

            public String getFirstImg() {
                return firstImg;
            }
        }

        public static class PhoneBean {
            /**
             * phonePay is a String here but an int in CanSellInfo's MobileBean.
             */
            private String phonePay;
            private int phoneShow;
            private String userPhone;

            public String getPhonePay() {
                return phonePay;
            }

            public int getPhoneShow() {
                return phoneShow;
            }

            public String getUserPhone() {
                return userPhone;
            }
        }

        public static class WechatBean {
            private String wechatNum;
            /**
             * wechatPay is a String here but an int in CanSellInfo and InviteActorInfo.
             */
            private String wechatPay;
            private int wechatShow;

            public String getWechatNum() {
                return wechatNum;
            }

            public String getWechatPay() {
                return wechatPay;
            }

            public int getWechatShow() {
                return wechatShow;
            }
        }
    }
}
