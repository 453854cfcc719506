/*
 * Entry screen for signing in. If a token is already stored, it jumps straight to MainActivity;
 * otherwise it offers WeChat, QQ and Weibo sign-in through ShareSDK, a phone login screen and a
 * terms page. A platform tap records the platform code in type, opens a loading dialog and starts
 * authorization. On success, the exported data and platform user id are kept in fields, and
 * TpLoginPresenter.login reads them back through getType, getUserId_2 and getData. The presenter
 * answers through toNext, which saves the ids and picks the next screen by whether a nickname is
 * stored.
 */
package com.dravovan.miaokong.ui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.mob.tools.utils.UIHandler;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.TpLoginContract;
import com.dravovan.miaokong.presenter.TpLoginPresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.MainActivity;

import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginGuideActivity extends BaseActivity implements Handler.Callback, TpLoginContract.ILoginView {
    /**
     * Static reference to the live instance, set in initData. onDestroy clears it only if it still
     * points to this activity, so an older instance being destroyed does not clear a newer one.
     */
    public static LoginGuideActivity instance;
    /**
     * 取消授权
     */
    private static final int MSG_AUTH_CANCEL = 1;
    /**
     * 授权失败
     */
    private static final int MSG_AUTH_ERROR = 2;
    /**
     * Holds the platform's exported authorization data after a successful sign-in; it is null
     * until then.
     */
    private String data;
    private TpLoginPresenter tpLoginPresenter;
    private String userId;
    private Dialog loadingDialog;
    //1微信，2QQ，3微博
    private String type;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_guide;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        tpLoginPresenter = new TpLoginPresenter(this);
        instance= this;
        // A non-empty stored token skips this screen, and finish keeps it out of the back stack.
        if (!StringUtil.isEmpty(spUtil.getStringValue("token", ""))) {//已登录直接进入首页
            startActivity(new Intent(mActivity, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @OnClick({R.id.login_wexin, R.id.login_qq, R.id.login_weibo, R.id.login_shouji,R.id.privacy_claim})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.login_wexin:
                // type must be set before authorize, since the login request reads it through
                // getType.
                type = "1";
                loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "登录中");
                authorize(ShareSDK.getPlatform(Wechat.NAME));//微信授权
                break;
            case R.id.login_qq:
                type = "2";
                loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "登录中");
                authorize(ShareSDK.getPlatform(QQ.NAME));//QQ授权
                break;
            case R.id.login_weibo:
                type = "3";
                loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "登录中");
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME));//微博授权
                break;
            case R.id.login_shouji:
                startActivity(new Intent(mActivity, MobileLoginActivity.class));
                break;
            case R.id.privacy_claim:
                // Opens CommonWebActivity with a fixed page address and title passed as the "url"
                // and "title" extras.
                Intent intent = new Intent(mActivity, CommonWebActivity.class);
                intent.putExtra("url", "http://www.app.example/privacyAndService.html");
                intent.putExtra("title", "示例用户服务条款");
                startActivity(intent);
                break;
        }
    }

    /**
     * 第三方平台授权
     *
     * @param plat 第三方平台
     */
    private void authorize(Platform plat) {
        //SSO授权
        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Captures the authorized account's data and platform user id before calling
                // login, which reads them through the getters. removeAccount then drops the
                // platform's saved account.
                PlatformDb db = platform.getDb();
                data = db.exportData();//获得授权后的所有信息
                userId = platform.getDb().getUserId();
                tpLoginPresenter.login();
                plat.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Only failures of the user-info action close the dialog. Other action codes just
                // print the stack trace and leave the dialog open.
                if (i == Platform.ACTION_USER_INFOR) {
                    Log.i("loginstatus", "三方登录授权失败");
                    // UIHandler delivers the message to this activity's handleMessage, which
                    // closes the loading dialog.
                    UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, LoginGuideActivity.this);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (i == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, LoginGuideActivity.this);
                }
            }
        });
        // The listener is attached before showUser(null) starts the request, so every outcome
        // reaches one of the three callbacks above.
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Both messages only close the loading dialog. Returning false reports the message as not
        // consumed.
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                LoadingDialogUtil.closeDialog(loadingDialog);
                break;
            case MSG_AUTH_ERROR:
                LoadingDialogUtil.closeDialog(loadingDialog);
                break;
        }
        return false;
    }

    public Context getCurContext() {
        return mActivity;
    }

    @Override
    public void showProgress() {
        // Replaces the reference created at the platform tap, so hideProgress closes only this
        // newer dialog.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "登录中");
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
    public void toNext() {//第三方登录新用户进入昵称设置页
        // The platform user id and type are stored before navigating, and both branches finish
        // this screen.
        spUtil.putStringValue("tpUserId", userId);
        spUtil.putStringValue("threeType", type);
        // An empty stored nickname, for example a first-time third-party user, leads to
        // SetPersonInfoActivity; otherwise the user goes to MainActivity.
        if (StringUtil.isEmpty(spUtil.getStringValue("nickname", ""))) {
            startActivity(new Intent(mActivity, SetPersonInfoActivity.class));
            finish();
        } else {
            startActivity(new Intent(mActivity, MainActivity.class));//第三方登录老用户进入首页
            finish();
        }
    }

    /**
     * 登录类型
     *
     * @return 1微信，2QQ，3微博
     */
    @Override
    public String getType() {
        // Null until a platform button is tapped; for example, the QQ button sets "2".
        return type;
    }

    @Override
    public String getUserId_2() {
        // The platform user id captured in onComplete; it is null before any successful
        // authorization.
        return userId;
    }

    @Override
    public String getData() {
        return data;
    }
}
