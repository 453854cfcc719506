/*
 * Holds a purchase status response, with int fields isPaid, needPay, isMember and onSale, and with
 * sellNum, rmb and discount kept as strings.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class IsBuyInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isPaid;
        /**
         * sellNum, rmb and discount are strings, so any arithmetic on them needs parsing first and
         * can fail on text that is not numeric.
         */
        private String sellNum;
        private int needPay;
        private int isMember;
        private int onSale;
        private String rmb;
        private String discount;

        public int getIsPaid() {
            return isPaid;
        }

        public String getSellNum() {
            return sellNum;
        }

        public int getNeedPay() {
            return needPay;
        }

        public int getIsMember() {
            return isMember;
        }

        public int getOnSale() {
            return onSale;
        }

        public String getRmb() {
            return rmb;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
