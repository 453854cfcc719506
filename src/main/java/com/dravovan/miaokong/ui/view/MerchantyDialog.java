/*
 * Inflates dialog_merchanty in the common_dialog style and wires its one handled button,
 * tv_dialog_ok, to dismiss; nothing is reported back to the caller.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.dravovan.miaokong.R;

/**
 * 商家入驻提示框，点"知道了"关闭
 */
public class MerchantyDialog extends Dialog {

    public MerchantyDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_merchanty, null);
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
