/*
 * Stand-in for uCrop's UCrop builder, written from this app's calls: of(source, destination),
 * withOptions(options with setCompressionFormat), withAspectRatio, withMaxResultSize,
 * start(activity), REQUEST_CROP and getOutput(intent). The crop itself is done by
 * {@link UCropActivity}, a center crop to the aspect ratio without any cropping UI.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
    static final String EXTRA_COMPRESSION_FORMAT = "com.yalantis.ucrop.CompressionFormatName";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private float aspectX;
    private float aspectY;
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    /** Starts {@link UCropActivity} for result with {@link #REQUEST_CROP}. */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source)
                .putExtra(EXTRA_OUTPUT_URI, destination)
                .putExtra(EXTRA_ASPECT_RATIO_X, aspectX)
                .putExtra(EXTRA_ASPECT_RATIO_Y, aspectY)
                .putExtra(EXTRA_MAX_SIZE_X, maxWidth)
                .putExtra(EXTRA_MAX_SIZE_Y, maxHeight)
                .putExtra(EXTRA_COMPRESSION_FORMAT, options.format.name());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image's Uri from UCropActivity's result, or null. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Output settings of the crop; the app sets only the compression format. */
    public static class Options {

        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }
    }
}
