/*
 * Result of MemberModel.getMemberOptions: an int isMember flag and a list of pay options.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class MemberOptionsInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //1 已开通会员
        private int isMember;
        /**
         * Reuses PayOptionsInfo.DataBean, so each option has optionId, money and title, just like
         * account top-up options.
         */
        private List<PayOptionsInfo.DataBean> options;

        public int getIsMember() {
            return isMember;
        }

        public List<PayOptionsInfo.DataBean> getOptions() {
            return options;
        }
    }
}
