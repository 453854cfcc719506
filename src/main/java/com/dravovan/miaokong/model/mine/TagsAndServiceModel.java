/*
 * Gathers the calls a tag-and-service screen needs: the city list, hot cities, the user's tags and
 * own service tags, and saving both tag sets at once. Every method forwards to ApiClient and hands
 * the result to its callback, with no state kept between calls.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.contract.TagsAndServiceContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.home.HotCityInfo;

/**
 * 标签、服务标签、城市、热门城市，保存标签
 */
public class TagsAndServiceModel implements TagsAndServiceContract.ITagsAndServiceModel {

    @Override
    public void getCity(OnHttpCallBack<CityInfo> onHttpCallBack) {
        // Takes no token, so the city list can be loaded before any user data.
        ApiClient.call(ApiClient.service().getCity(), onHttpCallBack);
    }

    // 演示层传入的是 userUniqueId（带选中状态的标签列表）
    @Override
    public void getTags(String userUniqueId, OnHttpCallBack<ServiceTagInfo> onHttpCallBack) {
        // Only userUniqueId is sent, without a token, and the reply uses ServiceTagInfo so each
        // tag carries its status.
        ApiClient.call(ApiClient.service().getTags(userUniqueId), onHttpCallBack);
    }

    // type 0：自己的服务标签
    @Override
    public void getServiceTags(String token, String userUniqueId, OnHttpCallBack<ServiceTagInfo> onHttpCallBack) {
        // Type is fixed here, so this method cannot ask for any other kind of service tag;
        // ServiceTagsModel lets the caller choose.
        ApiClient.call(ApiClient.service().getServiceTags(token, "0", userUniqueId), onHttpCallBack);
    }

    @Override
    public void addTags(String token, String tagIds, String serviceIds, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack) {
        // Tag ids and service ids travel as two separate strings in one request, so both sets are
        // saved together.
        ApiClient.call(ApiClient.service().addTags(token, tagIds, serviceIds), onHttpCallBack);
    }

    @Override
    public void getHotCity(OnHttpCallBack<HotCityInfo> onHttpCallBack) {
        // Like getCity, this needs no token.
        ApiClient.call(ApiClient.service().getHotCity(), onHttpCallBack);
    }
}
