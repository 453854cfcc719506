/*
 * Central entry for server calls: service builds the API proxy on the default base URL, and call
 * runs a request observable on a new thread, delivers results on the Android main thread and
 * routes them through HttpSubscriber with any pass codes.
 */
package com.dravovan.miaokong.http.base;

import com.dravovan.miaokong.http.utils.RetrofitUtils;
import com.dravovan.miaokong.model.CommonEmptyInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 服务器接口：请求在新线程执行，结果在主线程回调
 */
public class ApiClient {
    public static APIService service() {
        return RetrofitUtils.newInstence("http://api.host.example/api/").create(APIService.class);
    }

    public static <T extends CommonEmptyInfo> void call(Observable<T> observable, OnHttpCallBack<T> callBack, int... passCodes) {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<T>(callBack, passCodes));
    }
}
