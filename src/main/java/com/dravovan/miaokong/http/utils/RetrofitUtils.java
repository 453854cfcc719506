/*
 * Builds Retrofit instances that share one OkHttp client with 15-second connect and read timeouts,
 * parse JSON with Gson and return RxJava observables.
 */
package com.dravovan.miaokong.http.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit实例：Gson解析，RxJava回调。系统属性miaokong.api设置时替换服务器地址
 */
public class RetrofitUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static Retrofit newInstence(String baseUrl) {
        // A non-empty miaokong.api system property replaces the baseUrl argument; whichever is
        // used must end with "/" or Retrofit's builder throws.
        String api = System.getProperty("miaokong.api");
        return new Retrofit.Builder()
                .baseUrl(api == null || api.isEmpty() ? baseUrl : api)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
