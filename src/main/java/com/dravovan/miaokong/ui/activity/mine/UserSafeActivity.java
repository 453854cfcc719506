/*
 * Shows whether the phone number and three third-party accounts are bound, and starts binding for
 * those that are not through ShareSDK authorization. Each time the screen resumes it asks the
 * presenter for the status, and showBindStatus rebuilds notBindTypes, the list that bind() checks
 * before doing anything. A tap on an unbound account stores its type code and opens a loading
 * dialog, then authorizes; on success the platform data and user id are stored and exposed through
 * getType, getData and getUserId_2 before bindThreeLogin is called. Cancel and error come back as
 * messages to handleMessage, which closes the dialog and shows a toast.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.mob.tools.utils.UIHandler;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.BindAccountContract;
import com.dravovan.miaokong.model.user.BindAccountInfo;
import com.dravovan.miaokong.presenter.BindAccountPresenter;
import com.dravovan.miaokong.ui.activity.user.ForgetPswActivity;
import com.dravovan.miaokong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账号与安全：显示手机号和三方账号(微信1、QQ2、微博3)的绑定状态，未绑定的可点击授权绑定
 */
public class UserSafeActivity extends BaseActivity implements BindAccountContract.IBindAccountView, Handler.Callback {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_wechat_status)
    TextView tvWechatStatus;
    @BindView(R.id.tv_qq_status)
    TextView tvQqStatus;
    @BindView(R.id.tv_weibo_status)
    TextView tvWeiboStatus;

    /**
     * Message codes sent through UIHandler and handled in handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;

    private BindAccountPresenter bindAccountPresenter;
    private Dialog loadingDialog;
    //未绑定的三方类型
    private List<String> notBindTypes = new ArrayList<>();
    private String mobile;
    /**
     * Type code of the account being bound ("1", "2" or "3"), set in bind() before authorization
     * begins.
     */
    private String type;
    private String userId;
    /**
     * Authorization data exported from the platform's local store once authorization succeeds.
     */
    private String data;

    @OnClick({R.id.iv_back, R.id.ll_mobile, R.id.ll_wechat, R.id.ll_qq, R.id.ll_weibo})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_mobile:
                // Only an empty number opens the binding page; tapping a bound number does
                // nothing.
                if (StringUtil.isEmpty(mobile)) {
                    Intent intent = new Intent(mActivity, ForgetPswActivity.class);
                    intent.putExtra("fromType", 1);
                    startActivity(intent);
                }
                break;
            case R.id.ll_wechat:
                bind("1", Wechat.NAME);
                break;
            case R.id.ll_qq:
                bind("2", QQ.NAME);
                break;
            case R.id.ll_weibo:
                bind("3", SinaWeibo.NAME);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_safe;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("账号与安全");
        // No status request is made here; onResume makes it, so it also runs again when returning
        // from the phone binding page.
        bindAccountPresenter = new BindAccountPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //绑定手机号回来后刷新
        bindAccountPresenter.getBindAccountStatus();
    }

    private void bind(String bindType, String platformName) {
        // Accounts already bound are ignored; until the first status reply arrives the list is
        // empty, so every tap is ignored.
        if (!notBindTypes.contains(bindType)) {
            return;
        }
        type = bindType;
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "绑定中");
        authorize(ShareSDK.getPlatform(platformName));
    }

    private void authorize(final Platform plat) {
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Fields are filled before bindThreeLogin so the getters return this platform's
                // values, and before removeAccount clears the stored authorization.
                data = platform.getDb().exportData();
                userId = platform.getDb().getUserId();
                bindAccountPresenter.bindThreeLogin();
                plat.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int status, Throwable throwable) {
                // Error and cancel go through UIHandler to handleMessage instead of touching views
                // here.
                UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, UserSafeActivity.this);
            }

            @Override
            public void onCancel(Platform platform, int status) {
                UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, UserSafeActivity.this);
            }
        });
        plat.SSOSetting(false);
        // Asking for the user profile triggers authorization; the outcome arrives in the listener
        // set above.
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is closed for any message, while a toast appears only for the two known
        // codes.
        LoadingDialogUtil.closeDialog(loadingDialog);
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                ToastUtils.ShowError(mActivity, "授权已取消");
                break;
            case MSG_AUTH_ERROR:
                ToastUtils.ShowError(mActivity, "授权失败");
                break;
        }
        return false;
    }

    @Override
    public void showBindStatus(BindAccountInfo info) {
        // Everything is reset first; when the reply has no data the phone shows as unbound and all
        // three accounts show as bound.
        notBindTypes.clear();
        mobile = "";
        if (info.getData() != null) {
            if (info.getData().getTypes() != null) {
                notBindTypes.addAll(info.getData().getTypes());
            }
            mobile = info.getData().getMobile();
        }
        tvMobile.setText(StringUtil.isEmpty(mobile) ? "未绑定" : mobile);
        tvWechatStatus.setText(notBindTypes.contains("1") ? "未绑定" : "已绑定");
        tvQqStatus.setText(notBindTypes.contains("2") ? "未绑定" : "已绑定");
        tvWeiboStatus.setText(notBindTypes.contains("3") ? "未绑定" : "已绑定");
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

    /**
     * 只有绑定成功时回调，提示后刷新绑定状态
     */
    @Override
    public void showInfo(String msg) {
        ToastUtils.ShowSucess(mActivity, msg);
        bindAccountPresenter.getBindAccountStatus();
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getUserId_2() {
        return userId;
    }
}
