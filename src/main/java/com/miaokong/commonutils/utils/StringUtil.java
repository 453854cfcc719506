package com.miaokong.commonutils.utils;

public class StringUtil {

    // True for null or "". Callers trim input text themselves before asking, so blanks are not
    // treated as empty here.
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
