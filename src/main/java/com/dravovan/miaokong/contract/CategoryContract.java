/*
 * Groups the view, model and presenter for loading categories. The model delivers a whole
 * CategoryInfo, while the view's showCategory takes only its list of DataBean entries.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.home.CategoryInfo;

import java.util.List;

public class CategoryContract {
    public interface ICategoryView {
        // 显示数据
        void showCategory(List<CategoryInfo.DataBean> infos);

        void showProgress();
        // 隐藏
        void hideProgress();
        // 展示消息
        void showInfo(String msg);
        // 展示错误
        void showErrorMsg(String msg);
    }
    /**
     * Needs no token or other input.
     */
    public interface ICategoryModel {
        // 获取分类
        void getCategry(OnHttpCallBack<CategoryInfo> callBack);
    }
    // 表述层
    public interface ICategoryPresenter {
        // -获取分类们
        void getCategry();
    }

}
