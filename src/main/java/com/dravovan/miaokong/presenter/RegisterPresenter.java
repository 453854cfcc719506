/*
 * Drives the account screens (phone verification code, registration, personal info and city list,
 * password reset, and phone binding) by reading input from a view, passing it to a RegisterModel
 * request, and reporting the callback result back to that same view. Each constructor stores
 * exactly one view and leaves the other three view fields null, so an instance may only serve the
 * methods that use the view it was built with. Every method shows progress before its request and
 * hides it first in both the success and the failure callback, then shows a message or data, or
 * moves to the next page.
 */
package com.dravovan.miaokong.presenter;

import com.dravovan.miaokong.contract.RegisterContract;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.CommonEmptyInfo;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.user.LoginInfo;
import com.dravovan.miaokong.model.user.RegisterModel;
import com.dravovan.miaokong.model.user.SetPersonInfo;
import com.dravovan.miaokong.model.user.UserInfo;
import com.dravovan.miaokong.model.user.VerifyCodeInfo;

public class RegisterPresenter implements RegisterContract.IRegisterPresenter {
    /**
     * Only one of the four view fields is set, by whichever constructor ran; the model is created
     * anew in every constructor.
     */
    private RegisterContract.IVerifyCodeView mVerifyCodeView;
    private RegisterContract.IRegisterModel mRegisterModel;
    private RegisterContract.IRegisterView mRegisterView;
    private RegisterContract.IForgetPswView mForgetPswView;
    private RegisterContract.ISetPersonalView mSetPersonalView;


    /**
     * For the verification-code screen; getVerifyCode and verifyCode read from and report to this
     * view.
     */
    public RegisterPresenter(RegisterContract.IVerifyCodeView verifyCodeView) {
        this.mVerifyCodeView = verifyCodeView;
        mRegisterModel = new RegisterModel();
    }

    /**
     * For the register screen; only register uses this view.
     */
    public RegisterPresenter(RegisterContract.IRegisterView registerView) {
        this.mRegisterView = registerView;
        mRegisterModel = new RegisterModel();
    }

    /**
     * For the personal info screen; setPersonal and getCity both use this view.
     */
    public RegisterPresenter(RegisterContract.ISetPersonalView setPersonalView) {
        this.mSetPersonalView = setPersonalView;
        mRegisterModel = new RegisterModel();
    }

    /**
     * For the forgot-password screen; forgetPwd, getVerifyCodeForget and bindMobile all read from
     * and report to this view.
     */
    public RegisterPresenter(RegisterContract.IForgetPswView forgetPswView) {
        this.mForgetPswView = forgetPswView;
        mRegisterModel = new RegisterModel();
    }

    /**
     * Requests a code for the phone the view currently holds; only on success is a message shown
     * and timeStart called, so a failed request shows the error and leaves the timer untouched.
     */
    @Override
    public void getVerifyCode() {
        mVerifyCodeView.showProgress();
        mRegisterModel.getVerifyCode(mVerifyCodeView.getPhone(), new OnHttpCallBack<VerifyCodeInfo>() {
            @Override
            public void onSuccessful(VerifyCodeInfo verifyCodeInfo) {
                mVerifyCodeView.hideProgress();
               mVerifyCodeView.showInfo("获取验证码成功");
               mVerifyCodeView.timeStart();
            }

            @Override
            public void onFaild(String errorMsg) {
                mVerifyCodeView.hideProgress();
                mVerifyCodeView.showErrorMsg(errorMsg);
            }
        });
    }

