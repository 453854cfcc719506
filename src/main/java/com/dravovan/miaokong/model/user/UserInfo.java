/*
 * Carries form fields into RegisterModel, which reads them through the getters. The two
 * constructors cover the login-style form and the code-plus-password form; profile fields are set
 * later by setters, and any field not given stays null.
 */
package com.dravovan.miaokong.model.user;

public class UserInfo {
    private String mobile;
    private String verifyCode;
    private String password;
    private String passwordConfirmation;
    private String nickName;
    private String sex;
    private String cityId;
    private String location;

    /**
     * Leaves verifyCode and passwordConfirmation null, so bindMobile or forgetPwd would send null
     * for them if given this form.
     */
    public UserInfo(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    /**
     * Profile fields stay null until their setters are called.
     */
    public UserInfo(String mobile, String verifyCode, String password, String passwordConfirmation) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
