/*
 * Declares the contract for the user's own profile page: the model fetches PersonInfo, runs
 * checkMyActorteam and checkCanSell, and uploads a new cover, each answering through an
 * OnHttpCallBack. The view renders each result, shows success and error messages, and supplies the
 * token, user id and image string.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonInfo;
import com.dravovan.miaokong.model.mine.CanSellInfo;
import com.dravovan.miaokong.model.mine.CheckMyActorTeamInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;

/**
 * <p>Description：我的</p>
 */
public class MineContract {
    //模型层（实现类）
    public interface IMineModel {
        void getPersonInfo(String userId, OnHttpCallBack<PersonInfo> callBack);
        void checkMyActorteam(String userId, OnHttpCallBack<CheckMyActorTeamInfo> onHttpCallBack);
        void checkCanSell(String token, OnHttpCallBack<CanSellInfo> onHttpCallBack);
        /**
         * The cover goes up as a string, the type getImageStr returns, and the view later receives
         * a cover string through showCover.
         */
        void updateCover(String userId, String coverStr, OnHttpCallBack<CommonInfo> onHttpCallBack);
    }
    //View层（Activity）
    public interface IMineView{
        void showInfo(PersonInfo info);
        void showProgress();
        void hideProgress();

        void showErrorMsg(String msg);
        void showSucMsg(String msg);
        void checkSuc(CanSellInfo sellInfo);
        void checkMyActorteam(CheckMyActorTeamInfo teamInfo);
        void showCover(String cover);

        String getToken();
        String getUserId_2();
        String getImageStr();
    }
    //Presenter层
    public interface IMinePresenter{
        void getPersonInfo();
        void checkMyActorteam();
        void checkCanSell();
        void updateCover();
    }
}
