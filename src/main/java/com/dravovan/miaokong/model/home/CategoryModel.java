/*
 * Requests the home categories with the callback as its only argument; the callback receives a
 * CategoryInfo.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.contract.CategoryContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 首页分类
 */
public class CategoryModel implements CategoryContract.ICategoryModel {

    @Override
    public void getCategry(OnHttpCallBack<CategoryInfo> callBack) {
        ApiClient.call(ApiClient.service().getCategory(), callBack);
    }
}
