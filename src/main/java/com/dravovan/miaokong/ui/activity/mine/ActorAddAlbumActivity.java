/*
 * Lets the user build either a photo album or a video set and returns the result to the caller.
 * The fromType extra picks the mode: 3 means photos, seeded from the paths and images extras; any
 * other value means videos, seeded from the data extra. Photos go from the popup through
 * GalleryFinal to upPhotoOss, are compressed one by one, appended to the key and path lists and
 * uploaded, and the upload handler then redraws the grid. Videos are picked in a separate screen
 * and collected in onResume through Singleton. The finish button returns the lists with result
 * code 200.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.oss.ImageFactory;
import com.miaokong.commonutils.oss.OssService;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.model.Singleton;
import com.dravovan.miaokong.model.VideoInfo;
import com.dravovan.miaokong.model.mine.AlbumTempInfo;
import com.dravovan.miaokong.presenter.AlbumPresenter;
import com.dravovan.miaokong.ui.activity.mine.video.RecordActivity;
import com.dravovan.miaokong.ui.activity.video.choose.TCVideoChooseActivity;
import com.dravovan.miaokong.ui.view.ImageUploadPopwindow;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xxsh.neu.android.com.mylibrary.Luban;
import xxsh.neu.android.com.mylibrary.OnCompressListener;

public class ActorAddAlbumActivity extends BaseActivity {
    public static int changed=0;
    private String mImageUrl = "";
    /**
     * Appended to each generated upload key and then incremented, so photos compressed within the
     * same millisecond still get distinct keys.
     */
    private int uploadNo = 0;
    /**
     * Holds upload keys from the current selection only; it is cleared each time a photo option is
     * picked in the popup.
     */
    private List<String> images = new ArrayList<>();
    private List<String> lookBigs = new ArrayList<>();
    private List<AlbumTempInfo> tempAlbums = new ArrayList<>();
    private Dialog loadingDialog;
    public OssService ossService;
    private final static int GALLERY_REQUEST_REPLACE_CODE = 1;
    private final static int GALLERY_REQUEST_TAKE_CODE = 2;
    private static final int VIDEO_REQUEST_TAKE_CODE=3;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.tv_image_upload)
    TextView tvImageUpload;
    private int delImagePosition;
    private int imageCount;
    private GridLayoutManager mManger;
    private AlbumPresenter albumPresenter;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    private ImageUploadPopwindow imageUploadPopwindow;
    private int count = 0;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private int fromType;
    /**
     * Upload keys for every photo in the album, both those passed in and those added here;
     * returned as the data extra.
     */
    private List<String> actorImages=new ArrayList<>();
    /**
     * Local compressed-file paths, appended together with each new key in actorImages; drawn in
     * the grid and returned as the paths extra.
     */
    private List<String> imagePaths=new ArrayList<>();
    private List<VideoInfo> videos = new ArrayList<>();
    private String firstImg;
    private String videoUrl;
    /**
     * Set to 1 when a video screen is launched, so the next onResume reads the picked video.
     */
    private int videoGet=0;


    @OnClick({R.id.iv_back, R.id.tv_button_right,R.id.tv_image_upload})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button_right:
                Intent intent=new Intent(mActivity,ActorAddActivity.class);
                // Photo mode returns both the key and path lists; video mode returns only the
                // VideoInfo list.
                if (fromType==3) {
                    intent.putExtra("data", (Serializable) actorImages);
                    intent.putExtra("paths",(Serializable) imagePaths);
                }else{
                    intent.putExtra("data", (Serializable) videos);
                }
                setResult(200,intent);
                finish();
                break;
            case R.id.tv_image_upload:
                imageUploadPopwindow.show();
                break;
        }
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_album;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reading, so one launch adds at most one video.
        if (videoGet==1){
            videoGet=0;
            // The chosen video is handed over through Singleton under "data", not through
            // onActivityResult; it is empty when the video screen was left without a video.
            if (Singleton.getInstance().get("data") != null) {
                videos.add((VideoInfo) Singleton.getInstance().get("data"));
            }
            // The grid is rebuilt even when no video was picked.
            initVideo(videos);
        }
    }

    @Override
    public void initData() {
        super.initData();
        ossService = ImageFactory.initOSS(this, "http://oss-cn-hangzhou.aliyuncs.com", "miaokongapp", null);
        // Upload results reach mHandler, so it must be set before any upload starts.
        ossService.setHandler(mHandler);
        tvButtonRight.setText("完成");
        // A missing extra gives 0, which selects video mode.
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType==3) {
            tvTitle.setText("相册");
            tvImageUpload.setText("点击上传照片");
            imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "相册", "拍照",  new listener());
            // The back icon is hidden in both modes, leaving the finish button as the on-screen
            // way to return the lists.
            ivBack.setVisibility(View.GONE);
            tvButtonRight.setVisibility(View.VISIBLE);
            // Replaces the empty defaults with the caller's lists; new photos are appended to
            // these, so the caller must pass both paths and images in photo mode.
            imagePaths= (List<String>) getIntent().getSerializableExtra("paths");
            actorImages= (List<String>) getIntent().getSerializableExtra("images");
            initAlbum(imagePaths);
        }else{
            tvTitle.setText("视频集");
            tvImageUpload.setText("点击上传视频");
            imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "本地上传", "相机拍摄",  new listener());
            ivBack.setVisibility(View.GONE);
            tvButtonRight.setVisibility(View.VISIBLE);
            // The caller must pass data in video mode, since onResume appends to this list.
            videos= (List<VideoInfo>) getIntent().getSerializableExtra("data");
            initVideo(videos);

        }
    }
    /**
     * Installs a three-column vertical staggered grid over local file paths, sizing each cell
     * through AutoViwHeightUtil and hiding the video icon.
     */
    private void initAlbum(List<String> images){
        rvAlbum.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        rvAlbum.setHasFixedSize(true);
        rvAlbum.addItemDecoration(new SpacesItemDecoration(false,0,0,0,0));
        rvAlbum.setNestedScrollingEnabled(false);
        CommonAdapter<String> albumAdapter=new CommonAdapter<String>(mActivity,R.layout.item_mine_vedio,images) {
            @Override
            protected void convert(ViewHolder holder, String image, int position) {
                RelativeLayout rl= holder.getView(R.id.rl_vedio_cover);
                AutoViwHeightUtil.setGridItemHeight(mActivity,rl,1,1,0,3);
                Glide.with(mActivity).load("file://"+image).into((ImageView) holder.getView(R.id.iv_item_img));
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.GONE);
            }
        };
        rvAlbum.setAdapter(albumAdapter);
    }
    /**
     * Same grid as initAlbum, but each cell draws the VideoInfo's cover image path.
     */
    private void initVideo(List<VideoInfo> videos){
        rvAlbum.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        rvAlbum.setHasFixedSize(true);
        rvAlbum.addItemDecoration(new SpacesItemDecoration(false,0,0,0,0));
        rvAlbum.setNestedScrollingEnabled(false);
        CommonAdapter<VideoInfo> albumAdapter=new CommonAdapter<VideoInfo>(mActivity,R.layout.item_mine_vedio,videos) {
            @Override
            protected void convert(ViewHolder holder, VideoInfo video, int position) {
                RelativeLayout rl= holder.getView(R.id.rl_vedio_cover);
                AutoViwHeightUtil.setGridItemHeight(mActivity,rl,1,1,0,3);
                Glide.with(mActivity).load("file://"+video.getCoverPath()).into((ImageView) holder.getView(R.id.iv_item_img));
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.GONE);
            }
        };
        rvAlbum.setAdapter(albumAdapter);
    }
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, final List<PhotoInfo> resultList) {
            imageCount = resultList.size();
            // Gallery and camera results take the same upload path.
            switch (reqeustCode) {
                case GALLERY_REQUEST_TAKE_CODE:
                    upPhotoOss(resultList);
                    break;
                case GALLERY_REQUEST_REPLACE_CODE:
                    upPhotoOss(resultList);
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Upload finished: close the loading dialog and refresh the album
            if (msg.what==65297){
                LoadingDialogUtil.closeDialog(loadingDialog);
                // imagePaths already holds every compressed photo, so redrawing from it shows the
                // new ones.
                initAlbum(imagePaths);
            }
        }
    };
    /**
     * One loading dialog covers the whole batch, and each photo is handed to Compress in turn.
     */
    private void upPhotoOss(List<PhotoInfo> resultList) {
        if (resultList != null && resultList.size() > 0) {
            loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
            for (PhotoInfo photo : resultList) {
                String photoPath = photo.getPhotoPath();
                Compress(photoPath);
            }
        } else {
            // A null or empty selection only shows an error toast.
            ToastUtils.ShowError(mActivity, "你没有选择图片");
        }
    }
    private void Compress(String path){
        Luban.get(this)
                .load(new File(path))
                .putGear(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Keys take the form image/ plus a fixed prefix, the current millis and
                        // uploadNo, then .jpg; for example millis 1000 and uploadNo 2 give a key
                        // ending in 10002.jpg.
                        mImageUrl = "image/" + "20170504" + System.currentTimeMillis() + uploadNo + ".jpg";
                        uploadNo++;
                        images.add(mImageUrl);
                        actorImages.add(mImageUrl);
                        // The compressed file's path, not the original, is stored and uploaded.
                        imagePaths.add(file.getPath());
                        ossService.asyncPutImage(mImageUrl, file.getPath());
                    }
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        LoadingDialogUtil.closeDialog(loadingDialog);
                        ToastUtils.ShowError(mActivity, "发布失败");
                    }
                }).launch();    //启动压缩
    }
    /**
     * postion 0 is the first popup label (gallery or local upload) and 1 is the second (camera or
     * recording).
     */
    class listener implements ImageUploadPopwindow.onSelectSexListener{

        @Override
        public void onSelect(int postion) {
            if (fromType==3) {
                // Only the per-selection key list is cleared; actorImages and imagePaths keep the
                // earlier photos.
                images.clear();
                if (postion == 0) {
                    // Allows up to 9 photos with the camera tile on and editing, cropping,
                    // rotating and preview off.
                    FunctionConfig functionConfig = new FunctionConfig.Builder()
                            .setMutiSelectMaxSize(9)
                            .setEnableCamera(true)
                            .setEnableEdit(false)
                            .setEnableCrop(false)
                            .setEnableRotate(false)
                            .setEnablePreview(false)
                            .build();
                    GalleryFinal.openGalleryMuti(GALLERY_REQUEST_REPLACE_CODE, functionConfig, mOnHanlderResultCallback);
                } else {
                    FunctionConfig functionConfig = new FunctionConfig.Builder()
                            .setMutiSelectMaxSize(9)
                            .setEnableCamera(true)
                            .setEnableEdit(false)
                            .setEnableCrop(false)
                            .setEnableRotate(false)
                            .setEnablePreview(false)
                            .build();
                    GalleryFinal.openCamera(GALLERY_REQUEST_TAKE_CODE, functionConfig, mOnHanlderResultCallback);
                }
            }else{
                if (postion==0) {
                    //本地上传
                    Intent localIntent = new Intent(mActivity, TCVideoChooseActivity.class);
                    // Neither video screen is started for a result; the picked video comes back
                    // through Singleton and is read in onResume.
                    localIntent.putExtra("type",2);
                    startActivity(localIntent);
                    // The flag is set right after startActivity, so it is already in place when
                    // onResume runs on return.
                    videoGet=1;
                }else{
                    Intent intent = new Intent(mActivity, RecordActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                    videoGet=1;
                }
            }
        }
    }
}
