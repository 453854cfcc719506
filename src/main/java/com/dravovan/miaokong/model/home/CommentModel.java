/*
 * Turns each comment action into one service call, handed to ApiClient.call with the caller's
 * callback. Reading the list and the user header need only a user id, while commenting, replying
 * and deleting also send the token. No method checks or changes its arguments.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.CommentContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;

/**
 * 评论：列表、演员信息、评论、回复、删除
 */
public class CommentModel implements CommentContract.ICommentModel {

    @Override
    public void getCommentList(String userId, OnHttpCallBack<CommentInfo> callBack) {
        ApiClient.call(ApiClient.service().getCommentList(userId), callBack);
    }

    @Override
    public void comment(String token, String userId, String content, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().comment(token, userId, content), callBack);
    }

    /**
     * 参数按主持者的顺序：token、被评论的用户id、内容、回复的评论id
     */
    @Override
    public void reply(String token, String userId, String content, String commentId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        // Adds commentId as a fourth value after the content; the other arguments keep the same
        // order as in comment.
        ApiClient.call(ApiClient.service().reply(token, userId, content, commentId), callBack);
    }

    @Override
    public void delComment(String token, String commentId, OnHttpCallBack<CommonEmptyInfo> callBack) {
        ApiClient.call(ApiClient.service().delComment(token, commentId), callBack);
    }

    @Override
    public void getActor(String userId, OnHttpCallBack<CommentActorInfo> callBack) {
        // Calls getActorInfo rather than a comment endpoint, and sends only the user id, with no
        // token.
        ApiClient.call(ApiClient.service().getActorInfo(userId), callBack);
    }
}
