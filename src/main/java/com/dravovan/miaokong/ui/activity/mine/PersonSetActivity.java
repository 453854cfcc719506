/*
 * Shared base for single-field profile editors. It supplies token, target user and type to
 * UpdatePersonInfoPresenter and returns the edited value to the caller. Subclasses set fromType,
 * userId and the presenter in their initData and provide getContent and getData. They call back
 * directly when nothing needs saving, and contract callbacks these pages do not use are left
 * empty.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.UpdatePersonInfoContract;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.model.mine.PersonInfoEditInfo;
import com.dravovan.miaokong.presenter.UpdatePersonInfoPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 资料单项编辑页(昵称、三围、签名)及看大图页的换封面、换头像共用：保存走 user/updatePerson，保存成功(或无需保存)后把输入返回给上一页，
 * 返回码 200，"data"
 */
public abstract class PersonSetActivity extends BaseActivity implements UpdatePersonInfoContract.IUpdatePersonInfoView {
    protected String fromType;
    protected String userId;
    /**
     * Each subclass creates this in initData, before any save click can reach it.
     */
    protected UpdatePersonInfoPresenter updatePersonInfoPresenter;
    private Dialog loadingDialog;

    //返回给上一页的输入
    protected abstract String getContent();

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    /**
     * An empty or null userId gives "1"; any other id gives "2".
     */
    @Override
    public String getType() {
        // 与资料编辑页一致：本人 "1"，添加的艺人 "2"
        return StringUtil.isEmpty(userId) ? "1" : "2";
    }

    @Override
    public void showInfo(String msg) {
        // Sets the static flag on MineNewFragment before the toast, marking that profile data
        // changed.
        MineNewFragment.isChange = 1;
        ToastUtils.ShowSucess(mActivity, msg);
    }

    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public void showCity(CityInfo cityInfo) {
    }

    @Override
    public void userShow(PersonInfo personInfo) {
    }

    @Override
    public void showData(PersonInfoEditInfo updatePersonInfo) {
    }

    @Override
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("data", getContent());
        // The returned "data" is whatever getContent yields at the moment back runs.
        setResult(200, intent);
        finish();
    }
}
