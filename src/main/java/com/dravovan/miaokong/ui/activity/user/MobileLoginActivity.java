/*
 * Phone-number-and-password login screen. A login click trims both fields, checks them with
 * CheckUtils and only then calls LoginPresenter.login. The presenter gets this view and can read
 * the credentials through getUserLoginInfo, which reads the fields again at call time. On success,
 * toMain stores the phone under "user" and opens profile setup when no nickname is saved, or the
 * main screen otherwise. It also finishes LoginGuideActivity's static instance when one exists. A
 * checkbox switches the password field between hidden and visible text, and links open
 * registration and password recovery.
 */
package com.dravovan.miaokong.ui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.CheckUtils;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.LoginContract;
import com.dravovan.miaokong.model.user.AdverInfo;
import com.dravovan.miaokong.model.user.UserInfo;
import com.dravovan.miaokong.presenter.LoginPresenter;
import com.dravovan.miaokong.ui.activity.MainActivity;

/**
 * 手机登陆入口
 */

public class MobileLoginActivity extends BaseActivity implements LoginContract.ILoginView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    //手机号
    @BindView(R.id.et_input_phone_number)
    EditText etInputPhoneNumber;
    //输入密码
    @BindView(R.id.et_input_pwd)
    EditText etInputPwd;
    //眼睛选择显示
    @BindView(R.id.cb_pwd_show)
    CheckBox cbPwdShow;
    /**
     * Captured on the login click and written to preferences in toMain, so it holds the number the
     * user submitted.
     */
    private String phone;
    private String password;
    private LoginPresenter mLoginPresenter;
    private Dialog loadingDialog;

    @OnClick({R.id.iv_back, R.id.register, R.id.forgetPsw, R.id.btn_login})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.register:
                startActivity(new Intent(mActivity, MobileRegisterActivity.class));
                break;
            case R.id.forgetPsw:
                Intent intent = new Intent(mActivity, ForgetPswActivity.class);
                intent.putExtra("fromType", 0);
                startActivity(intent);

                break;
            case R.id.btn_login:
                phone = etInputPhoneNumber.getText().toString().trim();
                password = etInputPwd.getText().toString().trim();
                // When validation fails, no login request is made.
                if (CheckUtils.checkMobileAndPwd(mActivity, phone, password)) {
                    mLoginPresenter.login();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mobile_login;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("登录");
        mLoginPresenter = new LoginPresenter(this);
        cbPwdShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为高可见
                    etInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type is followed by moving the cursor to the end of the
                    // text, so typing continues after what is already entered.
                    etInputPwd.setSelection(etInputPwd.getText().length());
                } else {
                    etInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etInputPwd.setSelection(etInputPwd.getText().length());
                }
            }
        });
    }

    @Override
    public Context getCurContext() {
        return mActivity;
    }

    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "登录中...");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtil.showToast(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public void toMain() {
        // Saved before navigating in both branches, under the same "user" key that
        // PswSettingActivity writes after registration.
        spUtil.putStringValue("user", phone);
        // An empty stored nickname is treated as an unfinished profile and routes to
        // SetPersonInfoActivity instead of MainActivity.
        if (StringUtil.isEmpty(spUtil.getStringValue("nickname", ""))) {
            startActivity(new Intent(mActivity, SetPersonInfoActivity.class));
            finish();
        } else {
            startActivity(new Intent(mActivity,MainActivity.class));
            finish();
        }

        // Closes the guide screen through its static instance as well, so it is not left behind
        // this one after login.
        if (LoginGuideActivity.instance != null) {
            LoginGuideActivity.instance.finish();
        }
    }

    @Override
    public UserInfo getUserLoginInfo() {
        // Built from the current field text, not from the phone and password captured on click.
        return new UserInfo(etInputPhoneNumber.getText().toString().trim(), etInputPwd.getText().toString().trim());
    }

    @Override
    public void showAdverPage(AdverInfo info) {

    }

}
