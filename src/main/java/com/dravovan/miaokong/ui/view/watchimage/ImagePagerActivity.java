/*
 * Full-screen image viewer that pages through a list of URLs and, when opened to change a cover or
 * head image, reuses the profile-editing flow it inherits from PersonSetActivity. The change path
 * runs from tvChange or an empty first image to the picker sheet, a gallery or camera result, a
 * square UCrop crop and an asynchronous OssService upload under a timestamped key. The
 * upload-success message on mHandler calls updatePersonInfo, which works with getToken and getData
 * from this class, and showInfo marks MineFragment as changed before the inherited handling.
 */
package com.dravovan.miaokong.ui.view.watchimage;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.oss.ImageFactory;
import com.miaokong.commonutils.oss.OssService;
import com.miaokong.commonutils.utils.StringUtil;
import com.yalantis.ucrop.UCrop;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;
import com.dravovan.miaokong.presenter.UpdatePersonInfoPresenter;
import com.dravovan.miaokong.ui.activity.mine.PersonSetActivity;
import com.dravovan.miaokong.ui.fragment.main.MineFragment;
import com.dravovan.miaokong.ui.view.ImageUploadPopwindow;
import com.dravovan.miaokong.utils.MiPictureHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：左右滑动浏览image_urls，从image_index开始(超出范围时停在最后一张)，点图片关闭。
 * fromType 1(封面)、2(头像)可更换：同资料编辑页，选图或拍照、裁剪、上传 OSS，用 token 经 user/updatePerson
 * 保存后关闭，我的页面随之刷新；还没有图时直接打开选择
 */
public class ImagePagerActivity extends PersonSetActivity {

    @BindView(R.id.vp_images)
    ViewPager vpImages;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.tv_change)
    TextView tvChange;

    /**
     * Filled once in initData from the image_urls extra; stays empty if the extra is missing.
     */
    private List<String> urls = new ArrayList<>();
    // 同资料编辑页：4 保存封面，3 保存头像，0 只看
    private int updateType;
    private ImageUploadPopwindow imageUploadPopwindow;
    private OssService ossService;
    /**
     * Key of the last cropped upload; getData and getContent both return it, so it is set before
     * the upload is started.
     */
    private String mImageUrl = "";
    /**
     * File Uri of the pending camera shot, kept because the crop step needs it as the source for
     * request code 1.
     */
    private Uri cameraUri;

    @OnClick(R.id.tv_change)
    public void OnClick(View v) {
        // The popup exists only when updateType is non-zero, which is also the only case where
        // this class makes tvChange visible.
        imageUploadPopwindow.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_pager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        super.initData();
        List<String> list = (List<String>) getIntent().getSerializableExtra("image_urls");
        if (list != null) {
            urls.addAll(list);
        }
        vpImages.setAdapter(new ImageAdapter());
        vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        // Selecting after the adapter is set lets the pager know the page count; the indicator is
        // then set once by hand because onPageSelected does not fire for index 0.
        vpImages.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        showIndicator();
        int fromType = getIntent().getIntExtra("fromType", 0);
        // Example: fromType 1 gives updateType 4 (cover), fromType 2 gives 3 (head), any other
        // value gives 0 and the viewer stays read-only.
        updateType = fromType == 1 ? 4 : fromType == 2 ? 3 : 0;
        if (updateType != 0) {
            tvChange.setVisibility(View.VISIBLE);
            ossService = ImageFactory.initOSS(this, "http://oss-cn-hangzhou.aliyuncs.com", "miaokongapp", null);
            // Upload results are posted to mHandler, which is how the save request starts.
            ossService.setHandler(mHandler);
            imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "相册", "拍照", new SelectListener());
            // Assigns the presenter field inherited from PersonSetActivity so updatePersonInfo can
            // run after an upload.
            updatePersonInfoPresenter = new UpdatePersonInfoPresenter(this);
            // An empty first URL means there is no image yet, so the picker opens at once; this
            // reads index 0, so the list needs at least one entry here.
            if (StringUtil.isEmpty(urls.get(0))) {
                imageUploadPopwindow.show();
            }
        }
    }

    private void showIndicator() {
        // Example: current item 2 of 5 shows "3/5"; an empty list shows nothing.
        tvIndicator.setText(urls.isEmpty() ? "" : (vpImages.getCurrentItem() + 1) + "/" + urls.size());
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == OssService.UPLOAD_SUCCESS) {
                // Only UPLOAD_SUCCESS is acted on; other messages from the upload service are
                // ignored here.
                updatePersonInfoPresenter.updatePersonInfo();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or crop ends the flow with nothing uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            // A millisecond timestamp gives each upload a new key under image/ ending in .jpg.
            mImageUrl = "image/" + System.currentTimeMillis() + ".jpg";
            ossService.asyncPutImage(mImageUrl, MiPictureHelper.getPath(mActivity, UCrop.getOutput(data)));
        } else {
            // 0 相册，1 拍照；与资料编辑页一样裁成不超过屏宽的正方形
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "mkImage" + System.currentTimeMillis() + ".png"));
            // Request code 0 takes the picked image from the result data, any other code uses the
            // saved camera file; the crop is 1:1 and at most screen width on each side.
            UCrop.of(requestCode == 0 ? data.getData() : cameraUri, destinationUri)
                    .withAspectRatio(1, 1).withMaxResultSize(screenWidth, screenWidth).start(this);
        }
    }

    class SelectListener implements ImageUploadPopwindow.onSelectSexListener {

        @Override
        public void onSelect(int location) {
            if (location == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
            } else {
                File out = new File(Environment.getExternalStorageDirectory(), "miaokong/Camera/osc_" + System.currentTimeMillis() + ".jpg");
                // Creates the target folder so the camera can write the file.
                out.getParentFile().mkdirs();
                cameraUri = Uri.fromFile(out);
                // 相机写入 FileProvider 给出的指向该文件的 Uri
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera gets a FileProvider Uri whose authority is the package name, plus
                // write permission, while cameraUri keeps the plain file Uri for the crop step.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ImagePagerActivity.this, getPackageName(), out));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public String getToken() {
        // Token comes from the launching intent, not from stored preferences.
        return getIntent().getStringExtra("token");
    }

    @Override
    public UpdatePersonInfo.DataBean getData() {
        // Head image updates place the key in the sixth DataBean argument, cover updates in the
        // ninth; every other field is an empty string.
        return updateType == 3 ? new UpdatePersonInfo.DataBean("", "", "", "", "", mImageUrl, "", "", "")
                : new UpdatePersonInfo.DataBean("", "", "", "", "", "", "", "", mImageUrl);
    }

    @Override
    public void showInfo(String msg) {
        // 新旧两个我的页面都在回到前台时刷新
        MineFragment.isChange = 1;
        super.showInfo(msg);
    }

    @Override
    protected String getContent() {
        return mImageUrl;
    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any image closes the viewer.
                    finish();
                }
            });
            Glide.with(mActivity).load(urls.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view created in instantiateItem when the pager drops that page.
            container.removeView((View) object);
        }
    }
}
