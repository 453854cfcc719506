/*
 * Defines the roles for fetching one page of visitors of a given type with a token, returned as
 * FansInfo and handed to the view's showInfo.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.FansInfo;

/**
 * 访客
 */
public class VisitorContract {


    public interface IVisitorView{
        String getToken();

        int getPageNum();

        String getType();

        void hideProgress();

        void showProgress();

        void showErrorMsg(String errorMsg);

        void showInfo(FansInfo fansInfo);
    }

    public interface IVisitorPresenter{
        void getVisitor();
    }

    public interface IVisitorModel{
        /**
         * pageNum is a String here, but the view's getPageNum returns an int, so page 2 must
         * become "2" before this call.
         */
        void getVisitor(String token,String type, String pageNum, OnHttpCallBack<FansInfo> onHttpCallBack);
    }
}
