/*
 * Loads a URL into an ImageView with Glide, showing the default icon while the image loads and
 * when it fails.
 */
package com.dravovan.miaokong.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravovan.miaokong.R;

/**
 * 图片加载
 */
public class BitmapUtils {

    public static void loadImage(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions();
        // A failed load therefore looks the same as one still in progress.
        options.placeholder(R.drawable.default_icon);
        options.error(R.drawable.default_icon);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
