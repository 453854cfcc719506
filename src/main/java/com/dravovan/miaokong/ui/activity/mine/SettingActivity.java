/*
 * Settings screen that shows the agent certification status, the cache size and the invite code.
 * Taps go to certification, about, feedback, cache clearing, invite-code entry and logout. The
 * status comes from the stored "agentStatus" integer. The invite code comes from the "agentCode"
 * extra, or from the result of InviteCodeActivity. Logout passes through a confirmation
 * CommonDialog whose listener calls LoginOutPresenter. When the presenter calls toFinish, the
 * stored preferences are cleared, the login selection screen starts and the activity stack exits.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.FileCacheUtils;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.BaseActivityStack;
import com.dravovan.miaokong.contract.LoginOutContract;
import com.dravovan.miaokong.presenter.LoginOutPresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.user.LoginSelectActivity;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 系统设置
 */
public class SettingActivity extends BaseActivity implements LoginOutContract.ILoginOutView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_invitecode)
    TextView tvInvitecode;
    @BindView(R.id.tv_agent_status)
    TextView tvAgentStatus;

    private CommonDialog commonDialog;
    private Dialog loadingDialog;
    private LoginOutPresenter loginOutPresenter;
    /**
     * Null or empty means no invite code yet, and only then does tapping the invite row open
     * InviteCodeActivity.
     */
    private String agentCode;
    private BaseActivityStack activityStack;

    @OnClick({R.id.iv_back, R.id.tv_loginout,R.id.ll_invitecode,R.id.ll_clear,R.id.ll_opinion,R.id.ll_about_us,R.id.ll_agent})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_agent:
                //经纪人 认证
                if (spUtil.getIntValue("agentStatus",0) == 0){
                    Intent agentIntent = new Intent(mActivity, CommonWebActivity.class);
                    agentIntent.putExtra("url", "https://api.app.example/app/appAgent/agent.html?token="+spUtil.getStringValue("token",""));
                    agentIntent.putExtra("title", "经纪人认证");
                    startActivity(agentIntent);
                }
                break;
            case R.id.ll_about_us:
                Intent i = new Intent(mActivity, AboutUsActivity.class);
                startActivity(i);
                break;
            case R.id.ll_opinion:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.ll_clear:
                // The size is read again after clearing so the label shows what remains. A failure
                // while measuring is only printed, and the label keeps its old text.
                FileCacheUtils.clearAllCache(mActivity);
                try {
                    tvCache.setText(FileCacheUtils.getTotalCacheSize(mActivity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_invitecode:
                if (StringUtil.isEmpty(agentCode)){
                    Intent intent = new Intent(mActivity, InviteCodeActivity.class);
                    // Request code 1000 is what onActivityResult matches to take the returned
                    // code.
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.tv_loginout://退出登录
                // Logout waits for the dialog's confirm button, which is handled by
                // loginoutListener.
                commonDialog.show();
                break;
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("系统设置");
        // 2 shows certified, 1 under review, and anything else not certified, including an unset
        // value read as 0.
        if (spUtil.getIntValue("agentStatus",0) == 2){
            tvAgentStatus.setText("已认证");
        }else if (spUtil.getIntValue("agentStatus",0) == 1){
            tvAgentStatus.setText("审核中");
        }else {
            tvAgentStatus.setText("未认证");
        }
        agentCode = getIntent().getStringExtra("agentCode");
        try {
            tvCache.setText(FileCacheUtils.getTotalCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtil.isEmpty(agentCode)){
            tvInvitecode.setText(agentCode);
        }else {
            tvInvitecode.setText("");
        }

        activityStack = BaseActivityStack.getInstance();
        // The dialog is built here, so initData must run before the logout row can be tapped.
        commonDialog = new CommonDialog(mActivity, "提示", "退出登录?", "确定", new loginoutListener());
        loginOutPresenter = new LoginOutPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status mapping from initData on every return to this screen, so a changed
        // stored status shows without recreating the activity.
        if (spUtil.getIntValue("agentStatus",0) == 2){
            tvAgentStatus.setText("已认证");
        }else if (spUtil.getIntValue("agentStatus",0) == 1) {
            tvAgentStatus.setText("审核中");
        }else {
            tvAgentStatus.setText("未认证");
        }
    }

    /**
     * Confirm starts the logout request and closes the dialog. The screen is left only if the
     * presenter later calls toFinish.
     */
    class loginoutListener implements CommonDialog.OkListener {
        @Override
        public void ok() {
            loginOutPresenter.LoginOut();
            commonDialog.dismiss();
        }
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
        ToastUtils.ShowSucess(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public void toFinish() {
        // Clears all stored preferences, including the token, and starts the login selection
        // screen before asking BaseActivityStack to exit with this activity.
        spUtil.clear();
        Intent intent = new Intent(mActivity, LoginSelectActivity.class);
        startActivity(intent);
        activityStack.appExit(mActivity);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getFeedback() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is updated only for request 1000 with result code 200, and in that case the
        // returned intent must carry data.
        if(resultCode == 200 && requestCode == 1000) {
           agentCode = data.getStringExtra("code");
           tvInvitecode.setText(agentCode);
        }
    }
}
