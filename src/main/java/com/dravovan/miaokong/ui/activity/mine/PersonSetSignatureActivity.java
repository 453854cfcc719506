/*
 * Edits a personal signature with a live character counter. initData wires the counter before
 * prefilling. On save, non-empty text goes through the presenter for "sign1" and straight back for
 * any other fromType. getData sends the trimmed text as the fifth constructor argument.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;
import com.dravovan.miaokong.presenter.UpdatePersonInfoPresenter;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 个性签名。sign1(资料编辑)保存到服务器后返回，sign2(添加艺人)只返回输入；返回码 200，"data"。
 */
public class PersonSetSignatureActivity extends PersonSetActivity {
    /**
     * Used here only in the counter text; nothing in this class limits the input to it.
     */
    private static final int MAX_LENGTH = 50;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.et_signature)
    EditText etSignature;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @OnClick({R.id.iv_back, R.id.tv_button_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button_right:
                // Whitespace-only input is rejected, since getContent trims.
                if (StringUtil.isEmpty(getContent())) {
                    ToastUtils.ShowError(mActivity, "请输入个性签名");
                } else if ("sign1".equals(fromType)) {
                    updatePersonInfoPresenter.updatePersonInfo();
                } else {
                    back();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_set_signature;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("个性签名");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvButtonRight.setText("保存");
        fromType = getIntent().getStringExtra("fromType");
        userId = getIntent().getStringExtra("userId");
        etSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text with spaces, e.g. 12 characters show "12/50"; getContent
                // trims, so the saved text can be shorter.
                tvNum.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // Set after the listener is attached, so the prefill below fires afterTextChanged and
        // overwrites this with the real count.
        tvNum.setText("0/" + MAX_LENGTH);
        String data = getIntent().getStringExtra("data");
        // The placeholder "未设置" is not copied into the field.
        if (!StringUtil.isEmpty(data) && !data.equals("未设置")) {
            etSignature.setText(data);
            etSignature.setSelection(etSignature.getText().length());
        }
        updatePersonInfoPresenter = new UpdatePersonInfoPresenter(this);
    }

    @Override
    protected String getContent() {
        return etSignature.getText().toString().trim();
    }

    @Override
    public UpdatePersonInfo.DataBean getData() {
        return new UpdatePersonInfo.DataBean("", "", "", "", getContent(), "", "", "", "");
    }
}
