package com.dravovan.miaokong.utils;

import com.dravovan.miaokong.model.mine.BuyChanceInfo;

import java.util.ArrayList;
import java.util.List;

public class BuyChanceUtil {

    // Returns the chance of the first range whose upper bound exceeds payNum, or "100%" if none does
    public static String getBuyChance (List<BuyChanceInfo.DataBean> list, int payNum) {
        // Before the chances have loaded (a price typed at once) there is no list
        if (list == null) return "0%";
        List<String> hintList = new ArrayList<>();
        List<Integer> intList = new ArrayList<>();
        for (BuyChanceInfo.DataBean dataBean : list) {
            hintList.add(dataBean.getChance());
            // Only the text after the first "-" is used, so "0-50" yields 50. A range without "-"
            // or with a non-numeric bound throws.
            intList.add(Integer.parseInt(dataBean.getRange().split("-")[1]));
        }
        int curPosition = -1;
        for (int i = 0; i < intList.size(); i++) {
            // The comparison is strict. With ranges 0-50 and 50-100, a payNum of 50 falls into the
            // second.
            if (payNum < intList.get(i)) {
                curPosition = i;
                break;
            }
        }
        if (curPosition == -1) {
            return "100%";
        } else {
            return hintList.get(curPosition);
        }
    }

}
