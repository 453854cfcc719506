/*
 * Shows another user's profile and lets the viewer act on it. initData asks the presenter for the
 * profile, and showDetail renders the cover, the badges, up to three coloured tags and a
 * three-page pager (profile, album, video) that drives two tab bars. The presenter reads this
 * screen's state back through the getters (getUserId_2, getToken, getIsWechatType, getUrgeType,
 * getFocusStr, isFocus), so fields such as isWechat and userDetailInfo must be set before each
 * presenter call. Results come back through showIsBuy, doSuc, doErr, focusSuc and showVideoTime,
 * which open dialogs; each dialog's listener class then starts the next step, such as buying,
 * following, recharging or a video call. A scroll listener shows a pinned copy of the tab bar once
 * the in-page tabs reach the action bar.
 */
package com.dravovan.miaokong.ui.activity.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.UserDetailContract;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.UserDetailInfo;
import com.dravovan.miaokong.presenter.UserDetailPresenter;
import com.dravovan.miaokong.ui.activity.avchat.AVChatActivity;
import com.dravovan.miaokong.ui.activity.mine.MemberActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.fragment.detail.DetailAlbumFragment;
import com.dravovan.miaokong.ui.fragment.detail.DetailPersoninfoFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.BalanceNotDialog;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.ui.view.MyViewPager;
import com.dravovan.miaokong.ui.view.ObservableScrollView;
import com.dravovan.miaokong.ui.view.UrgeDialog;
import com.dravovan.miaokong.ui.view.VideoTimesDialog;
import com.dravovan.miaokong.ui.view.WechatBuyDialog;
import com.dravovan.miaokong.ui.view.WechatShowDialog;
import com.dravovan.miaokong.utils.MoneyTransformUtil;
import com.dravovan.miaokong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts both as the scroll listener for myScrollview and as the view half of the user-detail
 * contract, so the presenter calls back into the overridden methods below.
 */
