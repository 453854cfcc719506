/*
 * Loads the image at the Intent's "path" extra at reduced resolution and shows it. On confirm it
 * cuts the centred square, scales it down to at most MAX_SIZE per side and writes it as a JPEG in
 * the cache dir. It then returns the new file's path under "path" with result code 200. If the
 * image cannot be read, it shows an error and closes without a result.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：取传入 "path" 图片居中的正方形(边长不超过 MAX_SIZE)，存为 JPEG，
 * 以返回码 200 和 "path" 返回裁剪后的文件。
 */
public class ClipImageActivity extends BaseActivity {
    /**
     * Longest side in pixels of the saved square; decoding keeps up to twice this.
     */
    private static final int MAX_SIZE = 1080;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.iv_clip)
    ImageView ivClip;

    private Bitmap bitmap;

    @OnClick({R.id.iv_back, R.id.tv_button_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button_right:
                clip();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("裁剪图片");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvButtonRight.setText("确定");
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            bitmap = decode(path);
        }
        // Covers both a missing extra and a file that BitmapFactory cannot decode.
        if (bitmap == null) {
            ToastUtils.ShowError(mActivity, "图片加载失败");
            finish();
            return;
        }
        ivClip.setImageBitmap(bitmap);
    }

    // 按采样率读入，长边不超过 2 * MAX_SIZE
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only the dimensions in options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the long side fits; for a 4000x3000 file, 4000/1 > 2160 but
        // 4000/2 = 2000 does not, so sample 2 decodes to 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / sample > 2 * MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void clip() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the 2000x1500 example: side is 1500, the x offset is (2000-1500)/2 = 250 and
        // the y offset is 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // There 1500 > 1080, so the square becomes 1080x1080; squares at or below MAX_SIZE keep
        // their size.
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // The timestamp in the name gives each clip its own file in the cache dir.
        File out = new File(getCacheDir(), "clip" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            ToastUtils.ShowError(mActivity, "裁剪失败");
            // On failure the activity stays open with no result set, so the user can try again.
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("path", out.getPath());
        // Callers must check for 200, not RESULT_OK.
        setResult(200, intent);
        finish();
    }
}
