/*
 * Collects a new performer profile (avatar, name, mobile, sex, age, height, measurements, personal
 * tags, service tags, city, signature, album photos and short videos) and hands it to
 * ActorAddPresenter for submission. Most fields are edited on separate screens started with
 * startActivityForResult, using a distinct request code per field. Their replies come back with
 * result code 200 to onActivityResult, which fills the labels and the backing fields and then
 * calls checkCanClick to enable or disable submit. The avatar goes through the system gallery or
 * camera, a square UCrop and an asynchronous OssService upload, and mHandler reacts when that
 * upload finishes. Sex and city are picked on OptionsPickerView wheels, the city wheel being
 * filled from presenter data in showCity. After a successful submit, submitSuc opens the next
 * screen with the new user id.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Activity;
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miaokong.commonutils.oss.ImageFactory;
import com.miaokong.commonutils.oss.OssService;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.yalantis.ucrop.UCrop;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.ActorAddContract;
import com.dravovan.miaokong.model.VideoInfo;
import com.dravovan.miaokong.model.mine.ActorInfo;
import com.dravovan.miaokong.model.mine.CityInfo;
import com.dravovan.miaokong.model.mine.ServiceTagInfo;
import com.dravovan.miaokong.presenter.ActorAddPresenter;
import com.dravovan.miaokong.ui.fragment.mine.AddFragment;
import com.dravovan.miaokong.ui.view.ActorAddCancelDialog;
import com.dravovan.miaokong.ui.view.ActorAddDialog;
import com.dravovan.miaokong.ui.view.ImageUploadPopwindow;
import com.dravovan.miaokong.utils.MiPictureHelper;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xxsh.neu.android.com.mylibrary.Luban;
import xxsh.neu.android.com.mylibrary.OnCompressListener;

/**
 * Implements the presenter's view contract, so the presenter reads the form through getActor and
 * getToken and reports back through the progress, message and submitSuc callbacks.
 */
