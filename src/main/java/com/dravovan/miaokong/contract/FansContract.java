/*
 * Groups the view, model and presenter for a paged fan list with following. Presenter methods take
 * no arguments, so the token, type, page, focus string and isFocus value come from the view's
 * getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.FansInfo;

public class FansContract {
    /**
     * getPageNum returns an int, while the model's getFans takes pageNum as a String. showInfo
     * here shows FansInfo, and plain messages go to showMsg.
     */
    public interface IFansView {
        // 显示粉丝信息
        void showInfo(FansInfo info);
        // 加载中
        void showProgress();
        // 结束
        void hideProgress();
        /// 显示错误
        void showErrorMsg(String msg);
        // 获取token
        String getToken();
        // 获取类型
        String getType();
        // 获取页面
        int getPageNum();
        // 展示消息
        void showMsg(String msg);
        // 成功关注
        void focusSuc();
        // 关注失败
        void focusErr();
        // 获取关注的id
        String getFocusStr();
        // 获取是不是要关注
        String isFocus();

    }

    public interface IFansModel {
        // 获取粉丝
        void getFans(String token, String type, String pageNum, OnHttpCallBack<FansInfo> callBack);
        // 关注
        void focus(String token, String userId, String focusStr, OnHttpCallBack<CommonEmptyInfo> callBack);
    }

    public interface IFansPresenter {
        // 获取粉丝
        void getFans();
        // 关注
        void focus();
    }
}
