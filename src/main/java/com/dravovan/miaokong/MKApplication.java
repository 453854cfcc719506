package com.dravovan.miaokong;

import android.app.Application;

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
    }

    public static String getNoWifiAvailable() {
        return noWifiAvailable;
    }

    public static void setNoWifiAvailable(String noWifiAvailable) {
        MKApplication.noWifiAvailable = noWifiAvailable;
    }
}
