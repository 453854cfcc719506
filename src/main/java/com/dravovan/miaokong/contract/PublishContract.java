/*
 * Declares the contract for the publish screen, which has one request: checkCanSell sends a token
 * to the model, and the CanSellInfo result comes back through an OnHttpCallBack so the view can
 * show it with checkSuc.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.CanSellInfo;

/**
 * <p>Description：发布</p>
 */
public class PublishContract {
    //模型层（实现类）
    public interface IPublishModel {
        void checkCanSell(String token, OnHttpCallBack<CanSellInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IPublishView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void checkSuc(CanSellInfo sellInfo);

        String getToken();
    }
    //Presenter层
    public interface IPublishPresenter{
        void checkCanSell();
    }
}
