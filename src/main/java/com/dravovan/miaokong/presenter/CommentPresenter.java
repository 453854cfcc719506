/*
 * Backs a comment screen: it loads the comment list and the related actor info, posts a comment,
 * replies and deletes a comment. Each call reads ids, the token and text from the view when
 * invoked and hands them to one shared CommentModel. The three write operations share one success
 * path: hide progress, show the server's message, then call doSuc.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.CommentContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.home.CommentActorInfo;
import com.dravovan.miaokong.model.home.CommentInfo;
import com.dravovan.miaokong.model.home.CommentModel;

public class CommentPresenter implements CommentContract.ICommentPresenter {
    private CommentContract.ICommentView mCommentView;
    private CommentContract.ICommentModel mCommentlModel;

    public CommentPresenter(CommentContract.ICommentView commentView) {
        mCommentView = commentView;
        mCommentlModel = new CommentModel();
    }

    @Override
    public void getCommentList() {
        // The list load shows no progress indicator and sends only getUserId_2, with no token.
        mCommentlModel.getCommentList(mCommentView.getUserId_2(), new OnHttpCallBack<CommentInfo>() {
            @Override
            public void onSuccessful(CommentInfo info) {
                mCommentView.showCommentList(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCommentView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void getActor() {
        mCommentView.showProgress();
        // Uses the same getUserId_2 value as the list request and passes the whole
        // CommentActorInfo to the view.
        mCommentlModel.getActor(mCommentView.getUserId_2(), new OnHttpCallBack<CommentActorInfo>() {
            @Override
            public void onSuccessful(CommentActorInfo commentActorInfo) {
                mCommentView.hideProgress();
                mCommentView.showActor(commentActorInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCommentView.hideProgress();
                mCommentView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void comment() {
        mCommentView.showProgress();
        // Sends the token, user id and the view's content text, all read once at call time.
        mCommentlModel.comment(mCommentView.getToken(), mCommentView.getUserId_2(), mCommentView.getContent(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mCommentView.hideProgress();
                // The message shown comes from the server response, so its wording is set by the
                // server; doSuc runs after it.
                mCommentView.showInfo(commonEmptyInfo.getMessage());
                mCommentView.doSuc();
            }

            @Override
            public void onFaild(String errorMsg) {
                mCommentView.hideProgress();
                mCommentView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void reply() {
        mCommentView.showProgress();
        // A reply differs from a comment only in also sending getCommentId.
        mCommentlModel.reply(mCommentView.getToken(), mCommentView.getUserId_2(), mCommentView.getContent(), mCommentView.getCommentId(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mCommentView.hideProgress();
                mCommentView.showInfo(commonEmptyInfo.getMessage());
                mCommentView.doSuc();
            }

            @Override
            public void onFaild(String errorMsg) {
                mCommentView.hideProgress();
                mCommentView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void delComment() {
        mCommentView.showProgress();
        // Deleting needs only the token and comment id, with no user id; success follows the same
        // message-then-doSuc path.
        mCommentlModel.delComment(mCommentView.getToken(), mCommentView.getCommentId(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mCommentView.hideProgress();
                mCommentView.showInfo(commonEmptyInfo.getMessage());
                mCommentView.doSuc();
            }

            @Override
            public void onFaild(String errorMsg) {
                mCommentView.hideProgress();
                mCommentView.showErrorMsg(errorMsg);
            }
        });

    }
}
