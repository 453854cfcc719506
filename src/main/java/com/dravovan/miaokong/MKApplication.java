/*
 * Application entry point: on each process start it resets the static no-Wi-Fi video flag to "0"
 * and initialises NIMClient; the static getter and setter let any screen read or change that flag.
 */
package com.dravovan.miaokong;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;

/**
 * 应用入口
 */
public class MKApplication extends Application {
    //非wifi下是否允许播放视频 "0"未允许 "1"已允许
    private static String noWifiAvailable = "0";

    @Override
    public void onCreate() {
        super.onCreate();
        noWifiAvailable = "0";
        //云信，登录后使用
        NIMClient.init(this, null, null);
    }

    public static String getNoWifiAvailable() {
        return noWifiAvailable;
    }

    public static void setNoWifiAvailable(String noWifiAvailable) {
        MKApplication.noWifiAvailable = noWifiAvailable;
    }
}
