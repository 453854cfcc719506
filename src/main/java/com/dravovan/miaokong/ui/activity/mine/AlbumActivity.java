/*
 * Shows one user's album of images or videos in a three-column grid, where each date is a
 * full-width header row followed by that date's items. It also lets the user add to and delete
 * from that album. The presenter loads the album through showData, and the contract getters expose
 * the token, type, album type, JSON payload and image id. Picked photos are compressed one by one
 * and then uploaded through OssService, whose completion messages reach mHandler. Once the
 * counters show a batch has finished, addImage is requested. Video picking and recording run in
 * other activities. After an upload succeeds the album is reloaded and a share popup is shown,
 * which closes itself after five seconds.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.miaokong.commonutils.oss.ImageFactory;
import com.miaokong.commonutils.oss.OssService;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.AlbumContract;
import com.dravovan.miaokong.model.mine.AlbumInfo;
import com.dravovan.miaokong.model.mine.AlbumTempInfo;
import com.dravovan.miaokong.presenter.AlbumPresenter;
import com.dravovan.miaokong.ui.activity.mine.video.RecordActivity;
import com.dravovan.miaokong.ui.activity.mine.video.VideoPlayActivity;
import com.dravovan.miaokong.ui.activity.video.choose.TCVideoChooseActivity;
import com.dravovan.miaokong.ui.adapter.AlbumAdapter;
import com.dravovan.miaokong.ui.fragment.main.MineFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.ui.view.ImageUploadPopwindow;
import com.dravovan.miaokong.ui.view.watchimage.ImagePagerActivity;
import com.dravovan.miaokong.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xxsh.neu.android.com.mylibrary.Luban;
import xxsh.neu.android.com.mylibrary.OnCompressListener;

/**
 * Implements the album view contract, so the presenter reports back through showData, uploadSuc,
 * deleteSuc and the show/hide methods. fromType, read once in initData, picks image or video
 * behaviour in every branch.
 */
