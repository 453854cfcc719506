/*
 * Drives the signed-in user's own profile tab. A presenter fetches the profile and hands it back
 * through showInfo, which fills the header text, the WeChat and phone sale controls, the album and
 * video grids, and the member and agent markers. Click handling branches on the view id: it either
 * opens another screen with extras from the last loaded profile, or asks the presenter for a check
 * whose answer arrives in checkSuc or checkMyActorteam. Setting a cover runs as a chain: a popup
 * picks gallery or camera, a crop screen trims the image, the cropped file is uploaded to OSS, and
 * the upload handler shows the local file and calls the presenter's updateCover. The static
 * isChange flag decides when the profile is fetched again.
 */
package com.dravovan.miaokong.ui.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miaokong.commonutils.oss.ImageFactory;
import com.miaokong.commonutils.oss.OssService;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.MineContract;
import com.dravovan.miaokong.model.mine.CanSellInfo;
import com.dravovan.miaokong.model.mine.CheckMyActorTeamInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.presenter.MinePresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.actorteam.ActorTeamActivity;
import com.dravovan.miaokong.ui.activity.actorteam.MyActorteamActivity;
import com.dravovan.miaokong.ui.activity.mine.AlbumActivity;
import com.dravovan.miaokong.ui.activity.mine.ClipImageActivity;
import com.dravovan.miaokong.ui.activity.mine.FansActivity;
import com.dravovan.miaokong.ui.activity.mine.MemberActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.activity.mine.MyActorActivity;
import com.dravovan.miaokong.ui.activity.mine.MyIncomeActivity;
import com.dravovan.miaokong.ui.activity.mine.PersonInfoEditActivity;
import com.dravovan.miaokong.ui.activity.mine.ServiceTagsActivity;
import com.dravovan.miaokong.ui.activity.mine.SettingActivity;
import com.dravovan.miaokong.ui.activity.mine.UserSafeActivity;
import com.dravovan.miaokong.ui.activity.mine.WechatSellActivity;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.ui.view.ImageUploadPopwindow;
import com.dravovan.miaokong.ui.view.watchimage.ImagePagerActivity;
import com.dravovan.miaokong.utils.MiPictureHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view half of the MineContract pair. The presenter built in initData calls back into
 * the show, check and getter methods here, so the view must exist before any presenter call.
 */
