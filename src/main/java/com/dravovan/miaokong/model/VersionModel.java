/*
 * Implements the version model with one request, updateVersion for the given channel, sent through
 * ApiClient.call with no pass codes, so only status 0 counts as success.
 */
package com.dravovan.miaokong.model;

import com.dravovan.miaokong.contract.VersionContract;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;

/**
 * 版本更新检查：按渠道取最新版本
 */
public class VersionModel implements VersionContract.IVersionModel {

    @Override
    public void getVersion(String channel, OnHttpCallBack<VersionInfo> callBack) {
        ApiClient.call(ApiClient.service().updateVersion(channel), callBack);
    }
}
