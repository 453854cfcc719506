/*
 * Shows total income with its detail list and lets the user withdraw to Alipay after a one-time
 * identity and Alipay verification form. initData asks MyIncomePresenter for income and withdraw
 * info. showIncome fills the list, and showWithdrawInfo chooses between the form and the withdraw
 * button. The form needs a texted verification code, and a successful send starts a 60-second
 * countdown on the send button. submitSuc reloads both pieces of data, so the page switches from
 * the form to the withdraw view once the server reports verification.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.CheckUtils;
import com.miaokong.commonutils.utils.CountDownTimerUtils;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.MyIncomeContract;
import com.dravovan.miaokong.model.mine.BalanceDetailInfo;
import com.dravovan.miaokong.model.mine.IncomeDetailInfo;
import com.dravovan.miaokong.model.mine.WithdrawInfo;
import com.dravovan.miaokong.presenter.MyIncomePresenter;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益：收益明细、提现到支付宝(首次需提现认证)
 */
public class MyIncomeActivity extends BaseActivity implements MyIncomeContract.IMyIncomeView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_num)
    EditText etIdNum;
    @BindView(R.id.et_alipay)
    EditText etAlipay;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.rv_income)
    RecyclerView rvIncome;

    private MyIncomePresenter myIncomePresenter;
    private Dialog loadingDialog;
    private CountDownTimerUtils countDownTimerUtils;
    private List<BalanceDetailInfo.DataBean> incomes = new ArrayList<>();
    private CommonAdapter<BalanceDetailInfo.DataBean> adapter;

    @OnClick({R.id.iv_back, R.id.tv_withdraw, R.id.tv_send_code, R.id.tv_auth})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_withdraw:
                // There is no local check here; the button is only visible once showWithdrawInfo
                // sees a verified account.
                myIncomePresenter.withdraw();
                break;
            case R.id.tv_send_code:
                // The code is requested only when CheckUtils accepts the typed mobile number.
                if (CheckUtils.checkMobileNum(mActivity, getMobile())) {
                    myIncomePresenter.getVerifyCode();
                }
                break;
            case R.id.tv_auth:
                // Name, ID number and Alipay account must all be non-empty after trimming before
                // mobile and code are checked; authWithdraw runs only when both checks pass.
                if (StringUtil.isEmpty(getIdentityName()) || StringUtil.isEmpty(getIdentityNum()) || StringUtil.isEmpty(getAlipayAccount())) {
                    ToastUtils.ShowError(mActivity, "请填写完整信息");
                } else if (CheckUtils.checkVerifyCodeAndNum(mActivity, getMobile(), getVerifyCode())) {
                    myIncomePresenter.authWithdraw();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_income;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("我的收益");
        rvIncome.setLayoutManager(new LinearLayoutManager(mActivity));
        // Income rows reuse the balance-detail layout and item type, and showIncome refills
        // incomes in place.
        adapter = new CommonAdapter<BalanceDetailInfo.DataBean>(mActivity, R.layout.item_account_detail, incomes) {
            @Override
            protected void convert(ViewHolder holder, BalanceDetailInfo.DataBean dataBean, int position) {
                holder.setText(R.id.tv_detail_content, dataBean.getContent());
                holder.setText(R.id.tv_detail_time, dataBean.getCreatedAt());
                // A positive amount gets a leading "+"; negatives keep their own "-", and zero has
                // no sign.
                holder.setText(R.id.tv_detail_money, (dataBean.getMoney() > 0 ? "+" : "") + dataBean.getMoney());
            }
        };
        rvIncome.setAdapter(adapter);

        myIncomePresenter = new MyIncomePresenter(this);
        myIncomePresenter.getIncomeDetail();
        myIncomePresenter.getWithdrawInfo();
    }

    @Override
    public void showIncome(IncomeDetailInfo info) {
        // The total and the list both come from the same response's data object, and a null list
        // leaves the rows empty.
        tvIncome.setText(info.getData().getIncome() + "");
        incomes.clear();
        if (info.getData().getList() != null) {
            incomes.addAll(info.getData().getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWithdrawInfo(WithdrawInfo info) {
        //未认证时先填写认证信息
        if (info.getData().getIsAuth() == 1) {
            // Verified (isAuth 1) hides the form and shows the target account and the withdraw
            // button; any other value shows the form and hides both.
            llAuth.setVisibility(View.GONE);
            tvAlipay.setVisibility(View.VISIBLE);
            tvAlipay.setText("提现到支付宝：" + info.getData().getAlipayAccount());
            tvWithdraw.setVisibility(View.VISIBLE);
        } else {
            llAuth.setVisibility(View.VISIBLE);
            tvAlipay.setVisibility(View.GONE);
            tvWithdraw.setVisibility(View.GONE);
        }
    }

    @Override
    public void codeSuc() {
        // 60000 ms with 1000 ms ticks gives a 60-second countdown on tvSendCode. Each success
        // creates a new timer, and the field keeps only the latest one, which onDestroy cancels.
        countDownTimerUtils = new CountDownTimerUtils(tvSendCode, 60000, 1000);
        countDownTimerUtils.start();
    }

    @Override
    public void submitSuc() {
        // Reloading both keeps total, list and verification state in step with the server, e.g.
        // isAuth turning 1 hides the form.
        myIncomePresenter.getIncomeDetail();
        myIncomePresenter.getWithdrawInfo();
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
    public void showInfo(String msg) {
        ToastUtils.ShowSucess(mActivity, msg);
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
    public String getIdentityName() {
        // All form getters trim, so whitespace-only input counts as empty in the tv_auth check.
        return etName.getText().toString().trim();
    }

    @Override
    public String getIdentityNum() {
        return etIdNum.getText().toString().trim();
    }

    @Override
    public String getAlipayAccount() {
        return etAlipay.getText().toString().trim();
    }

    @Override
    public String getMobile() {
        return etMobile.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return etVerifyCode.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        // The timer is null until a code has been sent; it is cancelled before super.onDestroy so
        // it stops updating tvSendCode after the page closes.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
