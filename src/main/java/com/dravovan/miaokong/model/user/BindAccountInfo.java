/*
 * Models third-party binding status: which account types are still unbound and the bound mobile
 * number.
 */
package com.dravovan.miaokong.model.user;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class BindAccountInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //未绑定的三方类型：1微信 2QQ 3微博
        private List<String> types;
        private String mobile;

        public List<String> getTypes() {
            return types;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
