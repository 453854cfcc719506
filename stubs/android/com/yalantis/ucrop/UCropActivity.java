/*
 * Stand-in for uCrop's UCropActivity, written from this app's calls (UCrop.start): it crops
 * the input image to the requested aspect ratio around its center, scales it to fit the
 * maximum result size, writes it to the output Uri in the requested format and finishes with
 * RESULT_OK and the output Uri (read by UCrop.getOutput). There is no cropping UI; a plain
 * view shows while the work runs on a background thread. On failure it finishes with uCrop's
 * error result code 96.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs crop on its own thread and passes the outcome back through runOnUiThread, where setResult
 * and finish are called; unlike uCrop's activity, where the user moves and scales the crop area,
 * the region here is fixed by the aspect ratio alone.
 */
public class UCropActivity extends Activity {

    private static final String TAG = "UCropActivity";
    private static final int RESULT_ERROR = 96;
    private static final int QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        final Intent intent = getIntent();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Uri output = crop(intent);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result carries only the output Uri; uCrop's activity also adds
                            // extras for the cropped aspect ratio and the image's width, height
                            // and offsets, which are absent here.
                            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, "crop failed", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error result has no data intent; uCrop's activity attaches the
                            // throwable under its error extra, read by UCrop.getError.
                            setResult(RESULT_ERROR);
                            finish();
                        }
                    });
                }
            }
        }, "ucrop").start();
    }

    private Uri crop(Intent intent) throws IOException {
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (input == null || output == null) {
            throw new IOException("input or output Uri missing");
        }
        float aspectX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float aspectY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT));

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(input, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + input);
        }
        // Subsample while the image stays at least twice the largest wanted size.
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source = decode(input, options);
        if (source == null) {
            throw new IOException("cannot decode " + input);
        }

        // The centered rectangle of the wanted aspect ratio.
        int width = source.getWidth();
        int height = source.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        if (aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / aspectY;
            if (width > height * ratio) {
                int w = Math.max(1, Math.round(height * ratio));
                rect.set((width - w) / 2, 0, (width - w) / 2 + w, height);
            } else {
                int h = Math.max(1, Math.round(width / ratio));
                rect.set(0, (height - h) / 2, width, (height - h) / 2 + h);
            }
        }
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / rect.width(), (float) maxHeight / rect.height()));
        }
        int outWidth = Math.max(1, Math.round(rect.width() * scale));
        int outHeight = Math.max(1, Math.round(rect.height() * scale));
        Bitmap cropped = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(source, rect, new Rect(0, 0, outWidth, outHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();

        OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(new File(output.getPath()))
                : getContentResolver().openOutputStream(output);
        if (out == null) {
            throw new IOException("cannot open " + output);
        }
        try {
            if (!cropped.compress(format, QUALITY, out)) {
                throw new IOException("cannot write " + output);
            }
        } finally {
            out.close();
            cropped.recycle();
        }
        return output;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath()))
                : getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
