/*
 * Groups the view, model and presenter for showing which accounts are bound and for binding a
 * third-party login. The presenter methods take no arguments. The view's token, type, data and
 * user id getters line up with the four leading parameters of bindThreeLogin.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.user.BindAccountInfo;

public class BindAccountContract {
    public interface IBindAccountView {
        // 展示绑定状态
        void showBindStatus(BindAccountInfo info);

        void showProgress();

        void hideProgress();
        //结果提示error
        void showErrorMsg(String msg);
        // 消息
        void showInfo(String msg);
        // 获取token
        String getToken();
        // 获取绑定类型
        String getType();
        // 获取数据
        String getData();
        // 获取用户id 2
        String getUserId_2();
    }
    /**
     * The status query needs only the token. Binding returns CommonEmptyInfo.
     */
    public interface IBindAccountModel {
        // 获取绑定账号的状态
        void getBindAccountStatus(String token, OnHttpCallBack<BindAccountInfo> callBack);
        // 绑定第三方登录
        void bindThreeLogin(String token, String type, String data, String id, OnHttpCallBack<CommonEmptyInfo> callBack);
    }
    public interface IBindAccountPresenter {
        // 获取绑定的状态
        void getBindAccountStatus();
        // 绑定第三方登录
        void bindThreeLogin();
    }
}
