/*
 * Confirmation dialog with HTML-formatted text and two buttons that forward clicks to an
 * OkListener. Both constructors inflate the layout and attach the listeners immediately; the
 * second one also takes custom button labels.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;

public class VideoTimesDialog extends Dialog {

    private Context context;
    private OkListener listener;
    private String content;
    private String cancel;
    private String ok;
    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvContent;

    /**
     * Leaves ok and cancel null, so the layout's own button texts are kept.
     */
    public VideoTimesDialog(@NonNull Context context, String content, OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        // Touching outside is ignored. The buttons don't dismiss the dialog here either, so
        // closing it is left to the listener.
        setCanceledOnTouchOutside(false);
        findViews();
        setListeners();
    }

    /**
     * ok and cancel must be assigned before findViews, because findViews reads them.
     */
    public VideoTimesDialog(@NonNull Context context, String content,String ok, String cancel,OkListener listener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.ok =ok;
        this.cancel = cancel;
        setCanceledOnTouchOutside(false);
        findViews();
        setListeners();
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_times, null);
        tvOk = view.findViewById(R.id.tv_dialog_ok);
        tvCancel = view.findViewById(R.id.tv_dialog_cancel);
        tvContent = view.findViewById(R.id.tv_dialog_content);
        // Content that StringUtil treats as empty keeps the layout's default text; anything else
        // is parsed as HTML.
        if (!StringUtil.isEmpty(content)) {
            tvContent.setText(Html.fromHtml(content));
        }
        if(!StringUtil.isEmpty(ok)){
            tvOk.setText(ok);
        }
        if(!StringUtil.isEmpty(cancel)){
            tvCancel.setText(cancel);
        }
        setContentView(view);
    }

    private void setListeners() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null by the time a button is clicked, because it is called
                // without a check.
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