public class ActorAddActivity extends BaseActivity implements ActorAddContract.IActorAddView {
    /**
     * Both GalleryFinal request codes are handed only to GalleryFinal and matched in
     * mOnHanlderResultCallback. They are separate from the codes 0 and 1 that the system-intent
     * avatar path sends to onActivityResult.
     */
    private static final int GALLERY_REQUEST_REPLACE_CODE = 1;//替换照片
    private static final int GALLERY_REQUEST_TAKE_CODE = 2;//拍照获取照片
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    /**
     * Counts the editor results received so far. Only zero versus nonzero matters: zero lets back
     * finish at once, anything else shows the discard dialog. Editing the same field twice counts
     * twice.
     */
    private int isInput = 0;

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
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_service_tag)
    TextView tvServiceTag;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    /**
     * Wheel options for the sex picker, filled in initData. The picker returns an index, so their
     * order decides which label each index maps to.
     */
    private ArrayList<String> sex = new ArrayList<>();
    private List<CityInfo.DataBean> city = new ArrayList<>();
    /**
     * options1Items and options2Items are parallel: entry i of both comes from city.get(i). The
     * first holds the top-level area name, and the second holds the names of that entry's
     * children, which is the shape the two-level wheel expects.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * JSON array of the integer ids of the personal tags, for example "[3,7]". tagStr keeps the
     * display text so TagsActivity can be reopened with the same selection.
     */
    private String tagJson;
    private String tagStr = "";
    /**
     * serviceTags is the JSON array of the chosen service-tag ids. serviceTagStr is the
     * comma-joined list of all chosen names, sent back to the service-tag screen when it is
     * reopened.
     */
    private String serviceTags = "";
    private String serviceTagStr = "";
    /**
     * Decimal string of the id of the chosen child area, built in the city picker. It becomes "0"
     * if the chosen names match no entry.
     */
    private String cityId;
    /**
     * JSON array of the three measurement numbers, built from the editor reply in
     * onActivityResult.
     */
    private String sizeJson;
    private String height;
    private String mUpdateSex;
    private int updateType;
    private String mCityHeader;
    private String mCityFooter;
    private String sexStr;
    /**
     * Storage key of the avatar. It is assigned as soon as an upload starts, not when the upload
     * finishes, and checkCanClick treats it as the avatar being set.
     */
    private String mImageUrl = "";
    private String coverFilePath;
    /**
     * Local path of the latest avatar file; the handler loads it into civHead once the upload
     * message arrives.
     */
    private String filePath;
    private ImageUploadPopwindow imageUploadPopwindow;//头像上传
    private int uploadImageType;//上传标记  0  从本地相册中选择 1 相册和拍照选择
    private ActorAddDialog actorAddDialog;
    private ActorAddCancelDialog actorAddCancelDialog;
    private String mCoverUrl = "";
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;

    /**
     * Local paths of the album photos, used only for the thumbnail grid. The images list below is
     * what getActor serializes and what checkCanClick counts toward the minimum of three.
     */
    private List<String> imagePaths = new ArrayList<>();
    @BindView(R.id.rl_album_add)
    RelativeLayout rlAlbumAdd;

    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.rl_video_add)
    RelativeLayout rlVideoAdd;

    private List<String> images = new ArrayList<>();
    private List<VideoInfo> videos = new ArrayList<>();

    private Dialog loadingDialog;
    public OssService ossService;
    private ActorAddPresenter actorAddPresenter;
    private String mobile;
    /**
     * Id returned by a successful submit, forwarded to WechatSellActivity from both submitSuc and
     * addListener.ok.
     */
    private String curUserId;


    /**
     * Routes every tappable row. Editor screens get a fromType extra telling them which field to
     * edit, plus a request code that onActivityResult switches on, so code and fromType must stay
     * paired.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.ll_head, R.id.ll_name,R.id.ll_mobile, R.id.ll_sex, R.id.ll_age, R.id.ll_height, R.id.ll_size, R.id.ll_tag,
            R.id.ll_service_tag, R.id.ll_location, R.id.rl_signature, R.id.ll_album, R.id.ll_vedio})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // With nothing entered, back leaves at once. Otherwise the cancel dialog opens,
                // and its listener decides whether to stay or finish.
                if (isInput == 0)
                    finish();
                else
                    actorAddCancelDialog.show();
                break;
            case R.id.ll_head:
                // Setting 1 before showing the popup makes SelectListener use the system gallery
                // and camera intents instead of GalleryFinal.
                uploadImageType = 1;
                imageUploadPopwindow.show();
                break;
            case R.id.ll_name:
                Intent nameIntent = new Intent(mActivity, PersonSetNameActivity.class);
                nameIntent.putExtra("fromType", "name2");
                startActivityForResult(nameIntent, 1000);
                break;
            case R.id.ll_mobile:
                Intent mobileIntent = new Intent(mActivity, PersonSetNameActivity.class);
                mobileIntent.putExtra("fromType", "mobile");
                startActivityForResult(mobileIntent, 1007);
                break;
            case R.id.ll_sex://性别
                initSexOptionsPicker();
                break;
            case R.id.ll_age://年龄
                Intent ageIntent = new Intent(mActivity, PersonSetNameActivity.class);
                ageIntent.putExtra("fromType", "age2");
                startActivityForResult(ageIntent, 1001);
                break;
            case R.id.ll_height://身高
                Intent heightIntent = new Intent(mActivity, PersonSetNameActivity.class);
                heightIntent.putExtra("fromType", "height2");
                startActivityForResult(heightIntent, 1002);
                break;
            case R.id.ll_size://三围
                Intent sizeIntent = new Intent(mActivity, PersonSetMeasurementsActivity.class);
                // After an edit the label reads like "90/60/90cm". Stripping the last two
                // characters hands "90/60/90" back to the editor, while an empty or unset label is
                // passed unchanged.
                if (StringUtil.isEmpty(tvSize.getText().toString().trim()) || tvSize.getText().toString().trim().equals("未设置")) {
                    sizeIntent.putExtra("data", tvSize.getText().toString().trim());
                } else {
                    sizeIntent.putExtra("data", tvSize.getText().toString().trim().substring(0, tvSize.getText().toString().trim().length() - 2));
                }
                sizeIntent.putExtra("fromType", "size2");
                startActivityForResult(sizeIntent, 1003);
                break;
            case R.id.ll_tag://个人标签
                Intent tagIntent = new Intent(mActivity, TagsActivity.class);
                tagIntent.putExtra("fromType", 2);
                tagIntent.putExtra("data", tagStr);
                startActivityForResult(tagIntent, 1004);
                break;
            case R.id.ll_service_tag://服务标签
                Intent serviceIntent = new Intent(mActivity, ServiceTagsActivity.class);
                serviceIntent.putExtra("fromType", 1);
                serviceIntent.putExtra("data", serviceTagStr);
                startActivityForResult(serviceIntent, 1006);
                break;
            case R.id.ll_location://地址
                initOptionPicker();
                break;
            case R.id.rl_signature://个性签名
                Intent signIntent = new Intent(mActivity, PersonSetSignatureActivity.class);
                signIntent.putExtra("data", tvSignature.getText().toString().trim());
                signIntent.putExtra("fromType", "sign2");
                startActivityForResult(signIntent, 1005);
                break;
            case R.id.ll_album://放映室
                Intent albumIntent = new Intent(mActivity, ActorAddAlbumActivity.class);
                albumIntent.putExtra("fromType", 3);
                // Both the local paths and the upload list are passed so the album screen can show
                // and keep the current selection.
                albumIntent.putExtra("paths", (Serializable) imagePaths);
                albumIntent.putExtra("images", (Serializable) images);
                startActivityForResult(albumIntent, 3000);
                break;
            case R.id.ll_vedio://小视频
                Intent videoIntent = new Intent(mActivity, ActorAddAlbumActivity.class);
                videoIntent.putExtra("fromType", 4);
                videoIntent.putExtra("data", (Serializable) videos);
                startActivityForResult(videoIntent, 3001);
                break;
            case R.id.tv_submit://提交
                subimt();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_actor_add;
    }

    /**
     * Submit starts disabled and both media rows show their add placeholders until results arrive.
     * The popup, dialogs and presenter are built here because the click handlers use them without
     * null checks.
     */
    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("添加艺人");
        tvSubmit.setBackgroundResource(R.drawable.common_unclick_login_button);
        tvSubmit.setClickable(false);
        rlAlbumAdd.setVisibility(View.VISIBLE);
        rvAlbum.setVisibility(View.GONE);
        rlVideoAdd.setVisibility(View.VISIBLE);
        rvVideo.setVisibility(View.GONE);
        tvRemind.setText(Html.fromHtml("带<font color=#FF2C55>*</font>号的为必填项，全部填写完成就能够添加啦！"));

        // The handler is attached right after the client is created, so upload completion is
        // delivered to mHandler on the main thread.
        ossService = ImageFactory.initOSS(this, "http://oss-cn-hangzhou.aliyuncs.com", "miaokongapp", null);
        ossService.setHandler(mHandler);

        imageUploadPopwindow = new ImageUploadPopwindow(mActivity, "相册", "拍照", new SelectListener());

        // Index 0 is female and index 1 is male. The picker callback reads sex.get(options1), so
        // reordering these changes which label each wheel row shows.
        sex.add("女");
        sex.add("男");
        actorAddDialog = new ActorAddDialog(mActivity, new addListener());
        actorAddCancelDialog = new ActorAddCancelDialog(mActivity, new cancelListener());
        actorAddPresenter = new ActorAddPresenter(this);
        // The region list arrives later through showCity; the city wheel is empty until then.
        actorAddPresenter.getCity();
    }

    /**
     * Submission is delegated to the presenter; this activity exposes the form through getActor
     * and getToken.
     */
    private void subimt() {
        actorAddPresenter.addActor();
    }

    /**
     * Name and age are read from their labels, and the other required fields from their backing
     * strings. Album photos need a count of at least three. For example, a fully filled form with
     * two photos keeps the button grey and unclickable. Signature, mobile and videos are not
     * required here.
     */
    private void checkCanClick() {
        boolean isClick = !StringUtil.isEmpty(mImageUrl) && !StringUtil.isEmpty(tvName.getText().toString().trim()) && !StringUtil.isEmpty(sexStr) && !StringUtil.isEmpty(tvAge.getText().toString().trim()) && !StringUtil.isEmpty(height) && !StringUtil.isEmpty(sizeJson)
                && !StringUtil.isEmpty(tagJson) && !StringUtil.isEmpty(serviceTags) && !StringUtil.isEmpty(cityId) && images.size() >= 3;
        if (isClick) {
            tvSubmit.setBackgroundResource(R.drawable.common_red_button);
            tvSubmit.setClickable(true);
        } else {
            tvSubmit.setBackgroundResource(R.drawable.common_unclick_login_button);
            tvSubmit.setClickable(false);
        }
    }

    @Override
    public void showProgress() {
        // The same loadingDialog field is reused by the avatar upload paths. A newer dialog
        // replaces the reference, and hideProgress closes whichever one is stored.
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
    public void submitSuc(String userId) {
        // Stored before navigating so the id matches what addListener.ok would send, then the
        // screen finishes.
        curUserId = userId;
        Intent intent = new Intent(mActivity, WechatSellActivity.class);
        intent.putExtra("fromType", 2);
        intent.putExtra("userId", curUserId);
        startActivity(intent);
        finish();
    }

    @Override
    public String getToken() {
        // Read from shared preferences, with an empty string when no token is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public ActorInfo getActor() {
        // Argument order must follow the ActorInfo constructor. Images and videos are sent as JSON
        // strings produced by Gson, and the cover is whatever mCoverUrl holds.
        return new ActorInfo(tvAge.getText().toString().trim(), sexStr, mCoverUrl, tvSignature.getText().toString().trim(), cityId, mImageUrl, height
                , sizeJson, gson.toJson(images), tvName.getText().toString().trim(), tagJson, serviceTags, gson.toJson(videos), mobile);
    }

    /**
     * Only the upload-finished message is handled, and any other what value is ignored. On that
     * message the loading dialog closes and the local file at filePath, not the uploaded copy, is
     * shown in the round avatar, with default_icon as both placeholder and error image.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65297://OSS上传完成
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.default_icon);
                    options.error(R.drawable.default_icon);
                    LoadingDialogUtil.closeDialog(loadingDialog);
                    Glide.with(mActivity).load("file://" + filePath).apply(options).into(civHead);
                    break;
            }
        }

    };

    @Override
    public void showCity(CityInfo cityInfo) {
        // Builds the parallel wheel lists from the presenter data. Each top-level area adds one
        // name to options1Items and one list of child names to options2Items at the same index.
        city = cityInfo.getData();
        for (CityInfo.DataBean data : city) {
            options1Items.add(data.getArea());
            ArrayList<String> cityList = new ArrayList<>();
            for (CityInfo.DataBean.SonBean son : data.getSon()) {
                cityList.add(son.getArea());
            }
            options2Items.add(cityList);
        }
    }

    /**
     * A fresh picker is built on every tap, with female and male on a single wheel.
     */
    private void initSexOptionsPicker() {
        OptionsPickerView SexOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mUpdateSex = sex.get(options1);
                tvSex.setText(mUpdateSex);
                String index;
                // The label is turned into the sex code sent to the server: male gives "1", female
                // gives "-1", anything else gives "0". For example, picking row 1 yields "男" and
                // sexStr "1".
                if (mUpdateSex.endsWith("男")) {
                    index = "1";
                } else if (mUpdateSex.endsWith("女")) {
                    index = "-1";
                } else {
                    index = "0";
                }
                sexStr = index;
                updateType = 1;
                checkCanClick();
            }
        })
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setDividerColor(0xff9a9a9a)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(0xff565656)
                .setSubmitColor(0xff565656)
                .setTextColorCenter(0xff333333)
                .setTextColorOut(0xffc1c1c1)
                .setContentTextSize(16)
                .build();
        SexOptions.setNPicker(sex, null, null);
        SexOptions.show();
    }

    /**
     * Two-level region wheel; it relies on showCity having filled the parallel lists.
     */
    private void initOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Returns without change when regions have not loaded or the chosen area has no
                // children. The empty check on options1Items runs first, so options2Items.get is
                // never reached with an empty list.
                if (options1Items.isEmpty() || options2Items.get(options1).isEmpty()) {
                    return;
                }
                mCityHeader = options1Items.get(options1);
                mCityFooter = options2Items.get(options1).get(options2);
                int id = 0;
                String cityName = "";
                // The id is found by matching names back into city, because the wheel only reports
                // indices into the name lists. The outer loop stops at the first area with the
                // chosen name; if no child name matches, id stays 0 and the label is set to an
                // empty string.
                for (int i = 0; i < city.size(); i++) {
                    CityInfo.DataBean dataBean = city.get(i);
                    String area = dataBean.getArea();
                    if (mCityHeader.equals(area)) {
                        List<CityInfo.DataBean.SonBean> son = dataBean.getSon();
                        for (int j = 0; j < son.size(); j++) {
                            CityInfo.DataBean.SonBean sonBean = son.get(j);
                            if (mCityFooter.equals(sonBean.getArea())) {
                                id = sonBean.getId();
                                cityName = sonBean.getArea();
                            }
                        }
                        break;
                    }
                }
                updateType = 2;
                cityId = id + "";
                tvLocation.setText(cityName);
                checkCanClick();
            }
        })
                .setDividerColor(0xff9a9a9a)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(0xff565656)
                .setSubmitColor(0xff565656)
                .setTextColorCenter(0xff333333)
                .setTextColorOut(0xffc1c1c1)
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * In the discard dialog, ok just closes it and editing continues, while cancel closes it and
     * also leaves the screen.
     */
    class cancelListener implements ActorAddCancelDialog.OkListener {
        @Override
        public void ok() {
            actorAddCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            actorAddCancelDialog.dismiss();
            finish();
        }
    }

    /**
     * ok moves on to WechatSellActivity with curUserId, the same target as submitSuc. cancel sets
     * AddFragment.isChange to 1 before finishing.
     */
    class addListener implements ActorAddDialog.OkListener {
        @Override
        public void ok() {
            Intent intent = new Intent(mActivity, WechatSellActivity.class);
            intent.putExtra("fromType", 2);
            intent.putExtra("userId", curUserId);
            startActivity(intent);
            finish();
        }

        @Override
        public void cancel() {
            AddFragment.isChange = 1;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editor screens answer with 200 and are expected to include the data extras read below.
        if (resultCode == 200) {
            switch (requestCode) {
                case 1000:
                    tvName.setText(data.getStringExtra("data"));
                    isInput++;
                    break;
                case 1001:
                    tvAge.setText(data.getStringExtra("data"));
                    isInput++;
                    break;
                case 1002:
                    height = data.getStringExtra("data");
                    tvHeight.setText(height + "cm");
                    isInput++;
                    break;
                case 1003:
                    String size = data.getStringExtra("data");
                    tvSize.setText(size + "cm");
                    // "90/60/90" splits into three parts, parsed to [90, 60, 90] and stored as the
                    // JSON "[90,60,90]". The label keeps the raw text plus "cm".
                    String[] list = size.split("/");
                    List<Integer> sizes = new ArrayList<>();
                    sizes.add(Integer.parseInt(list[0]));
                    sizes.add(Integer.parseInt(list[1]));
                    sizes.add(Integer.parseInt(list[2]));
                    sizeJson = gson.toJson(sizes);
                    isInput++;
                    break;
                case 1004:
                    tagStr = data.getStringExtra("data");
                    String tagIds = data.getStringExtra("ids");
                    tvTag.setText(tagStr);
                    // The ids extra is a comma-separated list, for example "3,7", which becomes
                    // the JSON "[3,7]".
                    String[] ids = tagIds.split(",");
                    List<Integer> tagIdList = new ArrayList<>();
                    for (String id : ids) {
                        tagIdList.add(Integer.parseInt(id));
                    }
                    tagJson = gson.toJson(tagIdList);
                    isInput++;
                    break;
                case 1005:
                    tvSignature.setText(data.getStringExtra("data"));
                    isInput++;
                    break;
                case 1006:
                    List<ServiceTagInfo.DataBean> tags = (List<ServiceTagInfo.DataBean>) data.getSerializableExtra("data");
                    data.getIntExtra("num", 0);
                    List<Integer> serviceTagIdList = new ArrayList<>();
                    int count = 0;
                    String serviceStr = "";
                    serviceTagStr = "";
                    // Only tags with status 1 count. The label shows at most three names, while
                    // serviceTagStr keeps them all. For example, with A, B, C and D chosen, the
                    // label reads "A,B,C" and serviceTagStr reads "A,B,C,D".
                    for (ServiceTagInfo.DataBean dataBean : tags) {
                        if (dataBean.getStatus() == 1) {
                            serviceTagIdList.add(dataBean.getTagId());
                            count++;
                            if (StringUtil.isEmpty(serviceStr)) {
                                serviceStr = serviceStr + dataBean.getTagName();
                                serviceTagStr = serviceTagStr + dataBean.getTagName();
                            } else {
                                serviceTagStr = serviceTagStr + "," + dataBean.getTagName();
                                if (count <= 3)
                                    serviceStr = serviceStr + "," + dataBean.getTagName();
                            }
                        }
                    }
                    if (StringUtil.isEmpty(serviceStr)) {
                        tvServiceTag.setText("请设置服务范围");
                    } else {
                        tvServiceTag.setText(serviceStr);
                    }
                    // With nothing chosen this stays empty, so checkCanClick counts service tags
                    // as not filled.
                    serviceTags = serviceTagIdList.isEmpty() ? "" : gson.toJson(serviceTagIdList);
                    isInput++;
                    break;
                case 1007:
                    tvMobile.setText(data.getStringExtra("data"));
                    isInput++;
                    mobile = data.getStringExtra("data");
                    break;
                case 2000:
                    // The reply carries a local image path. A key of the form "image/<millis>.jpg"
                    // is made and the upload starts at once; the handler closes the "上传中" dialog
                    // when it completes.
                    filePath = data.getStringExtra("path");
                    mImageUrl = "image/" + System.currentTimeMillis() + ".jpg";
                    loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "上传中");
                    ossService.asyncPutImage(mImageUrl, filePath);
                    isInput++;
                    break;
                case 3000:
                    // The previews show at most the first four items to fit one row of the
                    // four-column grid; a list of six previews items 0 to 3. images still holds
                    // the full list for submission and counting.
                    imagePaths = (List<String>) data.getSerializableExtra("paths");
                    images = (List<String>) data.getSerializableExtra("data");
                    List<String> temp = new ArrayList<>();
                    if (imagePaths.size()>4){
                        temp.add(imagePaths.get(0));
                        temp.add(imagePaths.get(1));
                        temp.add(imagePaths.get(2));
                        temp.add(imagePaths.get(3));
                    }else{
                        temp = imagePaths;
                    }
                    // A null or empty result brings back the add placeholder and hides the grid.
                    if (temp != null && temp.size() > 0) {
                        rlAlbumAdd.setVisibility(View.GONE);
                        rvAlbum.setVisibility(View.VISIBLE);
                        initAlbum(temp);
                    } else {
                        rlAlbumAdd.setVisibility(View.VISIBLE);
                        rvAlbum.setVisibility(View.GONE);
                    }
                    isInput++;
                    break;
                case 3001:
                    // Same four-item preview rule as the album; videos keeps the full list that
                    // getActor serializes.
                    videos = (List<VideoInfo>) data.getSerializableExtra("data");
                    List<VideoInfo> videoTemp = new ArrayList<>();
                    if (videos.size()>4){
                        videoTemp.add(videos.get(0));
                        videoTemp.add(videos.get(1));
                        videoTemp.add(videos.get(2));
                        videoTemp.add(videos.get(3));
                    }else{
                        videoTemp = videos;
                    }
                    if (videoTemp != null && videoTemp.size() > 0) {
                        rlVideoAdd.setVisibility(View.GONE);
                        rvVideo.setVisibility(View.VISIBLE);
                        initVideo(videoTemp);
                    } else {
                        rlVideoAdd.setVisibility(View.VISIBLE);
                        rvVideo.setVisibility(View.GONE);
                    }
                    isInput++;
                    break;
            }
        } else {
            // RESULT_OK is returned by the system picker (0), the camera (1) and UCrop; the editor
            // screens reply with 200 instead.
            if (resultCode == RESULT_OK) {
                // Request 0 is the gallery chooser. The picked image is cropped square, at most
                // screen-width pixels on each side, to a timestamped PNG in the cache directory.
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
                    uCrop.withAspectRatio(1, 1)
                            .withMaxResultSize(screenWidth, screenWidth)
                            .start(ActorAddActivity.this);
                } else if (requestCode == 1) {
                    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "miaoyingHeadImage" + timeStamp + ".png"));
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    // cameraUri was set in SelectListener before the camera started. On API 24 and up
                    // the camera wrote through a FileProvider Uri for this same file, so cropping
                    // from cameraUri reads the captured photo.
                    UCrop uCrop = UCrop.of(cameraUri, destinationUri);
                    uCrop.withOptions(options);
                    uCrop.withAspectRatio(1, 1)
                            .withMaxResultSize(screenWidth, screenWidth)
                            .start(ActorAddActivity.this);
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    // The cropped file is resolved to a path and uploaded under a fresh
                    // "image/<millis>.jpg" key, and the handler later closes this dialog.
                    final Uri croppedFileUri = UCrop.getOutput(data);
                    filePath = MiPictureHelper.getPath(mActivity, croppedFileUri);
                    loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
                    mImageUrl = "image/" + System.currentTimeMillis() + ".jpg";
                    ossService.asyncPutImage(mImageUrl, filePath);
                }
            }
        }
        // Runs after every result, including cancelled ones, so the button always reflects the
        // current fields.
        checkCanClick();
    }


    /**
     * Shows one dialog and compresses each selected photo. Each compressed file starts its own
     * upload and overwrites mImageUrl and filePath, so the last one to finish decides the avatar.
     */
    private void upPhotoOss(List<PhotoInfo> resultList) {
        if (resultList != null && resultList.size() > 0) {
            loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "上传中");

            for (PhotoInfo photo : resultList) {
                String photoPath = photo.getPhotoPath();
                Compress(photoPath);
            }

        } else {
            ToastUtils.ShowError(mActivity, "你没有选择图片");
        }
    }

    /**
     * Luban compresses at gear 3. On success the compressed copy is uploaded under a new key, and
     * on failure the dialog is closed and an error toast shown.
     */
    private void Compress(String path) {
        Luban.get(this)
                .load(new File(path))                     //传人要压缩的图片
                .putGear(3)      //设定压缩档次，默认三挡
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        mImageUrl = "image/" + System.currentTimeMillis() + ".jpg";
                        filePath = file.getPath();
                        ossService.asyncPutImage(mImageUrl, file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogUtil.closeDialog(loadingDialog);
                        ToastUtils.ShowError(mActivity, "发布失败");
                    }
                }).launch();    //启动压缩
    }


    //选择控件
    class SelectListener implements ImageUploadPopwindow.onSelectSexListener {
        @Override
        public void onSelect(int location) {
            if (uploadImageType == 0) {
                if (location == 0) {
                    GalleryFinal.openGallerySingle(GALLERY_REQUEST_REPLACE_CODE, mOnHanlderResultCallback);
                } else {
                    GalleryFinal.openCamera(GALLERY_REQUEST_TAKE_CODE, mOnHanlderResultCallback);
                }
            } else {
                if (location == 0) {
                    // Below API 19 a generic content chooser is used; from 19 up an ACTION_PICK on
                    // external images is used. Both reply with request code 0.
                    if (Build.VERSION.SDK_INT < 19) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        ActorAddActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        ActorAddActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                    }
                } else {
                    // The camera opens only when external storage is mounted. Otherwise savePath
                    // stays empty and the tap does nothing.
                    String savePath = "";
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/miaokong/Camera/";
                        File savedir = new File(savePath);
                        if (!savedir.exists()) {
                            savedir.mkdirs();
                        }
                    }

                    if (!StringUtil.isEmpty(savePath)) {

                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                        String fileName = "osc_" + timeStamp + ".jpg";

                        File out = new File(savePath, fileName);
                        // Saved before launching so onActivityResult with request code 1 can crop
                        // the same file.
                        cameraUri = Uri.fromFile(out);
                        theLarge = savePath + fileName;
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
                        // Below API 24 the camera gets the plain file Uri. From 24 up it gets a
                        // FileProvider Uri whose authority is the package name, plus write
                        // permission for that Uri.
                        if (currentapiVersion < 24) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            ActorAddActivity.this.startActivityForResult(intent, 1);
                        } else {
                            //将拍摄的照片保存到指定Uri中
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ActorAddActivity.this, getPackageName(), out));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            ActorAddActivity.this.startActivityForResult(intent, 1);
                        }
                    }

                }
            }
        }
    }

    /**
     * File Uri of the photo the camera is writing, read back when request code 1 returns. theLarge
     * holds the same file's absolute path.
     */
    private Uri cameraUri;

    private String theLarge;

    //图片回调函数
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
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
     * A new adapter is made on each call. The spacing decoration is added only while no adapter is
     * set yet, so repeated calls do not stack spacing.
     */
    private void initAlbum(List<String> images) {
        rvAlbum.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvAlbum.setHasFixedSize(true);
        if (rvAlbum.getAdapter() == null)
            rvAlbum.addItemDecoration(new SpacesItemDecoration(false, 5, 5, 5, 5));
        rvAlbum.setNestedScrollingEnabled(false);
        CommonAdapter<String> albumAdapter = new CommonAdapter<String>(mActivity, R.layout.item_mine_vedio, images) {
            @Override
            protected void convert(ViewHolder holder, String image, int position) {
                RelativeLayout rl = holder.getView(R.id.rl_vedio_cover);
                AutoViwHeightUtil.setGridItemHeight(mActivity, rl, 1, 1, 50, 4);
                Glide.with(mActivity).load("file://" + image).into((ImageView) holder.getView(R.id.iv_item_img));
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.GONE);
            }
        };
        rvAlbum.setAdapter(albumAdapter);
    }

    /**
     * Mirrors initAlbum for videos, loading each cover from its local cover path and showing the
     * video icon.
     */
    private void initVideo(List<VideoInfo> videos) {
        rvVideo.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvVideo.setHasFixedSize(true);
        if (rvVideo.getAdapter() == null)
            rvVideo.addItemDecoration(new SpacesItemDecoration(false, 5, 5, 5, 5));
        rvVideo.setNestedScrollingEnabled(false);
        CommonAdapter<VideoInfo> albumAdapter = new CommonAdapter<VideoInfo>(mActivity, R.layout.item_mine_vedio, videos) {
            @Override
            protected void convert(ViewHolder holder, VideoInfo video, int position) {
                RelativeLayout rl = holder.getView(R.id.rl_vedio_cover);
                AutoViwHeightUtil.setGridItemHeight(mActivity, rl, 1, 1, 50, 4);
                Glide.with(mActivity).load("file://" + video.getCoverPath()).into((ImageView) holder.getView(R.id.iv_item_img));
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.VISIBLE);
            }
        };
        rvVideo.setAdapter(albumAdapter);
    }
}
