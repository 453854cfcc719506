/*
 * Collects an agent verification request: the user's real name, a mobile number with its SMS code,
 * and a WeChat id, all checked locally before AgentVerifyPresenter is asked to submit. The
 * presenter reads the form back through getData, getVerifyCode and getToken, and calls back
 * timeStart, submitSuc and the progress and message methods. A successful submission stores the
 * agent status as under review, flags the mine page to refresh and opens the success screen.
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
import com.dravovan.miaokong.contract.AgentVerifyContract;
import com.dravovan.miaokong.model.mine.AgentVerifyInfo;
import com.dravovan.miaokong.presenter.AgentVerifyPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 经纪人认证：姓名、手机号和验证码、微信号
 */
public class AgentVerifyActivity extends BaseActivity implements AgentVerifyContract.IAgentVerifyView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_send_verify_code)
    TextView tvSendVerifyCode;
    @BindView(R.id.et_wechat)
    EditText etWechat;

    private AgentVerifyPresenter agentVerifyPresenter;
    private Dialog loadingDialog;
    private CountDownTimerUtils countDownTimerUtils;

    @OnClick({R.id.iv_back, R.id.tv_send_verify_code, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_verify_code:
                // A code is requested only once the trimmed mobile number passes
                // CheckUtils.checkMobileNum.
                if (CheckUtils.checkMobileNum(mActivity, etMobile.getText().toString().trim())) {
                    agentVerifyPresenter.getVerifyCode();
                }
                break;
            case R.id.tv_submit:
                // Checks run in the order name, mobile plus code, WeChat id; the first failure
                // stops the chain, so the presenter is called only when all three pass.
                if (StringUtil.isEmpty(etName.getText().toString().trim())) {
                    ToastUtils.ShowError(mActivity, "请输入真实姓名");
                } else if (CheckUtils.checkVerifyCodeAndNum(mActivity, etMobile.getText().toString().trim(), getVerifyCode())) {
                    if (StringUtil.isEmpty(etWechat.getText().toString().trim())) {
                        ToastUtils.ShowError(mActivity, "请输入微信号");
                    } else {
                        agentVerifyPresenter.agentVerify();
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_agent_verify;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("经纪人认证");
        agentVerifyPresenter = new AgentVerifyPresenter(this);
    }

    @Override
    public void submitSuc() {
        //认证进入审核中
        spUtil.putIntValue("agentStatus", 1);
        // Static flag read by MineNewFragment; setting it to 1 marks its data as changed.
        MineNewFragment.isChange = 1;
        startActivity(new Intent(mActivity, AgentVerifySuccessActivity.class));
        finish();
    }

    @Override
    public String getVerifyCode() {
        return etVerifyCode.getText().toString().trim();
    }

    @Override
    public AgentVerifyInfo getData() {
        // Arguments go in the order name, verify code, mobile, WeChat id, each trimmed.
        return new AgentVerifyInfo(etName.getText().toString().trim(), getVerifyCode(),
                etMobile.getText().toString().trim(), etWechat.getText().toString().trim());
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public void timeStart() {
        // Counts down 60000 ms in 1000 ms ticks on the send-code button; each call from the
        // presenter replaces the field with a new timer.
        countDownTimerUtils = new CountDownTimerUtils(tvSendVerifyCode, 60000, 1000);
        countDownTimerUtils.start();
    }

    @Override
    public void showProgress() {
        // The dialog is kept in the field so hideProgress closes the same instance.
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
        // The timer is null until a code has been requested; cancelling it stops ticks on a view
        // that is being destroyed.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
