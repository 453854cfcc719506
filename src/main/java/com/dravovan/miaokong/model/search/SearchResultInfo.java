/*
 * Wraps a search result as a list of CommonSearchInfo users.
 */
package com.dravovan.miaokong.model.search;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class SearchResultInfo extends CommonEmptyInfo {
    private List<CommonSearchInfo> data;

    public List<CommonSearchInfo> getData() {
        return data;
    }
}
