/*
 * Single-message dialog whose content text comes from the caller and whose one button hands
 * control to an OkListener. Fields are set before findViews and setListeners run, since both read
 * them.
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
 * 用户没有公布联系方式：提醒ta公布，按钮交给OkListener
 */
public class UrgeDialog extends Dialog {

    private Context context;
    private OkListener listener;
    private String content;
    private TextView tvContent;
    private TextView tvOk;

    public UrgeDialog(@NonNull Context context, String content, OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        // Touching outside closes it without calling the listener.
        setCanceledOnTouchOutside(true);
        findViews();
        setListeners();
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_urge, null);
        tvContent = view.findViewById(R.id.tv_dialog_content);
        tvOk = view.findViewById(R.id.tv_dialog_ok);
        tvContent.setText(content);
        setContentView(view);
    }

    private void setListeners() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss; the listener must be non-null and is left to close the dialog
                // or act.
                listener.ok();
            }
        });
    }

    public interface OkListener {
        void ok();
    }
}
