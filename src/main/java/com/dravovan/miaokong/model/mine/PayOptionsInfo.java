/*
 * List of top-up options, each with an int optionId, a money string and a title.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class PayOptionsInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The recharge methods take payOptionId as a String, so this int must be converted before
         * it is passed.
         */
        private int optionId;
        //金额(元)
        private String money;
        //如 "60金币"
        private String title;

        public int getOptionId() {
            return optionId;
        }

        public String getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }
    }
}
