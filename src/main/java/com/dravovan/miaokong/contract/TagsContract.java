/*
 * Defines the roles for loading the tag list and saving a user's chosen tags of one type. Reading
 * needs only the token. Saving also takes the user id, the type and the tagIds string that the
 * view exposes.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;

public class TagsContract {

    public interface ITagsView{
        String getToken();

        String getUserId_2();

        String getType();

        String getTagIds();

        void showProgress();

        void hideProgress();

        void showErrorMsg(String errorMsg);

        void showInfo(String info);

        void showTags(ServiceTagInfo serviceTagInfo);
    }

    public interface ITagsPresenter{
        void getTags();

        void setTags();
    }

    public interface ITagsModel{
        void getTags(String token,OnHttpCallBack<ServiceTagInfo> onHttpCallBack);

        /**
         * Reading returns ServiceTagInfo, the same model the service tag contracts use, but this
         * save returns only a CommonEmptyInfo.
         */
        void setTags(String token,String userId,String type,String tagIds,OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
    }

}
