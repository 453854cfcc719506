/*
 * Turns a gold count string into a yuan string for display.
 */
package com.dravovan.miaokong.utils;

import java.math.BigDecimal;

/**
 * 金币换算成人民币：10金币 = 1元，保留两位小数
 */
public class MoneyTransformUtil {
    private static final BigDecimal GOLD_PER_YUAN = new BigDecimal(10);

    public static String goldToMoney(String gold) {
        try {
            // For example, "125" gives "12.50"; null also lands in the catch.
            return new BigDecimal(gold.trim()).divide(GOLD_PER_YUAN, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            // 空或不是数字时按0金币
            return "0.00";
        }
    }
}