    /**
     * Sends the phone and the entered code together; only a success moves on with toNewPage, while
     * a failure keeps the user on this screen with the error.
     */
    @Override
    public void verifyCode() {
        mVerifyCodeView.showProgress();
        mRegisterModel.verifyCode(mVerifyCodeView.getPhone(),mVerifyCodeView.getVerifyCode(), new OnHttpCallBack<VerifyCodeInfo>() {
            @Override
            public void onSuccessful(VerifyCodeInfo verifyCodeInfo) {
                mVerifyCodeView.hideProgress();
                mVerifyCodeView.toNewPage();
            }

            @Override
            public void onFaild(String errorMsg) {
                mVerifyCodeView.hideProgress();
                mVerifyCodeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void register() {
        mRegisterView.showProgress();
        // The user info is read once, before the request, so the object sent is the one the view
        // returned at this moment.
        UserInfo userInfo = mRegisterView.getUserInfo();
        mRegisterModel.register(userInfo, new OnHttpCallBack<LoginInfo>() {
            @Override
            public void onSuccessful(LoginInfo loginInfo) {
                mRegisterView.hideProgress();
                mRegisterView.showInfo("注册成功");
                // The returned login info is saved with the view's context before toNewPage runs,
                // so it is already stored when the next page receives the same object.
                mRegisterModel.saveUserInfo(mRegisterView.getCurContext(),loginInfo);
                mRegisterView.toNewPage(loginInfo);

            }

            @Override
            public void onFaild(String errorMsg) {
                mRegisterView.hideProgress();
                mRegisterView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void setPersonal() {
        mSetPersonalView.showProgress();
        // Token and user info are read at call time and sent together in one request.
        mRegisterModel.setPersonal(mSetPersonalView.getToken(), mSetPersonalView.getUserInfo(),new OnHttpCallBack<SetPersonInfo>() {
            @Override
            public void onSuccessful(SetPersonInfo setPersonInfo) {
                mSetPersonalView.hideProgress();
                mSetPersonalView.showInfo("上传成功");
                mSetPersonalView.toNewPage();

            }

            @Override
            public void onFaild(String errorMsg) {
                mSetPersonalView.hideProgress();
                mSetPersonalView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void forgetPwd() {
        mForgetPswView.showProgress();
        // Sends the view's user info; success shows a message and leaves through toNewPage,
        // failure stays on the page.
        mRegisterModel.forgetPwd(mForgetPswView.getUserInfo(),new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mForgetPswView.hideProgress();
                mForgetPswView.showInfo("修改成功");
                mForgetPswView.toNewPage();

            }

            @Override
            public void onFaild(String errorMsg) {
                mForgetPswView.hideProgress();
                mForgetPswView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getVerifyCodeForget() {
        mForgetPswView.showProgress();
        // Unlike getVerifyCode, this sends the phone plus the view's type value and reports to the
        // forgot-password view, whose timeStart runs only on success.
        mRegisterModel.getVerifyCodeForget(mForgetPswView.getPhone(), mForgetPswView.getType(), new OnHttpCallBack<VerifyCodeInfo>() {
            @Override
            public void onSuccessful(VerifyCodeInfo verifyCodeInfo) {
                mForgetPswView.hideProgress();
                mForgetPswView.showInfo("获取验证码成功");
                mForgetPswView.timeStart();
            }

            @Override
            public void onFaild(String errorMsg) {
                mForgetPswView.hideProgress();
                mForgetPswView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void bindMobile() {
        mForgetPswView.showProgress();
        // Reads the token, user info and the second user id from the forgot-password view, not
        // from a separate binding view.
        mRegisterModel.bindMobile(mForgetPswView.getToken(),mForgetPswView.getUserInfo(),mForgetPswView.getUserId_2(), new OnHttpCallBack<CommonEmptyInfo>() {
            @Override
            public void onSuccessful(CommonEmptyInfo commonEmptyInfo) {
                mForgetPswView.hideProgress();
                // A reply that reaches onSuccessful can still be refused: status 333 only shows a
                // message and stays on the page, while any other status shows a success message
                // and navigates.
                if(commonEmptyInfo.getStatus_code()==333){
                    mForgetPswView.showInfo("手机号已被注册");
                }else {
                    mForgetPswView.showInfo("绑定成功");
                    mForgetPswView.toNewPage();
                }

            }

            @Override
            public void onFaild(String errorMsg) {
                mForgetPswView.hideProgress();
                mForgetPswView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void getCity() {
        // Needs the presenter built with ISetPersonalView, the same view setPersonal uses; the
        // CityInfo reply is passed whole to showCity.
        mSetPersonalView.showProgress();
        mRegisterModel.getCity(new OnHttpCallBack<CityInfo>() {
            @Override
            public void onSuccessful(CityInfo cityInfo) {
                mSetPersonalView.hideProgress();
                mSetPersonalView.showCity(cityInfo);
            }

            @Override
            public void onFaild(String errorMsg) {
                mSetPersonalView.hideProgress();
                mSetPersonalView.showErrorMsg(errorMsg);
            }
        });
    }
}
