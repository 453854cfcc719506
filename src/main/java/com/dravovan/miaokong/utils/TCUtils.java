/*
 * Turns a count of seconds or milliseconds into clock-style text, with each field zero-padded to
 * at least two digits.
 */
package com.dravovan.miaokong.utils;

public class TCUtils {
    /**
     * 格式化时间显示
     */
    public static String formattedTime(long second) {
        // Hours are not wrapped at 24, so 3725 seconds gives 01:02:05 and 360000 gives 100:00:00.
        long h = second / 60 / 60;
        long m = (second / 60) % 60;
        long s = (second % 3600) % 60;
        String hs = h + "";
        if (h < 10) {
            hs = "0" + h;
        }
        String ms = m + "";
        if (m < 10) {
            ms = "0" + m;
        }
        String ss = s + "";
        if (s < 10) {
            ss = "0" + s;
        }
        String formatTime = hs + ":" + ms + ":" + ss;
        return formatTime;
    }

    public static String duration(long durationMs) {
        // Milliseconds are cut down to whole seconds and the hour field is left out when it is
        // zero, so 65000 gives 01:05 and 3725000 gives 01:02:05.
        long duration = durationMs / 1000;
        long h = duration / 3600;
        long m = (duration - (h * 3600)) / 60;
        long s = duration - (h * 3600 + m * 60);
        String durationValue;
        if (h == 0) {
            durationValue = asTwoDigit(m) + ":" + asTwoDigit(s);
        } else {
            durationValue = asTwoDigit(h) + ":" + asTwoDigit(m) + ":" + asTwoDigit(s);
        }
        return durationValue;
    }

    /**
     * Only values below 10 are padded, so 7 gives 07 and 123 stays 123.
     */
    public static String asTwoDigit(long digit) {
        String value = String.valueOf(digit);
        if (digit < 10) {
            value = "0" + value;
        }
        return value;
    }
}
