package com.dravovan.miaokong.model.user;

/**
 * 手机号登录、注册返回，与第三方登录返回的结构相同
 */
public class LoginInfo extends LoginQuickInfo {
}
