/*
 * Collects a WeChat ID or mobile number and a gold-coin sell amount for
 * WechatAndMobileSubmitPresenter, whose calls here take no arguments, so the form reaches it only
 * through the view getters below; results come back through the contract's callbacks such as
 * sellSuc, showChances and timeStart. The integer extra fromType picks one of seven setups in
 * initData (0 to 5, or any other value). The same value later decides which submit call runs, what
 * the right button does and where sellSuc navigates. initData must run first: it creates the
 * presenter, reads userId and payNum, and requests the buy-chance data that the amount watcher
 * reuses. Several outcomes set static isChange flags on other screens.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.CheckUtils;
import com.miaokong.commonutils.utils.CountDownTimerUtils;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.WechatAndMobileSubmitContract;
import com.dravovan.miaokong.model.mine.BuyChanceInfo;
import com.dravovan.miaokong.presenter.WechatAndMobileSubmitPresenter;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.recommend.HotRecommendActivity;
import com.dravovan.miaokong.ui.fragment.main.MineFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.fragment.mine.AddFragment;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.utils.BuyChanceUtil;
import com.dravovan.miaokong.utils.MoneyTransformUtil;

/**
 * Implements the submit contract's view, so each getter is all the presenter sees of the form.
 */
public class WechatSellActivity extends BaseActivity implements WechatAndMobileSubmitContract.IWechatAndMobileSubmitView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.iv_icon_wechat)
    ImageView ivIconWechat;
    @BindView(R.id.tv_please_input)
    TextView tvPleaseInput;
    @BindView(R.id.et_wechat_input)
    EditText etWechatInput;
    @BindView(R.id.et_wechat_sell_num)
    EditText etWechatSellNum;
    @BindView(R.id.tv_numtormb)
    TextView tvNumtormb;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_buy_rate)
    TextView tvBuyRate;
    @BindView(R.id.ll_mobile_verifycode)
    LinearLayout llMobileVerifycode;
    @BindView(R.id.et_verifycode)
    EditText etVerifycode;
    @BindView(R.id.tv_mobile_get_verifycode)
    TextView tvMobileGetVerifycode;
    /**
     * Screen mode from the fromType extra, 0 when absent: 0 set WeChat, 1 set mobile with SMS
     * code, 2 add WeChat, 3 add mobile, 4 edit WeChat, 5 edit mobile, anything else the contact
     * step.
     */
    private int fromType = 0;
    private WechatAndMobileSubmitPresenter wechatAndMobileSubmitPresenter;
    private Dialog loadingDialog;
    private CommonDialog commonDialog;
    /**
     * Starts as an empty instance and is replaced in showChances; the amount watcher reads its
     * data, so edits made before that response use this empty object.
     */
    private BuyChanceInfo buyChanceInfo = new BuyChanceInfo();
    /**
     * Returned by getType: "1" for modes 0, 1 and the contact step, "2" for modes 2 to 5.
     */
    private String type;
    /**
     * Obtained in initData and used only by appealListener to copy the entered number.
     */
    private ClipboardManager myClipboard;
    /**
     * From the userId extra; forwarded when chaining to mode 3 and to the appeal screen, and
     * returned by getUserUniqueId, so it is null when the extra is missing.
     */
    private String userId;
    /**
     * Set only from the payNum extra, so showChances reflects the amount passed in, never later
     * edits.
     */
    private String payNum;

    /**
     * Each case ends in a break, including every exit of the nested submit checks, so no case
     * falls into the next.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.tv_button_right, R.id.tv_mobile_get_verifycode})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Checks the contact field, then the amount, then (mode 1 only) the SMS code, toasting
            // at the first empty one and submitting nothing.
            case R.id.tv_submit:
                String number = etWechatInput.getText().toString().trim();
                String num = etWechatSellNum.getText().toString().trim();
                if (StringUtil.isEmpty(number)) {
                    ToastUtil.showToast(mActivity, "请输入号码");
                    break;
                } else if (StringUtil.isEmpty(num)) {
                    ToastUtil.showToast(mActivity, "请输入出售金币");
                    break;
                } else if (fromType == 1) {
                    String verifyCode = etVerifycode.getText().toString().trim();
                    if (StringUtil.isEmpty(verifyCode)) {
                        ToastUtil.showToast(mActivity, "请输入验证码");
                        break;
                    } else {
                        wechatAndMobileSubmitPresenter.mobileSubmit();
                        break;
                    }
                } else {
                    // Mode 1 was handled above, so here modes 3 and 5 go to mobileSubmit and all
                    // others, including 0, 2, 4 and the contact step, go to wechatSubmit.
                    if (!(fromType == 1 || fromType == 3 || fromType == 5))
                        wechatAndMobileSubmitPresenter.wechatSubmit();
                    else wechatAndMobileSubmitPresenter.mobileSubmit();
                    break;
                }
            // The button is visible only in modes 2, 3 and the contact step; mode 0 has an empty
            // branch and the final else also covers the hidden-button modes 1, 4 and 5.
            case R.id.tv_button_right:
                if (fromType == 0) {

                } else if (fromType == 2) {
                    // Skipping the WeChat step in mode 2 opens the add-mobile screen (mode 3) with
                    // the same userId and finishes this one, so back does not return here.
                    Intent intent = new Intent(mActivity, WechatSellActivity.class);
                    intent.putExtra("fromType", 3);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                    finish();
                } else if (fromType == 3) {
                    // Skipping the last add step sets the same AddFragment flag that a successful
                    // add or edit sets in sellSuc.
                    AddFragment.isChange = 1;
                    finish();
                } else {
                    // Contact step: a saved firstLogin of 1 opens HotRecommendActivity, any other
                    // value (0 when unset) opens MainActivity.
                    if (spUtil.getIntValue("firstLogin", 0) == 1)
                        startActivity(new Intent(mActivity, HotRecommendActivity.class));
                    else startActivity(new Intent(mActivity, MainActivity.class));
                    finish();
                }
                break;
            case R.id.tv_mobile_get_verifycode:
                // A code is requested only when CheckUtils accepts the field as a mobile number;
                // the presenter then reads that number through getNumber.
                if (CheckUtils.checkMobileNum(this, etWechatInput.getText().toString().trim())) {
                    wechatAndMobileSubmitPresenter.getVerifyCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wechat_sell;
    }

    /**
     * Reads extras, shows the initial conversion, configures the views for fromType, requests buy
     * chances, then attaches the amount watcher.
     */
    @Override
    public void initData() {
        super.initData();
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        wechatAndMobileSubmitPresenter = new WechatAndMobileSubmitPresenter(this);
        Intent intent = getIntent();
        fromType = intent.getIntExtra("fromType", 0);
        // code pre-fills the contact field; payNum pre-fills the amount and is also kept for
        // showChances.
        if (intent.hasExtra("code")) {
            etWechatInput.setText(intent.getStringExtra("code"));
        }
        if (intent.hasExtra("payNum")) {
            payNum = intent.getStringExtra("payNum");
            etWechatSellNum.setText(payNum);
        }
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId");
        }
        // Example: a payNum of "100" shows 100 coins equal to whatever
        // MoneyTransformUtil.goldToMoney returns for "100"; an empty amount shows 0 coins and 0.00
        // yuan.
        if (!StringUtil.isEmpty(etWechatSellNum.getText().toString().trim())) {
            tvNumtormb.setText(Html.fromHtml("<font color='#FF2C55'>" + etWechatSellNum.getText().toString().trim() + "</font> 金币 = <font color='#FF2C55'>" + MoneyTransformUtil.goldToMoney(etWechatSellNum.getText().toString().trim()) + "</font> 元"));
        } else {
            tvNumtormb.setText(Html.fromHtml("<font color='#FF2C55'>" + "0" + "</font> 金币 = <font color='#FF2C55'>" + "0.00" + "</font> 元"));
        }
        // Each branch sets title, right button, code row, icon, prompt, reminder and type; mobile
        // modes also switch the field to phone input capped at 11 characters, and only mode 1
        // shows the SMS code row.
        if (fromType == 0) {
            tvTitle.setText("设置微信号");
            tvButtonRight.setVisibility(View.GONE);
            llMobileVerifycode.setVisibility(View.GONE);
            ivIconWechat.setImageResource(R.drawable.icon_wechat_sell);
            tvPleaseInput.setText("请输入微信号");
            tvRemind.setText(mActivity.getResources().getString(R.string.wechat_sell_remind));
            type = "1";
        } else if (fromType == 1) {
            tvTitle.setText("设置手机号");
            tvButtonRight.setVisibility(View.GONE);
            llMobileVerifycode.setVisibility(View.VISIBLE);
            ivIconWechat.setImageResource(R.drawable.icon_mobile_sell);
            etWechatInput.setInputType(InputType.TYPE_CLASS_PHONE);
            etWechatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            tvPleaseInput.setText("请输入手机号");
            tvRemind.setText(mActivity.getResources().getString(R.string.mobile_sell_remind));
            type = "1";
        } else if (fromType == 2) {
            tvTitle.setText("添加微信号");
            tvButtonRight.setVisibility(View.VISIBLE);
            tvButtonRight.setText("跳过");
            ivBack.setVisibility(View.GONE);
            llMobileVerifycode.setVisibility(View.GONE);
            ivIconWechat.setImageResource(R.drawable.icon_wechat_sell);
            tvPleaseInput.setText("请输入微信号");
            tvRemind.setText(mActivity.getResources().getString(R.string.wechat_sell_remind));
            type = "2";
        } else if (fromType == 3) {
            tvTitle.setText("添加手机号");
            tvButtonRight.setVisibility(View.VISIBLE);
            tvButtonRight.setText("跳过");
            ivBack.setVisibility(View.GONE);
            llMobileVerifycode.setVisibility(View.GONE);
            etWechatInput.setInputType(InputType.TYPE_CLASS_PHONE);
            etWechatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            ivIconWechat.setImageResource(R.drawable.icon_mobile_sell);
            tvPleaseInput.setText("请输入手机号");
            tvRemind.setText(mActivity.getResources().getString(R.string.mobile_sell_remind));
            type = "2";
        } else if (fromType == 4) {
            tvTitle.setText("修改微信号");
            tvButtonRight.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            llMobileVerifycode.setVisibility(View.GONE);
            ivIconWechat.setImageResource(R.drawable.icon_wechat_sell);
            tvPleaseInput.setText("请输入微信号");
            tvRemind.setText(mActivity.getResources().getString(R.string.wechat_sell_remind));
            type = "2";
        } else if (fromType == 5) {
            tvTitle.setText("修改手机号");
            tvButtonRight.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            llMobileVerifycode.setVisibility(View.GONE);
            etWechatInput.setInputType(InputType.TYPE_CLASS_PHONE);
            etWechatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            ivIconWechat.setImageResource(R.drawable.icon_mobile_sell);
            tvPleaseInput.setText("请输入手机号");
            tvRemind.setText(mActivity.getResources().getString(R.string.mobile_sell_remind));
            type = "2";
        } else {
            // Any fromType outside 0 to 5 lands here: a WeChat prompt with a skip button, no back
            // arrow and type "1".
            tvTitle.setText("联系方式");
            tvButtonRight.setVisibility(View.VISIBLE);
            tvButtonRight.setText("跳过");
            ivBack.setVisibility(View.GONE);
            llMobileVerifycode.setVisibility(View.GONE);
            ivIconWechat.setImageResource(R.drawable.icon_wechat_sell);
            tvPleaseInput.setText("请输入微信号");
            tvRemind.setText(mActivity.getResources().getString(R.string.wechat_sell_remind));
            type = "1";
        }
        //获取购买机会
        wechatAndMobileSubmitPresenter.getBuyChance();
        //金币数量改变
        etWechatSellNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes both labels on each edit; the watcher is added after the setText calls
            // above, so the pre-filled amount does not trigger it.
            @Override
            public void afterTextChanged(Editable s) {
                String str = etWechatSellNum.getText().toString().trim();
                String buyChance;
                // An empty amount shows 0 coins, 0 yuan (initData shows 0.00) and a 0% chance
                // without any lookup.
                if (StringUtil.isEmpty(str)) {
                    buyChance = "0%";
                    tvNumtormb.setText(Html.fromHtml("<font color='#FF2C55'>" + "0" + "</font>" + "金币 = <font color='#FF2C55'>" + "0" + "</font>" + "元"));
                } else {
                    // Otherwise the text is parsed as an int and looked up in the stored
                    // buy-chance data, so the result depends on whether showChances has already
                    // run.
                    buyChance = BuyChanceUtil.getBuyChance(buyChanceInfo.getData(), Integer.parseInt(str));
                    tvNumtormb.setText(Html.fromHtml("<font color='#FF2C55'>" + str + "</font>" + "金币 = <font color='#FF2C55'>" + MoneyTransformUtil.goldToMoney(str) + "</font>" + "元"));
                }
                // From the first edit on, this wording replaces the different sentence that
                // showChances writes.
                tvBuyRate.setText(Html.fromHtml("该出售价格的用户购买概率为<font color='#FF2C55'>" + buyChance + "</font>哦!"));
            }
        });
    }

    /**
     * Keeps the created dialog in loadingDialog so hideProgress can close it.
     */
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
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(mActivity, msg);
    }

    /**
     * Result 26 means the WeChat ID is already sold by someone else and opens an appeal dialog
     * instead of the success path, whatever the mode.
     */
    @Override
    public void sellSuc(int id) {
        if (id == 26) {
            commonDialog = new CommonDialog(mActivity, "提示", "该微信号已被他人出售，建议提交申诉，取回本人微信号使用权！", "复制微信并申诉", new appealListener());
            commonDialog.show();
        } else {
            // Modes 0 and 1 confirm with a dialog whose okListener closes the screen; every other
            // mode acts at once.
            if (fromType == 0) {
                commonDialog = new CommonDialog(mActivity, "设置成功", "您的微信号设置成功", "确认", new okListener());
                commonDialog.show();
            } else if (fromType == 1) {
                commonDialog = new CommonDialog(mActivity, "设置成功", "您的手机号设置成功", "确认", new okListener());
                commonDialog.show();
            } else if (fromType == 2) {
                // Mode 2 chains to mode 3 exactly as its skip button does.
                Intent intent = new Intent(mActivity, WechatSellActivity.class);
                intent.putExtra("fromType", 3);
                intent.putExtra("userId", userId);
                startActivity(intent);
                finish();
            } else if (fromType == 3) {
                ToastUtil.showToast(mActivity, "修改成功");
                AddFragment.isChange = 1;
                finish();
            } else if (fromType == 4) {
                ToastUtil.showToast(mActivity, "修改成功");
                AddFragment.isChange = 1;
                finish();
            } else if (fromType == 5) {
                ToastUtil.showToast(mActivity, "修改成功");
                AddFragment.isChange = 1;
                finish();
            } else {
                // The contact step uses the same firstLogin routing as its skip button.
                if (spUtil.getIntValue("firstLogin", 0) == 1)
                    startActivity(new Intent(mActivity, HotRecommendActivity.class));
                else startActivity(new Intent(mActivity, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Trimmed contact field, a WeChat ID or phone number depending on the mode.
     */
    @Override
    public String getNumber() {
        return etWechatInput.getText().toString().trim();
    }

    /**
     * Trimmed current amount; unlike payNum it follows the user's edits.
     */
    @Override
    public String getPayNum() {
        return etWechatSellNum.getText().toString().trim();
    }

    @Override
    public String getUserUniqueId() {
        return userId;
    }

    /**
     * Trimmed SMS code field, whose row is visible only in mode 1.
     */
    @Override
    public String getVeriftCode() {
        return etVerifycode.getText().toString().trim();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getIsWechatOrMobile() {
        // Mobile modes 1, 3 and 5 report "2". Every other fromType reports "1", including the
        // contact step, so keep this in step with the submit branch in OnClick.
        return fromType == 1 || fromType == 3 || fromType == 5 ? "2" : "1";
    }

    /**
     * Saved login token, or an empty string when none is stored.
     */
    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    /**
     * 展示购买机会
     */
    @Override
    public void showChances(BuyChanceInfo info) {
        // Saves the data for the amount watcher, then labels the chance for the payNum extra
        // rather than the field. Example: no payNum or "0" gives 0% without a lookup; "200" looks
        // up 200.
        buyChanceInfo = info;
        String chances;
        if (!StringUtil.isEmpty(payNum)) {
            if (Integer.parseInt(payNum) != 0) {
                chances = BuyChanceUtil.getBuyChance(buyChanceInfo.getData(), Integer.parseInt(payNum));
            } else {
                chances = "0%";
            }
        } else {
            chances = "0%";
        }
        tvBuyRate.setText(Html.fromHtml("用户愿意支付该诚意金的概率为：" + "<font color='#FF2C55'>" + chances + "</font>"));

    }

    @Override
    public void timeStart() {
        // Counts down 60 seconds in one-second ticks on the get-code button; each call makes a new
        // timer.
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvMobileGetVerifycode, 60000, 1000);
        countDownTimerUtils.start();
    }

    /**
     * On confirm, copies the entered ID to the clipboard and opens WechatAppealActivity with
     * userId; it neither finishes this screen nor dismisses the dialog itself.
     */
    class appealListener implements CommonDialog.OkListener {
        @Override
        public void ok() {
            ClipData myClip;
            myClip = ClipData.newPlainText("text", etWechatInput.getText().toString().trim());
            myClipboard.setPrimaryClip(myClip);
            Intent intent = new Intent(mActivity, WechatAppealActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    /**
     * Dismisses through the commonDialog field, so that field must still hold the dialog that was
     * shown.
     */
    class okListener implements CommonDialog.OkListener {
        @Override
        public void ok() {
            // Only modes 0 and 1 reach this. It flags both Mine pages and ContactActivity
            // before closing.
            MineNewFragment.isChange = 1;
            MineFragment.isChange = 1;
            ContactActivity.isChange = 1;
            commonDialog.dismiss();
            finish();
        }
    }

}
