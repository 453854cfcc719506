/*
 * Version-check response whose data describes the latest release for a channel: version code and
 * name, an update flag, a URL and release notes.
 */
package com.dravovan.miaokong.model;

/**
 * 版本更新：该渠道的最新版本
 */
public class VersionInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * versionCode arrives as a string, so comparing it with an installed integer code needs
         * parsing, which fails on non-numeric text.
         */
        private String versionCode;
        private String versionName;
        // "1"：需要提示更新
        private String isUpdate;
        private String url;
        private String content;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
