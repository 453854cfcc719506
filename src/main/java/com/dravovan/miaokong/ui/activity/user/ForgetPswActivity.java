/*
 * Collects a phone number, an SMS code and a new password typed twice, then either resets a
 * forgotten password or binds a phone number, depending on the "fromType" intent extra read in
 * initData. Clicks go through OnClick, which checks the input with CheckUtils and only then asks
 * RegisterPresenter to act. The presenter reads values back through the view getters and reports
 * through the progress, message, timeStart and toNewPage callbacks. registerPresenter is only
 * created in initData, so every click that reaches it relies on initData having run first.
 */
package com.dravovan.miaokong.ui.activity.user;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.CheckUtils;
import com.miaokong.commonutils.utils.CountDownTimerUtils;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.RegisterContract;
import com.dravovan.miaokong.model.user.UserInfo;
import com.dravovan.miaokong.presenter.RegisterPresenter;

/**
 * 忘记密码 or 绑定手机
 */
public class ForgetPswActivity extends BaseActivity implements RegisterContract.IForgetPswView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_input_phone_number)
    EditText etInputPhoneNumber;
    @BindView(R.id.et_input_verify_code)
    EditText etInputVerifyCode;
    @BindView(R.id.tv_send_verify_code)
    TextView tvSendVerifyCode;
    @BindView(R.id.et_setting_pwd)
    EditText etSettingPwd;
    @BindView(R.id.cb_phone_show)
    CheckBox cbPhoneShow;
    @BindView(R.id.et_setting_pwd_confirm)
    EditText etSettingPwdConfirm;
    @BindView(R.id.cb_pwd_show)
    CheckBox cbPwdShow;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    private RegisterPresenter registerPresenter;
    private Dialog loadingDialog;
    private CountDownTimerUtils countDownTimerUtils;
    //从忘记密码0进入还是绑定手机号码1进入
    private int fromType = 0;
    /**
     * Set only after the entered number passes CheckUtils.checkMobileNum on a send-code click, and
     * stays null until then. getPhone returns this saved copy, so editing the field afterwards
     * does not change it.
     */
    private String phone;

    @OnClick({R.id.iv_back, R.id.tv_send_verify_code, R.id.tv_next_step})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_verify_code:
                String inputPhone = etInputPhoneNumber.getText().toString().trim();
                // The number is saved before the request so the presenter can read it through
                // getPhone; an invalid number sends nothing.
                if (CheckUtils.checkMobileNum(this, inputPhone)) {
                    phone = inputPhone;
                    registerPresenter.getVerifyCodeForget();
                }
                break;
            case R.id.tv_next_step:
                String pwd = etSettingPwd.getText().toString().trim();
                String pwdConfirm = etSettingPwdConfirm.getText().toString().trim();
                // Only the two password fields are checked here; the verify code field is not
                // checked before the presenter call.
                if (CheckUtils.checkPwd(mActivity, pwd, pwdConfirm)) {
                    // fromType 0 resets the password; any other value, not just 1, binds the
                    // phone.
                    if(fromType==0){
                        registerPresenter.forgetPwd();
                    }else{
                        registerPresenter.bindMobile();
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra defaults to 0, the forgot-password flow.
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType == 0) {
            tvTitle.setText("忘记密码");
            tvNextStep.setText("下一步");
        } else {
            tvTitle.setText("手机号绑定");
            tvNextStep.setText("绑定");
        }
        registerPresenter = new RegisterPresenter(this);
        // Despite its name, this checkbox toggles the first password field. Checked uses one input
        // type and unchecked the other, and the selection is then put back at the end of the
        // existing text so typing continues after it.
        cbPhoneShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etSettingPwd.setInputType(144);
                    etSettingPwd.setSelection(etSettingPwd.getText().length());
                } else {
                    etSettingPwd.setInputType(129);
                    etSettingPwd.setSelection(etSettingPwd.getText().length());
                }
            }
        });
        // Same toggle for the confirmation field, driven by its own checkbox.
        cbPwdShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etSettingPwdConfirm.setInputType(144);
                    etSettingPwdConfirm.setSelection(etSettingPwdConfirm.getText().length());
                } else {
                    etSettingPwdConfirm.setInputType(129);
                    etSettingPwdConfirm.setSelection(etSettingPwdConfirm.getText().length());
                }
            }
        });
    }

    @Override
    public UserInfo getUserInfo() {
        // Builds a UserInfo from the current trimmed text, so the phone here is whatever the field
        // shows now rather than the saved phone field.
        return new UserInfo(
                etInputPhoneNumber.getText().toString().trim(),
                etInputVerifyCode.getText().toString().trim(),
                etSettingPwd.getText().toString().trim(),
                etSettingPwdConfirm.getText().toString().trim());
    }

    @Override
    public String getUserId_2() {
        // Falls back to an empty string when no value is stored, for example before login;
        // getToken does the same.
        return spUtil.getStringValue("userId", "");
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public void showProgress() {
        // Each call creates a new dialog and replaces the reference, so hideProgress closes only
        // the latest one.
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
    public String getPhone() {
        return phone;
    }

    @Override
    public String getVerifyCode() {
        return etInputVerifyCode.getText().toString().trim();
    }

    @Override
    public void toNewPage() {
        finish();
    }

    @Override
    public void timeStart() {//60秒倒计时
        // 60000 ms total with a 1000 ms tick, which gives 60 one-second steps shown on the
        // send-code button.
        countDownTimerUtils = new CountDownTimerUtils(tvSendVerifyCode, 60000, 1000);
        countDownTimerUtils.start();
    }

    /**
     *
     * @return 2为找回密码，1为绑定手机
     */
    @Override
    public String getType() {
        // fromType 0 maps to "2" and any other value maps to "1"; for example, an intent with
        // fromType 1 sends "1".
        return fromType==0?"2":"1";
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep updating the button after the activity is gone.
        // The null check covers the case where no code was ever requested.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
