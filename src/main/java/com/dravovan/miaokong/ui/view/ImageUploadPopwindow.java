/*
 * Bottom sheet dialog with two caller-labelled options and a cancel row; a choice is reported as 0
 * or 1 to the listener given to the constructor. The constructor inflates and wires the content
 * first, then adjusts the window to sit at the bottom at full width with the dialogstyle
 * animation.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovan.miaokong.R;

/**
 * 底部选择框：两个选项（如 相册/拍照、本地上传/相机拍摄）和取消。
 * 选项 0 为第一项，1 为第二项，回调后关闭；取消只关闭。
 */
public class ImageUploadPopwindow extends Dialog {
    private Activity context;
    /**
     * Must be non-null: both option rows call it without a check.
     */
    private onSelectSexListener listener;
    private String firstText;
    private String secondText;

    public ImageUploadPopwindow(Activity context, String firstText, String secondText, onSelectSexListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.listener = listener;
        this.firstText = firstText;
        this.secondText = secondText;
        findViews();
        // Makes the sheet span the screen width and grow only as tall as its content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;//弹出在底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogstyle);
        // Touching outside the sheet dismisses it without any callback.
        setCanceledOnTouchOutside(true);
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.image_upload_pop, null);
        RelativeLayout rlFirst = (RelativeLayout) view.findViewById(R.id.rl_picture_album);
        RelativeLayout rlSecond = (RelativeLayout) view.findViewById(R.id.rl_photograph);
        RelativeLayout rlCancle = (RelativeLayout) view.findViewById(R.id.rl_cancle);
        ((TextView) view.findViewById(R.id.tv_picture_album)).setText(firstText);
        ((TextView) view.findViewById(R.id.tv_photograph)).setText(secondText);
        setContentView(view);
        rlFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so a listener that opens another
                // screen or dialog starts with the sheet already closed.
                dismiss();
                listener.onSelect(0);
            }
        });
        rlSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSelect(1);
            }
        });
        // Cancel only dismisses and reports nothing.
        rlCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface onSelectSexListener {
        void onSelect(int location); // 0 第一项(相册/本地) 1 第二项(拍照/拍摄)
    }
}
