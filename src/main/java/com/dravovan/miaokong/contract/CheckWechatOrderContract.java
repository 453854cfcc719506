/*
 * Groups the view, presenter and model for checking the payment result of a WeChat order by its
 * order number. The model returns a PayResultInfo, but the view's showInfo takes only its
 * DataBean.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.PayResultInfo;

public class CheckWechatOrderContract {
    public interface ICheckWechatOrderView {
        // 显示信息
        void showInfo(PayResultInfo.DataBean info);

        void showProgress();

        void hideProgress();

        void showError(String msg);
        // 获取订单号
        String getOrderNo();

    }
    public interface ICheckWechatOrderPresenter {
        // 检查微信
        void check();

    }

    public interface ICheckWechatOrderModel {
        // 检查微信的订单
        void check(String orderNo, OnHttpCallBack<PayResultInfo> callBack);
    }
}
