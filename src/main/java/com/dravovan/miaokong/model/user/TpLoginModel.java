/*
 * Performs third-party login over Retrofit and RxJava and saves the result. login builds an API
 * service and runs the tpLogin request on a new thread. It delivers the outcome on the Android
 * main thread as exactly one callback call: onSuccessful when status_code is 0, otherwise onFaild
 * with the server message or with a fixed text chosen by the exception type. saveUserInfo takes a
 * LoginQuickInfo that login has already accepted. It writes the token and profile fields to the
 * "MKSP" preferences, then starts an asynchronous NIMClient login with the IM account and token
 * from the same response.
 */
package com.dravovan.miaokong.model.user;

import android.content.Context;
import android.util.Log;

import com.miaokong.commonutils.utils.SharedPreferencesUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.socks.library.KLog;
import com.dravovan.miaokong.contract.TpLoginContract;
import com.dravovan.miaokong.http.base.APIService;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.http.utils.RetrofitUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//modle的实现   ，retrofit读取网络服务器资源
public class TpLoginModel implements TpLoginContract.ILoginModel {

    @Override
    public void login(String type, String userId, String data, final OnHttpCallBack<LoginQuickInfo> callBack) {
        // A new service is built on every call and nothing is kept in fields, so the model holds
        // no state between logins.
        APIService mService = RetrofitUtils
                .newInstence("http://api.host.example/api/")   //服务器地址
                .create(APIService.class);

        // Because observeOn moves delivery to the main thread, every callBack method below runs on
        // the UI thread, where a presenter can touch views directly.
        mService.tpLogin(type,userId,data)
                .subscribeOn(Schedulers.newThread())    //异步执行，打开新线程
                .observeOn(AndroidSchedulers.mainThread())  //主线程执行
                .subscribe(new Subscriber<LoginQuickInfo>() {   //创建观察者

                    //服务器的结果，成功才有数据，才执行OnNext。其他都执行OnError
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e.getMessage()+"--");

                        e.printStackTrace();
                        // Only HttpException carries an HTTP status code: 500 or 404 gives
                        // "服务器出错", and any other code, for example 401 or 403, falls to the
                        // default text.
                        if (e instanceof HttpException) {   //请求错误走这里
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();

                            switch (code) {
                                case 500://服务器错误
                                case 404://资源不存在
                                    callBack.onFaild("服务器出错");
                                    break;
                                default:    //请求错误
                                    callBack.onFaild("服务器异常");
                                    break;
                            }
                        } else if (e instanceof ConnectException) {//连接失败
                            callBack.onFaild("网络断开,请打开网络!");
                        } else if (e instanceof SocketTimeoutException) {//超时
                            callBack.onFaild("网络连接超时!!");
                        } else {
                            // Any other Throwable, for example a response that fails to parse,
                            // ends up here, and its message is appended to the text shown to the
                            // user.
                            callBack.onFaild("发生未知错误"+e.getMessage());
                            KLog.e("Myloy", e.getMessage());
                        }
                    }
                    //将成功时的json数据解析成的对象传递给callBack
                    @Override
                    public void onNext(LoginQuickInfo loginInfo) { //第三方登录信息
                        // A request can succeed at the HTTP level while the body reports failure,
                        // so any status_code other than 0 counts as a failed login and the
                        // server's message is passed on.
                        if (loginInfo.getStatus_code() == 0) {
                            callBack.onSuccessful(loginInfo);
                        } else {
                            callBack.onFaild(loginInfo.getMessage());
                        }
                    }
                });
    }

    @Override
    public void saveUserInfo(Context context, LoginQuickInfo loginInfo) {  //保存第三方登录信息token，
        KLog.e("开始保存用户信息"+loginInfo.toString());
        // Every value goes into the preferences file "MKSP" under the keys below, so other code
        // has to read these exact key names.
        SharedPreferencesUtil spUtil = new SharedPreferencesUtil(context, "MKSP");

        // The token is stored with the "Bearer" prefix already joined to it, so the stored value
        // is the prefixed string, not the raw token.
        spUtil.putStringValue("token", "Bearer"+loginInfo.getTokenInfo().getToken());
        spUtil.putIntValue("firstLogin",loginInfo.getData().getFirstLogin());
        spUtil.putStringValue("bindMobile",loginInfo.getData().getBindMobile());
        spUtil.putStringValue("nickname",loginInfo.getData().getNickName());
        spUtil.putIntValue("isTag",loginInfo.getData().getIsTag());
        spUtil.putStringValue("headImg",loginInfo.getData().getHeadImg());
        spUtil.putStringValue("city",loginInfo.getData().getCity());
        spUtil.putStringValue("cover",loginInfo.getData().getCover());
        spUtil.putIntValue("sex",loginInfo.getData().getSex());
        spUtil.putIntValue("isMember",loginInfo.getData().getIsMember());
        // The numeric id is turned into a string by appending "" so that it can go through
        // putStringValue.
        spUtil.putStringValue("userId", loginInfo.getData().getUserUniqueId()+"");
        spUtil.putIntValue("agentStatus",loginInfo.getData().getAgentStatus());
        spUtil.putStringValue("nimToken", loginInfo.getData().getYunxinToken());
        spUtil.putStringValue("nimAccount", loginInfo.getData().getYunxinId()+"");
        spUtil.putIntValue("headImgStatus",loginInfo.getData().getHeadimgStatus());

        // The IM login uses the stringified id as account and the token as password, the same two
        // values just saved as nimAccount and nimToken.
        final com.netease.nimlib.sdk.auth.LoginInfo loginInfo2 = new com.netease.nimlib.sdk.auth.LoginInfo(""+loginInfo.getData().getYunxinId(), loginInfo.getData().getYunxinToken());

        // 登录
        RequestCallback<com.netease.nimlib.sdk.auth.LoginInfo> callback =
                new RequestCallback<com.netease.nimlib.sdk.auth.LoginInfo>() {
                    // Success needs no action here, because the preferences are already written
                    // before the login starts.
                    @Override
                    public void onSuccess(com.netease.nimlib.sdk.auth.LoginInfo param) {


                    }

                    @Override
                    public void onFailed(int code) {

                        Log.d("nimsdk", "登录失败"+ code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.e("nimsdk", "登录异常", exception);
                    }
                };
        // login returns at once and its result arrives later through callback. Only failures are
        // logged, so the caller of saveUserInfo gets no signal about whether the IM login worked.
        NIMClient.getService(AuthService.class).login(loginInfo2).setCallback(callback);

    }

}