public class UserDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener, UserDetailContract.IUserDetailView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_detail_cover)
    ImageView ivDetailCover;
    @BindView(R.id.xtablayout_center)
    XTabLayout xtablayoutCenter;
    @BindView(R.id.my_viewpager)
    MyViewPager myViewpager;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.my_scrollview)
    ObservableScrollView myScrollview;
    @BindView(R.id.xtablayout_top)
    XTabLayout xtablayoutTop;
    @BindView(R.id.ll_xtablayout)
    LinearLayout llXtablayout;
    @BindView(R.id.ll_xtablayout_top)
    LinearLayout llXtablayoutTop;
    @BindView(R.id.rl_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.iv_item_hot)
    ImageView ivItemHot;
    @BindView(R.id.iv_item_cer)
    ImageView ivItemCer;
    @BindView(R.id.iv_item_offical)
    ImageView ivItemOffical;
    @BindView(R.id.tv_item_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_item_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_item_tag3)
    TextView tvTag3;

    private DetailPersoninfoFragment detailPersoninfoFragment;
    private DetailAlbumFragment detailAlbumFragment;
    /**
     * The video page uses the same fragment class as the album page; showDetail tells the two
     * apart by the 0 or 1 it passes to the constructor.
     */
    private DetailAlbumFragment detailVideoFragment;
    /**
     * Status bar height plus action bar height in pixels, measured in onWindowFocusChanged. It
     * stays 0 until the window first gains focus.
     */
    private int topHeight;
    private MyFragmentAdapter adapter;
    private String userId;
    private UserDetailPresenter userDetailPresenter;
    /**
     * Starts as an empty instance and is replaced by the server result in showDetail. Until then
     * getData() may be null, which is why the follow click checks it first.
     */
    private UserDetailInfo userDetailInfo=new UserDetailInfo();
    private Dialog loadingDialog;
    /**
     * Starts at 0, and in this class only the rl_wechat click sets it to 1. Every getter and
     * dialog branch treats any value other than 1 as the phone-number case.
     */
    private int isWechat; //1微信
    /**
     * The full, unmasked contact string (WeChat ID or phone number) from the last paid lookup or
     * purchase. The dialogs show a masked form, but showListener copies this raw value.
     */
    private String wechatStr;
    private ClipboardManager myClipboard;
    private WechatShowDialog wechatShowDialog;
    private WechatBuyDialog wechatBuyDialog;
    private UrgeDialog urgeDialog;
    private BalanceNotDialog balanceNotDialog;
    private FocusCancelDialog focusCancelDialog;
    private CommonDialog commonDialog;
    private VideoTimesDialog videoTimesDialog;

    /**
     * One ButterKnife handler for five views; it branches on the clicked view's id.
     */
    @OnClick({R.id.iv_back,R.id.iv_more,R.id.rl_wechat,R.id.rl_attention,R.id.tv_video_verify})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // Works as a toggle: a tap while the menu is showing closes it, and any other tap
                // builds a fresh popup and drops it below the tapped view.
                if(mPopWindow!=null&&mPopWindow.isShowing()){
                    mPopWindow.dismiss();
                }else {
                    initPopWindow();
                    mPopWindow.showAsDropDown(view,0,0);
                }
                break;
            case R.id.rl_wechat:
                // The mode has to be set before checkIsBuy, because the presenter reads it through
                // getIsWechatType and showIsBuy branches on it.
                isWechat=1;
                userDetailPresenter.checkIsBuy();
                break;
            case R.id.rl_attention:
                // Ignores taps that arrive before the profile has loaded.
                if(userDetailInfo.getData()==null){
                    break;
                }
                // Unfollowing goes through a confirmation dialog, while following is sent at once.
                // Both paths call focus(), and isFocus decides which action is sent.
                if(userDetailInfo.getData().isIsFollowed()){
                    focusCancelDialog.show();
                }else {
                    userDetailPresenter.focus();
                }
                break;
            case R.id.tv_video_verify:
                userDetailPresenter.getVideoTime();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initData() {
        super.initData();
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        focusCancelDialog=new FocusCancelDialog(mActivity,new unFocusListener());
        userId=getIntent().getStringExtra("userId");
        userDetailPresenter=new UserDetailPresenter(this);
        userDetailPresenter.getUserDetail();
        myScrollview.setScrollViewListener(this);
    }

    private PopupWindow mPopWindow;
    /**
     * Builds a new menu popup on every call and wires its two entries. Passing true makes the
     * popup focusable, and the background drawable lets a touch outside it close it.
     */
    private void initPopWindow() {
        View customView=getLayoutInflater().inflate(R.layout.menu_popup_window,null,false);
        mPopWindow=new PopupWindow(customView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        customView.findViewById(R.id.tv_tousu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the complaint screen for the profile being viewed, passing the same userId
                // extra this activity received.
                Intent complainIntent=new Intent(mActivity,ComplainsActivity.class);
                complainIntent.putExtra("userId",userId);
                startActivity(complainIntent);
            }
        });
        customView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed first so that only the share sheet stays on screen.
                mPopWindow.dismiss();
                initSharePopWindow();
                // The share sheet is anchored to the activity's window, because the menu's view
                // has just been dismissed, and is shown at the bottom of the window.
                mSharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
            }
        });
    }

    private PopupWindow mSharePopWindow;
    private OnekeyShare oks=new OnekeyShare();
    /**
     * Builds the share sheet with cancel, WeChat Moments, WeChat friend and QQ buttons. It reads
     * userDetailInfo.getData() straight away, so it may only run after showDetail has stored the
     * profile.
     */
    private void initSharePopWindow() {
        View customView=getLayoutInflater().inflate(R.layout.popwindow_share,null,false);
        mSharePopWindow=new PopupWindow(customView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopWindow.dismiss();
            }
        });
        // The tag text is worked out once, when the sheet is built, and captured as the final
        // tagsText so all three click handlers can use it. With no tags it stays "".
        String tagStr="";
        if(userDetailInfo.getData().getServiceTags()!=null&&userDetailInfo.getData().getServiceTags().size()>0){
            tagStr = serviceTagToString(userDetailInfo.getData().getServiceTags());
        }
        final String tagsText = tagStr;
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {  //分享微信朋友圈
            @Override
            public void onClick(View v) {
                // All three buttons share the single OnekeyShare instance oks. Each handler sets
                // image, link, title, text, platform and callback again before show().
                oks.setImageUrl(userDetailInfo.getData().getHeadImg());
                // The share link carries the cover, nickname, unique id, tag text and city of the
                // loaded profile as query parameters.
                oks.setUrl("http://api.app.example/app/appH5/userShare.html?cover="+userDetailInfo.getData().getCover()
                        +"&name="+userDetailInfo.getData().getNickName()+"&id="+userDetailInfo.getData().getUserUniqueId()
                        +"&tags="+tagsText+"&city="+userDetailInfo.getData().getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + userDetailInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(WechatMoments.NAME);
                // Each share outcome, whether success, error or cancel, only shows a toast.
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {  //分享微信好友
            @Override
            public void onClick(View v) {
                oks.setImageUrl(userDetailInfo.getData().getHeadImg());
                oks.setUrl("http://api.app.example/app/appH5/userShare.html?cover="+userDetailInfo.getData().getCover()
                        +"&name="+userDetailInfo.getData().getNickName()+"&id="+userDetailInfo.getData().getUserUniqueId()
                        +"&tags="+tagsText+"&city="+userDetailInfo.getData().getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + userDetailInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(Wechat.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {  //分享qq
            @Override
            public void onClick(View v) {
                oks.setImageUrl(userDetailInfo.getData().getHeadImg());
                // The QQ share hands the profile link to setTitleUrl, where the two WeChat
                // handlers use setUrl.
                oks.setTitleUrl("http://api.app.example/app/appH5/userShare.html?cover="+userDetailInfo.getData().getCover()
                        +"&name="+userDetailInfo.getData().getNickName()+"&id="+userDetailInfo.getData().getUserUniqueId()
                        +"&tags="+tagsText+"&city="+userDetailInfo.getData().getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + userDetailInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(QQ.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });
    }


    /**
     * Joins up to three tag names for the share link: ["A","B","C","D"] gives "A、B、C..." and
     * ["A","B"] gives "A、B". An empty list gives "".
     */
    private String serviceTagToString(List<UserDetailInfo.DataBean.ServiceTagsBean> serviceTags) {
        String tagStr="";
        // Only indexes 0 to 2 add text. Index 2 always gets "..." appended, so exactly three tags
        // also end in "...". Indexes 0 and 1 get the separator only when another tag follows: for
        // ["A","B"], index 0 adds "A、" and index 1, the last, adds "B" alone.
        for(int i=0;i<serviceTags.size();i++){
            if(i<3){
                if(i==2){
                    tagStr+=serviceTags.get(i).getTagName()+"...";
                }else {
                    tagStr+=serviceTags.get(i).getTagName()+(i<serviceTags.size()-1?"、":"");
                }
            }
        }
        return tagStr;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int titleBarHeight=rlActionbar.getHeight();
        topHeight=titleBarHeight+statusBarHeight;
    }

    /**
     * Saves the tab title in the fragment's arguments, which MyFragmentAdapter.getPageTitle reads
     * back. Any arguments the fragment already had are replaced by this bundle.
     */
    private Fragment setTitle(Fragment fragment,String title){
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onScroll(int oldy, int dy, boolean isUp) {

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, final int y, int oldx, int oldy) {
        int[] location = new int[2];
        xtablayoutCenter.getLocationOnScreen(location);//获取在当前屏幕内的绝对坐标，location[0]代表x坐标，location[1]代表y坐标，左上角坐标0，0
        int locationY = location[1];
        Log.e("locationY",locationY+"   topHeight的值是："+topHeight);
        if(locationY<=topHeight){
            if(llXtablayoutTop.getVisibility() == LinearLayout.GONE || llXtablayoutTop.getVisibility() == LinearLayout.INVISIBLE){
                llXtablayoutTop.setVisibility(LinearLayout.VISIBLE);
            }
        }
        if(locationY>topHeight){
            if(llXtablayoutTop.getVisibility() == LinearLayout.VISIBLE){
                llXtablayoutTop.setVisibility(LinearLayout.GONE);
            }
        }
    }

    /**
     * Backing list for MyFragmentAdapter; showDetail adds the pages in the order profile, album,
     * video.
     */
    private List<Fragment> fragments=new ArrayList<Fragment>();

    @Override
    public void showProgress() {
        // Keeps the dialog reference so that hideProgress can close the same instance.
        loadingDialog=LoadingDialogUtil.createLoadingDialog(mActivity,"");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity,info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity,msg);
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getToken() {
        // Reads the saved login token and returns "" when none is stored.
        return spUtil.getStringValue("token","");
    }

    @Override
    public void showDetail(UserDetailInfo info) {
        // The profile is stored first, because the click handlers, the getters and the share sheet
        // all read userDetailInfo and not the info argument.
        userDetailInfo=info;
        Glide.with(mActivity).load(info.getData().getHeadImg()).into(ivDetailCover);
        AutoViwHeightUtil.setViewHeight(mActivity, ivDetailCover, 1, 1);
        // Only this method and focusSuc change the follow button's visibility; it is hidden
        // whenever the viewer already follows this user.
        if(info.getData().isIsFollowed()){
            findViewById(R.id.rl_attention).setVisibility(View.GONE);
        }else {
            findViewById(R.id.rl_attention).setVisibility(View.VISIBLE);
        }

        tvTitle.setText(info.getData().getNickName());
        // Each badge is shown only when its flag is exactly 1; any other value hides it.
        if(info.getData().getIsRed()==1){
            ivItemHot.setVisibility(View.VISIBLE);
        }else {
            ivItemHot.setVisibility(View.GONE);
        }
        if(info.getData().getIsCer()==1){
            ivItemCer.setVisibility(View.VISIBLE);
        }else {
            ivItemCer.setVisibility(View.GONE);
        }
        if(info.getData().getIsOfficial()==1){
            ivItemOffical.setVisibility(View.VISIBLE);
        }else {
            ivItemOffical.setVisibility(View.GONE);
        }
        // The tag views' backgrounds are cast to GradientDrawable so each tag's colour can be set
        // from the server. Color.parseColor throws IllegalArgumentException on strings it cannot
        // parse, and the same applies to the text colours.
        GradientDrawable drawable1=(GradientDrawable)tvTag1.getBackground();
        GradientDrawable drawable2=(GradientDrawable)tvTag2.getBackground();
        GradientDrawable drawable3=(GradientDrawable)tvTag3.getBackground();
        if(info.getData().getActorTags()!=null&&info.getData().getActorTags().size()>0){
            // The tag count decides how many tag views are shown. With one, two or three tags the
            // same number appear; the default case covers four or more and shows the first three,
            // like case 3.
            switch (info.getData().getActorTags().size()){
                case 1:
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag2.setVisibility(View.GONE);
                    tvTag3.setVisibility(View.GONE);
                    tvTag1.setText(info.getData().getActorTags().get(0).getTagName());
                    drawable1.setColor(Color.parseColor(info.getData().getActorTags().get(0).getBgColor()));
                    tvTag1.setTextColor(Color.parseColor(info.getData().getActorTags().get(0).getTextColor()));
                    break;
                case 2:
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag3.setVisibility(View.GONE);
                    tvTag1.setText(info.getData().getActorTags().get(0).getTagName());
                    tvTag2.setText(info.getData().getActorTags().get(1).getTagName());
                    drawable1.setColor(Color.parseColor(info.getData().getActorTags().get(0).getBgColor()));
                    drawable2.setColor(Color.parseColor(info.getData().getActorTags().get(1).getBgColor()));
                    tvTag1.setTextColor(Color.parseColor(info.getData().getActorTags().get(0).getTextColor()));
                    tvTag2.setTextColor(Color.parseColor(info.getData().getActorTags().get(1).getTextColor()));
                    break;
                case 3:
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag3.setVisibility(View.VISIBLE);
                    tvTag1.setText(info.getData().getActorTags().get(0).getTagName());
                    tvTag2.setText(info.getData().getActorTags().get(1).getTagName());
                    tvTag3.setText(info.getData().getActorTags().get(2).getTagName());
                    drawable1.setColor(Color.parseColor(info.getData().getActorTags().get(0).getBgColor()));
                    drawable2.setColor(Color.parseColor(info.getData().getActorTags().get(1).getBgColor()));
                    drawable3.setColor(Color.parseColor(info.getData().getActorTags().get(2).getBgColor()));
                    tvTag1.setTextColor(Color.parseColor(info.getData().getActorTags().get(0).getTextColor()));
                    tvTag2.setTextColor(Color.parseColor(info.getData().getActorTags().get(1).getTextColor()));
                    tvTag3.setTextColor(Color.parseColor(info.getData().getActorTags().get(2).getTextColor()));
                    break;
                default:
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag3.setVisibility(View.VISIBLE);
                    tvTag1.setText(info.getData().getActorTags().get(0).getTagName());
                    tvTag2.setText(info.getData().getActorTags().get(1).getTagName());
                    tvTag3.setText(info.getData().getActorTags().get(2).getTagName());
                    drawable1.setColor(Color.parseColor(info.getData().getActorTags().get(0).getBgColor()));
                    drawable2.setColor(Color.parseColor(info.getData().getActorTags().get(1).getBgColor()));
                    drawable3.setColor(Color.parseColor(info.getData().getActorTags().get(2).getBgColor()));
                    tvTag1.setTextColor(Color.parseColor(info.getData().getActorTags().get(0).getTextColor()));
                    tvTag2.setTextColor(Color.parseColor(info.getData().getActorTags().get(1).getTextColor()));
                    tvTag3.setTextColor(Color.parseColor(info.getData().getActorTags().get(2).getTextColor()));
                    break;
            }
        }else {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
            tvTag3.setVisibility(View.GONE);
        }
        // Builds the three pages. The album and video fragments get the user's numeric id as a
        // string, with 0 or 1 choosing the page, and every page gets the pager itself.
        detailPersoninfoFragment=new DetailPersoninfoFragment(info,myViewpager);   //资料
        fragments.add(setTitle(detailPersoninfoFragment,"资料"));
        detailAlbumFragment=new DetailAlbumFragment(info.getData().getUserUniqueId()+"",0,myViewpager);  //相册
        fragments.add(setTitle(detailAlbumFragment,"相册"));
        detailVideoFragment=new DetailAlbumFragment(info.getData().getUserUniqueId()+"",1,myViewpager); //视频
        fragments.add(setTitle(detailVideoFragment,"视频"));
        adapter=new MyFragmentAdapter(getSupportFragmentManager());
        myViewpager.setAdapter(adapter);
        myViewpager.setCurrentItem(0,true);
        // A limit of 3 covers all three pages, so none is destroyed as the user switches tabs.
        myViewpager.setOffscreenPageLimit(3);//预加载3个
        // Both tab layouts are bound to the same pager, so the selected tab stays in step
        // whichever bar the user taps.
        xtablayoutCenter.setupWithViewPager(myViewpager);
        xtablayoutTop.setupWithViewPager(myViewpager);
        // The page-change listener has empty callbacks and takes no action on page changes.
        myViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public String getIsWechatType() {
        return isWechat==1?"1":"2";
    }

    @Override
    public String getUrgeType() {
        return isWechat==1?"0":"1";
    }

    private List<Integer> userIds=new ArrayList<>();
    private Gson gson=new Gson();
    @Override
    public String getFocusStr() {
        userIds.clear();
        userIds.add(userDetailInfo.getData().getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        return userDetailInfo.getData().isIsFollowed()?"0":"1";
    }


    @Override
    public void showIsBuy(IsBuyInfo info) {
        if(info.getData().getIsPaid()==1){  //已经购买
            // The masking keeps part of the contact. For WeChat, "***" replaces the first three
            // characters, so "abcdef12" shows as "***def12". A phone number keeps its first three
            // and last characters from index 7, so "12345678901" shows as "123****8901". Math.min
            // guards short strings: "12" gives "12****".
            wechatStr=info.getData().getSellNum();
            if(isWechat==1){
                wechatShowDialog=new WechatShowDialog(mActivity,"已经购买成功",
                        userDetailInfo.getData().getNickName()+"的微信号",
                        "***"+wechatStr.substring(Math.min(3,wechatStr.length())),
                        "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友",
                        "复制并前往微信",new showListener());
            }else {
                wechatShowDialog=new WechatShowDialog(mActivity,"已经购买成功",
                        userDetailInfo.getData().getNickName()+"的手机号",
                        wechatStr.substring(0,Math.min(3,wechatStr.length()))+"****"+wechatStr.substring(Math.min(7,wechatStr.length())),
                        "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！","复制",new showListener());
            }
            wechatShowDialog.show();
        }else {  //没有购买
            if(info.getData().getNeedPay()!=0) { //可以购买
                if(isWechat==1) {
                    // Members see the onSale price with the server's rmb value. Other viewers see
                    // needPay, converted to money by MoneyTransformUtil.goldToMoney.
                    if (info.getData().getIsMember()==1){ //是vip
                        wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0,
                                "<font color=#FF2C55>"+info.getData().getOnSale()+"</font>金币",
                                info.getData().getRmb(), info.getData().getDiscount(),info.getData().getIsMember(),
                                "支付诚意金", new buyListener());
                        wechatBuyDialog.show();
                    }else {
                        wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0,
                                "<font color=#FF2C55>"+info.getData().getNeedPay()+"</font>金币",
                                MoneyTransformUtil.goldToMoney(info.getData().getNeedPay()+""), info.getData().getDiscount(),info.getData().getIsMember(),
                                "支付诚意金", new buyListener());
                        wechatBuyDialog.show();
                    }
                }else {
                    // The phone purchase always prices with needPay and uses the shorter
                    // constructor, with no discount or membership arguments.
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取手机号", 1,
                            "<font color=#FF2C55>"+info.getData().getNeedPay()+"</font>金币",
                            MoneyTransformUtil.goldToMoney(info.getData().getNeedPay()+""),
                            "支付诚意金", new buyListener());
                }
                wechatBuyDialog.show();
            }else {  //用户未公布
                // Both branches build the same urge dialog; its OK button calls urge(), which the
                // presenter sends with getUrgeType.
                if(isWechat==1){
                    urgeDialog=new UrgeDialog(mActivity,"用户没有公布联系方式！",
                            new urgeListener());
                }else {
                    urgeDialog=new UrgeDialog(mActivity,"用户没有公布联系方式！",
                            new urgeListener());
                }
                urgeDialog.show();
            }
        }
    }

    @Override
    public void doSuc(String text) {
        wechatStr=text;
        if(isWechat==1){
            wechatShowDialog=new WechatShowDialog(mActivity,"已经购买成功",
                    userDetailInfo.getData().getNickName()+"的微信号",
                    "***"+wechatStr.substring(Math.min(3,wechatStr.length())),
                    "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友",
                    "复制并前往微信",new showListener());
        }else {
            wechatShowDialog=new WechatShowDialog(mActivity,"已经购买成功",
                    userDetailInfo.getData().getNickName()+"的手机号",
                    wechatStr.substring(0,Math.min(3,wechatStr.length()))+"****"+wechatStr.substring(Math.min(7,wechatStr.length())),
                    "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！","复制",new showListener());
        }
        wechatShowDialog.show();
    }

    @Override
    public void doErr(String balance) {
        if(isWechat==1){
            balanceNotDialog=new BalanceNotDialog(mActivity,"余额不足",
                    "无法购买ta的微信号",
                    "您的余额:<font color=#FF2C55>"+balance+"</font>金币",
                    "充值",new balanceListener());
        }else {
            balanceNotDialog=new BalanceNotDialog(mActivity,"余额不足",
                    "无法购买ta的手机号",
                    "您的余额:<font color=#FF2C55>"+balance+"</font>金币",
                    "充值",new balanceListener());
        }
        balanceNotDialog.show();
    }

    @Override
    public void focusSuc() {
        MineNewFragment.isChange=1;
        if(userDetailInfo.getData().isIsFollowed()){
            userDetailInfo.getData().setIsFollowed(false);
        }else {
            userDetailInfo.getData().setIsFollowed(true);
            findViewById(R.id.rl_attention).setVisibility(View.GONE);
        }
    }

    @Override
    public void focusErr() {

    }

    @Override
    public void showVideoTime(int times) {
        if(times==0){ //0次
            if(spUtil.getIntValue("isMember",0)==0){ //不是vip
                commonDialog=new CommonDialog(mActivity,"提示","已经没有视频次数啦！开通<font color=#FACE15>vip</font>每天可额外获得更多认证次数哦！",
                        "立即开通",new unMemberListener());
                commonDialog.show();
            }else { //是vip
                commonDialog=new CommonDialog(mActivity,"提示","今天视频次数用完啦！先关注明天再来吧～",
                        "先关注",new memberListener());
                commonDialog.show();
            }
        }else {
            videoTimesDialog=new VideoTimesDialog(mActivity,"视频认证接通后将会消耗一次认证机会，今日您还剩余<font color=#FF2C55>"+times+"</font>次机会",
                    new videoTimesListener());
            videoTimesDialog.show();
        }
    }

    class memberListener implements CommonDialog.OkListener{

        @Override
        public void ok() {
            // The flag is forced to false before focus() so that isFocus returns "1" and the
            // request is a follow, even if the viewer already follows this user.
            userDetailInfo.getData().setIsFollowed(false);
            userDetailPresenter.focus();
        }
    }

    class unMemberListener implements CommonDialog.OkListener{

        @Override
        public void ok() {
            startActivity(new Intent(mActivity, MemberActivity.class));
        }
    }

    class videoTimesListener implements  VideoTimesDialog.OkListener{

        @Override
        public void ok() {
            videoTimesDialog.dismiss();
            // Compares the viewer's saved userId with the profile's numeric id as strings. When
            // they match, the call is refused with a toast; otherwise a video call to this profile
            // starts through AVChatActivity.
            if(spUtil.getStringValue("userId","").equals(userDetailInfo.getData().getUserUniqueId()+"")){
                ToastUtil.showToast(mActivity, "不能跟自己视频认证");
            }else {
                AVChatActivity.launch(mActivity, userDetailInfo.getData().getUserUniqueId() + "",
                        AVChatType.VIDEO.getValue(), 1);
            }
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    class unFocusListener implements FocusCancelDialog.OkListener{

        @Override
        public void ok() {
            // Runs only from the confirmation shown while following, so isFocus returns "0" and
            // focus() sends an unfollow.
            focusCancelDialog.dismiss();
            userDetailPresenter.focus();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    class balanceListener implements BalanceNotDialog.OkListener{

        @Override
        public void ok() {
            // Closes the dialog before opening the account screen, so it is gone when the user
            // returns.
            balanceNotDialog.dismiss();
            startActivity(new Intent(mActivity, MyAccountActivity.class));
        }
    }

    class urgeListener implements UrgeDialog.OkListener{

        @Override
        public void ok() {
            urgeDialog.dismiss();
            userDetailPresenter.urge();
        }
    }

    /**
     * Picks the purchase call from isWechat: 1 buys the WeChat ID, and any other value buys the
     * phone number.
     */
    class buyListener implements WechatBuyDialog.OkListener{

        @Override
        public void ok() {
            wechatBuyDialog.dismiss();
            if(isWechat==1){
                userDetailPresenter.wechatBuy();
            }else {
                userDetailPresenter.mobileBuy();
            }
        }
    }

    class showListener implements WechatShowDialog.OkListener{

        @Override
        public void ok() {
            // Copies the raw wechatStr, not the masked text shown in the dialog. In the WeChat
            // case it also opens WeChat when the app is installed and shows a toast when it is
            // not.
            wechatShowDialog.dismiss();
            if(isWechat==1) {
                ClipData myClip;
                myClip=ClipData.newPlainText("text",wechatStr);
                myClipboard.setPrimaryClip(myClip);
                if(isWeixinAvilible(mActivity)){
                    goToWechat();
                }else {
                    ToastUtil.showToast(mActivity, "请先安装微信");
                }
            }else {
                ClipData myClip;
                myClip=ClipData.newPlainText("text",wechatStr);
                myClipboard.setPrimaryClip(myClip);
            }
        }
    }

    /**
     * Scans every installed package for the WeChat package name. It returns false when the list is
     * null or no package matches.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens WeChat's launcher activity by explicit component name. The new-task flag starts it in
     * its own task, not on this activity's stack.
     */
    private void goToWechat(){
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * Serves the pages straight from the fragments list. Each page title comes from the "title"
     * argument that setTitle stored.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getArguments().getString("title");
        }
    }
}
