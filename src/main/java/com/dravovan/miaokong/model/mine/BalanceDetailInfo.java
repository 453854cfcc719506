/*
 * Carries a list of balance entries, each with content text, an int money amount and createdAt.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class BalanceDetailInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * IncomeDetailInfo reuses this nested type for its list, so a change here affects both
     * responses.
     */
    public static class DataBean {
        private String content;
        private int money;
        private String createdAt;

        public String getContent() {
            return content;
        }

        public int getMoney() {
            return money;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
