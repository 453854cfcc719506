/*
 * Defines the roles for a screen that loads cities, hot cities, general tags and the user's
 * service tags, then saves the chosen tag and service ids together. Presenter methods take no
 * arguments. The view supplies the token, user id and id strings that the model calls need, and
 * results come back through OnHttpCallBack to the matching show methods.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.home.HotCityInfo;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;

import java.util.List;

public class TagsAndServiceContract {

    public interface ITagsAndServiceView{
        String getToken();

        String getUserId_2();

        String getTagIds();

        String getServiceIds();

        void showProgress();

        void hideProgress();

        void showErrorMsg(String msg);

        void showInfo(String msg);

        void showCity(CityInfo cityInfo);

        void showTags(ServiceTagInfo tagInfo);

        void showServiceTags(ServiceTagInfo tagInfo);

        /**
         * Takes the list of data beans directly, not the whole HotCityInfo that the model's
         * getHotCity returns.
         */
        void showHotCity(List<HotCityInfo.DataBean> data);
    }

    public interface ITagsAndServicePresenter{
        void getCity();

        void getTags();

        void getServiceTags();

        void addTags();

        void getHotCity();
    }

    public interface ITagsAndServiceModel{
        /**
         * getCity and getHotCity are the only calls here that take neither a token nor a user id.
         */
        void getCity(OnHttpCallBack<CityInfo> onHttpCallBack);

        void getTags(String token,OnHttpCallBack<ServiceTagInfo> onHttpCallBack);

        void getServiceTags(String token,String userId,OnHttpCallBack<ServiceTagInfo> onHttpCallBack);

        /**
         * tagIds and serviceIds are each one string, matching getTagIds and getServiceIds. Only
         * the token is sent, with no user id.
         */
        void addTags(String token,String tagIds,String serviceIds,OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);

        void getHotCity(OnHttpCallBack<HotCityInfo> onHttpCallBack);
    }
}
