/*
 * Shows service providers as a vertical list that snaps to one full-screen page per provider. It
 * starts from the list, position, tag id and page number that the caller puts in the Intent. Each
 * page lets the user follow or unfollow, get a contact string, start a video call, and open
 * profile or comment screens. Every row tap first records curPosition, and for contact lookups
 * also isWechat, before calling ServiceDetailPresenter, because the view getters build request
 * values from these fields when they are read. Paging state lives in pageNum and loadingMore,
 * which refresh, load-more and the error path all share.
 */
package com.dravovan.miaokong.ui.activity.service;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.TextUtils;
import com.miaokong.commonutils.utils.ToastUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.ServiceDetailContract;
import com.dravovan.miaokong.loadutils.EndLessOnScrollListener;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.service.ServiceActorInfo;
import com.dravovan.miaokong.model.service.ServiceDetailInfo;
import com.dravovan.miaokong.presenter.ServiceDetailPresenter;
import com.dravovan.miaokong.ui.activity.avchat.AVChatActivity;
import com.dravovan.miaokong.ui.activity.home.CommentActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.MemberActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.BalanceNotDialog;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.ui.view.UrgeDialog;
import com.dravovan.miaokong.ui.view.VideoTimesDialog;
import com.dravovan.miaokong.ui.view.WechatBuyDialog;
import com.dravovan.miaokong.ui.view.WechatShowDialog;
import com.dravovan.miaokong.ui.view.verticalpager.DividerItemDecoration;
import com.dravovan.miaokong.ui.view.verticalpager.PagingScrollHelper;
import com.dravovan.miaokong.utils.MoneyTransformUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves three roles: the contract view for the presenter, the receiver of page changes from
 * PagingScrollHelper, and the swipe-refresh listener.
 */
