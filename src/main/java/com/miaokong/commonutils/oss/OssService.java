package com.miaokong.commonutils.oss;

import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.utils.HttpUtil;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.net.URI;

/**
 * Uploads local image files to one OSS bucket and reports each result to the handler set with
 * setHandler, one Message per upload:
 * - UPLOAD_SUCCESS (65297): the object is stored; obj is its URL (String, see getObjectUrl).
 * - UPLOAD_FAILED (65298): the upload failed; obj is the error text (String).
 * The SDK calls back on its own thread; the messages are handled on the handler's thread.
 *
 * The object is sent with an HTTP PUT (the file as body, Content-Type from its extension) to the
 * address the SDK derives from the endpoint's scheme, host and port; the endpoint's path is not
 * used. On an OSS host that is http://bucket.host/key. On a numeric IP host (the local server of
 * the miaokong.oss setting) the SDK 2.9.5 sends PUT http://ip:port//key (two slashes, no bucket
 * in the path) with the Host header "bucket.ip:port" that ImageFactory sets.
 */
public class OssService {

    public static final int UPLOAD_SUCCESS = 65297;
    public static final int UPLOAD_FAILED = 65298;

    private final OSS oss;
    private final String endpoint;
    private final String bucket;
    private Handler handler;

    OssService(OSS oss, String endpoint, String bucket) {
        this.oss = oss;
        this.endpoint = endpoint;
        this.bucket = bucket;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // Uploads the file at localPath as objectKey (e.g. "image/1493856000000.jpg")
    public void asyncPutImage(final String objectKey, String localPath) {
        if (objectKey == null || objectKey.length() == 0) {
            sendMessage(UPLOAD_FAILED, "object key is empty");
            return;
        }
        if (localPath == null || !new File(localPath).isFile()) {
            sendMessage(UPLOAD_FAILED, "file not found: " + localPath);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        try {
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    sendMessage(UPLOAD_SUCCESS, getObjectUrl(objectKey));
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    String error;
                    if (serviceException != null) {
                        error = serviceException.getStatusCode() + " " + serviceException.getErrorCode();
                    } else if (clientException != null) {
                        error = clientException.getMessage();
                    } else {
                        error = "upload failed";
                    }
                    sendMessage(UPLOAD_FAILED, error);
                }
            });
        } catch (RuntimeException e) {
            // e.g. a bucket name the SDK rejects
            sendMessage(UPLOAD_FAILED, e.getMessage());
        }
    }

    /**
     * The URL of an uploaded object: http://bucket.host/key on an OSS host, else the endpoint
     * (with its path) followed by /bucket/key, e.g. http://127.0.0.1:8080/oss/miaokongapp/image/1.jpg.
     */
    private String getObjectUrl(String objectKey) {
        String base = endpoint.contains("://") ? endpoint : "http://" + endpoint;
        URI uri = URI.create(base);
        String host = uri.getHost();
        String key = HttpUtil.urlEncode(objectKey, "utf-8");
        if (OSSUtils.isOssOriginHost(host)) {
            String authority = uri.getPort() == -1 ? host : host + ":" + uri.getPort();
            return uri.getScheme() + "://" + bucket + "." + authority + "/" + key;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + bucket + "/" + key;
    }

    private void sendMessage(int what, String obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
