/*
 * Holds a list of entries, each pairing a chance string with a range string. Both are kept as text
 * and are not parsed.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class BuyChanceInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String chance;
        private String range;

        public String getChance() {
            return chance;
        }

        public String getRange() {
            return range;
        }
    }
}
