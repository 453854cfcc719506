package com.miaokong.commonutils.utils;

import android.content.Context;

/**
 * Input checks of the login, register and password screens. Each check shows a toast naming the
 * first problem it finds and returns false, or returns true when the input is acceptable.
 */
public class CheckUtils {

    private static final int MIN_PWD_LENGTH = 6;

    // A mainland mobile number: 11 digits starting with 1
    private static final String MOBILE_REGEX = "^1\\d{10}$";

    public static boolean checkMobileNum(Context context, String mobile) {
        if (StringUtil.isEmpty(mobile)) {
            ToastUtil.showToast(context, "请输入手机号");
            return false;
        }
        if (!mobile.matches(MOBILE_REGEX)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static boolean checkMobileAndPwd(Context context, String mobile, String pwd) {
        return checkMobileNum(context, mobile) && checkPwdFormat(context, pwd);
    }

    public static boolean checkVerifyCodeAndNum(Context context, String mobile, String code) {
        if (!checkMobileNum(context, mobile)) {
            return false;
        }
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast(context, "请输入验证码");
            return false;
        }
        return true;
    }

    // Checks the new password and that the confirmation repeats it
    public static boolean checkPwd(Context context, String pwd, String pwdConfirm) {
        if (!checkPwdFormat(context, pwd)) {
            return false;
        }
        if (!pwd.equals(pwdConfirm)) {
            ToastUtil.showToast(context, "两次密码输入不一致");
            return false;
        }
        return true;
    }

    private static boolean checkPwdFormat(Context context, String pwd) {
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.showToast(context, "请输入密码");
            return false;
        }
        if (pwd.length() < MIN_PWD_LENGTH) {
            ToastUtil.showToast(context, "密码长度不能少于6位");
            return false;
        }
        return true;
    }
}
