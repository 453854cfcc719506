/*
 * Shows a full-screen new-user guide overlay from popwindow_home_newuser that closes when its
 * iv_know image is tapped. The constructor only keeps the activity. Each showMoreWindow call
 * inflates a fresh view, sizes the popup to the display and shows it.
 */
package com.dravovan.miaokong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dravovan.miaokong.R;

public class HomePopwindow extends PopupWindow {

    private Activity mContext;
    private ImageView ivKnow;

    private View rootView;

    public HomePopwindow(Activity context) {
        this.mContext = context;
    }

    public void showMoreWindow(View anchor) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popwindow_home_newuser, null);
        // Both sizes come from the default display in pixels, so the popup shown at the bottom
        // with zero offsets covers the whole screen.
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(h);
        ivKnow = (ImageView) rootView.findViewById(R.id.iv_know);
        ivKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Within the content, this is the only tap that closes the overlay.
                dismiss();
            }
        });
        // Outside touches do not dismiss the popup; focusable lets it take key input such as back.
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