public class ServiceDetailActivity extends BaseActivity implements ServiceDetailContract.IServiceDetailView, PagingScrollHelper.onPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Makes the RecyclerView snap one item per page and reports each settled page to onPageChange.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Holds the decoration from the last layout setup. initList passes it to removeItemDecoration
     * and then stores the vertical divider here.
     */
    private RecyclerView.ItemDecoration lastItemDecoration = null;
    private LinearLayoutManager vLinearLayoutManager = null;
    private DividerItemDecoration vDividerItemDecoration = null;
    @BindView(R.id.rv_home_detail)
    RecyclerView rvHomeDetail;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private CommonAdapter<ServiceActorInfo> adapter;
    /**
     * Backing list of the adapter. initData replaces it with the caller's list before initList
     * builds the adapter, so the adapter and showData work on the same list object.
     */
    private List<ServiceActorInfo> actors = new ArrayList<>();
    private ServiceDetailPresenter serviceDetailPresenter;
    private Dialog loadingDialog;
    /**
     * Index into actors of the row the user acted on last. Every getter and callback that calls
     * actors.get(curPosition) depends on it being set first.
     */
    private int curPosition;//当前下标
    /**
     * One shared view for the whole list. convert points it at the row it binds last,
     * onPageChange moves it to the page that comes into view, and a follow tap moves it to the
     * tapped icon. The animations and focusErr change whatever row it points at now.
     */
    private ImageView ivFocus;//当前关注按钮
    private FocusCancelDialog focusCancelDialog;
    private Animation animation;
    private Animation animation2;
    private Gson gson = new Gson();
    /**
     * Reused for each getFocusStr call and cleared first, so the JSON always holds exactly one id.
     */
    private List<Integer> userIds = new ArrayList<>();
    /**
     * Set in showData to the list size before appending plus one. For example, 10 actors already
     * shown gives 11.
     */
    private int loadPosition;
    private String serviceTagId;
    /**
     * 1 until the first window-focus change, which repeats the scroll to curPosition once and then
     * sets it to 0.
     */
    private int isFirst = 1;
    /**
     * Page to request next. It continues from the caller's page, goes back to 1 on refresh and
     * goes up by one for each load-more, and down again if that load-more fails.
     */
    private int pageNum = 1;
    /**
     * Set while a load-more request is out, so that only its failure steps pageNum back.
     */
    private boolean loadingMore;
    private VideoTimesDialog videoTimesDialog;
    private CommonDialog commonDialog;
    /**
     * Chooses between the two contact kinds. It starts at 0, and the wechat icon sets it to 1. Any
     * value other than 1 picks the phone-number wording and codes.
     */
    private int isWechat;
    private WechatShowDialog wechatShowDialog;
    private BalanceNotDialog balanceNotDialog;
    private WechatBuyDialog wechatBuyDialog;
    /**
     * Last contact text received by showIsBuy or doSuc. showListener copies this value to the
     * clipboard.
     */
    private String wechatStr;
    private UrgeDialog urgeDialog;
    private MyRefreshListenerAdapter refreshAdapter;

    @OnClick(R.id.iv_back)
    public void OnClick(){
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_detail;
    }

    @Override
    public void initData() {
        super.initData();

        ScreenUtils.translateStatusBar(this);
        initRefreshLayout();
        // Kept for showListener, which copies the bought contact text.
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

        vDividerItemDecoration = new DividerItemDecoration(mActivity, OrientationHelper.VERTICAL);
        vLinearLayoutManager = new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false);
        // The caller's serialized list becomes the adapter's backing list, so pages appended later
        // join it.
        actors = (List<ServiceActorInfo>) getIntent().getSerializableExtra("data");
        curPosition = getIntent().getIntExtra("position", 0);
        serviceTagId = getIntent().getStringExtra("serviceTagId");
        // Lets load-more continue after the caller's pages. For example, a caller on page 3 makes
        // the first load-more request page 4.
        pageNum = getIntent().getIntExtra("pageNum", 1);

        initList();
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());

        // The follow animation. Its end sends the request and shows the followed icon.
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        // The unfollow animation. It swaps to the unfollowed icon as it starts and sends the
        // request when it ends.
        animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The request goes out only after the animation finishes. isFocus reads the stored
                // state of actors.get(curPosition) to decide between follow and unfollow, and
                // focusSuc flips that state afterwards.
                serviceDetailPresenter.focus();
                ivFocus.setImageResource(R.drawable.icon_home_focus);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivFocus.setImageResource(R.drawable.icon_home_unfocus);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                serviceDetailPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Assigned after the listeners that use it are registered. They read this field when they
        // fire, not when they are registered.
        serviceDetailPresenter = new ServiceDetailPresenter(this);
    }

    /**
     * Builds the adapter, attaches the snapping helper, installs the vertical layout manager,
     * jumps to the caller's position and adds the load-more scroll listener.
     */
    private void initList() {
        adapter = new CommonAdapter<ServiceActorInfo>(mActivity, R.layout.fragment_layout_detail, actors) {
            @Override
            protected void convert(ViewHolder holder, ServiceActorInfo mActor, int position) {
                ImageView ivBg = holder.getView(R.id.iv_bg);
                CircleImageView civHead = holder.getView(R.id.civ_head);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvLocation = holder.getView(R.id.tv_location);
                TextView tvService = holder.getView(R.id.tv_service);
                TextView tvServiceTag1 = holder.getView(R.id.tv_service1);
                TextView tvServiceTag2 = holder.getView(R.id.tv_service2);
                TextView tvServiceTag3 = holder.getView(R.id.tv_service3);
                TextView tvSignature = holder.getView(R.id.tv_signature);
                TextView tvTag1 = holder.getView(R.id.tv_tag1);
                TextView tvTag2 = holder.getView(R.id.tv_tag2);
                TextView tvTag3 = holder.getView(R.id.tv_tag3);
                TextView tvTagNone = holder.getView(R.id.tv_tag_none);
                // Moves the shared focus view to this row. The last row bound wins until
                // onPageChange or a follow tap updates it.
                ivFocus = holder.getView(R.id.iv_focus);
                ImageView ivWechat = holder.getView(R.id.iv_wechat);
                ImageView ivMobile = holder.getView(R.id.iv_mobile);
                ImageView ivShare = holder.getView(R.id.iv_share);

                Glide.with(mActivity).load(mActor.getCover()).into(ivBg);
                Glide.with(mActivity).load(mActor.getHeadImg()).into(civHead);

                // Tapping the cover opens the provider's detail screen, passing the id as a
                // string.
                ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserDetailActivity.class);
                        intent.putExtra("userId", mActor.getUserUniqueId() + "");
                        startActivity(intent);
                    }
                });

                tvName.setText(mActor.getNickName());
                // An empty city falls back to a fixed placeholder place name.
                tvLocation.setText(StringUtil.isEmpty(mActor.getCity()) ? "火星" : mActor.getCity());
                TextUtils.TextBold((TextView) holder.getView(R.id.tv_signature_text));
                if (StringUtil.isEmpty(mActor.getSignature())) {
                    tvSignature.setText("ta很懒，还没有留下签名～");
                } else {
                    tvSignature.setText(mActor.getSignature());
                }

                // No tags shows the "none" label. One to three tags fill the labels in order, and
                // larger lists show the first three.
                if (mActor.getTags() == null || mActor.getTags().size() <= 0) {
                    tvTagNone.setVisibility(View.VISIBLE);
                    tvTag1.setVisibility(View.GONE);
                    tvTag2.setVisibility(View.GONE);
                    tvTag3.setVisibility(View.GONE);
                } else {
                    tvTagNone.setVisibility(View.GONE);
                    switch (mActor.getTags().size()) {
                        case 1:
                            tvTag1.setText(mActor.getTags().get(0).getTagName());
                            tvTag1.setVisibility(View.VISIBLE);
                            tvTag2.setVisibility(View.GONE);
                            tvTag3.setVisibility(View.GONE);
                            break;
                        case 2:
                            tvTag1.setText(mActor.getTags().get(0).getTagName());
                            tvTag2.setText(mActor.getTags().get(1).getTagName());
                            tvTag1.setVisibility(View.VISIBLE);
                            tvTag2.setVisibility(View.VISIBLE);
                            tvTag3.setVisibility(View.GONE);
                            break;
                        default:
                            tvTag1.setText(mActor.getTags().get(0).getTagName());
                            tvTag2.setText(mActor.getTags().get(1).getTagName());
                            tvTag3.setText(mActor.getTags().get(2).getTagName());
                            tvTag1.setVisibility(View.VISIBLE);
                            tvTag2.setVisibility(View.VISIBLE);
                            tvTag3.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // Service tags follow the tag rules above. Empty replaces the label text with a
                // not-set message, one or two fill those labels, and three or more show the first
                // three.
                if (mActor.getServiceTags() == null || mActor.getServiceTags().size() <= 0) {
                    tvServiceTag1.setVisibility(View.GONE);
                    tvServiceTag2.setVisibility(View.GONE);
                    tvServiceTag3.setVisibility(View.GONE);
                    tvService.setText("ta还没有设置服务范围～");
                } else {
                    tvService.setText("服务: ");
                    if (mActor.getServiceTags().size() == 1) {
                        tvServiceTag1.setText(mActor.getServiceTags().get(0).getTagName());
                        tvServiceTag1.setVisibility(View.VISIBLE);
                        tvServiceTag2.setVisibility(View.GONE);
                        tvServiceTag3.setVisibility(View.GONE);
                    } else if (mActor.getServiceTags().size() == 2) {
                        tvServiceTag1.setText(mActor.getServiceTags().get(0).getTagName());
                        tvServiceTag2.setText(mActor.getServiceTags().get(1).getTagName());
                        tvServiceTag1.setVisibility(View.VISIBLE);
                        tvServiceTag2.setVisibility(View.VISIBLE);
                        tvServiceTag3.setVisibility(View.GONE);
                    } else {
                        tvServiceTag1.setText(mActor.getServiceTags().get(0).getTagName());
                        tvServiceTag2.setText(mActor.getServiceTags().get(1).getTagName());
                        tvServiceTag3.setText(mActor.getServiceTags().get(2).getTagName());
                        tvServiceTag1.setVisibility(View.VISIBLE);
                        tvServiceTag2.setVisibility(View.VISIBLE);
                        tvServiceTag3.setVisibility(View.VISIBLE);
                    }
                }

                // Records the row and the contact kind before checkIsBuy, since getUserId_2 and
                // getIsWechatType read them to build the request. The reply arrives in showIsBuy.
                ivWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curPosition = position;
                        isWechat = 1;
                        serviceDetailPresenter.checkIsBuy();
                    }
                });

                // This icon opens CommentActivity for the provider's id, not a call.
                ivMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, CommentActivity.class);
                        intent.putExtra("userId", mActor.getUserUniqueId() + "");
                        startActivity(intent);
                    }
                });

                // The share icon asks for the remaining video-call count. The reply arrives in
                // showVideoTime.
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curPosition = position;
                        serviceDetailPresenter.getVideoTime();
                    }
                });

                // Shows the provider's follow state as stored at bind time.
                if (mActor.getIsFollowed()) {
                    ivFocus.setImageResource(R.drawable.icon_home_focus);
                } else {
                    ivFocus.setImageResource(R.drawable.icon_home_unfocus);
                }

                // A follow tap animates right away when the provider is not followed. Otherwise it
                // asks for confirmation, and the dialog's ok plays the unfollow animation. ivFocus
                // is switched to the tapped icon so that the animation and any later focusErr act
                // on it.
                ivFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curPosition = position;
                        ivFocus = (ImageView) v;
                        if (!mActor.getIsFollowed()) {
                            ivFocus.startAnimation(animation);
                        } else {
                            focusCancelDialog.show();
                        }
                    }
                });
            }
        };

        rvHomeDetail.setAdapter(adapter);
        scrollHelper.setUpRecycleView(rvHomeDetail);
        scrollHelper.setOnPageChangeListener(this);
        RecyclerView.LayoutManager layoutManager = vLinearLayoutManager;
        RecyclerView.ItemDecoration itemDecoration = vDividerItemDecoration;
        // Never null here, because initData assigns vLinearLayoutManager before calling initList.
        if (layoutManager != null) {
            rvHomeDetail.setLayoutManager(layoutManager);
            rvHomeDetail.removeItemDecoration(lastItemDecoration);
            scrollHelper.updateLayoutManger();
            // onWindowFocusChanged repeats this scroll once, when the window first gains focus.
            scrollHelper.scrollToItem(curPosition);
            lastItemDecoration = itemDecoration;
        }

        // Each load-more moves pageNum up by one and marks the request as load-more. If it fails,
        // showErrorMsg steps back. For example, page 3 requests 4, and a failure returns pageNum
        // to 3.
        rvHomeDetail.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageNum++;
                loadingMore = true;
                serviceDetailPresenter.getServiceDetail();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirst == 1) {
            scrollHelper.scrollToItem(curPosition);
            isFirst = 0;
        }
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        actors.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        serviceDetailPresenter.getServiceDetail();
    }

    @Override
    public void showProgress() {
        // Keeps the dialog so that hideProgress can close this same one.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtil.showToast(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Only a failed load-more above page 1 steps back. For example, 5 becomes 4, while a
        // failed refresh at 1 stays 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public String getToken() {
        // Token from stored preferences, or "" when none is saved.
        return (String) spUtil.getStringValue("token", "");
    }

    @Override
    public String getServiceTagId() {
        return serviceTagId;
    }

    @Override
    public void showData(ServiceDetailInfo info) {
        // Any reply ends the pending load-more, so a later error will not step pageNum back.
        loadingMore = false;
        // Non-empty pages are appended. An empty page shows the end-of-list toast only after page
        // 1; an empty first page is silent. The spinner is stopped whenever page 1 arrives.
        if (info.getData().getLists() != null && info.getData().getLists().size() > 0) {
            loadPosition = actors.size() + 1;
            actors.addAll(info.getData().getLists());
            if (pageNum == 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (pageNum != 1) {
            ToastUtil.showToast(mActivity, "我也是有底线的！");
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Redraws in all three cases, including the empty page.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void showVideoTime(int times) {
        if (times == 0) {
            if (spUtil.getIntValue("isMember", 0) == 0) {
                commonDialog = new CommonDialog(mActivity, "提示", "已经没有视频次数啦！开通<font color=#FACE15>vip</font>每天可额外获得更多认证次数哦！", "立即开通", new unMemberListener());
                commonDialog.show();
            } else {
                commonDialog = new CommonDialog(mActivity, "提示", "今天视频次数用完啦！先关注明天再来吧～", "先关注", new memberListener());
                commonDialog.show();
            }
        } else {
            videoTimesDialog = new VideoTimesDialog(mActivity, "视频认证接通后将会消耗一次认证机会，今日您还剩余<font color=#FF2C55>" + times + "</font>次机会", new videoTimesListener());
            videoTimesDialog.show();
        }
    }

    @Override
    public String getIsWechatType() {
        // For example, isWechat 1 gives "1", and 0 gives "2".
        return isWechat == 1 ? "1" : "2";
    }

    @Override
    public String getUserId_2() {
        // The provider id of the recorded row, as a decimal string.
        return actors.get(curPosition).getUserUniqueId() + "";
    }

    @Override
    public String getUrgeType() {
        // Maps the kind the other way round from getIsWechatType: 1 gives "0", anything else gives
        // "1".
        return isWechat == 1 ? "0" : "1";
    }

    @Override
    public String getFocusStr() {
        // For example, a provider id of 42 gives "[42]".
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // "0" when the provider is already followed, so the request unfollows; "1" otherwise.
        return actors.get(curPosition).getIsFollowed() ? "0" : "1";
    }

    @Override
    public void showIsBuy(IsBuyInfo info) {
        if (info.getData().getIsPaid() == 1) {
            wechatStr = info.getData().getSellNum();
            if (isWechat == 1) {
                // Masks the first three characters. The text must be at least 3 long or substring
                // throws, e.g. "abc123" becomes "***123".
                wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号", "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
            } else {
                // Phone text keeps the first three characters and everything from index 7, so it
                // needs at least 7. For example, "12345678901" becomes "123****8901".
                wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的手机号", wechatStr.substring(0, 3) + "****" + wechatStr.substring(7), "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！", "复制", new showListener());
            }
            wechatShowDialog.show();
        } else if (info.getData().getNeedPay() != 0) {
            if (isWechat == 1) {
                if (info.getData().getIsMember() == 1) {
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getOnSale() + "</font>金币", info.getData().getRmb(), info.getData().getDiscount(), info.getData().getIsMember(), "支付诚意金", new buyListener());
                    wechatBuyDialog.show();
                } else {
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>金币", MoneyTransformUtil.goldToMoney(info.getData().getNeedPay() + ""), info.getData().getDiscount(), info.getData().getIsMember(), "支付诚意金", new buyListener());
                    wechatBuyDialog.show();
                }
            } else {
                wechatBuyDialog = new WechatBuyDialog(mActivity, "获取手机号", 1, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>金币", MoneyTransformUtil.goldToMoney(info.getData().getNeedPay() + ""), "支付诚意金", new buyListener());
            }
            wechatBuyDialog.show();
        } else {
            // Nothing public to buy. The dialog's ok calls urge, and getUrgeType supplies the
            // contact kind.
            if (isWechat == 1) {
                urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
            } else {
                urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
            }
            urgeDialog.show();
        }
    }

    @Override
    public void doSuc(String text) {
        wechatStr = text;
        if (isWechat == 1) {
            wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号", "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
        } else {
            wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的手机号", wechatStr.substring(0, 3) + "****" + wechatStr.substring(7), "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！", "复制", new showListener());
        }
        wechatShowDialog.show();
    }

    @Override
    public void doErr(String balance) {
        if (isWechat == 1) {
            balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的微信号", "您的余额:<font color=#FF2C55>" + balance + "</font>金币", "充值", new balanceListener());
        } else {
            balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的手机号", "您的余额:<font color=#FF2C55>" + balance + "</font>金币", "充值", new balanceListener());
        }
        balanceNotDialog.show();
    }

    @Override
    public void focusSuc() {
        MineNewFragment.isChange = 1;
        if (actors.get(curPosition).getIsFollowed()) {
            actors.get(curPosition).setIsFollowed(false);
        } else {
            actors.get(curPosition).setIsFollowed(true);
        }
    }

    @Override
    public void focusErr() {
        if (actors.get(curPosition).getIsFollowed()) {
            ivFocus.setImageResource(R.drawable.icon_home_focus);
        } else {
            ivFocus.setImageResource(R.drawable.icon_home_unfocus);
        }
    }

    /**
     * Confirm dialog for unfollowing. Ok starts the unfollow animation, whose end sends the
     * request.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            ivFocus.startAnimation(animation2);
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    @Override
    public void onPageChange(int index) {
        ViewHolder vh = (ViewHolder) rvHomeDetail.findViewHolderForAdapterPosition(index);
        if (vh != null) {
            ivFocus = vh.getView(R.id.iv_focus);
        }
    }

    class videoTimesListener implements VideoTimesDialog.OkListener {

        @Override
        public void ok() {
            videoTimesDialog.dismiss();
            if (spUtil.getStringValue("userId", "").equals("" + actors.get(curPosition).getUserUniqueId())) {
                ToastUtil.showToast(mActivity, "不能跟自己视频认证");
            } else {
                AVChatActivity.launch(mActivity, "" + actors.get(curPosition).getUserUniqueId(), AVChatType.VIDEO.getValue(), 1);
            }
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    class memberListener implements CommonDialog.OkListener {

        @Override
        public void ok() {
            actors.get(curPosition).setIsFollowed(false);
            ivFocus.setImageResource(R.drawable.icon_home_focus);
            serviceDetailPresenter.focus();
        }
    }

    class unMemberListener implements CommonDialog.OkListener {

        @Override
        public void ok() {
            startActivity(new Intent(mActivity, MemberActivity.class));
        }
    }

    class showListener implements WechatShowDialog.OkListener {

        @Override
        public void ok() {
            wechatShowDialog.dismiss();
            if (isWechat == 1) {
                ClipData myClip = ClipData.newPlainText("text", wechatStr);
                myClipboard.setPrimaryClip(myClip);
                if (isWeixinAvilible(mActivity)) {
                    goToWechat();
                } else {
                    ToastUtil.showToast(mActivity, "请先安装微信");
                }
            } else {
                ClipData myClip = ClipData.newPlainText("text", wechatStr);
                myClipboard.setPrimaryClip(myClip);
            }
        }
    }

    class balanceListener implements BalanceNotDialog.OkListener {

        @Override
        public void ok() {
            balanceNotDialog.dismiss();
            startActivity(new Intent(mActivity, MyAccountActivity.class));
        }
    }

    class buyListener implements WechatBuyDialog.OkListener {

        @Override
        public void ok() {
            wechatBuyDialog.dismiss();
            if (isWechat == 1) {
                serviceDetailPresenter.wechatBuy();
            } else {
                serviceDetailPresenter.mobileBuy();
            }
        }
    }

    class urgeListener implements UrgeDialog.OkListener {

        @Override
        public void ok() {
            urgeDialog.dismiss();
            serviceDetailPresenter.urge();
        }
    }

    /**
     * Scans every installed package for an exact package-name match. It returns false when the
     * list is null or nothing matches.
     */
    public static boolean isWeixinAvilible(Context context) {// 判断是否有微信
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

    private void goToWechat() {
        // Starts the app's launcher activity by explicit component in a new task.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * Assigned in initData and used by showListener.
     */
    private ClipboardManager myClipboard;
    private PopupWindow mSharePopWindow;
    /**
     * One share object is reused by all three targets. Each tap sets its image, link, title, text,
     * platform and callback again before show.
     */
    private OnekeyShare oks = new OnekeyShare();

    /**
     * Builds a full-width share popup for the provider at curPosition, with a cancel button and
     * three share targets.
     */
    private void initSharePopWindow() {
        View customView = getLayoutInflater().inflate(R.layout.popwindow_share, null, false);
        //设置PopupWindow的视图
        mSharePopWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow的背景
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());

        //点击取消按钮关闭
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopWindow.dismiss();
            }
        });

        // The tag text is computed once, when the popup is built. The other fields in the links
        // read curPosition at tap time.
        String tagStr = "";
        if (actors.get(curPosition).getServiceTags() != null && actors.get(curPosition).getServiceTags().size() > 0) {
            tagStr = serviceTagToString(actors.get(curPosition).getServiceTags());
        }
        String serviceTagsStr = tagStr;

        //朋友圈分享
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                // The query string carries the row's cover, name, id, tags and city, joined as
                // they are.
                oks.setUrl("http://api.share.example/h5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + serviceTagsStr + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
                oks.setPlatform(WechatMoments.NAME);

                oks.setCallback(new PlatformActionListener() {
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(mActivity, "分享成功");
                    }

                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(mActivity, "分享失败");
                    }

                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });

        //微信好友分享
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setUrl("http://api.share.example/h5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + serviceTagsStr + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
                oks.setPlatform(Wechat.NAME);

                oks.setCallback(new PlatformActionListener() {
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(mActivity, "分享成功");
                    }

                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(mActivity, "分享失败");
                    }

                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });

        //QQ好友分享
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                // QQ takes the link through setTitleUrl, where the other two targets use setUrl.
                oks.setTitleUrl("http://api.share.example/h5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + serviceTagsStr + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
                oks.setPlatform(QQ.NAME);

                oks.setCallback(new PlatformActionListener() {
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(mActivity, "分享成功");
                    }

                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(mActivity, "分享失败");
                    }

                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(mActivity, "分享已取消");
                    }
                });
                oks.show(mActivity);
            }
        });
    }

    /**
     * Joins up to three tag names. The third is followed by "...", e.g. [A,B,C,D] gives "A、B、C..."
     * and [A,B] gives "A、B". An empty list gives "".
     */
    private String serviceTagToString(List<ServiceActorInfo.TagsBean> tags) {
        String tagStr = "";
        for (int i = 0; i < tags.size(); i++) {
            // Indexes from 3 upward are skipped. A separator follows an item only when another
            // item comes after it, so [A] gives "A".
            if (i < 3) {
                if (i == 2) {
                    tagStr = tagStr + tags.get(i).getTagName() + "...";
                } else {
                    tagStr = tagStr + tags.get(i).getTagName() + (i < tags.size() - 1 ? "、" : "");
                }
            }
        }
        return tagStr;
    }

    /**
     * Same paging rules as the scroll listener and onRefresh, for a TwinklingRefreshLayout:
     * refresh resets to page 1, and load-more steps up and marks the request.
     */
    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum = 1;
            serviceDetailPresenter.getServiceDetail();
        }

        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            pageNum++;
            loadingMore = true;
            serviceDetailPresenter.getServiceDetail();
        }
    }
}
