package com.miaokong.commonutils.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;

import java.net.URI;

/**
 * Builds the OssService the screens upload their images with, over the Alibaba OSS SDK.
 *
 * The Java system property "miaokong.oss" (a base URL such as http://127.0.0.1:8080/oss), when
 * set, replaces the endpoint the caller passes, so that uploads go to a local server. The SDK
 * uses only the scheme, host and port of an endpoint; see OssService for the requests it sends.
 */
public class ImageFactory {

    public static final String OSS_PROPERTY = "miaokong.oss";

    // Placeholders, like the bucket names the screens pass: the account's keys are not in the code
    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";

    /**
     * credentialProvider signs the requests; the screens pass null, which signs with the app's
     * own access key pair.
     */
    public static OssService initOSS(Context context, String endpoint, String bucket, OSSCredentialProvider credentialProvider) {
        String override = System.getProperty(OSS_PROPERTY);
        if (override != null && override.trim().length() > 0) {
            endpoint = override.trim();
        }
        OSSCredentialProvider provider = credentialProvider != null ? credentialProvider
                : new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // For an IP endpoint (the local server) the SDK puts no bucket in the URL and sends this
        // value as the Host header (it fails without one), so it names the bucket the way an OSS
        // host does: "bucket.127.0.0.1:8080"
        String ipHost = ipAuthority(endpoint);
        if (ipHost != null) {
            conf.setIpWithHeader(bucket + "." + ipHost);
        }
        OSS oss = new OSSClient(context.getApplicationContext(), endpoint, provider, conf);
        return new OssService(oss, endpoint, bucket);
    }

    // "host:port" (or "host") of the endpoint when its host is a numeric IP, else null
    private static String ipAuthority(String endpoint) {
        try {
            URI uri = URI.create(endpoint.contains("://") ? endpoint : "http://" + endpoint);
            String host = uri.getHost();
            if (host == null || !OSSUtils.isValidateIP(host)) {
                return null;
            }
            return uri.getPort() == -1 ? host : host + ":" + uri.getPort();
        } catch (Exception e) {
            return null;
        }
    }
}
