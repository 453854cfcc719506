/*
 * Declares the search contract: the model fetches hot search terms and runs a keyword search, each
 * answering through an OnHttpCallBack. The view shows each result and supplies the token, the
 * search text and a type.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.search.HotSearchInfo;
import com.dravovan.miaokong.model.search.SearchResultInfo;

/**
 * <p>Description：搜索</p>
 */
public class SearchContract {
    //模型层（实现类）
    public interface ISearchModel {
        void getHotSearch(OnHttpCallBack<HotSearchInfo> callBack);
        /**
         * isFrom has the same String type as the view's getType, and keyword has the same type as
         * getSearchStr.
         */
        void search(String token, String keyword, String isFrom, OnHttpCallBack<SearchResultInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface ISearchView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showHot(HotSearchInfo searchData);
        void showResult(SearchResultInfo resultInfo);

        String getToken();
        String getType();
        String getSearchStr();
    }
    //Presenter层
    public interface ISearchPresenter{
        void getHotSearch();
        void search();
    }
}
