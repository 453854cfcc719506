/*
 * Final registration step: it sets a password for the number passed in the "phone" extra. The
 * register click trims both password fields and runs CheckUtils.checkPwd on them. Only if that
 * passes does it call RegisterPresenter.register, which can read the credentials through
 * getUserInfo. On success, toNewPage saves the phone under "user", opens SetPersonInfoActivity and
 * finishes this screen. Two checkboxes each switch one password field between hidden and visible
 * text.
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
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.RegisterContract;
import com.dravovan.miaokong.model.user.LoginInfo;
import com.dravovan.miaokong.model.user.UserInfo;
import com.dravovan.miaokong.presenter.RegisterPresenter;

/**
 * 密码设置
 */

public class PswSettingActivity extends BaseActivity implements RegisterContract.IRegisterView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_setting_pwd)
    EditText etSettingPwd;
    @BindView(R.id.et_setting_pwd_confirm)
    EditText etSettingPwdConfirm;
    @BindView(R.id.cb_phone_show)
    CheckBox cbPhoneShow;
    @BindView(R.id.cb_pwd_show)
    CheckBox cbPwdShow;
    /**
     * Comes from the "phone" intent extra and stays null if the starting screen did not supply it.
     */
    private String phone;
    private RegisterPresenter registerPresenter;
    private Dialog loadingDialog;

    @OnClick({R.id.iv_back, R.id.btn_login})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                String pwd = etSettingPwd.getText().toString().trim();
                String pwdConfirm = etSettingPwdConfirm.getText().toString().trim();
                // Both entries are passed to the check, but only the first is later sent as the
                // password.
                if (CheckUtils.checkPwd(mActivity, pwd, pwdConfirm)) {
                    registerPresenter.register();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pws_setting;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("设置密码");
        // Read in initData so it is set before any register click can reach getUserInfo.
        phone = getIntent().getStringExtra("phone");
        registerPresenter = new RegisterPresenter(this);

        // cbPhoneShow controls the first password field, etSettingPwd.
        cbPhoneShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为高可见
                    etSettingPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Moves the cursor to the end after the input type change, so editing
                    // continues after the existing text.
                    etSettingPwd.setSelection(etSettingPwd.getText().length());
                } else {
                    etSettingPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etSettingPwd.setSelection(etSettingPwd.getText().length());
                }
            }
        });
        // cbPwdShow controls only the confirmation field.
        cbPwdShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为高可见
                    etSettingPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Same cursor reset as above, applied to the confirmation field.
                    etSettingPwdConfirm.setSelection(etSettingPwdConfirm.getText().length());
                } else {
                    etSettingPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etSettingPwdConfirm.setSelection(etSettingPwdConfirm.getText().length());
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
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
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
    public UserInfo getUserInfo() {
        // Pairs the phone from the intent with the first password field; the confirmation field is
        // used only in validation.
        return new UserInfo(phone, etSettingPwd.getText().toString().trim());
    }

    @Override
    public void toNewPage(LoginInfo loginInfo) {
        // Uses the same "user" key that MobileLoginActivity writes on login.
        spUtil.putStringValue("user", phone);
        startActivity(new Intent(mActivity,SetPersonInfoActivity.class));
        // Finishing removes the password step, so back from profile setup does not return here.
        finish();
    }
}
