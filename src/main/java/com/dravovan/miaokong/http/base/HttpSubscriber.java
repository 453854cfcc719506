/*
 * Turns each request's outcome into one OnHttpCallBack call: onNext reports success for
 * status_code 0 or any listed pass code and failure with the server message otherwise, while
 * onError maps HTTP, connection and timeout exceptions to user-facing messages.
 */
package com.dravovan.miaokong.http.base;

import com.socks.library.KLog;
import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 请求结果回调：status_code为0(或passCodes中的状态码)时回调成功，其他情况回调失败信息
 */
public class HttpSubscriber<T extends CommonEmptyInfo> extends Subscriber<T> {
    private final OnHttpCallBack<T> callBack;
    //由成功回调交给页面处理的其他状态码
    private final int[] passCodes;

    public HttpSubscriber(OnHttpCallBack<T> callBack, int... passCodes) {
        this.callBack = callBack;
        this.passCodes = passCodes;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        KLog.e(e.getMessage() + "--");
        if (e instanceof HttpException) {   //请求错误走这里
            int code = ((HttpException) e).code();
            // 404 and 500 give one message; any other HTTP error code, such as 403 or 502, gives
            // the other.
            callBack.onFaild(code == 500 || code == 404 ? "服务器出错" : "服务器异常");
        } else if (e instanceof ConnectException) {//连接失败
            callBack.onFaild("网络断开,请打开网络!");
        } else if (e instanceof SocketTimeoutException) {//超时
            callBack.onFaild("网络连接超时!!");
        } else {
            callBack.onFaild("发生未知错误" + e.getMessage());
        }
    }

    @Override
    public void onNext(T info) {
        // Pass codes are checked first, so with passCodes {23} a response of 23 reaches
        // onSuccessful and the caller must inspect the code itself.
        for (int code : passCodes) {
            if (info.getStatus_code() == code) {
                callBack.onSuccessful(info);
                return;
            }
        }
        if (info.getStatus_code() == 0) {
            callBack.onSuccessful(info);
        } else {
            callBack.onFaild(info.getMessage());
        }
    }
}
