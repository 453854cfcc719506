/*
 * Loads the tag list for a user and saves a chosen set of tags, using TagsModel for the requests
 * and the view for both inputs and output. Each method shows progress, then hides it in whichever
 * callback fires. It then shows the tags, a message or the error text.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.TagsContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;
import com.dravovan.miaokong.model.mine.TagsModel;

public class TagsPresenter implements TagsContract.ITagsPresenter {

    private TagsContract.ITagsModel mTagsModel;
    private TagsContract.ITagsView mTagsView;

    public TagsPresenter(TagsContract.ITagsView mTagsView) {
        this.mTagsView = mTagsView;
        this.mTagsModel = new TagsModel();
    }

    @Override
    public void getTags() {
        mTagsView.showProgress();
        // Loading needs only the user id; no token is sent.
        mTagsModel.getTags(mTagsView.getUserId_2(), new OnHttpCallBack<ServiceTagInfo>() {
            @Override
            public void onSuccessful(ServiceTagInfo tagInfo) {
                mTagsView.hideProgress();
                mTagsView.showTags(tagInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mTagsView.hideProgress();
                mTagsView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void setTags() {
        mTagsView.showProgress();
        // Token, type, user id and the selected tag ids are all read from the view at the moment
        // of the call. Success shows "set successfully" because the reply has no data.
        mTagsModel.setTags(mTagsView.getToken(), mTagsView.getType(), mTagsView.getUserId_2(), mTagsView.getTagIds(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mTagsView.hideProgress();
                mTagsView.showInfo("设置成功");
            }

            @Override
            public void onFaild(String errorMsg) {
                mTagsView.hideProgress();
                mTagsView.showErrorMsg(errorMsg);
            }
        });
    }
}
