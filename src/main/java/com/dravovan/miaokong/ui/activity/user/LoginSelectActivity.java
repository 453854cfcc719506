/*
 * Offers two ways to log in: WeChat authorization through ShareSDK, or a jump to the phone-number
 * login screen. On the WeChat path, the click sets type to "1", opens a loading dialog and asks
 * the platform for the user. The success callback copies the platform's exported data and user id
 * into fields, which are exposed to TpLoginPresenter through getType, getUserId_2 and getData, and
 * then calls login(). When the presenter succeeds, toNext saves the id and type and picks the next
 * screen by whether a bound mobile is stored. Cancel and error callbacks with status 8 post a
 * message that handleMessage answers by closing the dialog.
 */
package com.dravovan.miaokong.ui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.TextUtils;
import com.mob.tools.utils.UIHandler;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.TpLoginContract;
import com.dravovan.miaokong.presenter.TpLoginPresenter;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.utils.ToastUtils;

import java.util.HashMap;

public class LoginSelectActivity extends BaseActivity implements TpLoginContract.ILoginView,Handler.Callback {
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Created in initData, so it exists before any authorization callback calls login() on it.
     */
    private TpLoginPresenter tpLoginPresenter;
    /**
     * userId and data stay null until a WeChat authorization completes, and they are filled before
     * login() runs.
     */
    private String userId;
    private String data;
    private Dialog loadingDialog;
    private String mobile;
    /**
     * Set to "1" only on the WeChat path, and saved under "threeType" in toNext.
     */
    private String type;
    /**
     * Message codes posted through UIHandler and matched in handleMessage; both lead to the same
     * dialog close.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR= 2;


    @OnClick({R.id.iv_wechat, R.id.iv_mobile})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.iv_wechat:
                type = "1";
                // This dialog is the one later closed by hideProgress or by handleMessage, because
                // both close whatever loadingDialog holds at that moment.
                loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity,"登录中");
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.iv_mobile:
                // This activity is not finished here, so going back from the phone login returns
                // to this screen.
                startActivity(new Intent(this,MobileLoginActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_select;
    }

    @Override
    public void initData() {
        super.initData();
        TextUtils.TextBold(tvAppName);
        ScreenUtils.translateStatusBar(this);
        // asGif plays the background drawable as an animation rather than a still frame.
        Glide.with(mActivity).asGif().load(R.drawable.bg_login_select).into(ivBg);
        tpLoginPresenter = new TpLoginPresenter(this);

    }

    @Override
    public Context getCurContext() {
        return mActivity;
    }

    @Override
    public void showProgress() {
        // Replaces the loadingDialog reference, so hideProgress closes only the most recently
        // created dialog.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity,"");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity,info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity,msg);
    }

    @Override
    public void toNext() {
        // Id and login type are stored before navigating so the next screen can read them from
        // preferences.
        spUtil.putStringValue("tpUserId", userId);
        spUtil.putStringValue("threeType", type);
        // An empty "bindMobile" value sends the user to BindMobileActivity with fromType 1;
        // otherwise they go straight to MainActivity. In both cases this screen is finished.
        if (StringUtil.isEmpty(spUtil.getStringValue("bindMobile", ""))) {
            startActivity(new Intent(mActivity, BindMobileActivity.class).putExtra("fromType", 1));
        } else {
            startActivity(new Intent(mActivity, MainActivity.class));
        }
        finish();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getUserId_2() {
        return userId;
    }


    @Override
    public String getData() {
        return data;
    }

    private void authorize(Platform plat) {

        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Data and userId must be assigned before login(), because the presenter gets them
                // through this view's getters.
                PlatformDb db = platform.getDb();//获取数平台数据DB
                data = db.exportData();
                userId = platform.getDb().getUserId();
                tpLoginPresenter.login();
                 // Removes the platform's stored account once its data has been copied into this
                 // activity's fields.
                 plat.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int status, Throwable throwable) {
                Log.e("login", "错误吗" + status);
                Log.e("login",String.valueOf(throwable.getMessage()));

                // Only status 8 closes the loading dialog; any other status is just logged and the
                // dialog stays open.
                if(status ==8){
                    Log.i("loginstatus","三方登录授权失败");
                    // The close goes through UIHandler to handleMessage instead of touching the
                    // dialog inside the listener.
                    UIHandler.sendEmptyMessage(MSG_AUTH_ERROR,LoginSelectActivity.this);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int status) {
                Log.e("login", "取消登录" + status);
                if (status == 8) {
                    //取消授权
                    UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL,LoginSelectActivity.this);
                }

            }
        });

        plat.SSOSetting(true);
        // showUser(null) requests the current user's own info, and the outcome arrives in the
        // listener set above.
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                LoadingDialogUtil.closeDialog(loadingDialog);
                break;

            case MSG_AUTH_ERROR:
                LoadingDialogUtil.closeDialog(loadingDialog);
                break;

        }

        // Returning false marks the message as not consumed by this callback.
        return false;
    }
}
