/*
 * Builds a confirm dialog whose title, content, OK and cancel views are all filled in the
 * constructor; the four-argument form passes a null listener, so OK then only closes.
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
 * 通用提示框：标题、内容(可含html)、确定按钮和取消。
 * 确定先回调OkListener(可为空)，再关闭；取消只关闭。
 */
public class CommonDialog extends Dialog {

    private OkListener listener;

    public CommonDialog(@NonNull Context context, String title, String content, String ok) {
        this(context, title, content, ok, null);
    }

    public CommonDialog(@NonNull Context context, String title, String content, String ok, OkListener listener) {
        super(context, R.style.common_dialog);
        this.listener = listener;
        // Tapping outside does not close it; the user has to pick a button or press back.
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvContent = view.findViewById(R.id.tv_dialog_content);
        TextView tvOk = view.findViewById(R.id.tv_dialog_ok);
        TextView tvCancel = view.findViewById(R.id.tv_dialog_cancel);
        tvTitle.setText(title);
        // HTML ignores plain newlines, so each one becomes a line break first; for example "a\nb"
        // becomes "a<br>b" and shows on two lines. The content must not be null.
        tvContent.setText(Html.fromHtml(content.replace("\n", "<br>")));
        tvOk.setText(ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonDialog.this.listener != null) {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // open.
                    CommonDialog.this.listener.ok();
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    public interface OkListener {
        void ok();
    }
}
