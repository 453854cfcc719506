/*
 * Swaps the video list of the parent screen for a system camera capture and passes the recorded
 * file to the parent's upload. loadVideos is the hook that starts the camera, and onActivityResult
 * turns the returned Uri into a file path or closes the screen.
 */
package com.dravovan.miaokong.ui.activity.mine.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.dravovan.miaokong.ui.activity.video.choose.TCVideoChooseActivity;
import com.dravovan.miaokong.utils.MiPictureHelper;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 拍摄视频：调用系统相机录像，相机交回录好视频的 Uri 后与选择本地视频一样上传(见 TCVideoChooseActivity)；
 * 取消拍摄则关闭。
 */
public class RecordActivity extends TCVideoChooseActivity {
    private static final int REQUEST_RECORD = 1;

    @Override
    protected void loadVideos() {
        tvTitle.setText("拍摄视频");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The limit is given in seconds, so recording stops at 15 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        try {
            startActivityForResult(intent, REQUEST_RECORD);
        } catch (ActivityNotFoundException e) {
            ToastUtils.ShowError(this, "无法打开相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first so its own request codes still work.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        // A cancelled capture, a missing intent and a Uri that cannot be resolved to a path all
        // end as null and close the screen.
        String path = resultCode == RESULT_OK && data != null ? MiPictureHelper.getPath(this, data.getData()) : null;
        if (path == null) {
            finish();
        } else {
            upload(path);
        }
    }
}
