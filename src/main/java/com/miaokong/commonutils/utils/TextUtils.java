package com.miaokong.commonutils.utils;

import android.widget.TextView;

public class TextUtils {

    // Draws the view's text bold through its paint, whatever its typeface
    public static void TextBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }
}
