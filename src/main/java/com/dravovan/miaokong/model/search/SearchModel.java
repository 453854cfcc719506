/*
 * Loads hot searches and runs a nickname search, forwarding to ApiClient; both results are lists
 * of CommonSearchInfo.
 */
package com.dravovan.miaokong.model.search;

import com.dravovan.miaokong.contract.SearchContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 搜索：热门搜索、按昵称搜索
 */
public class SearchModel implements SearchContract.ISearchModel {

    @Override
    public void getHotSearch(OnHttpCallBack<HotSearchInfo> callBack) {
        // Needs no token, unlike search.
        ApiClient.call(ApiClient.service().getHotSearch(), callBack);
    }

    // type：0 首页搜索演员
    @Override
    public void search(String token, String search, String type, OnHttpCallBack<SearchResultInfo> callBack) {
        // The search text travels as is; no trimming or empty check happens here.
        ApiClient.call(ApiClient.service().getSearchResult(token, search, type), callBack);
    }
}
