/*
 * Shows a short toast with the given message; the success and error methods do exactly the same
 * thing.
 */
package com.dravovan.miaokong.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 成功、失败提示
 */
public class ToastUtils {
    public static void ShowSucess(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ShowError(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
