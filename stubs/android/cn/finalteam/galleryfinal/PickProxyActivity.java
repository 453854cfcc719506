/*
 * Part of the GalleryFinal stand-in (written from this app's calls; the library's own gallery
 * screens are replaced by the system's): an invisible step that starts the system image picker
 * (ACTION_GET_CONTENT, several images allowed in multi mode; ACTION_PICK if nothing handles it)
 * or the camera (ACTION_IMAGE_CAPTURE into a new MediaStore image), turns the returned Uris
 * into local file paths (copying into the cache dir when a Uri has no readable file) and hands
 * them to GalleryFinal's callback on the main thread.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * This stub hands the picking to the system image picker and camera app, while the GalleryFinal
 * library opens its own gallery and camera screens. The screens the user sees therefore come from
 * the device, not from the library.
 */
public class PickProxyActivity extends Activity {

    static final String EXTRA_MODE = "cn.finalteam.galleryfinal.mode";
    static final String EXTRA_REQUEST_CODE = "cn.finalteam.galleryfinal.requestCode";
    static final String EXTRA_MAX_SIZE = "cn.finalteam.galleryfinal.maxSize";
    static final String MODE_SINGLE = "single";
    static final String MODE_MULTI = "multi";
    static final String MODE_CAMERA = "camera";

    private static final String TAG = "PickProxyActivity";
    private static final String STATE_CAMERA_URI = "cameraUri";
    private static final int REQUEST_SYSTEM = 1;

    private String mode;
    private int requestCode;
    private int maxSize;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        mode = getIntent().getStringExtra(EXTRA_MODE);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 0);
        if (savedInstanceState != null) {
            // Recreated while the system screen was open: its result is still to come.
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        try {
            if (MODE_CAMERA.equals(mode)) {
                startCamera();
            } else {
                startPicker();
            }
        } catch (ActivityNotFoundException e) {
            finishWith(null, "没有可用的" + (MODE_CAMERA.equals(mode) ? "相机" : "相册"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    private void startPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (MODE_MULTI.equals(mode)) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_SYSTEM);
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // Without a MediaStore row the camera returns a small bitmap in the "data" extra.
            Log.w(TAG, "no MediaStore row for the photo", e);
            cameraUri = null;
        }
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, REQUEST_SYSTEM);
    }

    @Override
    protected void onActivityResult(int code, int resultCode, final Intent data) {
        super.onActivityResult(code, resultCode, data);
        if (code != REQUEST_SYSTEM) {
            return;
        }
        if (resultCode != RESULT_OK) {
            GalleryFinal.cancel();
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoInfo> photos = new ArrayList<>();
                String error = null;
                try {
                    for (String path : collectPaths(data)) {
                        PhotoInfo photo = new PhotoInfo();
                        photo.setPhotoPath(path);
                        photos.add(photo);
                    }
                    if (photos.isEmpty()) {
                        error = "没有获取到图片";
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "cannot read the picked photos", e);
                    error = "读取图片失败";
                }
                final String failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(photos, failure);
                    }
                });
            }
        }, "galleryfinal-pick").start();
    }

    private void finishWith(List<PhotoInfo> photos, String error) {
        GalleryFinal.deliver(requestCode, photos, error);
        finish();
    }

    /** Runs off the main thread: the local paths of the returned photos, in order. */
    private List<String> collectPaths(Intent data) throws IOException {
        List<String> paths = new ArrayList<>();
        if (MODE_CAMERA.equals(mode)) {
            Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                paths.add(saveBitmap((Bitmap) thumbnail));
            } else if (cameraUri != null) {
                paths.add(toPath(cameraUri));
            }
            return paths;
        }
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        // The system picker enforces no maxSize, so this stub drops any extra photos after they
        // are picked, keeping the first ones. A maxSize of 0 keeps them all. The library's own
        // gallery instead refuses further selection once the limit is reached.
        int limit = MODE_MULTI.equals(mode) ? maxSize : 1;
        for (Uri uri : uris) {
            if (limit > 0 && paths.size() >= limit) {
                break;
            }
            paths.add(toPath(uri));
        }
        return paths;
    }

    /** A readable file behind uri, or a copy of its content in the cache dir. */
    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // No DATA column (documents, scoped storage): copy the content instead.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        File out = newCacheFile();
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } finally {
            in.close();
            os.close();
        }
        if (out.length() == 0) {
            throw new IOException("empty image " + uri);
        }
        return out.getPath();
    }

    private String saveBitmap(Bitmap bitmap) throws IOException {
        File out = newCacheFile();
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        return out.getPath();
    }

    private File newCacheFile() throws IOException {
        File dir = new File(getCacheDir(), "galleryfinal");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, "photo_" + System.nanoTime() + ".jpg");
    }
}
