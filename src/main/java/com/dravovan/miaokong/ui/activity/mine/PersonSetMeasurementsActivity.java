/*
 * Edits bust, waist and hip sizes as three integer fields. initData splits the incoming "a/b/c"
 * text into the fields. On save all three must be non-empty; "size1" then goes through the
 * presenter, and any other fromType, including null, returns directly via back. getContent
 * rebuilds the slash text, and getData sends the numbers as a JSON array.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;
import com.dravovan.miaokong.presenter.UpdatePersonInfoPresenter;
import com.dravovan.miaokong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 三围(胸围/腰围/臀围)。传入和返回的 "data" 都是 "a/b/c"；size1(资料编辑)先保存到服务器，
 * size2(添加艺人)只返回；返回码 200。
 */
public class PersonSetMeasurementsActivity extends PersonSetActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.et_bust)
    EditText etBust;
    @BindView(R.id.et_waist)
    EditText etWaist;
    @BindView(R.id.et_hips)
    EditText etHips;

    @OnClick({R.id.iv_back, R.id.tv_button_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button_right:
                // Each field is trimmed first, so whitespace-only input counts as missing.
                if (StringUtil.isEmpty(text(etBust)) || StringUtil.isEmpty(text(etWaist)) || StringUtil.isEmpty(text(etHips))) {
                    ToastUtils.ShowError(mActivity, "请输入完整的三围");
                } else if ("size1".equals(fromType)) {
                    updatePersonInfoPresenter.updatePersonInfo();
                } else {
                    back();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_set_measurements;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("三围");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvButtonRight.setText("保存");
        fromType = getIntent().getStringExtra("fromType");
        userId = getIntent().getStringExtra("userId");
        String data = getIntent().getStringExtra("data");
        // The placeholder "未设置" is treated like empty and leaves the fields blank.
        if (!StringUtil.isEmpty(data) && !data.equals("未设置")) {
            String[] sizes = data.split("/");
            // Only exactly three parts are used: "88/60/90" fills all fields, while "88/60" or
            // "88/60/90/1" leaves them empty.
            if (sizes.length == 3) {
                etBust.setText(sizes[0]);
                etWaist.setText(sizes[1]);
                etHips.setText(sizes[2]);
            }
        }
        updatePersonInfoPresenter = new UpdatePersonInfoPresenter(this);
    }

    private String text(EditText et) {
        return et.getText().toString().trim();
    }

    // "88/60/90"
    @Override
    protected String getContent() {
        // parseInt normalises each entry, e.g. "088" becomes 88, so fields 088, 60 and 90 give
        // "88/60/90".
        return Integer.parseInt(text(etBust)) + "/" + Integer.parseInt(text(etWaist)) + "/" + Integer.parseInt(text(etHips));
    }

    @Override
    public UpdatePersonInfo.DataBean getData() {
        // 与添加艺人一致，以 [88,60,90] 提交
        List<Integer> sizes = new ArrayList<>();
        sizes.add(Integer.parseInt(text(etBust)));
        sizes.add(Integer.parseInt(text(etWaist)));
        sizes.add(Integer.parseInt(text(etHips)));
        // Only the eighth argument is filled, with Gson's array text such as "[88,60,90]"; all
        // other arguments stay empty strings.
        return new UpdatePersonInfo.DataBean("", "", "", "", "", "", "", new Gson().toJson(sizes), "");
    }
}
