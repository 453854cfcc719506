/*
 * First step of phone registration: it requests a verification code and checks it. The send click
 * validates the number and asks RegisterPresenter for a code. timeStart then runs a countdown on
 * the send button. The next-step click validates the number and code together and calls
 * verifyCode. On success, toNewPage passes the phone to the password screen and finishes this one.
 * onDestroy cancels any running countdown.
 */
package com.dravovan.miaokong.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import com.dravovan.miaokong.presenter.RegisterPresenter;

/**
 * 手机号注册第一步
 */

public class MobileRegisterActivity extends BaseActivity implements RegisterContract.IVerifyCodeView {
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //输入手机账号
    @BindView(R.id.et_input_phone_number)
    EditText etInputPhoneNumber;
    //发送验证码
    @BindView(R.id.tv_send_verify_code)
    TextView tvSendVerifyCode;
    //输入验证码
    @BindView(R.id.et_input_verify_code)
    EditText etInputVerifyCode;

    private Dialog loadingDialog;
    private RegisterPresenter registerPresenter;
    /**
     * Overwritten on both the send and next-step clicks, so toNewPage forwards the number from the
     * latest click.
     */
    private String phone;
    private CountDownTimerUtils countDownTimerUtils;

    @OnClick({R.id.iv_back, R.id.tv_send_verify_code, R.id.tv_next_step, R.id.account_exist})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_verify_code:
                phone = etInputPhoneNumber.getText().toString().trim();
                // The presenter is asked for a code only when the number passes
                // CheckUtils.checkMobileNum.
                if (CheckUtils.checkMobileNum(this, phone)) {
                    //获取验证码
                    registerPresenter.getVerifyCode();
                }
                break;
            case R.id.tv_next_step:
                phone = etInputPhoneNumber.getText().toString().trim();
                String verifyCode = etInputVerifyCode.getText().toString().trim();
                // Both number and code are checked together; verification is requested only if
                // they pass.
                if (CheckUtils.checkVerifyCodeAndNum(this, phone, verifyCode)) {
                    //验证
                    registerPresenter.verifyCode();
                }
                break;
            case R.id.account_exist:
                // Simply closes this step, returning to the previous screen.
                finish();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mobile_register;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("注册");
        registerPresenter = new RegisterPresenter(this);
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
    public String getPhone() {
        // Read live from the field each time, unlike the phone field captured on click.
        return etInputPhoneNumber.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return etInputVerifyCode.getText().toString().trim();
    }

    @Override
    public void toNewPage() {
        Intent intent = new Intent(mActivity, PswSettingActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        finish();
    }

    @Override
    public void timeStart() {
        // 60000 ms total with 1000 ms steps gives 60 ticks on the send button; a new timer object
        // is created on each call.
        countDownTimerUtils = new CountDownTimerUtils(tvSendVerifyCode, 60000L, 1000L);
        countDownTimerUtils.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the send button after the screen is gone; it
        // stays null if no code was ever requested.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
