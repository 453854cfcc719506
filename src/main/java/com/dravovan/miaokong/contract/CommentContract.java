/*
 * Groups the view, model and presenter for an actor's comment list: loading comments and the
 * actor, posting, replying and deleting. Loading needs only a user id, while posting, replying and
 * deleting also need the token. The presenter methods take no arguments, so their inputs come from
 * the view's getters.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.home.CommentActorInfo;
import com.dravovan.miaokong.model.home.CommentInfo;

public class CommentContract {
    public interface ICommentView {
        // 显示评论列表
        void showCommentList(CommentInfo info);
        // 显示加载条
        void showProgress();
        // 隐藏加载条
        void hideProgress();
        void showErrorMsg(String msg);
        // 显示信息
        void showInfo(String msg);
        // 获取Token
        String getToken();
        // 获取用户的id
        String getUserId_2();
        // 获取评论内容
        String getContent();
        // 展示演员
        void showActor(CommentActorInfo info);
        // 获取评论的id
        String getCommentId();
        // 删除或者回复成功
        void doSuc();

    }
    /**
     * reply takes the content with both a commentId and a replyCommentId. All three write calls
     * return CommonEmptyInfo.
     */
    public interface ICommentModel {
        // 获取列表
        void getCommentList(String userId, OnHttpCallBack<CommentInfo> callBack);
        // 发表评论
        void comment(String token, String userId, String content, OnHttpCallBack<CommonEmptyInfo> callBack);
        // 点击回复
        void reply(String token, String commentId, String content, String replyCommentId, OnHttpCallBack<CommonEmptyInfo> callBack);
        // 删除评论
        void delComment(String token, String commentId, OnHttpCallBack<CommonEmptyInfo> callBack);
        // 获取演员
        void getActor(String userId, OnHttpCallBack<CommentActorInfo> callBack);
    }
    public interface ICommentPresenter {
        // 获取评论列表
        void getCommentList();
        // 点击评论
        void comment();
        // 点击回复
        void reply();
        // 删除评论
        void delComment();
        // 获取演员
        void getActor();
    }


}
