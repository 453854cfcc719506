/*
 * Result of MineModel.checkCanSell. It holds an int status plus nested phone and WeChat records,
 * each with pay and show ints and the number itself.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class CanSellInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        /**
         * mobile and wechatInfo are objects and stay null when not filled, so check them before
         * reading their fields.
         */
        private MobileBean mobile;
        private WechatInfoBean wechatInfo;

        public int getStatus() {
            return status;
        }

        public MobileBean getMobile() {
            return mobile;
        }

        public WechatInfoBean getWechatInfo() {
            return wechatInfo;
        }

        public static class MobileBean {
            /**
             * phonePay and wechatPay are ints here, while PersonInfo's PhoneBean and WechatBean
             * declare them as Strings, so the nested types cannot be swapped between the two
             * classes.
             */
            private int phonePay;
            private int phoneShow;
            private String userPhone;

            public int getPhonePay() {
                return phonePay;
            }

            public int getPhoneShow() {
                return phoneShow;
            }

            public String getUserPhone() {
                return userPhone;
            }
        }

        public static class WechatInfoBean {
            private String wechatNum;
            private int wechatPay;
            private int wechatShow;

            public String getWechatNum() {
                return wechatNum;
            }

            public int getWechatPay() {
                return wechatPay;
            }

            public int getWechatShow() {
                return wechatShow;
            }
        }
    }
}
