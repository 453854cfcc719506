/*
 * Shows the signed-in user's own profile tab and routes each tap to a profile screen, a dialog or
 * a toast. initData builds the dialogs and a MinePresenter, then asks it for the person info. The
 * presenter answers through the IMineView callbacks: showInfo keeps the result in personInfo,
 * caches several fields in spUtil and fills the labels, badges and blurred header. Click handlers
 * then decide what to open from personInfo and the cached agentStatus. The static isChange flag
 * controls reloading, and a share popup sends a profile link to WeChat, Moments or QQ through one
 * shared OnekeyShare.
 */
package com.dravovan.miaokong.ui.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.contract.MineContract;
import com.dravovan.miaokong.model.mine.CanSellInfo;
import com.dravovan.miaokong.model.mine.CheckMyActorTeamInfo;
import com.dravovan.miaokong.model.mine.PersonInfo;
import com.dravovan.miaokong.presenter.MinePresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.actorteam.MyActorteamActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.AgentVerifyActivity;
import com.dravovan.miaokong.ui.activity.mine.ContactActivity;
import com.dravovan.miaokong.ui.activity.mine.FansActivity;
import com.dravovan.miaokong.ui.activity.mine.PersonInfoEditActivity;
import com.dravovan.miaokong.ui.activity.mine.InviteFriendActivity;
import com.dravovan.miaokong.ui.activity.mine.MemberActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.activity.mine.MyActorActivity;
import com.dravovan.miaokong.ui.activity.mine.SettingActivity;
import com.dravovan.miaokong.ui.activity.mine.UserSafeActivity;
import com.dravovan.miaokong.ui.activity.mine.VisitorActivity;
import com.dravovan.miaokong.ui.activity.mine.WechatSellActivity;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.ui.view.MerchantyDialog;
import com.dravovan.miaokong.ui.view.VideoTimesDialog;
import com.dravovan.miaokong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MineNewFragment extends BaseFragment  implements MineContract.IMineView{
    /**
     * ButterKnife binds these views from fragment_mine_new once the view is inflated, so they are
     * usable only while the fragment's view exists.
     */
    @BindView(R.id.iv_headbg)
    ImageView ivHeadbg;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.iv_member)
    ImageView ivMember;
    @BindView(R.id.tv_info_none)
    TextView tvInfoNone;
    @BindView(R.id.tv_wechat_none)
    TextView tvWechatNone;
    @BindView(R.id.iv_add_friend)
    ImageView ivAddFriend;
    @BindView(R.id.tv_member_none)
    TextView tvMemberNone;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.iv_item_hot)
    ImageView ivItemHot;
    @BindView(R.id.iv_item_cer)
    ImageView ivItemCer;
    @BindView(R.id.iv_item_offical)
    ImageView ivItemOffical;

    /**
     * Until showInfo replaces it, this holds a freshly built PersonInfo, so handlers that run
     * earlier read whatever data that default instance carries.
     */
    private PersonInfo personInfo=new PersonInfo();
    /**
     * Replaced on every showProgress call, so hideProgress closes only the most recently created
     * loading dialog.
     */
    private Dialog loadingDialog;
    /**
     * Rebuilt on each click that needs a prompt; the field keeps only the last dialog shown.
     */
    private CommonDialog commonDialog;
    /**
     * Created in initData; setUserVisibleHint checks it for null because that hook can run before
     * initData.
     */
    private MinePresenter minePresenter;
    /**
     * Offers to join an actor team when checkMyActorteam finds none; its buttons are handled by
     * actorteamListener.
     */
    private VideoTimesDialog videoTimesDialog;
    /**
     * Built once in initData and only shown on the rl_merchanty click.
     */
    private MerchantyDialog merchantyDialog;
    /**
     * Set from the head image URL each time showInfo runs.
     */
    private String headUrl;
    private List<String> heads=new ArrayList<>();
    /**
     * A new popup is built by initSharePopWindow on every share tap, replacing the previous one.
     */
    private PopupWindow mSharePopWindow;
    /**
     * One OnekeyShare is shared by all three share targets, and each tap overwrites its image,
     * text, link, platform and callback before showing it.
     */
    private OnekeyShare oks = new OnekeyShare();
    @BindView(R.id.tv_team)
    TextView tvTeam;
    @BindView(R.id.tv_verify_none)
    TextView tvVerifyNone;

    /**
     * Reload gate shared by every instance: initData and each reload set it to 0, and any nonzero
     * value makes the next onResume or visibility change fetch the person info again.
     */
    public static int isChange=1;
    @OnClick({R.id.tv_attention,R.id.rl_member,R.id.tv_wechat,R.id.rl_wechat,R.id.rl_actor_team,
            R.id.rl_authentication,R.id.rl_merchanty,R.id.rl_account,R.id.rl_safty,R.id.rl_set,
            R.id.rl_edit_info,R.id.iv_add_friend,R.id.tv_team,R.id.tv_fans,R.id.tv_visitor,R.id.iv_userdetail,R.id.iv_share_mine})
    public void OnClick(View view){
        // Handlers that read personInfo.getData() rely on showInfo having already delivered the
        // profile.
        switch (view.getId()){
            // Following and fans open the same FansActivity, told apart by the type extra: 0 here
            // and 1 for tv_fans.
            case R.id.tv_attention:
                Intent focusIntent=new Intent(activity, FansActivity.class);
                focusIntent.putExtra("type",0);
                startActivity(focusIntent);
                break;
            // The popup is rebuilt first so the share link picks up the current tags, then
            // anchored to the bottom of the window.
            case R.id.iv_share_mine:
                initSharePopWindow();
                mSharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_member:
                startActivity(new Intent(activity,MemberActivity.class));
                break;
            case R.id.tv_visitor:
                Intent visitorIntent=new Intent(activity,VisitorActivity.class);
                startActivity(visitorIntent);
                break;
            case R.id.iv_userdetail:
                Intent intent=new Intent(activity, UserDetailActivity.class);
                // The numeric unique id is turned into a String by concatenating it with an empty
                // string.
                intent.putExtra("userId",""+personInfo.getData().getUserUniqueId());
                startActivity(intent);
                break;
            case R.id.tv_wechat:
                // The joining flow applies only when the profile is complete and a contact number
                // is saved; otherwise one of the two setup steps below is offered.
                if(checkInformation()&&personInfo.getData().getWechat()!=null&&!StringUtil.isEmpty(personInfo.getData().getWechat().getWechatNum())){
                    // Status 1 gives the under-review toast, and any other status, 0 included,
                    // shows the already-joined dialog.
                    if(personInfo.getData().getEnterStatus()==1){
                        ToastUtils.ShowSucess(activity,"您的资料正在审核中，请耐心等待...");
                    }else {
                        commonDialog = new CommonDialog(activity, "提示", "您已经成功入驻喵空", "知道了");
                        commonDialog.show();
                    }
                }else {
                    // Step 1 of 2: an incomplete profile is sent to the profile editor first.
                    if(!checkInformation()){
                        commonDialog = new CommonDialog(activity, "完善个人资料(1/2)", "请完善个人资料再来入驻喵空。\n本平台所有接单用户必须经过认证。", "完善个人资料", new CommonDialog.OkListener() {
                            @Override
                            public void ok() {
                                Intent editIntent = new Intent(activity, PersonInfoEditActivity.class);
                                startActivity(editIntent);
                            }
                        });
                        commonDialog.show();
                    }else {
                        // Step 2 of 2: the profile is complete but the contact number is missing,
                        // so the dialog opens the contact editor.
                        commonDialog = new CommonDialog(activity, "设置接单联系方式(2/2)", "设置联系方式，用户和商家才能与您取得联系。\n您的联系方式平台将严格保密。", "设置接单联系方式", new CommonDialog.OkListener() {
                            @Override
                            public void ok() {
                                Intent wceditIntent = new Intent(activity, WechatSellActivity.class);
                                wceditIntent.putExtra("fromType", 0);
                                // no contact has been saved yet when wechat is null
                                if (personInfo.getData().getWechat() != null) {
                                    wceditIntent.putExtra("code", personInfo.getData().getWechat().getWechatNum());
                                    wceditIntent.putExtra("payNum", personInfo.getData().getWechat().getWechatPay());
                                }
                                startActivity(wceditIntent);
                            }
                        });
                        commonDialog.show();
                    }
                }
                break;
            // Unlike tv_wechat, this row always opens the contact screen, passing the current
            // number and pay value when a contact exists.
            case R.id.rl_wechat:
                Intent wceditIntent = new Intent(activity, ContactActivity.class);
                wceditIntent.putExtra("fromType", 0);
                if (personInfo.getData().getWechat() != null) {
                    wceditIntent.putExtra("code", personInfo.getData().getWechat().getWechatNum());
                    wceditIntent.putExtra("payNum", personInfo.getData().getWechat().getWechatPay());
                }
                startActivity(wceditIntent);
                break;
            case R.id.rl_actor_team:
                // Read from the cache that showInfo writes, so it defaults to 0 if no profile has
                // been loaded yet. Status 2 opens the actor list, 0 offers verification, and any
                // other value (such as 1) shows the wait toast.
                int agentStatus2=spUtil.getIntValue("agentStatus",0);
                if(agentStatus2==2){
                    startActivity(new Intent(activity, MyActorActivity.class));
                }else if(agentStatus2==0){
                    commonDialog = new CommonDialog(activity, "提示", "成为经纪人才能够添加艺人， \n快去认证吧", "去认证", new agentListener());
                    commonDialog.show();
                } else {
                    ToastUtils.ShowError(activity,"请等待经纪人审核通过后再试");
                }
                break;
            case R.id.rl_authentication:
                // Same status scheme as rl_actor_team: 2 opens the already-verified web page, 1
                // shows the wait toast, and anything else opens the verification form.
                if(spUtil.getIntValue("agentStatus",0)==2){
                    Intent agentIntent2=new Intent(activity,CommonWebActivity.class);
                    agentIntent2.putExtra("url","http://api.app.example/app/agent/hadAgent.html");
                    agentIntent2.putExtra("title","经纪人认证");
                    startActivity(agentIntent2);
                }else if(spUtil.getIntValue("agentStatus",0)==1){
                    ToastUtils.ShowError(activity,"请等待经纪人审核通过后再试");
                }else {
                    Intent agentIntent2=new Intent(activity,AgentVerifyActivity.class);
                    startActivity(agentIntent2);
                }
                break;
            case R.id.rl_merchanty:
                merchantyDialog.show();
                break;
            case R.id.rl_account:
                startActivity(new Intent(activity,MyAccountActivity.class));
                break;
            case R.id.rl_safty:
                startActivity(new Intent(activity,UserSafeActivity.class));
                break;
            case R.id.rl_set:
                Intent settingIntent=new Intent(activity,SettingActivity.class);
                // Passes the agent code from the last loaded profile to the settings screen.
                settingIntent.putExtra("agentCode",personInfo.getData().getAgentCode());
                startActivity(settingIntent);
                break;
            case R.id.rl_edit_info:
                Intent editIntent=new Intent(activity, PersonInfoEditActivity.class);
                startActivity(editIntent);
                break;
            case R.id.iv_add_friend:
                startActivity(new Intent(activity, InviteFriendActivity.class));
                break;
            case R.id.tv_team:
                // Only starts the request; the answer arrives in checkMyActorteam, which decides
                // which screen or dialog to show.
                minePresenter.checkMyActorteam();
                break;
            case R.id.tv_fans:
                Intent fansIntent=new Intent(activity, FansActivity.class);
                fansIntent.putExtra("type",1);
                startActivity(fansIntent);
                break;
        }
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void initData() {
        super.initData();
        AutoViwHeightUtil.setViewHeight(activity,rlTop,1,1);
        videoTimesDialog = new VideoTimesDialog(activity, "还没有加入艺人团，是否立即加入", "立即加入", "取消", new actorteamListener());
        merchantyDialog=new MerchantyDialog(activity);
        minePresenter=new MinePresenter(this);
        // The flag is cleared before the first fetch so that the onResume following setup does not
        // start a second request.
        isChange=0;
        minePresenter.getPersonInfo();
    }

    @Override
    public void showProgress() {
        loadingDialog= LoadingDialogUtil.createLoadingDialog(activity,"");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    /**
     * Called by the presenter with a fresh profile; the rest of the fragment reads personInfo and
     * the cached preference values it writes here.
     */
    @Override
    public void showInfo(PersonInfo info) {
        personInfo=info;
        headUrl=personInfo.getData().getHeadImg();
        // Caches cover, city, nickname and head image in preferences so other code can read them
        // without a new request.
        spUtil.putStringValue("cover",info.getData().getCover());
        spUtil.putStringValue("city",info.getData().getCity());
        spUtil.putStringValue("nickname",info.getData().getNickName());
        spUtil.putStringValue("headImg",info.getData().getHeadImg());
        // tagStr is cleared when there are no service tags, so a stale value is never left behind.
        if(personInfo.getData().getServiceTags()!=null&&personInfo.getData().getServiceTags().size()>0){
            spUtil.putStringValue("tagStr",serviceTagToString(personInfo.getData().getServiceTags()));
        }else {
            spUtil.putStringValue("tagStr","");
        }
        // Only statuses 0, 1 and 2 have a label; any other value leaves the previous button text
        // in place.
        switch (personInfo.getData().getEnterStatus()){
            case 0:
                tvWechat.setText("入驻喵空");
                break;
            case 1:
                tvWechat.setText("审核中...");
                break;
            case 2:
                tvWechat.setText("已经入驻");
                break;
        }
        // Same rules as checkInformation: every text field must be non-empty, sex, height and age
        // nonzero, and the three measurements nonzero. It also needs at least one photo and one
        // video. A non-null measurements list must hold at least three entries, or get(2) throws.
        if(!StringUtil.isEmpty(personInfo.getData().getHeadImg())&&
                !StringUtil.isEmpty(personInfo.getData().getNickName())&&
                !StringUtil.isEmpty(personInfo.getData().getCity())&&
                !StringUtil.isEmpty(personInfo.getData().getSignature())&&
                personInfo.getData().getSex()!=0&&
                personInfo.getData().getHeight()!=0&&
                personInfo.getData().getAge()!=0&&
                personInfo.getData().getMeasurements()!=null&&
                personInfo.getData().getMeasurements().get(0)!=0&&
                personInfo.getData().getMeasurements().get(1)!=0&&
                personInfo.getData().getMeasurements().get(2)!=0&&
                personInfo.getData().getPhoto()!=null&&
                personInfo.getData().getPhoto().size()>0&&
                personInfo.getData().getVideo()!=null&&
                personInfo.getData().getVideo().size()>0){
            tvInfoNone.setText("已完善，修改");
            tvInfoNone.setTextColor(activity.getResources().getColor(R.color.color9A));
        }else {
            tvInfoNone.setText("未完善");
            tvInfoNone.setTextColor(activity.getResources().getColor(R.color.commonRed));
        }

        // Same test as checkContact: a contact object with a non-empty number counts as set.
        if(personInfo.getData().getWechat()!=null&&!StringUtil.isEmpty(personInfo.getData().getWechat().getWechatNum())){
            tvWechatNone.setText("已设置，修改");
            tvWechatNone.setTextColor(activity.getResources().getColor(R.color.color9A));
        }else {
            tvWechatNone.setText("未设置");
            tvWechatNone.setTextColor(activity.getResources().getColor(R.color.commonRed));
        }

        RequestOptions options =new RequestOptions();
        RequestOptions.bitmapTransform(new BlurTransformation(activity, 10, 3));
        // the header background is the avatar blurred on the image server
        Glide.with(activity).load(info.getData().getHeadImg()+"?x-oss-process=image/blur,r_10,s_10").apply(options).into(ivHeadbg);
        tvName.setText(info.getData().getNickName());
        // The ID shown comes from the cached user id, not from the profile just received.
        tvId.setText("ID : "+spUtil.getStringValue("userId",""));
        // An empty city shows a fixed placeholder place name.
        if(StringUtil.isEmpty(info.getData().getCity())){
            tvAddress.setText("火星");
        }else {
            tvAddress.setText(info.getData().getCity());
        }
        tvAttention.setText("关注 : "+info.getData().getFollowCount());
        tvFans.setText("粉丝 : "+info.getData().getFansCount());
        if(info.getData().getIsMember()==1){
            ivMember.setVisibility(View.VISIBLE);
            tvMemberNone.setText("已开通");
            tvMemberNone.setTextColor(activity.getResources().getColor(R.color.color9A));
        }else {
            ivMember.setVisibility(View.GONE);
            tvMemberNone.setText("未开通");
            tvMemberNone.setTextColor(activity.getResources().getColor(R.color.commonRed));
        }

        // Stored so the actor-team and verification clicks can branch without reloading the
        // profile; 2 is shown as verified and 1 as under review.
        spUtil.putIntValue("agentStatus",info.getData().getAgentStatus());
        if(info.getData().getAgentStatus()==2){
            tvVerifyNone.setText("已认证");
            tvVerifyNone.setTextColor(activity.getResources().getColor(R.color.color9A));
        }else if(info.getData().getAgentStatus()==1){
            tvVerifyNone.setText("审核中");
            tvVerifyNone.setTextColor(activity.getResources().getColor(R.color.commonRed));
        }else {
            tvVerifyNone.setText("未认证");
            tvVerifyNone.setTextColor(activity.getResources().getColor(R.color.commonRed));
        }

        // Each badge shows only when its flag is exactly 1; any other value hides it.
        if(personInfo.getData().getIsRed()==1){
            ivItemHot.setVisibility(View.VISIBLE);
        }else {
            ivItemHot.setVisibility(View.GONE);
        }
        if(personInfo.getData().getIsCer()==1){
            ivItemCer.setVisibility(View.VISIBLE);
        }else {
            ivItemCer.setVisibility(View.GONE);
        }
        if(personInfo.getData().getIsOfficial()==1){
            ivItemOffical.setVisibility(View.VISIBLE);
        }else {
            ivItemOffical.setVisibility(View.GONE);
        }
    }
    /**
     * Gates the tv_wechat flow. For example, a profile with every field filled but height 0
     * returns false and leads to step 1 of the join dialogs.
     */
    private boolean checkInformation() {
        return !StringUtil.isEmpty(personInfo.getData().getHeadImg()) &&
                !StringUtil.isEmpty(personInfo.getData().getNickName()) &&
                !StringUtil.isEmpty(personInfo.getData().getCity()) &&
                !StringUtil.isEmpty(personInfo.getData().getSignature()) &&
                personInfo.getData().getSex() != 0 &&
                personInfo.getData().getHeight() != 0 &&
                personInfo.getData().getAge() != 0 &&
                personInfo.getData().getMeasurements() != null &&
                personInfo.getData().getMeasurements().get(0) != 0 &&
                personInfo.getData().getMeasurements().get(1) != 0 &&
                personInfo.getData().getMeasurements().get(2) != 0 &&
                personInfo.getData().getPhoto() != null &&
                personInfo.getData().getPhoto().size() > 0 &&
                personInfo.getData().getVideo() != null &&
                personInfo.getData().getVideo().size() > 0;
    }

    /**
     * True only when both the tag list and the service tag list are non-null and non-empty.
     */
    private boolean checkLabel() {
        return personInfo.getData().getTags() != null &&
                personInfo.getData().getTags().size() > 0 &&
                personInfo.getData().getServiceTags() != null &&
                personInfo.getData().getServiceTags().size() > 0;
    }

    /**
     * True when at least one photo is present.
     */
    private boolean checkMain() {
        return personInfo.getData().getPhoto() != null &&
                personInfo.getData().getPhoto().size() > 0;
    }

    /**
     * True when a contact object exists and its number is non-empty.
     */
    private boolean checkContact() {
        return personInfo.getData().getWechat() != null && !StringUtil.isEmpty(personInfo.getData().getWechat().getWechatNum());
    }

    @Override
    public void showCover(String imageUrl) {

    }

    @Override
    public void showSucMsg(String msg) {

    }

    @Override
    public void showErrorMsg(String msg) {
        // Presenter errors are shown as an error toast with the server's message.
        ToastUtils.ShowError(activity,msg);
    }

    @Override
    public String getUserId_2() {
        // Gives the view contract the cached user id, or an empty string if none is stored.
        return spUtil.getStringValue("userId","");
    }

    @Override
    public String getImageStr() {
        return null;
    }

    @Override
    public String getToken() {
        // Returns the cached login token, or an empty string if none is stored.
        return spUtil.getStringValue("token","");
    }

    @Override
    public void checkSuc(CanSellInfo info) {
    }

    @Override
    public void checkMyActorteam(CheckMyActorTeamInfo info) {
        // A team counts as found only when data is present and its nickname is non-empty;
        // otherwise the join dialog is shown.
        if(info.getData()!=null&&!StringUtil.isEmpty(info.getData().getNickName())){
            Intent intent=new Intent(activity, MyActorteamActivity.class);
            // fromType 3 is passed along with the team owner's id, name, signature and head image
            // so the team screen can show them.
            intent.putExtra("fromType",3);
            intent.putExtra("userId",info.getData().getUserUniqueId());
            intent.putExtra("nickname",info.getData().getNickName());
            intent.putExtra("signature",info.getData().getSignature());
            intent.putExtra("headImg",info.getData().getHeadImg());
            startActivity(intent);
        }else {
            videoTimesDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when isChange has been set since the last load, then clears it so that
        // repeated resumes do not repeat the request.
        if(isChange!=0){
            minePresenter.getPersonInfo();
            isChange=0;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same gate as onResume, with a null check on the presenter because this hook can fire
        // before initData creates it.
        if(isChange!=0&&minePresenter!=null){
            minePresenter.getPersonInfo();
            isChange=0;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The confirm action of the verify dialog opens the agent verification web page, passing the
     * cached token as a query parameter.
     */
    class agentListener implements CommonDialog.OkListener {
        @Override
        public void ok() {
            Intent agentIntent=new Intent(activity,CommonWebActivity.class);
            agentIntent.putExtra("url","https://api.app.example/app/agent/agent.html?token="+spUtil.getStringValue("token",""));
            agentIntent.putExtra("title","经纪人认证");
            startActivity(agentIntent);
        }
    }

    /**
     * Handles the buttons of the join-team dialog; both paths dismiss it.
     */
    class actorteamListener implements VideoTimesDialog.OkListener {
        @Override
        public void ok() {
            // The cast requires the host activity to be MainActivity; with any other host it
            // throws ClassCastException.
            MainActivity mainActivity= (MainActivity) getActivity();
            mainActivity.goActorTeam();
            videoTimesDialog.dismiss();
        }
        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    private void initSharePopWindow() {
        View customView = activity.getLayoutInflater().inflate(R.layout.popwindow_share, null, false);
        // A focusable, full-width popup sized to its content, so it takes key and touch focus
        // while open.
        mSharePopWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the popup dismisses on outside touches on older platform
        // releases.
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());

        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopWindow.dismiss();
            }
        });
        // Tags are turned into text once, when the popup is built, and captured in the final s for
        // the three click handlers below.
        String tagStr="";
        if(personInfo.getData().getServiceTags()!=null&&personInfo.getData().getServiceTags().size()>0){
            tagStr=serviceTagToString(personInfo.getData().getServiceTags());
        }
        final String s = tagStr;
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share tap reapplies every setting on the shared oks, so the previous
                // target's values are replaced before show.
                oks.setImageUrl(personInfo.getData().getHeadImg());
                oks.setUrl("http://api.app.example/app/h5/userShare.html?" +
                        "cover=" + personInfo.getData().getCover() +
                        "&name=" + personInfo.getData().getNickName()+
                        "&id=" + personInfo.getData().getUserUniqueId()+
                        "&tags=" + s+
                        "&city=" + personInfo.getData().getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + personInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
                // The platform is fixed to Moments, so the share opens that target directly.
                oks.setPlatform(WechatMoments.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(activity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(activity, "分享已取消");
                    }
                });
                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(personInfo.getData().getHeadImg());
                oks.setUrl("http://api.app.example/app/h5/userShare.html?" +
                        "cover=" + personInfo.getData().getCover() +
                        "&name=" + personInfo.getData().getNickName()+
                        "&id=" + personInfo.getData().getUserUniqueId()+
                        "&tags=" + s+
                        "&city=" + personInfo.getData().getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + personInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
                // Same content as the Moments share, sent to a WeChat chat instead.
                oks.setPlatform(Wechat.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(activity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(activity, "分享已取消");
                    }
                });
                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(personInfo.getData().getHeadImg());
                // The QQ branch puts the profile link in the title URL rather than in setUrl as
                // the WeChat branches do.
                oks.setTitleUrl("http://api.app.example/app/h5/userShare.html?" +
                        "cover=" + personInfo.getData().getCover() +
                        "&name=" + personInfo.getData().getNickName()+
                        "&id=" + personInfo.getData().getUserUniqueId()+
                        "&tags=" + s+
                        "&city=" + personInfo.getData().getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + personInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
                // All three callbacks only show a toast for success, error or cancel.
                oks.setPlatform(QQ.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(activity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(activity, "分享已取消");
                    }
                });
                oks.show(activity);
            }
        });
    }

    // joins at most the first three tag names
    private String serviceTagToString(List<PersonInfo.DataBean.ServiceTagsBean> tags){
        // An empty list returns the empty string.
        String tagStr="";
        // The loop runs over the whole list, but the i<3 check means only indexes 0 to 2 add
        // anything.
        for(int i=0;i<tags.size();i++){
            if(i<3){
                // The third name always ends with an ellipsis, even when exactly three tags exist:
                // [A,B,C] gives "A、B、C...".
                if(i==2){
                    tagStr=tagStr+tags.get(i).getTagName()+"...";
                }else {
                    // A separator is added only when another tag follows: [A,B] gives "A、B", and
                    // [A] gives "A".
                    tagStr=tagStr+tags.get(i).getTagName()+(i<tags.size()-1?"、":"");
                }
            }
        }
        // For [A,B,C,D] the result is "A、B、C...", and the fourth tag is dropped.
        return tagStr;
    }
}
