/*
 * Declares the contract for the filter screen: the model loads recommended actors for a node,
 * sends follow requests and runs a filtered search by sex, city, service and tag, each through an
 * OnHttpCallBack. The view shows both list types and supplies the filter values and two page
 * numbers.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.ScreenActorsInfo;

/**
 * <p>Description：筛选</p>
 */
public class ScreenContract {
    //模型层（实现类）
    public interface IScreenModel {
        void getRecommend(String nodeId, String userId_2, OnHttpCallBack<HomeActorsInfo> callBack);
        void focus(String token, String userId, String isFocus, OnHttpCallBack<CommonEmptyInfo> onHttpCallBack);
        /**
         * Screen takes both page numbers as Strings, while the view supplies them as ints through
         * getPageNum and getSPageNum; 1 and 2, for example, are passed as "1" and "2".
         */
        void Screen(String sex, String city, String service, String tag, String pageNum, String sPageNum, OnHttpCallBack<ScreenActorsInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IScreenView{
        void showInfo(String result);
        void showProgress();
        void hideProgress();
        void showErrorMsg(String msg);
        void showData(HomeActorsInfo actorInfo);
        void focusSuc();
        void focusErr();
        void showScreen(ScreenActorsInfo data);

        String getToken();
        String getUserId_2();
        int getPageNum();
        int getSPageNum();
        String isFocus();
        String getFocusStr();

        String getSex();
        String getCity();
        String getService();
        String getTag();
    }
    //Presenter层
    public interface IScreenPresenter{
        void Screen();
        void getRecommend();
        void focus();
    }
}
