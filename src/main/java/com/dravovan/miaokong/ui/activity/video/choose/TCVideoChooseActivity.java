/*
 * Lists local video files and uploads the one the user taps to OSS, first a cover frame and then
 * the video, and finally hands the result back. The list comes from the media store and from a
 * shallow scan of three folders, with duplicates dropped. A tap runs upload(). OSS results arrive
 * in mHandler, which uses uploadStep to tell the cover result from the video result. When both are
 * done, uploaded() either stores a VideoInfo in the Singleton for type 2 or goes through
 * AlbumPresenter, whose callbacks read the getters at the bottom and finish in uploadSuc().
 */
package com.dravovan.miaokong.ui.activity.video.choose;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.miaokong.commonutils.oss.ImageFactory;
import com.miaokong.commonutils.oss.OssService;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.AlbumContract;
import com.dravovan.miaokong.model.Singleton;
import com.dravovan.miaokong.model.VideoInfo;
import com.dravovan.miaokong.model.mine.AlbumInfo;
import com.dravovan.miaokong.presenter.AlbumPresenter;
import com.dravovan.miaokong.ui.activity.mine.AlbumActivity;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择本地视频：列出手机里的视频文件，选中后把封面和视频上传到 OSS。
 * type 2(添加艺人)：把 VideoInfo 放进 Singleton 的 "data" 后关闭；
 * 否则(相册，可带 userId)：提交到视频集(user/addVideo)，并标记 AlbumActivity.changed 后关闭。
 */
public class TCVideoChooseActivity extends BaseActivity implements AlbumContract.IAlbumView {
    /**
     * Suffixes are compared against the lower-cased file name, so upper-case suffixes such as
     * ".MP4" also match.
     */
    private static final String[] VIDEO_EXTS = {".mp4", ".3gp", ".mov", ".avi", ".mkv"};
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    protected String userId;
    protected int type;
    private OssService ossService;
    private AlbumPresenter albumPresenter;
    private Dialog loadingDialog;
    /**
     * Shared by the scan code, which fills it, and the adapter, which shows it, so the click
     * position indexes it directly.
     */
    private List<String> videoPaths = new ArrayList<>();
    private String videoPath;
    private String coverPath;
    /**
     * OSS URL of the cover; it stays "" when no cover frame could be made, and the JSON sent to
     * the album then carries an empty firstImg.
     */
    private String firstImg = "";
    private String videoUrl;
    /**
     * One timestamp per upload, shared by the cover file name and both OSS keys, so the cover and
     * the video of one upload carry the same number.
     */
    private long stamp;
    // 0 正在上传封面 1 正在上传视频
    private int uploadStep;

    @OnClick({R.id.iv_back})
    public void OnClick(View v) {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_choose;
    }