public class MineFragment extends BaseFragment implements MineContract.IMineView {
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.iv_head_cover)
    ImageView ivHeadCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_focus_num)
    TextView tvFocusNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_wechat_buy)
    TextView tvWechatBuy;
    @BindView(R.id.tv_wechat_edit)
    TextView tvWechatEdit;
    @BindView(R.id.tv_mobile_buy)
    TextView tvMobileBuy;
    @BindView(R.id.tv_mobile_edit)
    TextView tvMobileEdit;
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.rv_vedio)
    RecyclerView rvVedio;
    @BindView(R.id.rl_album_add)
    RelativeLayout rlAlbumAdd;
    @BindView(R.id.rl_video_add)
    RelativeLayout rlVideoAdd;
    @BindView(R.id.iv_member)
    ImageView ivMember;
    @BindView(R.id.ll_actor)
    LinearLayout llActor;
    @BindView(R.id.tv_wechat_explain)
    TextView tvWechatExplain;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_inviteCode)
    TextView tvInviteCode;

    /**
     * Starts as an empty PersonInfo and is replaced wholesale by each showInfo call. The settings
     * and edit-number clicks read from whichever profile was last delivered.
     */
    private PersonInfo personInfo = new PersonInfo();
    private MinePresenter minePresenter;

    private Dialog loadingDialog;
    private CommonAdapter<PersonInfo.DataBean.VideoBean> vedioAdapter;
    private CommonAdapter<PersonInfo.DataBean.PhotoBean> albumAdapter;

    private CommonDialog commonDialog;
    private ClipboardManager myClipboard;

    private ImageUploadPopwindow imageUploadPopwindow;

    /**
     * These one-element lists are reused for each preview: they are cleared and refilled before
     * being passed to the pager.
     */
    private List<String> covers = new ArrayList<>();
    private List<String> heads = new ArrayList<>();
    /**
     * Both cover and head URLs are copied out of the profile in showInfo. showCover also
     * overwrites the cover URL after an upload, so the cover click can preview the new image
     * without waiting for a refetch.
     */
    private String coverUrl;
    private String headUrl;
    /**
     * Holds the local path of the cropped image. It is set just before the upload starts and read
     * again by the upload handler to show the file in the cover view.
     */
    private String filePath;
    /**
     * Holds 0 for WeChat and 1 for phone. It is written by the buy clicks before checkCanSell and
     * read back in checkSuc as the sale screen's fromType, so it must be set before the check is
     * requested.
     */
    private int type;
    public OssService ossService;
    /**
     * Holds the OSS object key of the last upload, exposed through getImageStr. It stays empty
     * until a crop result starts an upload.
     */
    private String mImageUrl = "";
    /**
     * Holds the absolute path where the camera was asked to write its photo. onActivityResult
     * passes it to the crop screen for any successful result that is not a gallery pick.
     */
    private String theLarge;
    /**
     * Acts as a refresh flag shared through a static field. A value other than 0 makes onResume or
     * setUserVisibleHint fetch the profile again and reset the flag to 0. It starts at 1, and
     * initData sets it to 0 because it fetches once itself.
     */
    public static int isChange = 1;

    @OnClick({R.id.tv_info_edit, R.id.ll_member, R.id.ll_account, R.id.ll_safe,
            R.id.ll_add_actor, R.id.ll_actor, R.id.tv_focus_num, R.id.tv_fans_num,
            R.id.ll_album, R.id.ll_vedio, R.id.tv_wechat_edit, R.id.tv_mobile_edit,
            R.id.rl_cover, R.id.civ_head, R.id.iv_setting, R.id.tv_wechat_buy,
            R.id.tv_mobile_buy, R.id.ll_service, R.id.ll_income, R.id.ll_invite,
            R.id.tv_inviteCode})
    public void OnClick(View view) {
        // Each case either starts an activity directly or defers to the presenter. Cases that read
        // personInfo.getData() rely on showInfo having run at least once.
        switch (view.getId()) {
            case R.id.tv_inviteCode://邀请码
                // The invite code shown in the dialog is the stored userId, the same value copied
                // by the listener's ok().
                commonDialog = new CommonDialog(activity, "邀请码", "我的邀请码：" + spUtil.getStringValue("userId", ""), "复制", new listener());
                commonDialog.show();
                break;
            case R.id.iv_setting://设置
                Intent settingIntent = new Intent(activity, SettingActivity.class);
                // Takes the agent code from the last loaded profile, not from preferences.
                settingIntent.putExtra("agentCode", personInfo.getData().getAgentCode());
                startActivity(settingIntent);
                break;
            case R.id.tv_info_edit://编辑资料
                Intent editIntent = new Intent(activity, PersonInfoEditActivity.class);
                startActivity(editIntent);
                break;
            case R.id.tv_focus_num://查看关注列表
                Intent focusIntent = new Intent(activity, FansActivity.class);
                // FansActivity is shared by both counters. Type 0 opens the follow list and type 1
                // opens the fan list, as in the next case.
                focusIntent.putExtra("type", 0);
                startActivity(focusIntent);
                break;
            case R.id.tv_fans_num://查看粉丝列表
                Intent fansIntent = new Intent(activity, FansActivity.class);
                fansIntent.putExtra("type", 1);
                startActivity(fansIntent);
                break;
            case R.id.ll_add_actor://团队长查看或者添加艺人
                // No screen opens here directly. The result comes back in checkMyActorteam, which
                // chooses between the team screen and the join screen.
                minePresenter.checkMyActorteam();
                break;
            case R.id.ll_service://申请服务
                Intent serviceIntent = new Intent(activity, ServiceTagsActivity.class);
                serviceIntent.putExtra("fromType", 0);
                startActivity(serviceIntent);
                break;
            case R.id.ll_account://我的账户
                startActivity(new Intent(activity, MyAccountActivity.class));
                break;
            case R.id.ll_income://我的收入
                startActivity(new Intent(activity, MyIncomeActivity.class));
                break;
            case R.id.ll_invite://邀请艺人
                // Reads the agent status that showInfo stored in preferences. Before any profile
                // has loaded, the default of 0 routes the tap to the certification prompt.
                int agentStatus = spUtil.getIntValue("agentStatus", 0);
                if (agentStatus == 2) {//认证成功
                    Intent inviteIntent = new Intent(activity, CommonWebActivity.class);
                    inviteIntent.putExtra("url", "http://api.showapp.example/showapp/showappH5/inviteFriends.html?num=" + spUtil.getStringValue("userId", ""));
                    inviteIntent.putExtra("title", "邀请艺人");
                    inviteIntent.putExtra("fromType", 3);
                    startActivity(inviteIntent);
                } else if (agentStatus == 0) {//未认证
                    commonDialog = new CommonDialog(activity, "提示", "成为经纪人才能够邀请艺人， \n快去认证吧", "去认证", new agentListener());
                    commonDialog.show();
                } else {
                    ToastUtil.showToast(activity, "请等待经纪人审核通过后再试");
                }
                break;
            case R.id.ll_member://会员
                startActivity(new Intent(activity, MemberActivity.class));
                break;
            case R.id.ll_actor://我的艺人
                startActivity(new Intent(activity, MyActorActivity.class));
                break;
            case R.id.tv_wechat_buy://购买微信
                // The sale screen opens only after the presenter's check passes. checkSuc then
                // reuses this type as the fromType.
                type = 0;
                minePresenter.checkCanSell();
                break;
            case R.id.tv_wechat_edit://微信编辑
                Intent wceditIntent = new Intent(activity, WechatSellActivity.class);
                wceditIntent.putExtra("fromType", 0);
                // Passes the current number and price into the edit screen, so it can start
                // prefilled. The phone edit case below does the same from the phone block.
                wceditIntent.putExtra("code", personInfo.getData().getWechat().getWechatNum());
                wceditIntent.putExtra("payNum", personInfo.getData().getWechat().getWechatPay());
                startActivity(wceditIntent);
                break;
            case R.id.tv_mobile_buy://购买手机号
                type = 1;
                minePresenter.checkCanSell();
                break;
            case R.id.tv_mobile_edit://手机号编辑
                Intent meditIntent = new Intent(activity, WechatSellActivity.class);
                meditIntent.putExtra("fromType", 1);
                meditIntent.putExtra("code", personInfo.getData().getPhone().getUserPhone());
                meditIntent.putExtra("payNum", personInfo.getData().getPhone().getPhonePay());
                startActivity(meditIntent);
                break;
            case R.id.rl_cover://预览封面
                // An empty cover means there is nothing to preview, so the tap opens the
                // gallery/camera popup and starts the upload chain. Otherwise the current cover
                // opens in the pager with the stored token.
                if (StringUtil.isEmpty(coverUrl)) {//没封面
                    imageUploadPopwindow.show();
                } else {
                    // Resets the list before adding, so repeated taps do not stack duplicate URLs.
                    covers.clear();
                    covers.add(coverUrl);
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra("fromType", 1);
                    intent.putExtra("image_urls", (Serializable) covers);
                    intent.putExtra("image_index", 1);
                    intent.putExtra("token", spUtil.getStringValue("token", ""));
                    startActivity(intent);
                }
                break;
            case R.id.civ_head://预览头像
                // Unlike the cover case, there is no empty check here: the head URL is previewed
                // whatever showInfo stored.
                heads.clear();
                heads.add(headUrl);
                Intent headIntent = new Intent(activity, ImagePagerActivity.class);
                headIntent.putExtra("fromType", 2);
                headIntent.putExtra("image_urls", (Serializable) heads);
                headIntent.putExtra("image_index", 1);
                headIntent.putExtra("token", spUtil.getStringValue("token", ""));
                startActivity(headIntent);
                break;
            case R.id.ll_album:
                Intent albumIntent = new Intent(activity, AlbumActivity.class);
                albumIntent.putExtra("fromType", 1);
                startActivity(albumIntent);
                break;
            case R.id.ll_vedio:
                Intent vedioIntent = new Intent(activity, AlbumActivity.class);
                vedioIntent.putExtra("fromType", 2);
                startActivity(vedioIntent);
                break;
            case R.id.ll_safe:
                startActivity(new Intent(activity, UserSafeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        super.initData();
        // Sizes the top spacer to the status bar height, so the content below starts under the
        // bar.
        ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusHeight(activity);
        viewTop.setLayoutParams(layoutParams);
        // The presenter is created here, after the views are bound. onResume and
        // setUserVisibleHint call it, so they depend on initData having run first.
        minePresenter = new MinePresenter(this);
        // Clears the static flag before the first fetch, so the following resume does not fetch
        // the same data a second time.
        isChange = 0;
        minePresenter.getPersonInfo();
        myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Builds the OSS client used only by the cover upload.
        ossService = ImageFactory.initOSS(activity, "http://oss-cn-hangzhou.aliyuncs.com",
                "miaokongapp", null);
        // Upload results are posted to mHandler, which finishes the cover change.
        ossService.setHandler(mHandler);
        // Popup position 0 is the gallery and any other position is the camera, as handled by
        // SelectListener.
        imageUploadPopwindow = new ImageUploadPopwindow(activity, "相册", "拍照", new SelectListener());
    }

    @Override
    public void showProgress() {
        // Keeps the dialog in a field, so hideProgress closes the same instance.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "加载中...");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when some code has set the flag since the last fetch. Resetting it right
        // after the call keeps a later resume from repeating the request.
        if (isChange != 0) {
            minePresenter.getPersonInfo();
            isChange = 0;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors onResume for tab switches. Without it, a page shown through the pager would not
        // refresh until the next resume.
        if (isChange != 0) {
            minePresenter.getPersonInfo();
            isChange = 0;
        }
    }

    @Override
    public void showInfo(PersonInfo info) {//显示个人信息
        // Stores the whole profile first, because later clicks read from it. The cover and head
        // URLs are cached for the preview clicks.
        this.personInfo = info;
        coverUrl = personInfo.getData().getCover();
        headUrl = personInfo.getData().getHeadImg();
        Glide.with(activity).load(info.getData().getHeadImg()).into(ivHeadCover);
        Glide.with(activity).load(info.getData().getHeadImg()).into(civHead);
        tvName.setText(info.getData().getNickName());
        tvId.setText("ID : " + spUtil.getStringValue("userId", ""));
        tvInviteCode.setText("邀请码 : " + spUtil.getStringValue("userId", ""));
        if (StringUtil.isEmpty(info.getData().getCity())) {
            tvAddress.setText("火星");
        } else {
            tvAddress.setText(info.getData().getCity());
        }
        tvFocusNum.setText("关注 : " + info.getData().getFollowCount());
        tvFansNum.setText("粉丝 : " + info.getData().getFansCount());

        // The WeChat block has three outcomes. Show value 2 shows only edit, 4 shows only the
        // explain text, and any other value shows only buy.
        if (info.getData().getWechat().getWechatShow() == 2) {//微信已购买
            tvWechatEdit.setVisibility(View.VISIBLE);
            tvWechatBuy.setVisibility(View.GONE);
            tvWechatExplain.setVisibility(View.GONE);
        } else {//未购买
            tvWechatEdit.setVisibility(View.GONE);
            tvWechatBuy.setVisibility(View.VISIBLE);
            tvWechatExplain.setVisibility(View.GONE);
            // This overrides the buy state chosen just above: with value 4, buy and edit are
            // hidden and only the explanation is shown.
            if (info.getData().getWechat().getWechatShow() == 4) {
                tvWechatExplain.setVisibility(View.VISIBLE);
                tvWechatEdit.setVisibility(View.GONE);
                tvWechatBuy.setVisibility(View.GONE);
            }
        }
        // The phone block has two outcomes: value 2 shows edit, and any other value shows buy.
        if (info.getData().getPhone().getPhoneShow() == 2) {//手机号已购买
            tvMobileEdit.setVisibility(View.VISIBLE);
            tvMobileBuy.setVisibility(View.GONE);
        } else {
            tvMobileEdit.setVisibility(View.GONE);
            tvMobileBuy.setVisibility(View.VISIBLE);
        }

        // With an empty cover the image view is left as it is, so whatever it showed before stays
        // in place.
        if (!StringUtil.isEmpty(info.getData().getCover())) {
            Glide.with(activity).load(info.getData().getCover()).into(ivCover);
        }

        // A null or empty photo list shows the add tile instead of the grid. The video block below
        // follows the same rule.
        if (info.getData().getPhoto() != null && info.getData().getPhoto().size() > 0) {
            rlAlbumAdd.setVisibility(View.GONE);
            rvAlbum.setVisibility(View.VISIBLE);
            initAlbum(info.getData().getPhoto());
        } else {
            rlAlbumAdd.setVisibility(View.VISIBLE);
            rvAlbum.setVisibility(View.GONE);
        }
        if (info.getData().getVideo() != null && info.getData().getVideo().size() > 0) {
            rlVideoAdd.setVisibility(View.GONE);
            rvVedio.setVisibility(View.VISIBLE);
            initVedio(info.getData().getVideo());
        } else {
            rlVideoAdd.setVisibility(View.VISIBLE);
            rvVedio.setVisibility(View.GONE);
        }
        if (info.getData().getIsMember() == 1){//会员
            ivMember.setVisibility(View.VISIBLE);
        }else {
            ivMember.setVisibility(View.GONE);
        }

        // Persists the agent status so the invite click can branch on it without a loaded profile.
        // Only status 2 reveals the actor entry.
        spUtil.putIntValue("agentStatus", info.getData().getAgentStatus());
        if (info.getData().getAgentStatus() == 2) {//是不是团队长
            llActor.setVisibility(View.VISIBLE);
        } else {
            llActor.setVisibility(View.GONE);
        }
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showCover(String imageUrl) {//上传封面成功返回
        // Updates the cached URL right away, so a cover tap previews the uploaded image rather
        // than the empty-cover popup.
        coverUrl = imageUrl;
        spUtil.putStringValue("cover", imageUrl);
        MineNewFragment.isChange = 1;
    }

    @Override
    public void showSucMsg(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public String getUserId_2() {
        return spUtil.getStringValue("userId", "");
    }

    /**
     * Returns the key built in onActivityResult for the most recent upload, or an empty string if
     * none has started.
     */
    @Override
    public String getImageStr() {
        return mImageUrl;
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public void checkSuc(CanSellInfo info) {
        // Only status 1 opens the sale screen, using the type chosen by the tapped buy button.
        // Statuses 2 to 5 each toast what the user must finish first, and other values do nothing.
        switch (info.getData().getStatus()) {
            case 1:
                Intent mbuyIntent = new Intent(activity, WechatSellActivity.class);
                mbuyIntent.putExtra("fromType", type);
                startActivity(mbuyIntent);
                break;
            case 2://请设置封面
                ToastUtil.showToast(activity, "请设置封面");
                break;
            case 3://请绑定手机号
                ToastUtil.showToast(activity, "请绑定手机号");
                break;
            case 4://请完善基本资料
                ToastUtil.showToast(activity, "请完善基本资料");
                break;
            case 5://请设置服务标签
                ToastUtil.showToast(activity, "请设置服务标签");
                break;
            default:
                break;
        }
    }

    @Override
    public void checkMyActorteam(CheckMyActorTeamInfo info) {
        // Non-null data means the user already has a team, and its identity fields are forwarded.
        // Null data means no team, so the user is sent to the team screen after a toast.
        if (info.getData() != null) {
            Intent intent = new Intent(activity, MyActorteamActivity.class);
            intent.putExtra("fromType", 3);
            intent.putExtra("userId", info.getData().getUserUniqueId());
            intent.putExtra("nickname", info.getData().getNickName());
            intent.putExtra("signature", info.getData().getSignature());
            intent.putExtra("headImg", info.getData().getHeadImg());
            startActivity(intent);
        } else {
            ToastUtil.showToast(activity, "还没加入艺人团");
            startActivity(new Intent(activity, ActorTeamActivity.class));
        }

    }

    /**
     * Called on every showInfo with videos. The layout manager and adapter are rebuilt each time,
     * but the spacing decoration is guarded so repeated loads do not widen the gaps.
     */
    private void initVedio(List<PersonInfo.DataBean.VideoBean> video) {
        rvVedio.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvVedio.setHasFixedSize(true);//用于固定item大小
        if (rvVedio.getItemDecorationCount() == 0) {//重新加载时不重复添加间距
            rvVedio.addItemDecoration(new SpacesItemDecoration(false, 5, 5, 5, 5));
        }
        rvVedio.setNestedScrollingEnabled(false);//禁止滑动
        // Uses the same item layout as the album grid, with the same height arguments, so both
        // grids draw identical tiles. Only the play icon differs.
        vedioAdapter = new CommonAdapter<PersonInfo.DataBean.VideoBean>(activity, R.layout.item_mine_vedio, video) {
            @Override
            protected void convert(ViewHolder holder, PersonInfo.DataBean.VideoBean videoBean, int position) {
                RelativeLayout rl = ((RelativeLayout) holder.getView(R.id.rl_vedio_cover));
                AutoViwHeightUtil.setGridItemHeight(activity, rl, 1, 1, 50, 4);
                Glide.with(activity).load(videoBean.getFirstImg()).into((ImageView) holder.getView(R.id.iv_item_img));
                // Video tiles show the play icon. Album tiles hide the same view.
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.VISIBLE);
            }
        };
        rvVedio.setAdapter(vedioAdapter);

    }

    /**
     * Same setup as initVedio: a four-column vertical staggered grid, a one-time decoration, and
     * nested scrolling turned off so the outer page scrolls instead.
     */
    private void initAlbum(List<PersonInfo.DataBean.PhotoBean> photo) {
        rvAlbum.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvAlbum.setHasFixedSize(true);//用于固定item大小
        if (rvAlbum.getItemDecorationCount() == 0) {//重新加载时不重复添加间距
            rvAlbum.addItemDecoration(new SpacesItemDecoration(false, 5, 5, 5, 5));
        }
        rvAlbum.setNestedScrollingEnabled(false);//禁止滑动
        albumAdapter = new CommonAdapter<PersonInfo.DataBean.PhotoBean>(activity, R.layout.item_mine_vedio, photo) {
            @Override
            protected void convert(ViewHolder holder, PersonInfo.DataBean.PhotoBean photoBean, int position) {
                RelativeLayout rl = ((RelativeLayout) holder.getView(R.id.rl_vedio_cover));
                AutoViwHeightUtil.setGridItemHeight(activity, rl, 1, 1, 50, 4);
                Glide.with(activity).load(photoBean.getImgUrl()).into((ImageView) holder.getView(R.id.iv_item_img));
                // The shared layout includes the video icon, so photo tiles must hide it
                // explicitly.
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.GONE);
            }
        };
        rvAlbum.setAdapter(albumAdapter);

    }

    /*复制邀请码*/
    class listener implements CommonDialog.OkListener {

        @Override
        public void ok() {
            // Copies the stored userId, which is the same value the dialog displayed as the invite
            // code.
            ClipData myClip = ClipData.newPlainText("text", spUtil.getStringValue("userId", ""));
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.showToast(activity, "邀请码已复制到剪贴板");
        }
    }

    /*经纪人认证*/
    class agentListener implements CommonDialog.OkListener {

        @Override
        public void ok() {
            Intent agentIntent = new Intent(activity, CommonWebActivity.class);
            // Appends the stored token to the certification page URL. An empty token is sent as an
            // empty query value.
            agentIntent.putExtra("url", "https://api.showapp.example/showapp/showappAgent/agent.html?token=" + spUtil.getStringValue("token", ""));
            agentIntent.putExtra("title", "经纪人认证");
            startActivity(agentIntent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result paths feed the upload. RESULT_OK comes from the gallery or camera and leads
        // to cropping. Result code 200 with request 1000 comes back from the crop screen and leads
        // to the upload.
        if (resultCode == Activity.RESULT_OK) {
            // Request 0 is the gallery pick, whose content URI must be resolved to a file path
            // before cropping.
            if (requestCode == 0) {
                Uri selectedImage = data.getData();
                String imagePath = MiPictureHelper.getPath(activity, selectedImage);
                Intent intent = new Intent(activity, ClipImageActivity.class);
                intent.putExtra("path", imagePath);
                intent.putExtra("fromType", 0);
                startActivityForResult(intent, 1000);
            } else {
                // Any other successful request is treated as the camera, which was told to write
                // to theLarge, so that path goes to the crop screen.
                Intent intent = new Intent(activity, ClipImageActivity.class);
                intent.putExtra("path", theLarge);
                intent.putExtra("fromType", 0);
                startActivityForResult(intent, 1000);
            }
        } else if (resultCode == 200) {
            // Only the crop request starts an upload. Result 200 for any other request is ignored.
            if (requestCode == 1000) {
                filePath = data.getStringExtra("path");
                // The key is built from a fixed prefix, a fixed digit run and the current
                // milliseconds. For example, 1500000000000 ms gives
                // image/201705041500000000000.jpg, so two uploads in the same millisecond would
                // share a key.
                mImageUrl = "image/" + "20170504" + System.currentTimeMillis() + ".jpg";
                // The upload is asynchronous. Completion is reported to mHandler, which reads
                // filePath set just above.
                ossService.asyncPutImage(mImageUrl, filePath);
            }
        }
    }

    /**
     * Runs on the thread that created the fragment and finishes the cover change once the OSS
     * client posts back.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value, including other upload outcomes, are ignored
            // here.
            if (msg.what == 65297) {//封面上传完成
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_icon);
                options.error(R.drawable.default_icon);
                Glide.with(activity).load("file://" + filePath).apply(options).into(ivCover);
                // Tells the presenter to save the new cover. The key it can read through
                // getImageStr was already set when the upload began.
                minePresenter.updateCover();
            }
        }
    };

    /**
     * 接口回调来获取popuwindow选择的类型 相册或拍照
     */
    class SelectListener implements ImageUploadPopwindow.onSelectSexListener {

        @Override
        public void onSelect(int location) {
            // Both gallery branches use request code 0, which onActivityResult treats as a URI
            // pick.
            if (location == 0) {//相册
                // Below API 19 the generic GET_CONTENT picker is used. From 19 on, the picker
                // targets the external image store directly.
                if (Build.VERSION.SDK_INT < 19) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                }
            } else {//拍照
                String savePath = "";
                // Without mounted external storage the save path stays empty and the camera is not
                // launched, with no message to the user.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/showapp/Camera/";
                    File savedir = new File(savePath);
                    if (!savedir.exists()) {
                        savedir.mkdirs();
                    }
                }

                // The file name uses a 14-digit year-to-second stamp, so two photos taken in the
                // same second would get the same file.
                if (!StringUtil.isEmpty(savePath)) {
                    String timeStamp = new SimpleDateFormat(
                            "yyyyMMddHHmmss").format(new Date());
                    String fileName = "osc_" + timeStamp + ".jpg";// 照片命名
                    File out = new File(savePath, fileName);
                    Uri uri = Uri.fromFile(out);
                    // Recorded before launching the camera, because the camera result returns no
                    // path and onActivityResult relies on this field.
                    theLarge = savePath + fileName;// 该照片的绝对路径
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (currentapiVersion < 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 1);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), out));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        }
    }
}
