/*
 * Groups the view, model and presenter for searching agents and following one. The presenter
 * methods take no arguments, so the search text, token and focus values come from the view's
 * getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.actorteam.SearchAgentResultInfo;

public class AgentSearchContract {
    /**
     * isFocus and getFocusStr both return Strings. The model's focus takes the token, a user id
     * and a focus string, and focusSuc and focusErr are the view's two outcomes for it.
     */
    public interface IAgentSearchView {
        // 展示结果信息
        void showResult(SearchAgentResultInfo info);
        // 显示进度
        void showProgress();
        // 结束加载条
        void hideProgress();
        // 显示错误信息
        void showErrorMsg(String msg);
        // 显示信息
        void showInfo(String msg);
        // 获取token
        String getToken();
        // 成功关注
        void focusSuc();
        // 关注失败
        void focusErr();
        // 获取搜索
        String getSearchStr();
        // 获取关注状态
        String isFocus();
        // 获取关注的用户id
        String getFocusStr();

    }
    // 模型
    public interface IAgentSearchModel {
        // 搜索的结果
        void search(String token, String str, OnHttpCallBack<SearchAgentResultInfo> callBack);
        // 关注
        void focus(String token, String userId, String focusStr, OnHttpCallBack<CommonEmptyInfo> callBack);
    }
    // 表述层
    public interface IAgentSearchPresenter {
        // 搜索结果
        void search();
        // 关注
        void focus();

    }
}
