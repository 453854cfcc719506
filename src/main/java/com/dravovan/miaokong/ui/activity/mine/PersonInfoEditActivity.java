/*
 * Shows a person's profile for editing and saves one field at a time through
 * UpdatePersonInfoPresenter. The presenter loads the profile and the city list into showData and
 * showCity. Edits then go one of three ways: child screens return text on result code 200; the sex
 * and city pickers set updateType plus a value and call updatePersonInfo, which pulls getData;
 * avatar and cover images go pick or capture, then UCrop, then an OSS upload, then mHandler, which
 * saves them. The fields updateType, uploadImageType, mImageUrl and filePath carry state between
 * these steps, so each must be set before the call that reads it.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miaokong.commonutils.oss.ImageFactory;
import com.miaokong.commonutils.oss.OssService;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.yalantis.ucrop.UCrop;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.UpdatePersonInfoContract;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.model.mine.PersonInfoEditInfo;
import com.dravovan.miaokong.model.mine.UpdatePersonInfo;
import com.dravovan.miaokong.presenter.UpdatePersonInfoPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.ImageUploadPopwindow;
import com.dravovan.miaokong.utils.MiPictureHelper;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xxsh.neu.android.com.mylibrary.Luban;
import xxsh.neu.android.com.mylibrary.OnCompressListener;

/**
 * Acts as the presenter's view: the presenter pushes results into showData, showCity, showInfo and
 * showErrorMsg, and pulls request values from getData, getToken, getUserId_2 and getType.
 */
