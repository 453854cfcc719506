/*
 * Result of AgentActorModel.getAgentActor. It holds an int num and a page of actor entries, each
 * with an id, headImg, nickName and a nested WeChat record.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class InviteActorInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * num is a separate field, and this class does not derive it from lists.size().
         */
        private int num;
        private List<ListsBean> lists;

        public int getNum() {
            return num;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private int userUniqueId;
            private String headImg;
            private String nickName;
            /**
             * wechat is a nested object and stays null when not filled, so check it before reading
             * wechatNum or wechatPay.
             */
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

            public WechatBean getWechat() {
                return wechat;
            }

            public static class WechatBean {
                private String wechatNum;
                /**
                 * wechatPay is an int here, as in CanSellInfo, but it is a String in PersonInfo.
                 */
                private int wechatPay;

                public String getWechatNum() {
                    return wechatNum;
                }

                public int getWechatPay() {
                    return wechatPay;
                }
            }
        }
    }
}
