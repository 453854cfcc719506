/*
 * Stand-in for GalleryFinal, written from this app's calls: openGallerySingle,
 * openGalleryMuti and openCamera with an OnHanlderResultCallback (the library's spelling).
 * Each opens {@link PickProxyActivity}, which runs the system image picker or camera and hands
 * the photos, as local file paths, to the callback on the main thread.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public final class GalleryFinal {

    /** Waits for the proxy's result; only one pick runs at a time. */
    private static OnHanlderResultCallback pendingCallback;

    private GalleryFinal() {
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(PickProxyActivity.MODE_SINGLE, requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config,
                                       OnHanlderResultCallback callback) {
        open(PickProxyActivity.MODE_MULTI, requestCode, config == null ? 0 : config.getMaxSize(), callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(PickProxyActivity.MODE_CAMERA, requestCode, 1, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config,
                                  OnHanlderResultCallback callback) {
        open(PickProxyActivity.MODE_CAMERA, requestCode, 1, callback);
    }

    private static void open(String mode, int requestCode, int maxSize,
                             OnHanlderResultCallback callback) {
        pendingCallback = callback;
        Context context = appContext();
        Intent intent = new Intent(context, PickProxyActivity.class)
                .putExtra(PickProxyActivity.EXTRA_MODE, mode)
                .putExtra(PickProxyActivity.EXTRA_REQUEST_CODE, requestCode)
                .putExtra(PickProxyActivity.EXTRA_MAX_SIZE, maxSize)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands the proxy's result to the waiting callback, once. Called on the main thread. */
    static void deliver(int requestCode, List<PhotoInfo> photos, String error) {
        OnHanlderResultCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onHanlderSuccess(requestCode, photos);
        } else {
            callback.onHanlderFailure(requestCode, error);
        }
    }

    /** The cancelled pick reports nothing; the callback is dropped. */
    static void cancel() {
        pendingCallback = null;
    }

    /**
     * The app never initialises GalleryFinal with a Context, so the running application is
     * looked up from the framework's current ActivityThread.
     */
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GalleryFinal stand-in: no application", e);
        }
        throw new IllegalStateException("GalleryFinal stand-in: no application");
    }

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
