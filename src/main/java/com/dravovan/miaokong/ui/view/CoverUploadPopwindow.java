/*
 * Builds a bottom sheet dialog with album, photograph and cancel rows, and reports the first two
 * to a listener as an int type. The constructor wires the rows in findViews, then adjusts the
 * window: bottom gravity, 0.9 alpha, full width, content height and an animation style. Album
 * sends 0 and photograph sends 1, and each then dismisses the sheet. Cancel and outside taps only
 * dismiss it, without calling the listener.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dravovan.miaokong.R;

public class CoverUploadPopwindow extends Dialog {
    private Context context;
    private onSelectSexListener listener;
    private RelativeLayout rlPctureAlbum, rlPhotoGraph, rlCancle;

    public CoverUploadPopwindow(@NonNull Context context, onSelectSexListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.listener = listener;
        findViews();
        //定义动画弹出效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;//弹出在底部
        lp.alpha = 0.9f;//透明度
        // -1 and -2 are the values of the LayoutParams constants MATCH_PARENT and WRAP_CONTENT.
        lp.width = -1;//充满
        lp.height = -2;//自适应
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogstyle);
        setCanceledOnTouchOutside(true);
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.cover_update_pop, null);
        rlPctureAlbum = (RelativeLayout) view.findViewById(R.id.rl_picture_album);
        rlPhotoGraph = (RelativeLayout) view.findViewById(R.id.rl_photograph);
        rlCancle = (RelativeLayout) view.findViewById(R.id.rl_cancle);
        setContentView(view);
        rlPctureAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so if it throws, the sheet is left showing.
                listener.onSelect(0);
                CoverUploadPopwindow.this.dismiss();
            }
        });
        rlPhotoGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(1);
                CoverUploadPopwindow.this.dismiss();
            }
        });
        // Closes the sheet without notifying the listener, the same result as a tap outside.
        rlCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoverUploadPopwindow.this.dismiss();
            }
        });
    }

    public interface onSelectSexListener {
        public void onSelect(int type); // 0 选取本地照片 1 拍照
    }
}
