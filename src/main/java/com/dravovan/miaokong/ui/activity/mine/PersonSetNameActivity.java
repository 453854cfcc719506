package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.CheckUtils;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.UpdatePersonInfoContract;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.model.mine.PersonInfoEditInfo;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;
import com.dravovan.miaokong.presenter.UpdatePersonInfoPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 设置昵称、年龄、身高或手机号。fromType 以 1 结尾(资料编辑)时保存到服务器后返回；
 * 以 2 结尾(添加艺人)及 mobile 只把输入返回。返回码 200，"data" 为输入内容。
 */
public class PersonSetNameActivity extends BaseActivity implements UpdatePersonInfoContract.IUpdatePersonInfoView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.et_content)
    EditText etContent;

    private String fromType;
    private String userId;
    private Dialog loadingDialog;
    private UpdatePersonInfoPresenter updatePersonInfoPresenter;

    @OnClick({R.id.iv_back, R.id.tv_button_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button_right:
                save();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_set_name;
    }

    @Override
    public void initData() {
        super.initData();
        fromType = getIntent().getStringExtra("fromType");
        if (fromType == null) {
            fromType = "name1";
        }
        userId = getIntent().getStringExtra("userId");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvButtonRight.setText("保存");
        if (fromType.startsWith("name")) {
            tvTitle.setText("昵称");
            etContent.setHint("请输入昵称");
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else if (fromType.startsWith("age")) {
            tvTitle.setText("年龄");
            etContent.setHint("请输入年龄");
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else if (fromType.startsWith("height")) {
            tvTitle.setText("身高(cm)");
            etContent.setHint("请输入身高");
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else {
            tvTitle.setText("手机号");
            etContent.setHint("请输入手机号");
            etContent.setInputType(InputType.TYPE_CLASS_PHONE);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        String data = getIntent().getStringExtra("data");
        // 未设置 和 0 (年龄、身高未填) 不作为初始内容
        if (!StringUtil.isEmpty(data) && !data.equals("未设置") && !data.equals("0")) {
            etContent.setText(data);
            etContent.setSelection(etContent.getText().length());
        }
        updatePersonInfoPresenter = new UpdatePersonInfoPresenter(this);
    }

    private void save() {
        String content = getContent();
        if (StringUtil.isEmpty(content)) {
            ToastUtils.ShowError(mActivity, etContent.getHint().toString());
            return;
        }
        if (fromType.equals("mobile") && !CheckUtils.checkMobileNum(mActivity, content)) {
            return;
        }
        if (fromType.endsWith("1")) {
            updatePersonInfoPresenter.updatePersonInfo();
        } else {
            back();
        }
    }

    private String getContent() {
        return etContent.getText().toString().trim();
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getType() {
        // 与资料编辑页一致：本人 "1"，添加的艺人 "2"
        return StringUtil.isEmpty(userId) ? "1" : "2";
    }

    @Override
    public UpdatePersonInfo.DataBean getData() {
        String content = getContent();
        if (fromType.startsWith("age")) {
            return new UpdatePersonInfo.DataBean("", "", content, "", "", "", "", "", "");
        } else if (fromType.startsWith("height")) {
            return new UpdatePersonInfo.DataBean("", "", "", content, "", "", "", "", "");
        }
        return new UpdatePersonInfo.DataBean(content, "", "", "", "", "", "", "", "");
    }

    @Override
    public void showInfo(String msg) {
        MineNewFragment.isChange = 1;
        ToastUtils.ShowSucess(mActivity, msg);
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
    public void showCity(CityInfo cityInfo) {
    }

    @Override
    public void userShow(PersonInfo personInfo) {
    }

    @Override
    public void showData(PersonInfoEditInfo updatePersonInfo) {
    }

    /**
     * 保存成功(或无需保存)后把输入返回给上一页
     */
    @Override
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("data", getContent());
        setResult(200, intent);
        finish();
    }
}
