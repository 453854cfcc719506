/*
 * Backs a screen that edits a user's tags and services and picks cities, relaying five independent
 * requests from TagsAndServiceModel to the view. Only getServiceTags and addTags wrap their
 * request with the progress indicator. getTags, getHotCity and getCity report straight to the view
 * without touching it. Every failure path ends in showErrorMsg with the model's message. The
 * requests share no state beyond the view and model references, so they can be made in any order.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.TagsAndServiceContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.home.HotCityInfo;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;
import com.dravovan.miaokong.model.mine.TagsAndServiceModel;

public class TagsAndServicePresenter implements TagsAndServiceContract.ITagsAndServicePresenter {

    private TagsAndServiceContract.ITagsAndServiceModel mTagsAndServicelModel;
    private TagsAndServiceContract.ITagsAndServiceView mTagsAndServiceView;

    public TagsAndServicePresenter(TagsAndServiceContract.ITagsAndServiceView mTagsAndServiceView) {
        this.mTagsAndServiceView = mTagsAndServiceView;
        this.mTagsAndServicelModel = new TagsAndServiceModel();
    }

    @Override
    public void getTags() {
        // The tag list is fetched by user id alone, with no token, and its result goes to showTags
        // rather than showServiceTags.
        mTagsAndServicelModel.getTags(mTagsAndServiceView.getUserId_2(), new OnHttpCallBack<ServiceTagInfo>() {
            @Override
            public void onSuccessful(ServiceTagInfo info) {
                mTagsAndServiceView.showTags(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mTagsAndServiceView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getServiceTags() {
        mTagsAndServiceView.showProgress();
        // Uses the same ServiceTagInfo type as getTags, but this request includes the token and
        // its result goes to showServiceTags, which lets the view keep the two lists apart.
        mTagsAndServicelModel.getServiceTags(mTagsAndServiceView.getToken(), mTagsAndServiceView.getUserId_2(), new OnHttpCallBack<ServiceTagInfo>() {
            @Override
            public void onSuccessful(ServiceTagInfo info) {
                mTagsAndServiceView.hideProgress();
                mTagsAndServiceView.showServiceTags(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mTagsAndServiceView.hideProgress();
                mTagsAndServiceView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void addTags() {
        mTagsAndServiceView.showProgress();
        // Submits the view's tag ids and service ids together in one request. Success shows the
        // fixed "modified successfully" text because the response is empty.
        mTagsAndServicelModel.addTags(mTagsAndServiceView.getToken(), mTagsAndServiceView.getTagIds(), mTagsAndServiceView.getServiceIds(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mTagsAndServiceView.hideProgress();
                mTagsAndServiceView.showInfo("修改成功");
            }

            @Override
            public void onFaild(String errorMsg) {
                mTagsAndServiceView.hideProgress();
                mTagsAndServiceView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getHotCity() {
        mTagsAndServicelModel.getHotCity(new OnHttpCallBack<HotCityInfo>() {
            @Override
            public void onSuccessful(HotCityInfo hotCityInfo) {
                // Only the payload from getData is passed on, whereas getCity hands over the whole
                // CityInfo.
                mTagsAndServiceView.showHotCity(hotCityInfo.getData());
            }

            @Override
            public void onFaild(String errorMsg) {
                mTagsAndServiceView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getCity() {
        mTagsAndServicelModel.getCity(new OnHttpCallBack<CityInfo>() {
            @Override
            public void onSuccessful(CityInfo info) {
                mTagsAndServiceView.showCity(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mTagsAndServiceView.showErrorMsg(errorMsg);
            }
        });
    }
}
