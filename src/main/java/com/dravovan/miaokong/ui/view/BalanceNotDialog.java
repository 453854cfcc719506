/*
 * Dialog with a title, a message, a balance line rendered from HTML and one action button whose
 * tap is passed to an OkListener, plus a close icon that only dismisses. The constructor stores
 * the texts, then inflates and fills the layout, then wires the clicks, and that order matters
 * because each step reads what the previous one set.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravovan.miaokong.R;

/**
 * 余额不足：显示当前余额(HTML)，按钮(充值)交给OkListener，关闭图标只关闭
 */
public class BalanceNotDialog extends Dialog {

    private Context context;
    private OkListener listener;
    private String title;
    private String content;
    private String balance;
    private String okStr;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvBalance;
    private TextView tvOk;
    private View ivClose;

    public BalanceNotDialog(@NonNull Context context, String title, String content, String balance, String okStr, OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.balance = balance;
        this.okStr = okStr;
        this.listener = listener;
        // Touching outside the dialog also cancels it, with no callback.
        setCanceledOnTouchOutside(true);
        findViews();
        setListeners();
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_balance_not, null);
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvContent = view.findViewById(R.id.tv_dialog_content);
        tvBalance = view.findViewById(R.id.tv_dialog_balance);
        tvOk = view.findViewById(R.id.tv_dialog_ok);
        ivClose = view.findViewById(R.id.iv_dialog_close);
        tvTitle.setText(title);
        tvContent.setText(content);
        // Only the balance goes through Html.fromHtml, so markup in it is rendered while the other
        // texts show literally.
        tvBalance.setText(Html.fromHtml(balance));
        tvOk.setText(okStr);
        setContentView(view);
    }

    private void setListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss the dialog itself; the listener must be non-null and
                // decides what happens next.
                listener.ok();
            }
        });
    }

    public interface OkListener {
        void ok();
    }
}
