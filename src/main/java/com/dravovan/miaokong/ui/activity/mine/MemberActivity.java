/*
 * Shows whether the user is a member and a three-column grid of membership packages, then starts a
 * WeChat payment for the chosen package. MemberPresenter fetches status and packages on each
 * onResume and delivers them to showOptions. A tap on pay asks the presenter to recharge; it reads
 * getToken and getPayOptionId and hands a RechargeInfo back to pay. PayOptionAdapter's selected
 * index ties the grid to getPayOptionId, and the payment itself goes through
 * MyAccountActivity.wechatPay.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.MemberContract;
import com.dravovan.miaokong.model.mine.MemberOptionsInfo;
import com.dravovan.miaokong.model.mine.PayOptionsInfo;
import com.dravovan.miaokong.model.mine.RechargeInfo;
import com.dravovan.miaokong.ui.adapter.PayOptionAdapter;
import com.dravovan.miaokong.presenter.MemberPresenter;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心：会员状态、会员选项、微信开通会员
 */
public class MemberActivity extends BaseActivity implements MemberContract.IMemberView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_member_status)
    TextView tvMemberStatus;
    @BindView(R.id.rv_options)
    RecyclerView rvOptions;

    private MemberPresenter memberPresenter;
    private Dialog loadingDialog;
    private List<PayOptionsInfo.DataBean> options = new ArrayList<>();
    private PayOptionAdapter optionAdapter;

    @OnClick({R.id.iv_back, R.id.tv_pay})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pay:
                // A negative index means no package is picked, so recharge starts only with a
                // valid index, which getPayOptionId depends on.
                if (optionAdapter.getSelected() < 0) {
                    ToastUtils.ShowError(mActivity, "请选择会员套餐");
                } else {
                    memberPresenter.recharge();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_member;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("会员中心");

        rvOptions.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // options is handed to the adapter here and later refilled in place, never replaced, so
        // both keep working on the same list.
        optionAdapter = new PayOptionAdapter(mActivity, options);
        rvOptions.setAdapter(optionAdapter);

        memberPresenter = new MemberPresenter(this);
    }

    /**
     * memberPresenter must already exist here, so initData has to run before the first onResume;
     * the fetch repeats on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //支付结果页返回后刷新会员状态
        memberPresenter.getMemberOptions();
    }

    @Override
    public void showOptions(MemberOptionsInfo info) {
        // Only isMember 1 counts as a member; 0 or any other value shows not opened.
        tvMemberStatus.setText(info.getData().getIsMember() == 1 ? "已开通" : "未开通");
        options.clear();
        // A null options list leaves the grid empty instead of failing addAll.
        if (info.getData().getOptions() != null) {
            options.addAll(info.getData().getOptions());
        }
        // The old selection is dropped after a reload so an index from the previous list cannot
        // point into the new one.
        optionAdapter.clearSelected();
    }

    @Override
    public void pay(RechargeInfo info) {
        MyAccountActivity.wechatPay(mActivity, info.getData());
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
        // The selected package's id becomes a string, e.g. id 3 gives "3"; this is valid only
        // while getSelected is 0 or more.
        return options.get(optionAdapter.getSelected()).getOptionId() + "";
    }
}