    @Override
    public void initData() {
        super.initData();
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 0);
        // Type 2 returns its result through the Singleton rather than through the album API.
        if (type == 2) {
            // 清掉上次的结果，未选择就返回时调用方读到的是空
            Singleton.getInstance().put("data", null);
        }
        ossService = ImageFactory.initOSS(this, "http://oss-cn-hangzhou.aliyuncs.com", "miaokongapp", null);
        // The handler must be attached before any upload starts, because every OSS result is
        // delivered to it.
        ossService.setHandler(mHandler);
        albumPresenter = new AlbumPresenter(this);
        tvTitle.setText("选择视频");
        loadVideos();
    }

    /**
     * 媒体库中的视频，加上相机和影片目录下的视频文件
     */
    protected void loadVideos() {
        Cursor cursor = null;
        try {
            // Media-store videos come first, newest first; the folder scans that follow can only
            // add paths not already listed.
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                addVideo(new File(cursor.getString(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Depth 2 reads the folder's own files plus one level of sub-folders; depth 1 reads only
        // the files directly inside.
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), 2);
        scan(new File(Environment.getExternalStorageDirectory(), "miaokong/Video"), 1);
        // The empty hint depends on the complete list, so it has to come after all three scans.
        tvEmpty.setVisibility(videoPaths.isEmpty() ? View.VISIBLE : View.GONE);
        rvVideo.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_video_choose, videoPaths) {
            @Override
            protected void convert(ViewHolder holder, String path, int position) {
                File file = new File(path);
                holder.setText(R.id.tv_video_name, file.getName());
                // Bytes become megabytes with one decimal, for example 5,242,880 bytes gives
                // "5.0M".
                holder.setText(R.id.tv_video_size, String.format("%.1fM", file.length() / 1024f / 1024f));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                upload(videoPaths.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvVideo.setAdapter(adapter);
    }

    /**
     * A null or unreadable folder gives a null listFiles() result and is skipped without error.
     */
    private void scan(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth > 1) {
                    scan(file, depth - 1);
                }
            } else {
                addVideo(file);
            }
        }
    }

    private void addVideo(File file) {
        String name = file.getName().toLowerCase();
        for (String ext : VIDEO_EXTS) {
            // isFile() drops directories that happen to end in a video suffix, and the contains()
            // check keeps a path found both in the media store and by the scan from being listed
            // twice.
            if (name.endsWith(ext) && file.isFile() && !videoPaths.contains(file.getPath())) {
                videoPaths.add(file.getPath());
                return;
            }
        }
    }

    /**
     * 先上传封面(取不到首帧时没有封面)，再上传视频
     */
    protected void upload(String path) {
        // stamp has to be set before saveCover(), which uses it in the cache file name; firstImg
        // is cleared so a video without a cover cannot keep a cover URL from an earlier upload.
        videoPath = path;
        firstImg = "";
        stamp = System.currentTimeMillis();
        coverPath = saveCover(path);
        // The dialog stays open until mHandler reports the final success or any failure.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "上传中");
        if (coverPath != null) {
            uploadStep = 0;
            ossService.asyncPutImage("image/" + stamp + ".jpg", coverPath);
        } else {
            uploadVideo();
        }
    }

    private void uploadVideo() {
        uploadStep = 1;
        // The suffix is taken only when the last dot comes after the last slash: "/DCIM/a.MOV"
        // gives ".MOV", while "/dir.v/clip" gives ".mp4".
        String ext = videoPath.lastIndexOf('.') > videoPath.lastIndexOf('/') ? videoPath.substring(videoPath.lastIndexOf('.')) : ".mp4";
        ossService.asyncPutImage("video/" + stamp + ext, videoPath);
    }

    // 视频首帧存为 JPEG，失败返回 null
    private String saveCover(String path) {
        Bitmap bitmap = AlbumActivity.getLocalVideoThumbnail(path);
        if (bitmap == null) {
            return null;
        }
        // Saved in the app cache under the upload's stamp, so each upload writes its own cover
        // file.
        File out = new File(getCacheDir(), "videoCover" + stamp + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // JPEG at quality 90; the path is returned even if compress() reports false, since
            // only an IOException gives null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failure at either step closes the dialog and stops; nothing retries the upload.
            if (msg.what == OssService.UPLOAD_SUCCESS) {
                if (uploadStep == 0) {
                    // Step 0 finished, so the cover URL is kept and the video upload is chained
                    // on.
                    firstImg = (String) msg.obj;
                    uploadVideo();
                } else {
                    videoUrl = (String) msg.obj;
                    LoadingDialogUtil.closeDialog(loadingDialog);
                    uploaded();
                }
            } else if (msg.what == OssService.UPLOAD_FAILED) {
                LoadingDialogUtil.closeDialog(loadingDialog);
                ToastUtils.ShowError(mActivity, "上传失败");
            }
        }
    };

    private void uploaded() {
        if (type == 2) {
            // Stores both the local cover path and the two remote URLs; the caller reads "data"
            // after this activity closes.
            Singleton.getInstance().put("data", new VideoInfo(coverPath, firstImg, videoUrl));
            finish();
        } else {
            // The presenter builds the request from getToken(), getType(), getAlbumType(),
            // getUserId_2() and getDataJsonStr(), and calls uploadSuc() when it succeeds.
            albumPresenter.addVedio();
        }
    }

    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public void showData(List<AlbumInfo.DataBeanX> data) {
    }

    /**
     * 视频已加入视频集，回到相册时刷新
     */
    @Override
    public void uploadSuc() {
        AlbumActivity.changed = 1;
        finish();
    }

    @Override
    public void deleteSuc() {
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getType() {
        // "0" when no userId was passed in, which is the caller's own album; "1" when a userId was
        // given.
        return StringUtil.isEmpty(userId) ? "0" : "1";
    }

    @Override
    public String getAlbumType() {
        return "1";
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getDataJsonStr() {
        // Produces a one-element JSON array, for example [{"firstImg":"","videoUrl":"…"}] when no
        // cover was uploaded.
        List<Map<String, String>> videos = new ArrayList<>();
        Map<String, String> video = new HashMap<>();
        video.put("firstImg", firstImg);
        video.put("videoUrl", videoUrl);
        videos.add(video);
        return new Gson().toJson(videos);
    }

    @Override
    public String getImageId() {
        return "";
    }
}
