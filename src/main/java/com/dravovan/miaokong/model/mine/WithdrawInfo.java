/*
 * Models the withdrawal summary: income, whether the user passed withdrawal verification, and the
 * Alipay account on file.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class WithdrawInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so the value has no fractional part.
         */
        private int income;
        //1 已提现认证
        private int isAuth;
        /**
         * May be null when the response carries no account.
         */
        private String alipayAccount;

        public int getIncome() {
            return income;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }
    }
}
