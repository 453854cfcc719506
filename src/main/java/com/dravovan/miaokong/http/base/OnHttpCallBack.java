/*
 * Callback that reports a request's parsed result or its error message.
 */
package com.dravovan.miaokong.http.base;

public interface OnHttpCallBack<T> {
    //请求成功
    void onSuccessful(T object);
    //请求失败
    void onFaild(String error);
}
