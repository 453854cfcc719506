/*
 * Shows a modal two-button confirm dialog built from the dialog_cancel_actoradd layout and passes
 * each tap to a caller-supplied OkListener. The constructor inflates the view first and then wires
 * the buttons. Neither click dismisses the dialog, so the listener or the caller has to close it.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravovan.miaokong.R;

public class ActorAddCancelDialog extends Dialog {

    /**
     * Stored once and called in the click handlers without a null check, so callers must pass a
     * non-null listener.
     */
    private OkListener listener;
    private TextView tvOk, tvCancel;
    private Context context;

    public ActorAddCancelDialog(@NonNull Context context, OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.listener = listener;
        // Taps outside the dialog are ignored; this call has no effect on the back key.
        this.setCanceledOnTouchOutside(false);
        // findViews must run before setListeners because it assigns tvOk and tvCancel, which
        // setListeners attaches handlers to.
        findViews();
        setListeners();
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_actoradd, null);
        tvOk = (TextView) view.findViewById(R.id.tv_dialog_ok);
        tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        setContentView(view);
    }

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
