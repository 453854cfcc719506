/*
 * Groups the view, model and presenter for listing an agent's actors by type and page. The single
 * presenter call takes its token, type and page from the view.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.InviteActorInfo;

public class AgentActorContract {
    public interface IAgentActorView {
        // 展示消息
        void showInfo(InviteActorInfo info);
        // 加载中
        void showProgress();
        // 结束进度加载条
        void hideProgress();
        /// 显示错误
        void showErrorMsg(String msg);
        // 获取token
        String getToken();
        // 获取类型
        String getType();
        // 获取页面
        int getPageNum();

    }

    /**
     * The page is passed as a String, though the view's getPageNum gives an int.
     */
    public interface IAgentActorModel {
        // 获取经纪人的演员
        void getAgentActor(String token, String type, String pageNum, OnHttpCallBack<InviteActorInfo> callBack);
    }

    public interface IAgentActorPresenter {
        // 获取经纪人的演员
        void getAgentActor();
    }
}
