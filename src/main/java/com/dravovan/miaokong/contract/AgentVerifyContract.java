/*
 * Groups the view, presenter and model for agent verification: requesting a verification code for
 * a mobile number, and submitting an AgentVerifyInfo with the user's token.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.AgentVerifyInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

public class AgentVerifyContract {
    /**
     * The view has no mobile getter of its own. getData returns the AgentVerifyInfo that is passed
     * to the model's agentVerify.
     */
    public interface IAgentVerifyView {
        // 提交成功
        void submitSuc();
        // 获取code
        String getVerifyCode();
        // 显示进度
        void showProgress();
        // 隐藏
        void hideProgress();
        // 展示错误信息
        void showErrorMsg(String msg);
        // 获取token
        String getToken();
        // 获取数据
        AgentVerifyInfo getData();
        // 展示信息
        void showInfo(String msg);
        // 启动计时
        void timeStart();
    }
    public interface IAgentVerifyPresenter {
        // 获取验证码
        void getVerifyCode();
        // 经纪人认证
        void agentVerify();
    }
    /**
     * Submission reports only a CommonEmptyInfo, while a code request yields a VerifyCodeInfo.
     */
    public interface IAgentVerifyModel {
        // 获取验证码
        void getVerifyCode(String mobile, OnHttpCallBack<VerifyCodeInfo> callBack);
        // 提交认证信息
        void agentVerify(String token, AgentVerifyInfo info, OnHttpCallBack<CommonEmptyInfo> callBack);
    }
}
