/*
 * Displays a modal confirm dialog from the dialog_add_actor layout, with two text buttons that
 * forward to OkListener.ok and OkListener.cancel. The constructor inflates the view, sets it as
 * content and then registers the click handlers. The dialog stays open after either tap unless the
 * listener dismisses it.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravovan.miaokong.R;

public class ActorAddDialog extends Dialog {
    private Context context;
    private TextView tvOk, tvCancel;
    /**
     * Called directly on each click with no null check, so a non-null listener is required.
     */
    private OkListener listener;

    public ActorAddDialog(@NonNull Context context, OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.listener = listener;
        // Outside taps do not close this dialog, so it ends through the buttons' listener, the
        // caller or the back key.
        this.setCanceledOnTouchOutside(false);
        // Order matters: setListeners uses the views that findViews assigns.
        findViews();
        setListeners();
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_actor, null);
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
