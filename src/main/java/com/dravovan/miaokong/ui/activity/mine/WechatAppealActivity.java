/*
 * Collects a WeChat id, phone number, SMS code and description and submits them as an appeal
 * through the presenter. The send-code button first validates the phone number before asking for a
 * code, and timeStart runs a 60-second countdown on that button. Submit needs a non-empty WeChat
 * id and a phone number and code accepted by CheckUtils; getInputData then packs the trimmed
 * fields with the userId chosen in initData. appealSuc opens the review waiting page and closes
 * this one.
 */
package com.dravovan.miaokong.ui.activity.mine;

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
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.WechatAppealContract;
import com.dravovan.miaokong.model.mine.WechatAppealBean;
import com.dravovan.miaokong.presenter.WechatAppealPresenter;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 微信号申诉：微信号被他人占用时提交，成功后进入等待审核页
 */
public class WechatAppealActivity extends BaseActivity implements WechatAppealContract.IWechatAppealView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_wechat)
    EditText etWechat;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_send_verify_code)
    TextView tvSendVerifyCode;
    @BindView(R.id.et_content)
    EditText etContent;

    private WechatAppealPresenter wechatAppealPresenter;
    private Dialog loadingDialog;
    private CountDownTimerUtils countDownTimerUtils;
    private String userId;

    @OnClick({R.id.iv_back, R.id.tv_send_verify_code, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_verify_code:
                // The code request is sent only when checkMobileNum accepts the trimmed number.
                if (CheckUtils.checkMobileNum(mActivity, etMobile.getText().toString().trim())) {
                    wechatAppealPresenter.getVerifyCode();
                }
                break;
            case R.id.tv_submit:
                if (StringUtil.isEmpty(etWechat.getText().toString().trim())) {
                    ToastUtils.ShowError(mActivity, "请输入微信号");
                } else if (CheckUtils.checkVerifyCodeAndNum(mActivity, etMobile.getText().toString().trim(),
                        etVerifyCode.getText().toString().trim())) {
                    wechatAppealPresenter.wechatAppeal();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wechat_appeal;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("微信号申诉");
        //被申诉的号码属于谁(自己或自己添加的艺人)
        userId = getIntent().getStringExtra("userId");
        // Falls back to the logged-in user's stored id when the extra is missing or empty.
        if (StringUtil.isEmpty(userId)) {
            userId = spUtil.getStringValue("userId", "");
        }
        wechatAppealPresenter = new WechatAppealPresenter(this);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public WechatAppealBean getInputData() {
        // Reads the fields at call time, so the bean holds whatever is on screen when it is
        // requested.
        return new WechatAppealBean(etMobile.getText().toString().trim(), etWechat.getText().toString().trim(),
                etVerifyCode.getText().toString().trim(), etContent.getText().toString().trim(), "", userId);
    }

    @Override
    public void timeStart() {
        // 60000 ms in total with a 1000 ms tick, which gives 60 one-second steps on the send
        // button.
        countDownTimerUtils = new CountDownTimerUtils(tvSendVerifyCode, 60000, 1000);
        countDownTimerUtils.start();
    }

    @Override
    public void appealSuc() {
        startActivity(new Intent(mActivity, ReviewWaitActivity.class));
        finish();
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
    public void showInfo(String msg) {
        ToastUtils.ShowSucess(mActivity, msg);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it no longer updates the button after the screen is gone;
        // the field is still null if no code was ever sent.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
