/*
 * Dialog with five texts (title, owner label, number, hint, button text), all set as plain text
 * from constructor arguments, and one button that calls an OkListener. The constructor stores
 * every argument before findViews fills the views and setListeners wires the button, so both
 * helpers depend on that order.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravovan.miaokong.R;

/**
 * 已购买的联系方式：显示打码后的微信号或手机号，按钮交给OkListener(复制，前往微信)
 */
public class WechatShowDialog extends Dialog {

    private Context context;
    private OkListener listener;
    private String title;
    private String who;
    private String number;
    private String hint;
    private String okStr;
    private TextView tvTitle;
    private TextView tvWho;
    private TextView tvNumber;
    private TextView tvHint;
    private TextView tvOk;

    /**
     * @param who    例如"xx的微信号"
     * @param number 打码后的号码
     */
    public WechatShowDialog(@NonNull Context context, String title, String who, String number, String hint, String okStr, OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.title = title;
        this.who = who;
        this.number = number;
        this.hint = hint;
        this.okStr = okStr;
        this.listener = listener;
        // Touching outside closes the dialog with no callback.
        setCanceledOnTouchOutside(true);
        findViews();
        setListeners();
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wechat_show, null);
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvWho = view.findViewById(R.id.tv_dialog_who);
        tvNumber = view.findViewById(R.id.tv_dialog_number);
        tvHint = view.findViewById(R.id.tv_dialog_hint);
        tvOk = view.findViewById(R.id.tv_dialog_ok);
        tvTitle.setText(title);
        tvWho.setText(who);
        // The number is shown exactly as passed in; this class does no masking of its own.
        tvNumber.setText(number);
        tvHint.setText(hint);
        tvOk.setText(okStr);
        setContentView(view);
    }

    private void setListeners() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button leaves the dialog open; the listener, which must be non-null, decides
                // whether to dismiss it.
                listener.ok();
            }
        });
    }

    public interface OkListener {
        void ok();
    }
}
