/*
 * Carries two unread counts under data, one general and one for recommendations, read through
 * getData().
 */
package com.dravovan.miaokong.model.message;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class UnreadInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both counts are ints, which default to 0, so a count that was never filled reads as 0
         * rather than as missing.
         */
        private int unReadNum;
        private int unReadRecommendNum;

        public int getUnReadNum() {
            return unReadNum;
        }

        public int getUnReadRecommendNum() {
            return unReadRecommendNum;
        }
    }
}
