/*
 * Result type of MyAccountModel.getBalance, with the balance kept as an int under data.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class BalanceInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //账户余额(金币)
        private int balance;

        public int getBalance() {
            return balance;
        }
    }
}
