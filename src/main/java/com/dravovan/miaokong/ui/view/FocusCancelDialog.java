/*
 * Presents a confirm dialog from the dialog_cancel_focus layout whose message can be replaced by a
 * caller string, and relays its ok and cancel buttons to an OkListener. Two constructors differ
 * only in whether they set content before the views are built. Outside taps are ignored, and
 * neither button dismisses the dialog itself; the listener must close it.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;

public class FocusCancelDialog extends Dialog {
    private Context context;
    private TextView tvOk, tvCancel, tvContent;
    private OkListener listener;
    private String content;

    /**
     * Leaves content unassigned, so the message shown depends on how StringUtil.isEmpty treats
     * that unset value.
     */
    public FocusCancelDialog(@NonNull Context context, OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.listener = listener;
        this.setCanceledOnTouchOutside(false);
        findViews();
        setListeners();
    }

    /**
     * content is assigned before findViews because findViews reads it while building the view;
     * setting it afterwards would not change the shown text.
     */
    public FocusCancelDialog(@NonNull Context context, String content, OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.setCanceledOnTouchOutside(false);
        findViews();
        setListeners();
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_focus, null);
        tvOk = (TextView) view.findViewById(R.id.tv_dialog_ok);
        tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        // Only content that StringUtil.isEmpty reports as non-empty replaces the layout's own
        // message text.
        if (! StringUtil.isEmpty(content)) {
            tvContent.setText(content);
        }
        setContentView(view);
    }

    /**
     * Both handlers call the listener without a null check, so a non-null OkListener is a
     * precondition.
     */
    private void setListeners() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ok();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        });
    }

    public interface OkListener {
        void ok();

        void cancel();
    }
}
