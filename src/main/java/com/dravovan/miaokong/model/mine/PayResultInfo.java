/*
 * Result of CheckWechatOrderModel.check: a boolean result and a type string under data.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class PayResultInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A boolean defaults to false, so result reads false when it was not filled.
         */
        private boolean result;
        private String type;

        public boolean isResult() {
            return result;
        }

        public String getType() {
            return type;
        }
    }
}
