/*
 * Groups the view, model and presenter for filing a complaint. The single presenter call has no
 * arguments. The view's token, complaint id, content and user id getters supply the model's four
 * String parameters, and the result is a CommonEmptyInfo.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

public class ComplainContract {
    public interface IComplainView {
        // 投诉id
        String getComplainId();

        void showProgress();

        void hideProgress();
        //结果提示error
        void showErrorMsg(String msg);
        // 消息
        void showInfo(String msg);

        String getToken();
        // 获取内容的描述
        String getContent();

        String getUserId_2();
    }
    public interface IComplainModel {
        // 投诉
        void complain(String token, String complainId, String content, String userId, OnHttpCallBack<CommonEmptyInfo> callBack);
    }

    public interface IComplainPresenter {

        // 投诉
        void complain();
    }
}
