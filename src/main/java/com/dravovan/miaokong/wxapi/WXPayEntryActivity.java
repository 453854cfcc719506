/*
 * Receives the result WeChat hands back after a payment, asks the server through the presenter
 * whether the stored order was paid, and opens the result screen with the answer. The presenter is
 * built with this activity as its view, so it reads the order number from getOrderNo and reports
 * back through showInfo or showError. Both the first launch and later launches delivered to this
 * instance pass their intent to the SDK, which then calls onResp.
 */
package com.dravovan.miaokong.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.miaokong.commonutils.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dravovan.miaokong.contract.CheckWechatOrderContract;
import com.dravovan.miaokong.model.mine.PayResultInfo;
import com.dravovan.miaokong.presenter.CheckWechatOrderPresenter;
import com.dravovan.miaokong.ui.activity.mine.PayResultActivity;
import com.dravovan.miaokong.utils.ToastUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, CheckWechatOrderContract.ICheckWechatOrderView{

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must run first.
     */
    private IWXAPI api;
    private CheckWechatOrderPresenter checkWechatOrderPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkWechatOrderPresenter = new CheckWechatOrderPresenter(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest launch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // Whatever the error code is, the outcome shown comes from the server check and not
            // from the SDK's answer.
            if (resp.errCode == 0) {
                checkWechatOrderPresenter.check();
            } else {
                checkWechatOrderPresenter.check();
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showInfo(PayResultInfo.DataBean info) {
        // The result extra is 1 for a paid order and 0 otherwise, and the order type is passed on
        // unchanged.
        if (info.isResult()) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("result", 1);
            intent.putExtra("type", info.getType());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("result", 0);
            intent.putExtra("type", info.getType());
            startActivity(intent);
        }
        // This activity sets no content of its own, so closing it here leaves only the result
        // screen.
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.ShowError(this, msg);
    }

    @Override
    public String getOrderNo() {
        // Reads the order number from the MKSP preferences, and an empty string comes back when
        // none was saved.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "MKSP");
        return sharedPreferencesUtil.getStringValue("orderNo", "");
    }
}
