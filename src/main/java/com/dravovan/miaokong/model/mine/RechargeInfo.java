/*
 * Models the recharge response, whose data bean holds the parameters needed to start a WeChat
 * payment together with the order number. All values are kept as strings, exactly as returned.
 */
package com.dravovan.miaokong.model.mine;

import com.google.gson.annotations.SerializedName;
import com.dravovan.miaokong.model.CommonEmptyInfo;

public class RechargeInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 微信支付参数与订单号
     */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field cannot take that name; Gson maps the JSON key
         * "package" onto packageValue through this annotation.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        /**
         * Kept as a String, so it can be handed on without any number conversion.
         */
        private String timestamp;
        private String sign;
        /**
         * The only field here that is not one of the payment parameters.
         */
        private String outTradeNo;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
