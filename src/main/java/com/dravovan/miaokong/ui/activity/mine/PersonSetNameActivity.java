/*
 * One editor for nickname, age, height or mobile number, chosen by the prefix of fromType.
 * initData uses that prefix to set title, hint, input type and length limit. save checks the
 * input, then sends it through the presenter when fromType ends in "1", or returns it via back
 * otherwise. getData puts the text into the constructor argument that matches the field.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.CheckUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;
import com.dravovan.miaokong.presenter.UpdatePersonInfoPresenter;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 设置昵称、年龄、身高或手机号。fromType 以 1 结尾(资料编辑)时保存到服务器后返回；
 * 以 2 结尾(添加艺人)及 mobile 只把输入返回。返回码 200，"data" 为输入内容。
 */
public class PersonSetNameActivity extends PersonSetActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.et_content)
    EditText etContent;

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
            // No fromType means a nickname edit that saves to the server.
            fromType = "name1";
        }
        userId = getIntent().getStringExtra("userId");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvButtonRight.setText("保存");
        // Prefixes are tested in order name, age, height; anything else, such as "mobile", becomes
        // the phone field with an 11-character limit.
        if (fromType.startsWith("name")) {
            tvTitle.setText("昵称");
            etContent.setHint("请输入昵称");
            // setFilters replaces the field's filter array, here allowing 12 characters for a
            // nickname.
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
            // Puts the cursor at the end of the prefilled text.
            etContent.setSelection(etContent.getText().length());
        }
        updatePersonInfoPresenter = new UpdatePersonInfoPresenter(this);
    }

    private void save() {
        String content = getContent();
        if (StringUtil.isEmpty(content)) {
            // The hint doubles as the error message, e.g. "请输入年龄" for an empty age.
            ToastUtils.ShowError(mActivity, etContent.getHint().toString());
            return;
        }
        // Only the exact type "mobile" is checked as a phone number; since it does not end in "1",
        // a valid number always returns through back.
        if (fromType.equals("mobile") && !CheckUtils.checkMobileNum(mActivity, content)) {
            return;
        }
        // For example, "age1" saves to the server, while "height2" only returns the text.
        if (fromType.endsWith("1")) {
            updatePersonInfoPresenter.updatePersonInfo();
        } else {
            back();
        }
    }

    @Override
    protected String getContent() {
        return etContent.getText().toString().trim();
    }

    @Override
    public UpdatePersonInfo.DataBean getData() {
        String content = getContent();
        // Age fills the third argument, height the fourth, and nickname or any other type the
        // first.
        if (fromType.startsWith("age")) {
            return new UpdatePersonInfo.DataBean("", "", content, "", "", "", "", "", "");
        } else if (fromType.startsWith("height")) {
            return new UpdatePersonInfo.DataBean("", "", "", content, "", "", "", "", "");
        }
        return new UpdatePersonInfo.DataBean(content, "", "", "", "", "", "", "", "");
    }
}