public class PersonInfoEditActivity extends BaseActivity implements UpdatePersonInfoContract.IUpdatePersonInfoView {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_service_tag)
    TextView tvServiceTag;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.ll_service_tag)
    LinearLayout llServiceTag;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.view_service_tag)
    View viewServiceTag;
    @BindView(R.id.view_tag)
    View viewTag;
    private Dialog loadingDialog;
    /**
     * Replaced wholesale by showData; the edit launchers read current values from it and several
     * result cases write returned values back into its DataBean.
     */
    private PersonInfoEditInfo personInfoEditInfo = new PersonInfoEditInfo();
    /**
     * Order matters: the sex picker returns an index into this list, filled in initData with the
     * female label at 0 and the male label at 1.
     */
    private ArrayList<String> sex = new ArrayList<>();
    private List<CityInfo.DataBean> city = new ArrayList<>();
    /**
     * Parallel to options2Items: entry i is a top-level area name and options2Items.get(i) holds
     * the names of its sub-areas, both rebuilt by showCity.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private String mUpdateSex;
    private UpdatePersonInfoPresenter updatePersonInfoPresenter;
    private String sexStr;
    private String cityId;
    private String mCityHeader;
    private String mCityFooter;
    /**
     * Chooses which single field getData fills: 1 sex, 2 city, 3 avatar key, any other value the
     * cover key; it is set right before each updatePersonInfo call.
     */
    private int updateType;
    private String tagStr = "";
    private String serviceTagStr = "";
    public OssService ossService;
    /**
     * OSS object key of the most recent upload, built as "image/" plus the current millis plus
     * ".jpg", e.g. "image/1500000000000.jpg"; getData sends it as the avatar, and the handler
     * copies it to mCoverUrl for a cover.
     */
    private String mImageUrl = "";
    private String mCoverUrl = "";
    /**
     * 1 for avatar and 2 for cover, set by the tap that opens the popup; 0, its initial value,
     * sends the popup choice through GalleryFinal instead of the system picker.
     */
    private int uploadImageType;
    /**
     * Read once from the intent in initData; 0 hides the tag and extra rows and makes getType
     * return "1", any other value shows them and gives "2".
     */
    private int fromType = 0;
    /**
     * Local path of the file handed to ossService, kept so mHandler can show the image from disk
     * once the upload message arrives.
     */
    private String filePath;
    @BindView(R.id.rl_album_add)
    RelativeLayout rlAlbumAdd;
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.rl_video_add)
    RelativeLayout rlVideoAdd;
    /**
     * Stays null unless the starting intent carries a "userId" extra; it is forwarded to every
     * child screen and returned by getUserId_2.
     */
    private String userId;
    /**
     * Each grid gets its spacing decoration once, because showData can run many times and
     * addItemDecoration would otherwise stack the spacing.
     */
    private boolean videoSpacingAdded;
    private boolean albumSpacingAdded;

    /**
     * Created without a Looper, so it is bound to the thread running the field initializer, the
     * main thread, and may touch views; initData registers it with ossService.
     */
    public Handler mHandler = new Handler(){
       @Override
       public void handleMessage(Message msg) {
           super.handleMessage(msg);
           if (msg.what==65297) {
               RequestOptions options = new RequestOptions();
               options.placeholder(R.drawable.default_icon);
               options.error(R.drawable.default_icon);
               // filePath must already hold the local file that was uploaded, because the image
               // is redrawn from disk and not from the remote key.
               // This must be set before the save, because the presenter reads getData(), which
               // picks its fields by updateType: 3 the avatar, 4 the cover (uploadImageType 2).
               if (uploadImageType == 2) {
                   mCoverUrl = mImageUrl;
                   updateType = 4;
                   Glide.with(mActivity).load("file://" + filePath).apply(options).into(ivCover);
               } else {
                   Glide.with(mActivity).load("file://" + filePath).apply(options).into(civHead);
                   updateType = 3;
               }
               // Saves whichever image key getData now selects; the loading dialog opened for the
               // upload is closed later through hideProgress.
               updatePersonInfoPresenter.updatePersonInfo();
           }

       }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the result code the edit screens launched below return with a "data" extra; the
        // request code tells which field it belongs to.
        if (resultCode == 200) {
            switch (requestCode) {
                // An upload of a path returned under "path"; the key is freshly built so each
                // upload gets a distinct object name.
                case 2000:
                    mImageUrl = "image/" + System.currentTimeMillis() + ".jpg";
                    filePath=data.getStringExtra("path");
                    ossService.asyncPutImage(mImageUrl, filePath);
                    break;
                case 1000:
                    // Name, age, height and signature are written into the loaded DataBean as well
                    // as the view, so reopening the editor passes the new value back out.
                    personInfoEditInfo.getData().setNickName(data.getStringExtra("data"));
                    tvName.setText(data.getStringExtra("data"));
                    break;
                case 1001:
                    // The returned text must be a plain integer or parseInt throws; e.g. "25" sets
                    // age 25 and shows "25".
                    personInfoEditInfo.getData().setAge(Integer.parseInt(data.getStringExtra("data")));
                    tvAge.setText(data.getStringExtra("data"));
                    break;
                case 1002:
                    personInfoEditInfo.getData().setHeight(Integer.parseInt(data.getStringExtra("data")));
                    tvHeight.setText(data.getStringExtra("data") + "cm");
                    break;
                case 1003:
                    // Only the label changes here; the ll_size click later strips the trailing
                    // "cm" from this text to pass the value back out.
                    tvSize.setText(data.getStringExtra("data") + "cm");
                    break;
                case 1004://tag
                    tagStr = data.getStringExtra("data");
                    tvTag.setText(tagStr);
                    break;
                case 1005:
                    personInfoEditInfo.getData().setSignature(data.getStringExtra("data"));
                    tvSignature.setText(data.getStringExtra("data"));
                    break;
                // The service tag screen returns no value used here; the whole profile and city
                // list are fetched again instead.
                case 1006:
                    updatePersonInfoPresenter.getPersonInfo();
                    updatePersonInfoPresenter.getCity();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            // Gallery result: the picked Uri is cropped into a timestamped PNG in the cache dir,
            // square and capped at the screen width on both sides.
            if (requestCode == 0) {
                Uri selectedImage = data.getData();
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "mkHeadImage" + timeStamp + ".png"));
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                UCrop uCrop = UCrop.of(selectedImage, destinationUri);
                uCrop.withOptions(options);
                // UCrop reports back through onActivityResult with its own request code, handled
                // in the 69 branch below.
                uCrop.withAspectRatio(1, 1).withMaxResultSize(screenWidth, screenWidth).start(this);
            } else if (requestCode == 1) {
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "miaoyingHeadImage" + timeStamp + ".png"));
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // cameraUri is set in SelectListener before the camera starts. On API 24 and up
                // the camera writes through a FileProvider Uri for this same file, so cropping
                // from cameraUri reads the captured photo.
                UCrop uCrop = UCrop.of(cameraUri, destinationUri);
                uCrop.withOptions(options);
                uCrop.withAspectRatio(1, 1).withMaxResultSize(screenWidth, screenWidth).start(this);
            } else if (requestCode == 69) {
                Uri croppedFileUri = UCrop.getOutput(data);
                // The cropped Uri is turned into a file path, which the handler later needs to
                // redraw the image from disk.
                filePath = MiPictureHelper.getPath(mActivity, croppedFileUri);
                // The dialog stays open across the asynchronous upload; hideProgress or
                // showProgress closes it later.
                loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
                mImageUrl = "image/" + System.currentTimeMillis() + ".jpg";
                ossService.asyncPutImage(mImageUrl, filePath);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personinfo_edit;
    }

    @Override
    public void initData() {
        super.initData();
        // fromType decides which rows are visible below and is reused by the tag click and by
        // getType.
        fromType = getIntent().getIntExtra("fromType",0);
        if (fromType==0){
            llMore.setVisibility(View.GONE);
            llServiceTag.setVisibility(View.GONE);
            llTag.setVisibility(View.GONE);
            viewServiceTag.setVisibility(View.GONE);
            viewTag.setVisibility(View.GONE);
        }else {
            llMore.setVisibility(View.VISIBLE);
            llServiceTag.setVisibility(View.VISIBLE);
            llTag.setVisibility(View.VISIBLE);
            viewServiceTag.setVisibility(View.VISIBLE);
            viewTag.setVisibility(View.VISIBLE);
        }
        if (getIntent().hasExtra("userId")){
            userId=getIntent().getStringExtra("userId");
        }
        // ossService uploads to this endpoint and bucket; the handler set next receives its
        // messages.
        ossService = ImageFactory.initOSS(this, "http://oss-cn-hangzhou.aliyuncs.com", "miaokongapp", null);
        ossService.setHandler(mHandler);
        tvTitle.setText("编辑资料");
        // Insertion order fixes the picker indexes used in initSexOptionsPicker.
        sex.add("女");
        sex.add("男");
        // The two labels map to popup positions 0 and 1, which SelectListener.onSelect receives as
        // location.
        imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "相册", "拍照", new SelectListener());
        updatePersonInfoPresenter = new UpdatePersonInfoPresenter(this);
        // Both loads run on start; showData and showCity fill the screen when the presenter
        // answers.
        updatePersonInfoPresenter.getPersonInfo();
        updatePersonInfoPresenter.getCity();

    }

    /**
     * Public static flag polled in onResume; a nonzero value reloads profile and cities once, then
     * it is cleared so the reload does not repeat.
     */
    public  static  int  isChange = 0;
    @Override
    public void onResume() {
        super.onResume();

        if (isChange != 0 ){
            updatePersonInfoPresenter.getPersonInfo();
            updatePersonInfoPresenter.getCity();
            isChange=0;
        }

    }
    @OnClick({R.id.iv_back,
            R.id.civ_head, R.id.ll_name, R.id.ll_sex, R.id.ll_age, R.id.ll_height, R.id.ll_size,
            R.id.ll_tag, R.id.ll_service_tag, R.id.rl_signature, R.id.ll_location,R.id.ll_album,R.id.ll_vedio,R.id.iv_cover})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cover:
                // The cover tap uses the same crop-and-upload path as the avatar; uploadImageType 2
                // makes the handler save it as the cover.
                uploadImageType = 2;
                imageUploadPopwindow.show();
                break;
            case R.id.civ_head:
                // Set before the popup shows, because SelectListener and mHandler both read
                // uploadImageType later.
                uploadImageType = 1;
                imageUploadPopwindow.show();
                break;
            case R.id.ll_name:
                Intent intent = new Intent(mActivity, PersonSetNameActivity.class);
                intent.putExtra("data", personInfoEditInfo.getData().getNickName());
                intent.putExtra("fromType", "name1");
                intent.putExtra("userId", userId);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_sex:
                initSexOptionsPicker();
                break;
            case R.id.ll_age:
                Intent intent1 = new Intent(mActivity, PersonSetNameActivity.class);
                intent1.putExtra("data", "" + personInfoEditInfo.getData().getAge());
                intent1.putExtra("fromType", "age1");
                intent1.putExtra("userId", userId);
                startActivityForResult(intent1, 1001);
                break;
            case R.id.ll_height:
                Intent intent2 = new Intent(mActivity, PersonSetNameActivity.class);
                intent2.putExtra("data", "" + personInfoEditInfo.getData().getHeight());
                intent2.putExtra("fromType", "height1");
                intent2.putExtra("userId", userId);
                startActivityForResult(intent2, 1002);
                break;
            case R.id.ll_size:
                Intent intent3 = new Intent(mActivity, PersonSetMeasurementsActivity.class);
                // An empty or unset label is passed through as is; otherwise the last two
                // characters, the "cm" suffix, are cut, e.g. "86/60/88cm" gives "86/60/88".
                if (StringUtil.isEmpty(tvSize.getText().toString().trim()) || tvSize.getText().toString().trim().equals("未设置")) {
                    intent3.putExtra("data", tvSize.getText().toString().trim());
                } else {
                    intent3.putExtra("data", tvSize.getText().toString().trim().substring(0, tvSize.getText().toString().trim().length() - 2));
                }
                intent3.putExtra("fromType", "size1");
                intent3.putExtra("userId", userId);
                startActivityForResult(intent3, 1003);
                break;
            case R.id.ll_tag:
                Intent tagIntent = new Intent(mActivity, TagsActivity.class);
                tagIntent.putExtra("fromType", 1);
                // With fromType 0 the tag screen only gets isMyself=1; otherwise it also receives
                // the current comma-joined tags and userId.
                if (fromType==0){
                    tagIntent.putExtra("isMyself", 1);
                }else {
                    tagIntent.putExtra("data", tagStr);
                    tagIntent.putExtra("userId",userId);
                }
                startActivityForResult(tagIntent, 1004);
                break;
            case R.id.ll_service_tag:
                Intent intent4 = new Intent(mActivity, ServiceTagsActivity.class);
                intent4.putExtra("fromType", 2);
                intent4.putExtra("userId", userId);
                // Request 1006 makes onActivityResult refetch everything rather than read a
                // returned value.
                startActivityForResult(intent4, 1006);
                break;
            case R.id.ll_location:
                initOptionPicker();
                break;
            case R.id.rl_signature:
                Intent intent5 = new Intent(mActivity, PersonSetSignatureActivity.class);
                intent5.putExtra("data", personInfoEditInfo.getData().getSignature());
                intent5.putExtra("fromType", "sign1");
                intent5.putExtra("userId", userId);
                startActivityForResult(intent5, 1005);
                break;
            // Album and video screens are started without a result; their changes come back only
            // through a reload such as the isChange check in onResume.
            case R.id.ll_album:
                Intent intent6 = new Intent(mActivity,AlbumActivity.class);
                intent6.putExtra("fromType",3);
                intent6.putExtra("userId",userId);
                startActivity(intent6);
                break;
            case R.id.ll_vedio:
                Intent intent7 = new Intent(mActivity,AlbumActivity.class);
                intent7.putExtra("fromType",4);
                intent7.putExtra("userId",userId);
                startActivity(intent7);
                break;
        }
    }

    @Override
    public void showProgress() {
        // Closing first keeps only the newest dialog in loadingDialog, so an earlier one is not
        // left open without a reference.
        LoadingDialogUtil.closeDialog(loadingDialog);
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        // Flags MineNewFragment through its static field after a save succeeds.
        MineNewFragment.isChange = 1;
        ToastUtils.ShowSucess(mActivity, info);
        if (updateType==3){
            // After an avatar save, headImgStatus is stored as 1 in shared preferences.
            spUtil.putIntValue("headImgStatus",1);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public void back() {

    }

    @Override
    public UpdatePersonInfo.DataBean getData() {
        // Only the position chosen by updateType carries a value and the rest are empty strings:
        // sex goes 2nd, the avatar key 6th, cityId 7th, the cover key 9th; e.g. updateType 2 with
        // cityId "12" sends "12" in position 7 alone.
        return updateType == 1 ? new UpdatePersonInfo.DataBean("", sexStr, "", "", "", "", "", "", "") :
                updateType == 2 ? new UpdatePersonInfo.DataBean("", "", "", "", "", "", cityId, "", "") :
                        updateType == 3 ? new UpdatePersonInfo.DataBean("", "", "", "", "", mImageUrl, "", "", "") : new UpdatePersonInfo.DataBean("", "", "", "", "", "", "", "", mCoverUrl);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getType() {
        // Maps fromType 0 to "1" and every other value to "2".
        return fromType==0?"1":"2";
    }

    @Override
    public void userShow(PersonInfo info) {

    }


    @Override
    public void showData(PersonInfoEditInfo info) {
        // Stored before rendering so later edits and launchers read this instance.
        personInfoEditInfo = info;
        if (StringUtil.isEmpty(info.getData().getHeadImg())) {
            Glide.with(mActivity).load(R.drawable.default_avatar).into(civHead);
        } else {
            Glide.with(mActivity).load(info.getData().getHeadImg()).into(civHead);
        }
        // An empty cover leaves ivCover as it was, unlike the avatar, which falls back to
        // default_avatar.
        if (!StringUtil.isEmpty(info.getData().getCover())){
            Glide.with(mActivity).load(info.getData().getCover()).into(ivCover);
        }
        if (StringUtil.isEmpty(info.getData().getNickName())) {
            tvName.setText("未设置");
        } else {
            tvName.setText(info.getData().getNickName());
        }

        // Sex codes: 0 shows unset, 1 male, any other value female, matching the "1" and "-1" the
        // sex picker sends.
        if (info.getData().getSex() == 0) {
            tvSex.setText("未设置");
        } else if (info.getData().getSex() == 1) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }

        tvAge.setText("" + info.getData().getAge());
        tvHeight.setText(info.getData().getHeight() + "cm");

        // A non-empty list is rendered from its first three entries joined by "/" with "cm" added,
        // e.g. [86, 60, 88] gives "86/60/88cm".
        if (info.getData().getMeasurements() != null && info.getData().getMeasurements().size() > 0) {
            tvSize.setText(String.valueOf(info.getData().getMeasurements().get(0)) + "/" + String.valueOf(info.getData().getMeasurements().get(1)) + "/" + String.valueOf(info.getData().getMeasurements().get(2)) + "cm");
        } else {
            tvSize.setText("未设置");
        }
        if (StringUtil.isEmpty(info.getData().getSignature())) {
            tvSignature.setText("未设置");
        } else {
            tvSignature.setText(info.getData().getSignature());
        }
        if (info.getData().getCityInfo()==null){
            tvLocation.setText("未设置");
        }else {
            tvLocation.setText(info.getData().getCityInfo().getCityName());
        }

        // Both strings are reset so a reload does not append to the previous tags.
        tagStr = "";
        serviceTagStr = "";
        // All tag names are joined with commas, e.g. A, B, C gives "A,B,C"; tagStr is also what
        // the tag screen receives.
        if (info.getData().getTags() != null && info.getData().getTags().size() > 0) {
            int i = 0;
            for (PersonInfoEditInfo.DataBean.TagsBean tag : info.getData().getTags()) {
                if (i == 0)
                    tagStr = tagStr + tag.getTagName();
                else
                    tagStr = tagStr + "," + tag.getTagName();
                i++;
            }
            tvTag.setText(tagStr);
        } else {
            tvTag.setText("未设置");
        }
        // At most three service tag names are shown: the break fires on the fourth, so A, B, C, D
        // gives "A,B,C".
        if (info.getData().getServiceTags() != null && info.getData().getServiceTags().size() > 0) {
            int j = 0;
            for (PersonInfoEditInfo.DataBean.TagsBean tag : info.getData().getServiceTags()) {
                if (j == 0)
                    serviceTagStr = serviceTagStr + tag.getTagName();
                else {
                    if(j >= 3) break;
                    serviceTagStr = serviceTagStr + "," + tag.getTagName();
                }
                j++;
            }
            tvServiceTag.setText(serviceTagStr);
        } else {
            tvServiceTag.setText("未设置");
        }
        //album
        if (info.getData().getAlbum()!=null&&info.getData().getAlbum().size()>0){
            rlAlbumAdd.setVisibility(View.GONE);
            rvAlbum.setVisibility(View.VISIBLE);
            initAlbum(info.getData().getAlbum());
        }else {
            rlAlbumAdd.setVisibility(View.VISIBLE);
            rvAlbum.setVisibility(View.GONE);
        }
        //video
        if (info.getData().getVideo()!=null&&info.getData().getVideo().size()>0){
            rlVideoAdd.setVisibility(View.GONE);
            rvVideo.setVisibility(View.VISIBLE);
            initVideo(info.getData().getVideo());
        }else {
            rlVideoAdd.setVisibility(View.VISIBLE);
            rvVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCity(CityInfo cityInfo) {
        // Both picker lists are cleared and rebuilt, so a second load replaces the first rather
        // than doubling it.
        city = cityInfo.getData();
        options1Items.clear();
        options2Items.clear();
        //城市选择器
        for (CityInfo.DataBean data : city) {
            options1Items.add(data.getArea());
            ArrayList<String> cityList = new ArrayList<>();
            // Each top-level entry must have a non-null son list, or this loop throws.
            for (CityInfo.DataBean.SonBean son : data.getSon()) {
                cityList.add(son.getArea());
            }
            options2Items.add(cityList);
        }
    }

    /**
     * Receives the popup choice and starts the matching image source for the current
     * uploadImageType.
     */
    class SelectListener implements ImageUploadPopwindow.onSelectSexListener {

        @Override
        public void onSelect(int location) {
            // uploadImageType 0 goes through GalleryFinal, whose result comes to
            // mOnHanlderResultCallback instead of onActivityResult.
            if (uploadImageType == 0) {
                if (location == 0) {
                    GalleryFinal.openGallerySingle(GALLERY_REQUEST_REPLACE_CODE, mOnHanlderResultCallback);
                } else {
                    GalleryFinal.openCamera(GALLERY_REQUEST_TAKE_CODE, mOnHanlderResultCallback);
                }
            } else {
                if (location == 0) {
                    // Below API 19 ACTION_GET_CONTENT is used, from 19 on ACTION_PICK on
                    // MediaStore images; both return under request code 0.
                    if (Build.VERSION.SDK_INT < 19) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                    }
                } else {
                    String savePath = "";
                    // The camera folder is made only when external storage is mounted; otherwise
                    // savePath stays empty and no capture starts.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/miaokong/Camera/";
                        File savedir = new File(savePath);
                        if (!savedir.exists()) {
                            savedir.mkdirs();
                        }
                    }
                    // The capture target is a timestamped JPEG in that folder, and cameraUri
                    // points at it for the crop step under request code 1.
                    if (!StringUtil.isEmpty(savePath)) {
                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        String fileName = "osc_" + timeStamp + ".jpg";
                        File out = new File(savePath, fileName);
                        cameraUri = Uri.fromFile(out);
                        theLarge = savePath + fileName;
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Below API 24 the plain file Uri goes to the camera; from 24 on a
                        // FileProvider Uri with the package name as authority is passed with write
                        // permission granted.
                        if (currentapiVersion < 24) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            startActivityForResult(intent, 1);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PersonInfoEditActivity.this, getPackageName(), out));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(intent, 1);
                        }

                    }
                }
            }
        }
    }

    /**
     * Shows a one-column picker over the sex list; choosing saves at once with updateType 1.
     */
    private void initSexOptionsPicker() {
        OptionsPickerView SexOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mUpdateSex = sex.get(options1);
                tvSex.setText(mUpdateSex);
                String index;
                // Maps the picked label to the code sent to the server: male "1", female "-1",
                // anything else "0"; e.g. options1 1 picks male and sends "1".
                if (mUpdateSex.endsWith("男"))
                    index = "1";
                else if (mUpdateSex.endsWith("女"))
                    index = "-1";
                else
                    index = "0";
                sexStr = index;
                updateType = 1;
                updatePersonInfoPresenter.updatePersonInfo();
            }
        })
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setDividerColor(0xFF9A9A9A)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(0xFF565656)
                .setSubmitColor(0xFF565656)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFFC1C1C1)
                .setContentTextSize(16)
                .build();
        // Only the first column is filled, so only options1 is meaningful in the listener.
        SexOptions.setNPicker(sex, null, null);
        SexOptions.show();
    }

    private void initOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Returns with no save when the city list has not loaded or the picked area has no
                // sub-areas.
                if (options1Items.isEmpty() || options2Items.get(options1).isEmpty()) {
                    return;
                }
                mCityHeader = options1Items.get(options1);
                mCityFooter = options2Items.get(options1).get(options2);
                // The id is found by matching the picked names against city; if nothing matches,
                // id stays 0 and the label is set to an empty name.
                int id = 0;
                String cityName = "";
                for (int i = 0; i < city.size(); i++) {
                    CityInfo.DataBean bean = city.get(i);
                    String str = bean.getArea();
                    if (mCityHeader.equals(str)) {
                        List<CityInfo.DataBean.SonBean> cityList = bean.getSon();
                        for (int k = 0; k < cityList.size(); k++) {
                            CityInfo.DataBean.SonBean cityBean = cityList.get(k);
                            if (mCityFooter.equals(cityBean.getArea())) {
                                id = cityBean.getId();
                                cityName = cityBean.getArea();
                            }
                        }
                        // Stops at the first top-level area whose name matches, so a duplicated
                        // area name resolves to its first entry.
                        break;
                    }
                }
                // Setting updateType 2 with cityId makes getData send only the city, e.g. id 12
                // sends "12".
                updateType = 2;
                cityId = "" + id;
                tvLocation.setText(cityName);
                updatePersonInfoPresenter.updatePersonInfo();
            }
        })
                .setDividerColor(0xFF9A9A9A)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(0xFF565656)
                .setSubmitColor(0xFF565656)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFFC1C1C1)
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }


    /**
     * A null or empty result shows an error toast; otherwise a loading dialog opens and each photo
     * is compressed and uploaded in turn.
     */
    private void upPhotoOss(List<PhotoInfo> resultList) {
        if (resultList != null && resultList.size() > 0) {
            loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "上传中");
            for (PhotoInfo photo : resultList) {
                String photoPath = photo.getPhotoPath();
                // Every photo runs through the same shared fields, so mImageUrl and filePath hold
                // whichever compression finished last.
                Compress(photoPath);
            }
        } else {
            ToastUtils.ShowError(mActivity, "你没有选择图片");
        }
    }

    private void Compress(final String path) {
        // Compresses with Luban gear 3 and uploads the compressed file, not the original, on
        // success.
        Luban.get(this).load(new File(path)).putGear(3).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The key is built under "image/" with the current millis; filePath is set so
                // mHandler can show the compressed file.
                mImageUrl = "image/" + "20170504" + System.currentTimeMillis() + ".jpg";
                filePath=file.getPath();
                ossService.asyncPutImage(mImageUrl, file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                // Compression failure closes the upload dialog and shows an error toast; nothing
                // is uploaded.
                LoadingDialogUtil.closeDialog(loadingDialog);
                ToastUtils.ShowError(mActivity, "发布失败");
            }
        }).launch();
    }

    /**
     * Request codes given to GalleryFinal for gallery and camera; both arrive in
     * mOnHanlderResultCallback and upload the same way.
     */
    private static final int GALLERY_REQUEST_REPLACE_CODE = 1;
    private static final int GALLERY_REQUEST_TAKE_CODE = 2;
    private String coverFilePath;
    private ImageUploadPopwindow imageUploadPopwindow;
    private Uri cameraUri;
    private String theLarge;

    /**
     * GalleryFinal 获取本地图片回调
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        // Both request codes take the same upload path, so they differ only in which GalleryFinal
        // screen was opened.
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case GALLERY_REQUEST_REPLACE_CODE:
                    upPhotoOss(resultList);
                    break;
                case GALLERY_REQUEST_TAKE_CODE:
                    upPhotoOss(resultList);
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * RecyclerView初始化视频
     */
    private void initVideo(List<PersonInfoEditInfo.DataBean.VideoBean> video) {
        //瀑布流的布局
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        // Videos use a four-column vertical staggered grid; nested scrolling is switched off
        // below, so the grid moves with its parent.
        rvVideo.setLayoutManager(staggeredGridLayoutManager);
        rvVideo.setHasFixedSize(true);//使得RecyclerView保持固定的大小,
        if (!videoSpacingAdded) {
            rvVideo.addItemDecoration(new SpacesItemDecoration(false, 5, 5, 5, 5));
            videoSpacingAdded = true;
        }
        rvVideo.setNestedScrollingEnabled(false);
        // A new adapter is built on each call, so each showData replaces the previous list.
        CommonAdapter<PersonInfoEditInfo.DataBean.VideoBean> vedioAdapter = new CommonAdapter<PersonInfoEditInfo.DataBean.VideoBean>(mActivity, R.layout.item_mine_vedio, video) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PersonInfoEditInfo.DataBean.VideoBean videoBean, final int position) {

                RelativeLayout rl = holder.getView(R.id.rl_vedio_cover);
                // Each cover cell gets the same size arguments in the album grid too, so both
                // grids line up.
                AutoViwHeightUtil.setGridItemHeight(mActivity, rl, 1, 1, 50, 4);
                Glide.with(mActivity).load(videoBean.getFirstImg()).into((ImageView) holder.getView(R.id.iv_item_img));
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.VISIBLE);
            }
        };
        rvVideo.setAdapter(vedioAdapter);

    }

    /**
     * RecyclerView初始化相册
     */
    private void initAlbum(List<PersonInfoEditInfo.DataBean.AlbumBean> photo) {
        //瀑布流的布局
        //创建一个四列的纵向的瀑布流布局 (传入跨度，方向)
        StaggeredGridLayoutManager staggeredManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        rvAlbum.setLayoutManager(staggeredManager);
        // Same four-column grid and one-time spacing as the video list, driven by
        // albumSpacingAdded.
        rvAlbum.setHasFixedSize(true);//使得RecyclerView保持固定的大小,
        if (!albumSpacingAdded) {
            rvAlbum.addItemDecoration(new SpacesItemDecoration(false, 5, 5, 5, 5));
            albumSpacingAdded = true;
        }
        rvAlbum.setNestedScrollingEnabled(false);
        // Reuses the video item layout; convert hides the play icon so photos look different from
        // videos.
        CommonAdapter<PersonInfoEditInfo.DataBean.AlbumBean> albumAdapter = new CommonAdapter<PersonInfoEditInfo.DataBean.AlbumBean>(mActivity, R.layout.item_mine_vedio, photo) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PersonInfoEditInfo.DataBean.AlbumBean photoBean, int position) {

                RelativeLayout rl = holder.getView(R.id.rl_vedio_cover);
                AutoViwHeightUtil.setGridItemHeight(mActivity, rl, 1, 1, 50, 4);
                Glide.with(mActivity).load(photoBean.getImgUrl()).into((ImageView) holder.getView(R.id.iv_item_img));
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.GONE);
            }
        };
        rvAlbum.setAdapter(albumAdapter);
    }
}
