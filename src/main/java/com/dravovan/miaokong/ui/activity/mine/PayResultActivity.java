/*
 * Shows the outcome of a payment using two intent extras. "result" equal to 1 means success, and
 * any other value means failure, including a missing extra, which is read as 0. "type" equal to
 * "1" selects the top-up wording, and any other value selects the membership wording. The back
 * arrow is hidden, so the right-hand "完成" button is the way out; it sets MineNewFragment.isChange
 * to 1 before finishing.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_pay_result)
    ImageView ivPayResult;
    @BindView(R.id.tv_pay_result)
    TextView tvPayResult;
    private String type;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("支付结果");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvButtonRight.setText("完成");
        tvButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineNewFragment.isChange = 1;
                finish();
            }
        });
        // Hidden so that the page is left only through the done button, which is the path that
        // sets isChange.
        ivBack.setVisibility(View.GONE);
        type = getIntent().getStringExtra("type");
        if (getIntent().getIntExtra("result", 0) == 1) {
            ivPayResult.setImageResource(R.drawable.icon_pay_suc);
            // equals is called on type, so the "type" extra must be present when this activity
            // starts.
            if (type.equals("1")) {
                tvPayResult.setText("充值成功");
            } else {
                tvPayResult.setText("开通会员成功");
            }
            // Success text is drawn in ARGB 0xFFFF2C55 and failure text in ARGB 0xFF00B0FF.
            tvPayResult.setTextColor(0xFFFF2C55);
        } else {
            ivPayResult.setImageResource(R.drawable.icon_pay_fail);
            if (type.equals("1")) {
                tvPayResult.setText("充值失败");
            } else {
                tvPayResult.setText("开通会员失败");
            }
            tvPayResult.setTextColor(0xFF00B0FF);
        }

    }
}
