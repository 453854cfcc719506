/*
 * Runs the two search requests for a search view, hot searches and a keyword search, through a
 * SearchModel; each shows progress, then hides it in both callbacks before passing the result or
 * the error to the view.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.SearchContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.search.HotSearchInfo;
import com.dravovan.miaokong.model.search.SearchModel;
import com.dravovan.miaokong.model.search.SearchResultInfo;

public class SearchPresenter implements SearchContract.ISearchPresenter {
    private SearchContract.ISearchView mSearchView;
    private SearchContract.ISearchModel mSearchlModel;

    public SearchPresenter(SearchContract.ISearchView searchView) {
        this.mSearchView = searchView;
        mSearchlModel = new SearchModel();
    }

    /**
     * Takes no input from the view, so it can run before the user has typed anything.
     */
    @Override
    public void getHotSearch() {
        mSearchView.showProgress();
        mSearchlModel.getHotSearch(new OnHttpCallBack<HotSearchInfo>() {
            @Override
            public void onSuccessful(HotSearchInfo info) {
                mSearchView.hideProgress();
                mSearchView.showHot(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mSearchView.hideProgress();
                mSearchView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void search() {
        mSearchView.showProgress();
        // The token, search text and type are read when search is called and sent in one request;
        // the result goes to showResult, kept apart from the hot list shown by showHot.
        mSearchlModel.search(mSearchView.getToken(), mSearchView.getSearchStr(),mSearchView.getType(), new OnHttpCallBack<SearchResultInfo>() {
            @Override
            public void onSuccessful(SearchResultInfo info) {
                mSearchView.hideProgress();
                mSearchView.showResult(info);
            }

            @Override
            public void onFaild(String errorMsg) {
                mSearchView.hideProgress();
                mSearchView.showErrorMsg(errorMsg);
            }
        });
    }

}
