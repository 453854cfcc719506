/*
 * Shows the wallet balance, its change history and a grid of top-up amounts, and pays the chosen
 * amount through WeChat. MyAccountPresenter loads the amounts once in initData, and balance plus
 * history on every onResume, delivering them to showPayOptions, showBalance and showBalanceDetail.
 * A tap on recharge with an amount selected lets the presenter build an order from getToken and
 * getPayOptionId. The resulting RechargeInfo comes back to pay, which hands it to the static
 * wechatPay that the member page also uses.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.SharedPreferencesUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.MyAccountContract;
import com.dravovan.miaokong.model.mine.BalanceDetailInfo;
import com.dravovan.miaokong.model.mine.BalanceInfo;
import com.dravovan.miaokong.model.mine.PayOptionsInfo;
import com.dravovan.miaokong.model.mine.RechargeInfo;
import com.dravovan.miaokong.ui.adapter.PayOptionAdapter;
import com.dravovan.miaokong.presenter.MyAccountPresenter;
import com.dravovan.miaokong.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户：余额、余额明细、微信充值
 */
public class MyAccountActivity extends BaseActivity implements MyAccountContract.IMyAccountView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rv_options)
    RecyclerView rvOptions;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;

    private MyAccountPresenter myAccountPresenter;
    private Dialog loadingDialog;
    private List<PayOptionsInfo.DataBean> options = new ArrayList<>();
    private List<BalanceDetailInfo.DataBean> details = new ArrayList<>();
    private PayOptionAdapter optionAdapter;
    private CommonAdapter<BalanceDetailInfo.DataBean> detailAdapter;

    @OnClick({R.id.iv_back, R.id.tv_recharge})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recharge:
                // A negative index means no amount is chosen; getPayOptionId indexes options with
                // it, so recharge waits for a real selection.
                if (optionAdapter.getSelected() < 0) {
                    ToastUtils.ShowError(mActivity, "请选择充值金额");
                } else {
                    myAccountPresenter.recharge();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("我的账户");

        rvOptions.setLayoutManager(new GridLayoutManager(mActivity, 3));
        optionAdapter = new PayOptionAdapter(mActivity, options);
        rvOptions.setAdapter(optionAdapter);

        rvDetail.setLayoutManager(new LinearLayoutManager(mActivity));
        // Each row shows content, time and a signed amount; details is the list handed to this
        // adapter, and showBalanceDetail refills it in place.
        detailAdapter = new CommonAdapter<BalanceDetailInfo.DataBean>(mActivity, R.layout.item_account_detail, details) {
            @Override
            protected void convert(ViewHolder holder, BalanceDetailInfo.DataBean dataBean, int position) {
                holder.setText(R.id.tv_detail_content, dataBean.getContent());
                holder.setText(R.id.tv_detail_time, dataBean.getCreatedAt());
                // Only amounts above zero get a leading "+"; a negative amount already prints its
                // own "-", and zero prints with no sign.
                holder.setText(R.id.tv_detail_money, (dataBean.getMoney() > 0 ? "+" : "") + dataBean.getMoney());
            }
        };
        rvDetail.setAdapter(detailAdapter);

        myAccountPresenter = new MyAccountPresenter(this);
        // Amounts are fetched once per page creation, unlike balance and history, which reload on
        // each resume.
        myAccountPresenter.getPayOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //支付结果页返回后刷新余额
        myAccountPresenter.getBalance();
        myAccountPresenter.getBalanceDetail();
    }

    @Override
    public void showBalance(BalanceInfo info) {
        // Concatenating with "" turns the numeric balance into text for the TextView.
        tvBalance.setText(info.getData().getBalance() + "");
    }

    @Override
    public void showBalanceDetail(BalanceDetailInfo info) {
        details.clear();
        // A null data list empties the history rather than failing addAll; notifyDataSetChanged
        // then redraws from the refilled list.
        if (info.getData() != null) {
            details.addAll(info.getData());
        }
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPayOptions(PayOptionsInfo info) {
        options.clear();
        if (info.getData() != null) {
            options.addAll(info.getData());
        }
        // Reloading amounts drops any old selection so a stale index cannot reach into the new
        // list.
        optionAdapter.clearSelected();
    }

    @Override
    public void pay(RechargeInfo info) {
        wechatPay(mActivity, info.getData());
    }

    /**
     * 保存订单号并调起微信支付；支付结果页(WXPayEntryActivity)按 sp "orderNo" 查询订单。会员页共用
     */
    static void wechatPay(Context context, RechargeInfo.DataBean data) {
        // The order number is stored before sendReq, so it is already saved when WeChat hands
        // control to the payment result page.
        new SharedPreferencesUtil(context, "MKSP").putStringValue("orderNo", data.getOutTradeNo());
        IWXAPI api = WXAPIFactory.createWXAPI(context, data.getAppid());
        // The app id from the order response registers the app with the WeChat API before the
        // request is sent.
        api.registerApp(data.getAppid());
        // Every PayReq field is copied unchanged from the server's order response; nothing here is
        // computed or signed on the device.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        api.sendReq(req);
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
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getPayOptionId() {
        return options.get(optionAdapter.getSelected()).getOptionId() + "";
    }
}
