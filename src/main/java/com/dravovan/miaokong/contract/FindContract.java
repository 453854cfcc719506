/*
 * Groups the view, model and presenter for loading all tags. The model's getTags needs no input
 * and returns a TagInfo, while the view's showTags takes only its list of DataBean entries.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.TagInfo;

import java.util.List;

public class FindContract {
    public interface IFindView {
        // 显示全部找人标签
        void showTags(List<TagInfo.DataBean> infos);

        void showProgress();

        void hideProgress();
        // 显示错误
        void showErrorMsg(String msg);
        // 显示消息
        void showInfo(String msg);
    }
    public interface IFindModel {
        // 获取标签
        void getTags(OnHttpCallBack<TagInfo> callBack);
    }
    public interface IFindPresenter {
        // 获取所有标签
        void getTags();
    }
}
