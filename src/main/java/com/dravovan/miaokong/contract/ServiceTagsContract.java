/*
 * Defines the roles for listing the service tags of one type and selecting one of them. Both
 * presenter calls take no arguments. The model calls take the token, user id and type that the
 * view getters supply, and selecting also takes a tag id, which the view exposes through
 * getServiceTagId.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;

public class ServiceTagsContract {

    public interface IServiceTagsView{
        String getToken();

        String getUserId_2();

        String getType();

        String getServiceTagId();

        void showProgress();

        void hideProgress();

        void showErrorMsg(String errorMsg);

        void showInfo(String info);

        void showTags(ServiceTagInfo serviceTagInfo);
    }

    public interface IServiceTagsPresenter{
        void getServiceTags();

        void selectServiceTags();
    }


    public interface IServiceTagsModel{
        void getServiceTags(String token,String userId,String type,OnHttpCallBack<ServiceTagInfo> onHttpCallBack);
        /**
         * Gets back only a CommonEmptyInfo, not a ServiceTagInfo.
         */
        void selectServiceTags(String token,String userId,String type,String tagId,OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
    }
}