public class AlbumActivity extends BaseActivity implements AlbumContract.IAlbumView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.tv_image_upload)
    TextView tvImageUpload;
    private AlbumPresenter albumPresenter;

    /**
     * 1 and 3 mean an image album and 2 or any other value means videos. 1 and 2 show the back
     * arrow, while other values show the done button instead.
     */
    private int fromType;
    public OssService ossService;
    private ImageUploadPopwindow imageUploadPopwindow;
    private AlbumAdapter albumAdapter;
    /**
     * Serialized as the video payload in getDataJsonStr. Each call in video mode appends another
     * entry, so the list grows over the life of the activity.
     */
    private List<Video> vedios = new ArrayList<>();
    private FocusCancelDialog delDialog;
    private Dialog loadingDialog;

    /**
     * Holds the object key most recently generated in Compress.
     */
    private String mImageUrl = "";
    /**
     * Suffix appended to each upload key in a batch, so keys built in the same millisecond still
     * differ. It is reset to 0 whenever a batch completes.
     */
    private int uploadNo = 0;
    /**
     * Number of uploads of the current batch that mHandler has seen finish. It is compared with
     * imageCount to detect the end of the batch.
     */
    private int finishedNo = 0;
    /**
     * Size of the picked batch, set before any compression starts. onError lowers it by one for
     * every photo that fails to compress.
     */
    private int imageCount;
    private String videoUrl;
    private String firstImg;
    private String userId;
    /**
     * Adapter position of the row waiting for delete confirmation. getImageId reads it before the
     * delete, and deleteSuc reads it afterwards.
     */
    private int delImagePosition;
    /**
     * Number of header rows at or before a grid position. Subtracting it turns a tempAlbums
     * position into an index in lookBigs.
     */
    private int dateCount = 0;
    /**
     * Object keys of the current image batch, in the order compression finished. It is cleared
     * when a new pick begins.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Image URLs only, with no header rows, in the same order as the item rows. This is the list
     * handed to the full-screen pager.
     */
    private List<String> lookBigs = new ArrayList<>();
    /**
     * Flattened adapter data: a header entry that carries only a time, then one entry per item of
     * that date, repeated for each date.
     */
    private List<AlbumTempInfo> tempAlbums = new ArrayList<>();

    /**
     * Static flag. When onResume finds it equal to 1, it resets the flag, reloads the album and
     * shows the share popup.
     */
    public static int changed = 0;
    /**
     * Set to 1 after the first video upload message, so addVedio is requested at most once per
     * activity instance.
     */
    private int count = 0;
    private PopupWindow mSharePopWindow;
    private List<String> actorImages = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();
    /**
     * A single share object is reused by all four share buttons. Each click overwrites its image,
     * link, title, text, platform and callback before showing it.
     */
    private OnekeyShare oks = new OnekeyShare();


    /**
     * Both the back arrow and the done button only close the screen. The upload text opens the
     * option popup built in initData.
     */
    @OnClick({R.id.iv_back, R.id.tv_button_right, R.id.tv_image_upload})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button_right:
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
    public void initData() {
        super.initData();
        // Creates the upload service and routes its result messages to mHandler, which is what
        // advances the batch counters.
        ossService = ImageFactory.initOSS(this, "http://oss-cn-hangzhou.aliyuncs.com", "example-bucket", null);
        ossService.setHandler(mHandler);
        tvButtonRight.setText("完成");
        delDialog = new FocusCancelDialog(mActivity, "确定删除吗?", new delListener());
        // userId stays null when the extra is absent, which makes getType return "0".
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
        }
        albumPresenter = new AlbumPresenter(this);
        // Defaults to 0 when the extra is missing, and 0 falls into the last branch: a video album
        // with the done button.
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType == 1) {
            tvTitle.setText("相册");
            tvImageUpload.setText("点击拍摄或上传图片");
            imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "上传图片", "点击拍摄", new listener());
            ivBack.setVisibility(View.VISIBLE);
            tvButtonRight.setVisibility(View.GONE);
        } else if (fromType == 2) {
            tvTitle.setText("视频集");
            tvImageUpload.setText("点击拍摄或上传视频");
            imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "上传视频", "点击拍摄", new listener());
            ivBack.setVisibility(View.VISIBLE);
            tvButtonRight.setVisibility(View.GONE);
        } else if (fromType == 3) {
            tvTitle.setText("相册");
            tvImageUpload.setText("点击拍摄或上传图片");
            imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "上传图片", "点击拍摄", new listener());
            ivBack.setVisibility(View.GONE);
            tvButtonRight.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("视频集");
            tvImageUpload.setText("点击拍摄或上传视频");
            imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "上传视频", "点击拍摄", new listener());
            ivBack.setVisibility(View.GONE);
            tvButtonRight.setVisibility(View.VISIBLE);
        }
        albumAdapter = new AlbumAdapter(this, new imageClick(), fromType);
        mManger = new GridLayoutManager(this, 3);
        // Header rows, whose time is non-empty, span all three columns, and item rows take one
        // cell. For example, a header followed by four images lays out as a full-width header, a
        // row of three, then one image.
        mManger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // While no data is loaded, every position is treated as a single cell.
                if (tempAlbums == null || tempAlbums.size() == 0) {
                    return 1;
                }
                AlbumTempInfo mPhotoBean = tempAlbums.get(position);
                if (!StringUtil.isEmpty(mPhotoBean.getTime())) {
                    return mManger.getSpanCount();
                }
                return 1;
            }
        });
        rvAlbum.setLayoutManager(mManger);


        rvAlbum.setAdapter(albumAdapter);
        // The result arrives through showData, which appends to tempAlbums.
        albumPresenter.getAlbums();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset first, so later resumes do not reload again. tempAlbums is cleared
        // because showData appends rather than replacing.
        if (changed == 1) {
            changed = 0;
            tempAlbums.clear();
            albumPresenter.getAlbums();
            showShareDialog();
        }
    }

    /**
     * Builds a fresh popup on every call, shows it at the bottom of the screen, and schedules a
     * dismiss 5000 ms later on a Timer thread.
     */
    private void showShareDialog() {
        initShareDialog();
        mSharePopWindow.showAtLocation(tvImageUpload, Gravity.BOTTOM, 0, 0);
        // Keeps the instance that was just shown, so the timer closes this popup even if a later
        // call has replaced mSharePopWindow in the meantime.
        final PopupWindow shownPopWindow = mSharePopWindow;
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Cancelling stops the timer's thread once its single task has run. The dismiss
                // itself is posted to the UI thread because views must be touched there.
                timer.cancel();
                runOnUiThread(new Runnable() {
                    public void run() {
                        shownPopWindow.dismiss();
                    }
                });
            }
        };
        timer.schedule(task, 5000);
    }

    /**
     * The popup is focusable and full width. A background drawable is set, which PopupWindow needs
     * on older platform versions to close on outside touches.
     */
    private void initShareDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_share, null, false);
        mSharePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        contentView.findViewById(R.id.iv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profile values are read from preferences at click time, so the link reflects the
                // current profile; each missing key contributes an empty string. The values are
                // concatenated into the query without any encoding.
                oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                oks.setUrl("http://share.example/h5/userShare.html?" + "cover=" + spUtil.getStringValue("cover", "") +
                        "&name=" + spUtil.getStringValue("nickname", "") + "&id=" + spUtil.getStringValue("userId", "")
                        + "&tags="+ spUtil.getStringValue("tagStr", "")+"&city=" + spUtil.getStringValue("city", ""));
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + spUtil.getStringValue("nickname", "") + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(Wechat.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });
        contentView.findViewById(R.id.iv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                oks.setUrl("http://share.example/h5/userShare.html?" + "cover=" + spUtil.getStringValue("cover", "") +
                        "&name=" + spUtil.getStringValue("nickname", "") + "&id=" + spUtil.getStringValue("userId", "")
                        + "&tags="+ spUtil.getStringValue("tagStr", "")+"&city=" + spUtil.getStringValue("city", ""));
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + spUtil.getStringValue("nickname", "") + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(WechatMoments.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });
        contentView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                // This target sets the link through setTitleUrl, whereas the other three targets
                // use setUrl.
                oks.setTitleUrl("http://share.example/h5/userShare.html?" + "cover=" + spUtil.getStringValue("cover", "") +
                        "&name=" + spUtil.getStringValue("nickname", "") + "&id=" + spUtil.getStringValue("userId", "")
                        + "&tags="+ spUtil.getStringValue("tagStr", "")+"&city=" + spUtil.getStringValue("city", ""));
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + spUtil.getStringValue("nickname", "") + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(QQ.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });
        contentView.findViewById(R.id.iv_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                oks.setUrl("http://share.example/h5/userShare.html?" + "cover=" + spUtil.getStringValue("cover", "") +
                        "&name=" + spUtil.getStringValue("nickname", "") + "&id=" + spUtil.getStringValue("userId", "")
                        + "&tags="+ spUtil.getStringValue("tagStr", "")+"&city=" + spUtil.getStringValue("city", ""));
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + spUtil.getStringValue("nickname", "") + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(SinaWeibo.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });
    }

    @Override
    public void showProgress() {
        // Creates a new dialog and stores it in loadingDialog, the same field that the upload
        // batch and hideProgress use.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity, info);
        // Marks the person-info screen as changed so it can refresh its data.
        PersonInfoEditActivity.isChange = 1;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    /**
     * Appends one header plus its items for each date to tempAlbums and rebuilds lookBigs from
     * scratch. For example, dates holding [a,b] and [c] give tempAlbums [H,a,b,H,c] and lookBigs
     * [a,b,c]. Callers clear tempAlbums before loading.
     */
    @Override
    public void showData(List<AlbumInfo.DataBeanX> data) {
        lookBigs.clear();
        for (AlbumInfo.DataBeanX dataBeanX : data) {
            AlbumTempInfo albumTempInfo = new AlbumTempInfo();
            albumTempInfo.setTime(dataBeanX.getTime());
            tempAlbums.add(albumTempInfo);
            for (AlbumInfo.DataBeanX.DataBean dateBean : dataBeanX.getData()) {
                AlbumTempInfo albumTempInfo1 = new AlbumTempInfo();
                albumTempInfo1.setCreatedAt(dateBean.getCreatedAt());
                albumTempInfo1.setFirstImg(dateBean.getFirstImg());
                albumTempInfo1.setImgId(dateBean.getImgId());
                albumTempInfo1.setImgUrl(dateBean.getImgUrl());
                albumTempInfo1.setVideoUrl(dateBean.getVideoUrl());
                tempAlbums.add(albumTempInfo1);
                lookBigs.add(dateBean.getImgUrl());
            }
        }
        albumAdapter.setmDatas(tempAlbums);
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared before the reload because showData appends. Image and video albums
     * opened with type 1 or 2 also flag both mine fragments.
     */
    @Override
    public void uploadSuc() {
        tempAlbums.clear();
        albumPresenter.getAlbums();
        showShareDialog();
        if (fromType == 1 || fromType == 2) {
            MineNewFragment.isChange = 1;
            MineFragment.isChange = 1;
            PersonInfoEditActivity.isChange = 1;
        } else {
            PersonInfoEditActivity.isChange = 1;
        }
    }

    /**
     * Removes the confirmed row, then counts the headers before it to find the matching index in
     * lookBigs. Example: in [H,a,b,H,c], deleting position 4 leaves [H,a,b,H]. The headers at
     * indices 0 to 3 give dateCount 2, so lookBigs index 2, which is c, is removed.
     */
    @Override
    public void deleteSuc() {
        tempAlbums.remove(delImagePosition);
        albumAdapter.setmDatas(tempAlbums);
        albumAdapter.notifyDataSetChanged();
        dateCount = 0;
        // Shadows the count field. Only rows before the deleted position are scanned, and those
        // are unchanged by the removal.
        int count = delImagePosition - 1;
        for (int i = 0; i <= count; i++) {
            if (!StringUtil.isEmpty(tempAlbums.get(i).getTime())) {
                dateCount++;
            }
        }
        lookBigs.remove(delImagePosition - dateCount);

        if (fromType == 1 || fromType == 2) {
            MineFragment.isChange = 1;
            MineNewFragment.isChange = 1;
        } else {
            PersonInfoEditActivity.isChange = 1;
        }
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getType() {
        // "1" when the screen was opened with a userId extra, otherwise "0".
        return StringUtil.isEmpty(userId) ? "0" : "1";
    }

    @Override
    public String getAlbumType() {
        // "0" for image albums (fromType 1 or 3) and "1" for video albums.
        return fromType == 1 || fromType == 3 ? "0" : "1";
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    /**
     * Image mode returns a JSON array of the batch's object keys. Video mode wraps videoUrl and
     * firstImg in a new Video, appends it to vedios, and serializes the whole list.
     */
    @Override
    public String getDataJsonStr() {
        Gson gson = new Gson();
        String descriptionJson;
        if (fromType == 1 || fromType == 3) {
            descriptionJson = gson.toJson(images);
        } else {
            Video video = new Video();
            video.setVideoUrl(videoUrl);
            video.setFirstImg(firstImg);
            vedios.add(video);
            descriptionJson = gson.toJson(vedios);
        }
        return descriptionJson;
    }

    @Override
    public String getImageId() {
        // Must run before deleteSuc removes the row. Concatenating with "" turns the id into a
        // String.
        return tempAlbums.get(delImagePosition).getImgId() + "";
    }

    /**
     * Gson writes each instance as an object with the keys firstImg and videoUrl, taken from the
     * two field names.
     */
    public class Video {
        private String firstImg;
        private String videoUrl;

        public String getFirstImg() {
            return firstImg;
        }

        public void setFirstImg(String firstImg) {
            this.firstImg = firstImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * location 0 is the popup's first option, which picks from the gallery or chooses a video. Any
     * other value takes a photo or records a video.
     */
    class listener implements ImageUploadPopwindow.onSelectSexListener {
        @Override
        public void onSelect(int location) {
            //相册
            if (fromType == 1 || fromType == 3) {
                // Starts a new batch, so getDataJsonStr sends only keys from this pick.
                images.clear();
                if (location == 0) {
                    // The picker allows up to nine images and offers its own camera. Editing,
                    // cropping, rotating and previewing are switched off.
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
                    // 打开相机
                    GalleryFinal.openCamera(GALLERY_REQUEST_TAKE_CODE, functionConfig, mOnHanlderResultCallback);
                }
            } else {
                if (location == 0) {
                    // Both video paths hand the userId on and leave picking and uploading to the
                    // started activity.
                    Intent videoRecord = new Intent(mActivity, TCVideoChooseActivity.class);
                    videoRecord.putExtra("userId", userId);
                    startActivity(videoRecord);
                } else {
                    Intent videoRecord = new Intent(mActivity, RecordActivity.class);
                    videoRecord.putExtra("userId", userId);
                    startActivity(videoRecord);
                }
            }
        }
    }

    /**
     * Confirming asks the presenter to delete; the id is available to it through getImageId. Both
     * buttons close the dialog.
     */
    class delListener implements FocusCancelDialog.OkListener {
        @Override
        public void ok() {
            albumPresenter.deleteImg();
            delDialog.dismiss();
        }

        @Override
        public void cancel() {
            delDialog.dismiss();
        }
    }

    /*
    点击图片的响应
     */
    class imageClick implements AlbumAdapter.ClickImageListener {

        /**
         * For images, the headers at or before the tapped position are counted to get the pager
         * index. For example, in [H,a,b,H,c], tapping position 4 counts two headers, so index 2 is
         * opened.
         */
        @Override
        public void clickImage(int position) {
            if (fromType == 1 || fromType == 3) {
                dateCount = 0;
                for (int i = 0; i <= position; i++) {
                    if (!StringUtil.isEmpty(tempAlbums.get(i).getTime())) {
                        dateCount++;//日期不是图片
                    }
                }
                Intent imageBigIntent = new Intent(mActivity, ImagePagerActivity.class);
                imageBigIntent.putExtra("image_urls", (Serializable) lookBigs);
                imageBigIntent.putExtra("image_index", position - dateCount);
                imageBigIntent.putExtra("data", (Serializable) tempAlbums);
                imageBigIntent.putExtra("token", spUtil.getStringValue("token", ""));
                startActivity(imageBigIntent);
            } else {
                // Video rows open the player with the item's video and cover URLs. fromType is
                // passed as 2 whichever album type is shown.
                Intent playActivity = new Intent(mActivity, VideoPlayActivity.class);
                playActivity.putExtra("videoPath", tempAlbums.get(position).getVideoUrl());
                playActivity.putExtra("coverPath", tempAlbums.get(position).getFirstImg());
                playActivity.putExtra("fromType", 2);
                startActivity(playActivity);
            }
        }

        /**
         * Only records which row was tapped; the actual deletion waits for the dialog's ok.
         */
        @Override
        public void delete(int position) {
            delImagePosition = position;
            delDialog.show();
        }
    }


    /**
     * Declared after its use in initData, which Java allows for fields.
     */
    private GridLayoutManager mManger;

    /*
    选择相册或拍摄的返回处理
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Stored before any upload starts so the handler can tell when the whole batch has
            // been uploaded.
            imageCount = resultList.size();
            switch (reqeustCode) {
                // Gallery results and camera results are handled the same way.
                case GALLERY_REQUEST_REPLACE_CODE://相册
                    upPhotoOss(resultList);
                    break;
                case GALLERY_REQUEST_TAKE_CODE://拍摄
                    upPhotoOss(resultList);
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /*
   上传到oss
    */
    private void upPhotoOss(List<PhotoInfo> resultList) {
        // One loading dialog covers the whole batch. onError closes it if every compression fails.
        if (resultList != null && resultList.size() > 0) {
            loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
            for (PhotoInfo photo : resultList) {
                String photoPath = photo.getPhotoPath();
                // Each photo is compressed asynchronously, so the uploads of a batch can finish in
                // any order.
                Compress(photoPath);
            }
        } else {
            ToastUtils.ShowError(mActivity, "你没有选择图片");
        }
    }

    //压缩图片
    private void Compress(String path) {
        // Compression runs through Luban at gear 3, and the listener reports the result for this
        // single file.
        Luban.get(this)
                .load(new File(path))
                .putGear(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The key is built from the "image/" prefix, a fixed digit string, the
                        // current milliseconds and uploadNo. With uploadNo 2, it ends in the
                        // millisecond value followed by "2.jpg".
                        mImageUrl = "image/" + "20170504" + System.currentTimeMillis() + uploadNo + ".jpg";
                        uploadNo++;
                        // The key is recorded before the upload starts, so the payload already
                        // lists it when the batch completes.
                        images.add(mImageUrl);
                        actorImages.add(mImageUrl);
                        imagePaths.add(file.getPath());
                        ossService.asyncPutImage(mImageUrl, file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression does not increase uploadNo; the batch shrinks by one.
                        ToastUtils.ShowError(mActivity, "发布失败");
                        // Example: in a batch of 3 where two uploads have already finished, a
                        // failure lowers imageCount to 2. That equals finishedNo, so addImage is
                        // requested right away instead of waiting for a message that never comes.
                        imageCount--;
                        if (imageCount == 0) {
                            uploadNo = 0;
                            finishedNo = 0;
                            LoadingDialogUtil.closeDialog(loadingDialog);
                        } else if (finishedNo == imageCount) {
                            uploadNo = 0;
                            finishedNo = 0;
                            albumPresenter.addImage();
                        }
                    }
                }).launch();
    }

    /**
     * Request codes given to the picker and echoed back to onHanlderSuccess.
     */
    private static final int GALLERY_REQUEST_REPLACE_CODE = 1;
    private static final int GALLERY_REQUEST_TAKE_CODE = 2;
    private static final int VIDEO_REQUEST_TAKE_CODE = 3;

    /**
     * Created on the main thread during construction, so OssService results are handled on the UI
     * thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // message sent by OssService once an upload has finished
                case 65297:
                    if (fromType == 1 || fromType == 3) {
                        // addImage is sent only once every upload of the batch has finished;
                        // resetting the counters readies them for the next batch and restarts the
                        // key suffix.
                        finishedNo++;
                        if (finishedNo == imageCount) {
                            uploadNo = 0;
                            finishedNo = 0;
                            albumPresenter.addImage();
                        }
                    } else {
                        // Only the first upload message of a video upload triggers addVedio. Later
                        // messages are ignored for the rest of the activity's life.
                        if (count == 0) {
                            albumPresenter.addVedio();
                            count++;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns a frame taken from a local video file, or null when setDataSource rejects the path.
     * The retriever is released in every case.
     */
    public static Bitmap getLocalVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException on newer SDKs
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
