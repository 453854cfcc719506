/*
 * Loads the category list for a category screen through CategoryModel and passes it to the view,
 * with progress shown while the request runs and hidden on both outcomes.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.CategoryContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.home.CategoryInfo;
import com.dravovan.miaokong.model.home.CategoryModel;

public class CategoryPresenter implements CategoryContract.ICategoryPresenter {
    private CategoryContract.ICategoryView mCategoryView;
    private CategoryContract.ICategoryModel mCategorylModel;

    public CategoryPresenter(CategoryContract.ICategoryView categoryView) {
        mCategoryView = categoryView;
        mCategorylModel = new CategoryModel();
    }

    @Override
    public void getCategry() {
        mCategoryView.showProgress();
        // The request takes no parameters, so every call asks for the same thing.
        mCategorylModel.getCategry(new OnHttpCallBack<CategoryInfo>() {
            @Override
            public void onSuccessful(CategoryInfo categoryInfo) {
                mCategoryView.hideProgress();
                // Only the data part of the response reaches the view; if getData returns null,
                // the view receives null.
                mCategoryView.showCategory(categoryInfo.getData());
            }

            @Override
            public void onFaild(String errorMsg) {
                mCategoryView.hideProgress();
                mCategoryView.showErrorMsg(errorMsg);
            }
        });

    }
}
