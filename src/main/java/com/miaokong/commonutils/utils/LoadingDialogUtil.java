/*
 * Builds the loading dialog entirely in code, with no layout resource: a vertical panel holding a
 * spinner and, when a message is given, a text line, inside a title-less dialog. The caller keeps
 * the returned dialog, which is already showing, and later hands it to closeDialog.
 */
package com.miaokong.commonutils.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "please wait" dialog of the app: a spinner above an optional message on a dark rounded
 * panel, built in code. createLoadingDialog shows it at once; closeDialog takes it down.
 */
public class LoadingDialogUtil {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp(context, 110));
        layout.setMinimumHeight(dp(context, 110));
        GradientDrawable background = new GradientDrawable();
        // 0xCC000000 is black at about 80 percent opacity, since alpha 0xCC is 204 of 255.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        // An empty message leaves only the spinner
        if (!StringUtil.isEmpty(msg)) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            tvMsg.setTextColor(Color.WHITE);
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(context, 10);
            layout.addView(tvMsg, params);
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The back key can cancel the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background removes the default dialog frame, so only the
            // rounded panel is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        return dialog;
    }

    // Dismisses the dialog if there is one and it is showing
    public static void closeDialog(Dialog dialog) {
        // Checking isShowing makes a second call, or a call with a dialog already dismissed, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Converts dp to pixels by the display density and truncates toward zero: 10 dp at density
     * 2.75 is 27.5, cast to 27 px.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
