/*
 * Groups the view, model and presenter for the home screen's tag list and unread message count.
 * Tags need no input, while the unread count needs the view's token.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.message.UnreadInfo;
import com.dravovan.miaokong.model.mine.TagInfo;

import java.util.List;

public class HomeContract {
    /**
     * showUnread takes a plain int sum rather than the UnreadInfo the model returns.
     */
    public interface IHomeView {
        void showTags(List<TagInfo.DataBean> infos);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showInfo(String msg);
        // 显示未读消息的条数
        void showUnread(int sum);
        // 获取token
        String getToken();


    }
    public interface IHomeModel {
        void getTags(OnHttpCallBack<TagInfo> callBack);
        // 获取未读消息的条数
        void getUnreadNum(String token, OnHttpCallBack<UnreadInfo> callBack);
    }
    public interface IHomePresenter {
        // 获取所有标签
        void getTags();
        // 获取未读消息的条数
        void getUnreadNum();
    }
}
