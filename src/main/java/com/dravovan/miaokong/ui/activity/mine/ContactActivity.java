/*
 * Shows whether the user's WeChat and phone contacts can be bought or edited, and routes each
 * button to WechatSellActivity. initData loads person info through MinePresenter. onResume reloads
 * it when the static isChange flag is set. Buy buttons first record the contact type and ask the
 * presenter to check eligibility; checkSuc then either opens the sale setup or shows the missing
 * prerequisite. Edit buttons open the same screen prefilled from the last loaded personInfo.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.MineContract;
import com.dravovan.miaokong.model.mine.CanSellInfo;
import com.dravovan.miaokong.model.mine.CheckMyActorTeamInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.presenter.MinePresenter;
import com.dravovan.miaokong.utils.ToastUtils;

public class ContactActivity extends BaseActivity implements MineContract.IMineView{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_wechat_buy)
    TextView tvWechatBuy;
    @BindView(R.id.tv_wechat_edit)
    TextView tvWechatEdit;
    @BindView(R.id.tv_mobile_buy)
    TextView tvMobileBuy;
    @BindView(R.id.tv_mobile_edit)
    TextView tvMobileEdit;
    @BindView(R.id.tv_wechat_explain)
    TextView tvWechatExplain;

    private Dialog loadingDialog;
    private MinePresenter minePresenter;
    private PersonInfo personInfo = new PersonInfo();
    /**
     * Set to 0 by the WeChat buy button and 1 by the mobile one before checkCanSell runs. checkSuc
     * later sends it as the fromType extra, so the last button pressed decides the type.
     */
    private int type;
    /**
     * Set to 1 after a contact save; the next resume reloads person info once and clears it.
     * Creation clears it too, as its own first load already reads the saved settings.
     */
    public static int isChange = 0;

    @OnClick({R.id.iv_back, R.id.tv_wechat_buy, R.id.tv_wechat_edit, R.id.tv_mobile_buy, R.id.tv_mobile_edit,R.id.tv_wechat_explain})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_wechat_buy:
                type = 0;
                minePresenter.checkCanSell();
                break;
            case R.id.tv_wechat_edit:
                // Edit buttons pass the current number and pay value from the last loaded
                // personInfo. They use fromType 0 for WeChat and 1 for mobile, the same codes the
                // buy path sends.
                Intent wceditIntent = new Intent(mActivity,WechatSellActivity.class);
                wceditIntent.putExtra("fromType",0);
                wceditIntent.putExtra("code",personInfo.getData().getWechat().getWechatNum());
                wceditIntent.putExtra("payNum",personInfo.getData().getWechat().getWechatPay());
                startActivity(wceditIntent);
                break;
            case R.id.tv_mobile_buy:
                type = 1;
                minePresenter.checkCanSell();
                break;
            case R.id.tv_mobile_edit:
                Intent meditIntent = new Intent(mActivity,WechatSellActivity.class);
                meditIntent.putExtra("fromType",1);
                meditIntent.putExtra("code",personInfo.getData().getPhone().getUserPhone());
                meditIntent.putExtra("payNum",personInfo.getData().getPhone().getPhonePay());
                startActivity(meditIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("联系方式");
        minePresenter = new MinePresenter(this);
        isChange = 0;
        minePresenter.getPersonInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isChange == 1){
            minePresenter.getPersonInfo();
            isChange = 0;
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
    public void showInfo(PersonInfo info) {
        personInfo = info;
        // WeChat show code 2 shows only the edit button and 4 shows only the explanation; any
        // other value shows only the buy button. For example, code 4 first takes the else branch
        // and is then overridden to explanation-only.
        if(info.getData().getWechat().getWechatShow() == 2){
            tvWechatEdit.setVisibility(View.VISIBLE);
            tvWechatBuy.setVisibility(View.GONE);
            tvWechatExplain.setVisibility(View.GONE);
        }else{
            tvWechatEdit.setVisibility(View.GONE);
            tvWechatBuy.setVisibility(View.VISIBLE);
            tvWechatExplain.setVisibility(View.GONE);
            if(info.getData().getWechat().getWechatShow() == 4){
                tvWechatExplain.setVisibility(View.VISIBLE);
                tvWechatEdit.setVisibility(View.GONE);
                tvWechatBuy.setVisibility(View.GONE);
            }
        }
        // Phone show code 2 shows only the edit button; any other value shows only the buy button.
        if(info.getData().getPhone().getPhoneShow() == 2){
            tvMobileEdit.setVisibility(View.VISIBLE);
            tvMobileBuy.setVisibility(View.GONE);
        }else{
            tvMobileEdit.setVisibility(View.GONE);
            tvMobileBuy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCover(String imageUrl) {

    }

    @Override
    public void showSucMsg(String msg) {

    }

    /**
     * Presenter errors, cover and success messages are not shown on this screen; these callbacks
     * do nothing.
     */
    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public String getUserId_2() {
        return spUtil.getStringValue("userId", "");
    }

    @Override
    public String getImageStr() {
        // This screen supplies no image string, so it returns null.
        return null;
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public void checkSuc(CanSellInfo info) {
        // Status 1 opens the sale setup for the recorded contact type. Statuses 2 to 5 each toast
        // one missing prerequisite: a cover, a bound phone, basic profile details or service tags.
        // Any other status does nothing.
        switch (info.getData().getStatus()) {
            case 1:
                Intent mbuyIntent = new Intent(mActivity, WechatSellActivity.class);
                mbuyIntent.putExtra("fromType",type);
                startActivity(mbuyIntent);
                break;
            case 2:
                ToastUtils.ShowError(mActivity, "请设置封面");
                break;
            case 3:
                ToastUtils.ShowError(mActivity, "请绑定手机号");
                break;
            case 4:
                ToastUtils.ShowError(mActivity, "请完善基本资料");
                break;
            case 5:
                ToastUtils.ShowError(mActivity, "请设置服务标签");
                break;
            default:
                break;
        }
    }

    @Override
    public void checkMyActorteam(CheckMyActorTeamInfo info) {

    }
}
