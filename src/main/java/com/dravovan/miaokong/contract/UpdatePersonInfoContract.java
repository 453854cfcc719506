/*
 * Defines the roles for editing a person's profile. These cover loading the city list, the current
 * user's info and the editable profile, then submitting changes. The view builds the edit as an
 * UpdatePersonInfo.DataBean returned by getData. It also offers back, a no-argument hook for
 * leaving the screen.
 */
package com.dravovan.miaokong.contract;

import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.model.mine.PersonInfoEditInfo;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;

public class UpdatePersonInfoContract {

    public interface IUpdatePersonInfoView{
        String getToken();

        String getUserId_2();

        String getType();

        UpdatePersonInfo.DataBean getData();

        void showInfo(String msg);

        void showProgress();

        void hideProgress();

        void showErrorMsg(String msg);

        void showCity(CityInfo cityInfo);

        void userShow(PersonInfo personInfo);

        void showData(PersonInfoEditInfo updatePersonInfo);

        void back();

    }

    public interface IUpdatePersonInfoPresenter{
        void getCity();

        void userShow();

        void updatePersonInfo();

        void getPersonInfo();
    }

    public interface IUpdatePersonInfoModel{
        void getCity(OnHttpCallBack<CityInfo> onHttpCallBack);

        /**
         * Needs only the token, unlike getPersonInfo, which also takes a user id and a service tag
         * id.
         */
        void userShow(String token,OnHttpCallBack<PersonInfo> onHttpCallBack);

        /**
         * Along with the bean it takes a uniqueId and a type. The response is an UpdatePersonInfo,
         * the same outer type whose DataBean is sent.
         */
        void updatePersonInfo(String token,UpdatePersonInfo.DataBean bean,String uniqueId,String type, OnHttpCallBack<UpdatePersonInfo> onHttpCallBack);

        /**
         * Its PersonInfoEditInfo result has the type that showData on the view takes.
         */
        void getPersonInfo(String token, String userId, String serviceTagId, OnHttpCallBack<PersonInfoEditInfo> onHttpCallBack);
    }

}
