/*
 * Result of MyIncomeModel.getIncomeDetail: an int income plus a list of entries.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class IncomeDetailInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //可提现收益
        private int income;
        /**
         * Reuses BalanceDetailInfo.DataBean, so each entry has content, money and createdAt
         * exactly as balance entries do.
         */
        private List<BalanceDetailInfo.DataBean> list;

        public int getIncome() {
            return income;
        }

        public List<BalanceDetailInfo.DataBean> getList() {
            return list;
        }
    }
}
