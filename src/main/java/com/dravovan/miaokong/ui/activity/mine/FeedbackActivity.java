/*
 * Sends the user's feedback text through LoginOutPresenter, which reads it back with getFeedback
 * and getToken. Empty or whitespace-only input is rejected with a message before the presenter is
 * called. The page closes when the presenter reports success through showInfo or asks for it
 * through toFinish.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import android.view.View;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.LoginOutContract;
import com.dravovan.miaokong.presenter.LoginOutPresenter;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements LoginOutContract.ILoginOutView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_feedback)
    EditText etFeedback;

    private LoginOutPresenter loginOutPresenter;
    private Dialog loadingDialog;

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // getFeedback trims the input, so text made only of spaces counts as empty.
                if (StringUtil.isEmpty(getFeedback())) {
                    ToastUtils.ShowError(mActivity, "请输入反馈内容");
                } else {
                    loginOutPresenter.Feedback();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("意见反馈");
        loginOutPresenter = new LoginOutPresenter(this);
    }

    /**
     * 只有提交成功时回调，提示后关闭页面
     */
    @Override
    public void showInfo(String result) {
        ToastUtils.ShowSucess(mActivity, result);
        finish();
    }

    @Override
    public void showProgress() {
        // The dialog is kept in the field so hideProgress closes this instance.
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
    public void toFinish() {
        finish();
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getFeedback() {
        // Trimmed so that both the emptiness check and the submitted text ignore surrounding
        // whitespace.
        return etFeedback.getText().toString().trim();
    }
}
