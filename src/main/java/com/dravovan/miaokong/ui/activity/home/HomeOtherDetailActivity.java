/*
 * Shows profiles handed over in the launching intent as a vertically paged list, one profile per
 * page, where the user can follow or unfollow, buy or request a contact, open a comment screen and
 * start a video call. The activity is the view of HomeOthersPresenter: a click stores the row in
 * curPosition and a mode in isWechat, then calls the presenter, which reads them through the
 * getters and replies through callbacks such as showIsBuy, showVideoTime, focusSuc and showData.
 * Refresh and load-more requests share pageNum and loadingMore, append to actors and notify the
 * adapter.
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
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dravovan.miaokong.contract.HomeOthersContract;
import com.dravovan.miaokong.loadutils.EndLessOnScrollListener;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.presenter.HomeOthersPresenter;
import com.dravovan.miaokong.ui.activity.avchat.AVChatActivity;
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
 * Every getter the presenter reads that touches actors indexes it with curPosition, so curPosition
 * must be a valid index into the list whenever a presenter call is made.
 */
public class HomeOtherDetailActivity extends BaseActivity implements HomeOthersContract.IHomeOthersView, PagingScrollHelper.onPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_home_detail)
    RecyclerView rvHomeDetail;
    private CommonAdapter<CommonActorInfo> adapter;
    /**
     * Attached to the list in initList; it calls back onPageChange with an item index and is used
     * to jump to curPosition.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Holds the decoration that initList removes before recording vDividerItemDecoration here as
     * the new last value.
     */
    private RecyclerView.ItemDecoration lastItemDecoration = null;
    private LinearLayoutManager vLinearLayoutManager = null;
    private DividerItemDecoration vDividerItemDecoration = null;

    private List<CommonActorInfo> actors = new ArrayList<>();  //列表
    /**
     * Index into actors of the row the next presenter call is about; starts as the intent's
     * position and is overwritten by row button clicks, not by paging.
     */
    private int curPosition;           //当前位置
    /**
     * Follow icon that the animations and follow callbacks update; it is reassigned on bind, on
     * click and on page change, so it tracks the most recent of those.
     */
    private ImageView ivFocus;           //关注
    private PopupWindow mSharePopWindow;  //分享
    /**
     * Holds the full contact string from the server; only masked forms are displayed, while the
     * copy button puts this unmasked value on the clipboard.
     */
    private String wechatStr;           //微信号
    private Gson gson = new Gson();     //gson
    private Animation animation, animation2;  //关注取关动画
    /**
     * Reused buffer, cleared and refilled with one id before each serialisation in getFocusStr.
     */
    private List<Integer> userIds = new ArrayList<>();//接口需要的userIds
    /**
     * Stays 1 until the first onWindowFocusChanged call, which performs the one extra scroll to
     * curPosition and sets it to 0.
     */
    private int isFirst = 1;
    private int isWechat;                 //1为微信  非1为手机
    private MyRefreshListenerAdapter refreshAdapter;

    //Dialog
    private FocusCancelDialog focusCancelDialog;

    //MVP
    private HomeOthersPresenter homeOthersPresenter;
    /**
     * Sent to the presenter through getTagId for paged fetches; taken straight from the intent, so
     * it is null when the caller supplied no tagId extra.
     */
    private String tagId;
    private CommonDialog commonDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_detail;
    }

    @Override
    public void initData() {

        super.initData();
        ScreenUtils.translateStatusBar(this);
        initRefreshLayout();

        //剪贴板
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        //list设置
        vDividerItemDecoration = new DividerItemDecoration(mActivity, 1);
        // Vertical and not reversed; the endless scroll listener later casts it to
        // LinearLayoutManager, so it must stay that type.
        vLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);


        // Replaces the empty initial list with the caller's list before initList builds the
        // adapter, so the adapter, refresh and load-more all work on this same instance.
        actors = (List<CommonActorInfo>) getIntent().getSerializableExtra("data");
        curPosition = getIntent().getIntExtra("position", 0);
        tagId = getIntent().getStringExtra("tagId");
        // Page the caller had already loaded, default 1, so the next load-more asks for the page
        // after it.
        pageNum = getIntent().getIntExtra("pageNum", 1);

        // Depends on actors, curPosition and vLinearLayoutManager being set above.
        initList();

        // Built once and reused; its confirm button starts the unfollow animation.
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());


        // Follow animation; the follow request is sent only when it ends, in the listener below.
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        animation.setInterpolator(lin);

        animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();//设置动画匀速运动
        animation2.setInterpolator(lin2);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Runs after the follow animation finishes; isFocus then returns "1" because the
                // row is not yet marked followed. homeOthersPresenter is assigned at the end of
                // initData, which is in time because animations start only from later clicks.
                homeOthersPresenter.focus();
                // The followed icon is shown before the server answers; focusErr redraws it from
                // the unchanged flag if the request fails.
                ivFocus.setImageResource(R.drawable.icon_home_focus);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The unfollow animation swaps to the unfollowed icon at its start, unlike the
                // follow animation, which changes the icon at its end.
                ivFocus.setImageResource(R.drawable.icon_home_unfocus);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // isFocus returns "0" here because the row stays marked followed until focusSuc
                // flips it.
                homeOthersPresenter.focus();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //关注取关Presenter
        homeOthersPresenter = new HomeOthersPresenter(this);

    }

    @OnClick(R.id.iv_back)
    public void OnClick(){
        finish();
    }


    private void initList() {
        // Binds one profile page per actor from the fragment_layout_detail layout; the click
        // handlers capture the row's actor and position as finals.
        adapter = new CommonAdapter<CommonActorInfo>(mActivity, R.layout.fragment_layout_detail, actors) {
            @Override
            protected void convert(ViewHolder holder, final CommonActorInfo mActor, final int position) {
                //背景图
                ImageView ivBg = holder.getView(R.id.iv_bg);
                //头像
                CircleImageView civHead = holder.getView(R.id.civ_head);
                //姓名
                TextView tvName = holder.getView(R.id.tv_name);
                //地址
                TextView tvLocation = holder.getView(R.id.tv_location);
                //服务
                TextView tvService = holder.getView(R.id.tv_service);
                TextView tvServiceTag1=holder.getView(R.id.tv_service1);
                TextView tvServiceTag2=holder.getView(R.id.tv_service2);
                TextView tvServiceTag3=holder.getView(R.id.tv_service3);

                //签名
                TextView tvSignature = holder.getView(R.id.tv_signature);
                //tag
                TextView tvTag1 = holder.getView(R.id.tv_tag1);
                TextView tvTag2 = holder.getView(R.id.tv_tag2);
                TextView tvTag3 = holder.getView(R.id.tv_tag3);
                TextView tvTagNone=holder.getView(R.id.tv_tag_none);

                //关注
                ivFocus = holder.getView(R.id.iv_focus);
                //微信
                ImageView ivWechat = holder.getView(R.id.iv_wechat);
                //电话
                ImageView ivMobile = holder.getView(R.id.iv_mobile);
                //分享
                ImageView ivShare = holder.getView(R.id.iv_share);


                //背景图
                Glide.with(mActivity).load(mActor.getCover()).into(ivBg);
                //头像
                Glide.with(mActivity).load(mActor.getHeadImg()).into(civHead);

                // Tapping the cover opens the full profile of this row's user, passing the numeric
                // id as a string.
                ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mActivity, UserDetailActivity.class);
                        intent.putExtra("userId", "" + mActor.getUserUniqueId());
                        startActivity(intent);

                    }
                });

                //姓名
                tvName.setText(mActor.getNickName());
                //地址

                tvLocation.setText(StringUtil.isEmpty(mActor.getCity()) ? "火星" : mActor.getCity());
                //标题加粗
                TextUtils.TextBold((TextView) holder.getView(R.id.tv_signature_text));
                //签名

                if (StringUtil.isEmpty(mActor.getSignature())) {
                    tvSignature.setText("ta很懒，还没有留下签名～");
                } else {
                    tvSignature.setText(mActor.getSignature());
                }

                //标签
                if (mActor.getTags() != null && mActor.getTags().size() > 0) {

                    // Every branch below sets all tag visibilities explicitly because a recycled
                    // holder keeps the visibility from the row it showed before.
                    tvTagNone.setVisibility(View.GONE);

                    // Three or more tags show the first three.
                    switch (mActor.getTags().size()) {

                        // One tag: only tvTag1 is shown. Example: a list of just one tag named
                        // Music shows Music alone and hides views 2 and 3.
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
                } else {
                    tvTagNone.setVisibility(View.VISIBLE);
                    tvTag1.setVisibility(View.GONE);
                    tvTag2.setVisibility(View.GONE);
                    tvTag3.setVisibility(View.GONE);
                }

               //服务
                if(mActor.getServiceTags()!=null&&mActor.getServiceTags().size()>0){
                    // Service tags follow the same one, two, three-or-more layout as the tags
                    // above; the label is reset because a recycled view may still carry the
                    // no-service text.
                    tvService.setText("服务: ");
                    if(mActor.getServiceTags().size()==1){
                        tvServiceTag1.setText(mActor.getServiceTags().get(0).getTagName());
                        tvServiceTag1.setVisibility(View.VISIBLE);
                        tvServiceTag2.setVisibility(View.GONE);
                        tvServiceTag3.setVisibility(View.GONE);
                    }else if(mActor.getServiceTags().size()==2){
                        tvServiceTag1.setText(mActor.getServiceTags().get(0).getTagName());
                        tvServiceTag2.setText(mActor.getServiceTags().get(1).getTagName());
                        tvServiceTag1.setVisibility(View.VISIBLE);
                        tvServiceTag2.setVisibility(View.VISIBLE);
                        tvServiceTag3.setVisibility(View.GONE);
                    }else{
                        // Sizes of three and up show indices 0 to 2; further service tags are not
                        // displayed.
                        tvServiceTag1.setText(mActor.getServiceTags().get(0).getTagName());
                        tvServiceTag2.setText(mActor.getServiceTags().get(1).getTagName());
                        tvServiceTag3.setText(mActor.getServiceTags().get(2).getTagName());
                        tvServiceTag1.setVisibility(View.VISIBLE);
                        tvServiceTag2.setVisibility(View.VISIBLE);
                        tvServiceTag3.setVisibility(View.VISIBLE);
                    }

                }else{
                    tvServiceTag1.setVisibility(View.GONE);
                    tvServiceTag2.setVisibility(View.GONE);
                    tvServiceTag3.setVisibility(View.GONE);
                    // The empty case puts the whole message in tvService and hides all three tag
                    // views.
                    tvService.setText("服务：ta暂时不提供服务哦～");
                }


                ivWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records which row the purchase flow is about; showIsBuy, doSuc and the
                        // getters read it.
                        curPosition = position;
                        //微信购买
                        isWechat = 1;
                        // Asks the server whether this contact is already paid for; the answer
                        // arrives in showIsBuy.
                        homeOthersPresenter.checkIsBuy();
                    }
                });

                ivMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The phone icon opens CommentActivity for this user rather than starting
                        // a phone purchase.
                        Intent intent = new Intent(mActivity, CommentActivity.class);
                        intent.putExtra("userId", "" + mActor.getUserUniqueId());
                        startActivity(intent);
                    }
                });

                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // This click starts the video-call check for the row, not sharing; the
                        // remaining count arrives in showVideoTime.
                        curPosition = position;
                        homeOthersPresenter.getVideoTime();

                    }
                });


                // Icon reflects the cached isFollowed flag: 1 is followed, any other value
                // unfollowed.
                if (mActor.getIsFollowed() == 1) {
                    ivFocus.setImageResource(R.drawable.icon_home_focus);
                } else {
                    ivFocus.setImageResource(R.drawable.icon_home_unfocus);
                }

                ivFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Both the row index and the clicked view are captured so the animation
                        // listeners and focus callbacks act on this row.
                        curPosition = position;
                        ivFocus = (ImageView) view;

                        // Only 0 starts a follow; any other value, including 1, opens the unfollow
                        // confirmation.
                        if (mActor.getIsFollowed() == 0) {
                            //关注

                            ivFocus.startAnimation(animation);

                        } else {
                            //取关
                            focusCancelDialog.show();
                        }


                    }
                });
            }


        };


        // The adapter is attached before the layout manager; items are laid out once
        // setLayoutManager runs below.
        rvHomeDetail.setAdapter(adapter);

        scrollHelper.setUpRecycleView(rvHomeDetail);
        // Page changes reported by the helper arrive in this activity's onPageChange.
        scrollHelper.setOnPageChangeListener(this);

        // Local aliases of the fields built in initData.
        RecyclerView.LayoutManager layoutManager = vLinearLayoutManager;
        RecyclerView.ItemDecoration itemDecoration = vDividerItemDecoration;

        if (layoutManager != null) {
            rvHomeDetail.setLayoutManager(layoutManager);
            rvHomeDetail.removeItemDecoration(lastItemDecoration);
            scrollHelper.updateLayoutManger();
            // First jump to the starting page; the layout may not exist yet, so
            // onWindowFocusChanged repeats it once.
            scrollHelper.scrollToItem(curPosition);
            lastItemDecoration = itemDecoration;
        }

        // Scroll-driven load-more; the cast holds because vLinearLayoutManager is a
        // LinearLayoutManager.
        rvHomeDetail.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

                // The page is advanced before the request and showErrorMsg undoes it on failure.
                // Example: pageNum 2 becomes 3, and a failed fetch brings it back to 2.
                pageNum++;
                loadingMore = true;
                homeOthersPresenter.getHomeOthers();
            }
        });


    }


    //剪贴板
    private ClipboardManager myClipboard;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus change only, re-applying the scroll to curPosition once the list
        // has been laid out; later changes, such as a dialog closing, leave the position alone.
        if (isFirst == 1) {
            scrollHelper.scrollToItem(curPosition);
            isFirst = 0;
        }
    }

    //下拉刷新
    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Pull-to-refresh restarts from page 1. The list is cleared and the adapter notified first so
     * no stale rows stay visible during the request; showData then appends page 1 and stops the
     * spinner.
     */
    @Override
    public void onRefresh() {

        actors.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        homeOthersPresenter.getHomeOthers();

    }

    //加载框
    private Dialog loadingDialog;

    @Override
    public void showProgress() {
        // Keeps the created dialog so hideProgress can close it; a second call replaces the
        // reference.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        // Closes whichever dialog showProgress created last.
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtil.showToast(mActivity, info);
    }

    /**
     * Failure path for any presenter request: it always stops the refresh spinner, and rolls back
     * the page counter only when a load-more was in flight and the page is above 1.
     */
    @Override
    public void showErrorMsg(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        // Cleared so a later failure of a non-paging request does not decrement pageNum again.
        loadingMore = false;
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public String getToken() {
        // Returns an empty string when no token is stored.
        return spUtil.getStringValue("token", "");
    }

    /**
     * Page requested by the next getHomeOthers call, read through getPageNum; 1 means a fresh
     * list.
     */
    private int pageNum = 1;
    /**
     * True only while a load-more request is outstanding; showData and showErrorMsg clear it.
     */
    private boolean loadingMore;

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public void showData(OtherActorsInfo info) {
        // Any response ends a pending load-more.
        loadingMore = false;


        // Rows are appended, never replaced; the refresh paths clear the list before requesting
        // page 1.
        if (info.getData() != null && info.getData().getLists().size() > 0) {

            actors.addAll(info.getData().getLists());

            // The refresh spinner is stopped whenever page 1 comes back.
            if (pageNum == 1) {
                //停止刷新
                swipeRefreshLayout.setRefreshing(false);
            }

        } else {
            // An empty later page shows the end-of-list toast; an empty first page just stops the
            // spinner and leaves the list empty.
            if (pageNum != 1) {
                ToastUtil.showToast(mActivity, "我也是有底线的！");
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        // Notified in both branches so a cleared-then-empty refresh also redraws.
        adapter.notifyDataSetChanged();
    }


    //微信：1；手机：2
    @Override
    public String getIsWechatType() {
        return isWechat == 1 ? "1" : "2";
    }

    @Override
    public String getUserId_2() {
        // Id of the row chosen by the last click, converted to a string.
        return "" + actors.get(curPosition).getUserUniqueId();
    }

    //微信：0；手机：1；  催一催
    @Override
    public String getUrgeType() {
        return isWechat == 1 ? "0" : "1";
    }

    @Override
    public String getFocusStr() {
        // Example: a user id of 42 serialises to the JSON array [42].
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // The request flag is the inverse of the cached state: a followed row (1) sends "0" to
        // unfollow, anything else sends "1" to follow.
        return actors.get(curPosition).getIsFollowed() == 1 ? "0" : "1";
    }


    @Override
    public void showIsBuy(IsBuyInfo info) {


        // Three outcomes: paid shows the contact, unpaid with a price offers a purchase, and
        // unpaid with a zero price offers to nudge the user instead.
        if (info.getData().getIsPaid() == 1) {
            //已经购买

            wechatStr = info.getData().getSellNum();
            if (isWechat == 1) {
                // The WeChat id is masked by replacing its first three characters: "abc12345"
                // shows as "***12345". It needs at least three characters or substring throws.
                wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号", "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
            } else {
                // The phone number keeps the first three characters and everything from the eighth
                // on: "13812345678" shows as "138****5678". It needs at least seven characters.
                wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的手机号", wechatStr.substring(0, 3) + "****" + wechatStr.substring(7), "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！", "复制", new showListener());
            }
            wechatShowDialog.show();
        } else {
            //没有购买
            if (info.getData().getNeedPay() != 0) {


                //购买
                if (isWechat == 1) {
                    // The price is shown in gold with HTML colour markup plus its converted money
                    // amount; the int argument is 0 for WeChat here and 1 for the phone wording
                    // below.
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>金币", MoneyTransformUtil.goldToMoney("" + info.getData().getNeedPay()), "支付诚意金", new buyListener());
                } else {
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取手机号", 1, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>金币", MoneyTransformUtil.goldToMoney("" + info.getData().getNeedPay()), "支付诚意金", new buyListener());
                }
                wechatBuyDialog.show();

            } else {

                //催一催
                if (isWechat == 1) {
                    // Reached when needPay is 0 and nothing is paid; confirming sends the
                    // presenter's urge request, which reads getUrgeType.
                    urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
                } else {
                    urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
                }

                urgeDialog.show();
            }
        }
    }

    //催一催
    class urgeListener implements UrgeDialog.OkListener {

        @Override
        public void ok() {
            // Closes the dialog, then sends the nudge for the row at curPosition.
            urgeDialog.dismiss();
            homeOthersPresenter.urge();
        }
    }


    @Override
    public void doSuc(String text) {

        // The bought contact string replaces wechatStr and is displayed with the same masking
        // rules as showIsBuy.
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
        // Balance is inserted into the HTML text as given; confirming opens the top-up screen.
        if (isWechat == 1) {
            balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的微信号", "您的余额:<font color=#FF2C55>" + balance + "</font>金币", "充值", new balanceListener());
        } else {
            balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的手机号", "您的余额:<font color=#FF2C55>" + balance + "</font>金币", "充值", new balanceListener());
        }

        balanceNotDialog.show();
    }

    @Override
    public void showVideoTime(int times) {

        // Zero calls left: non-members (isMember 0 in preferences) are offered membership and
        // members are offered to follow instead; any other count shows the remaining-calls dialog.
        if (times == 0) {
            if (spUtil.getIntValue("isMember", 0) == 0) {
                //非会员
                commonDialog = new CommonDialog(mActivity, "提示", "已经没有视频次数啦！开通<font color=#FACE15>vip</font>每天可额外获得更多认证次数哦！", "立即开通", new unMemberListener());
                commonDialog.show();
            } else {
                //会员
                commonDialog = new CommonDialog(mActivity, "提示", "今天视频次数用完啦！先关注明天再来吧～", "先关注", new memberListener());
                commonDialog.show();
            }


        } else {
            //有视频次数
            videoTimesDialog = new VideoTimesDialog(mActivity, "视频认证接通后将会消耗一次认证机会，今日您还剩余<font color=#FF2C55>" + times + "</font>次机会", new videoTimesListener());
            // Confirming this dialog leads to videoTimesListener.ok.
            videoTimesDialog.show();
        }

    }

    /**
     * Confirm action for members who ran out of calls: it follows the row instead.
     */
    class memberListener implements CommonDialog.OkListener {
        @Override
        public void ok() {
            // Forces the row to unfollowed before calling focus, so isFocus returns "1" and the
            // request is always a follow; focusSuc then flips the flag to 1.
            actors.get(curPosition).setIsFollowed(0);
            // The icon changes before the server confirms; on failure focusErr redraws the
            // unfollowed icon from the flag set above.
            ivFocus.setImageResource(R.drawable.icon_home_focus);
            homeOthersPresenter.focus();
        }
    }

    class unMemberListener implements CommonDialog.OkListener {
        @Override
        public void ok() {
            //开通会员
            startActivity(new Intent(mActivity, MemberActivity.class));

        }
    }


    @Override
    public void focusSuc() {
        MineNewFragment.isChange = 1;
        //修改状态
        if (actors.get(curPosition).getIsFollowed() == 1) {
            // The cached flag toggles only after the server accepts, so the next click sends the
            // opposite request.
            actors.get(curPosition).setIsFollowed(0);
        } else {
            actors.get(curPosition).setIsFollowed(1);
        }

    }

    @Override
    public void focusErr() {
        //回退状态
        if (actors.get(curPosition).getIsFollowed() == 1) {
            // The flag was not toggled on failure, so redrawing from it undoes the early icon
            // change.
            ivFocus.setImageResource(R.drawable.icon_home_focus);
        } else {
            ivFocus.setImageResource(R.drawable.icon_home_unfocus);
        }
    }

    /**
     * Dialogs are recreated on each use and kept in fields so their listeners can dismiss them.
     */
    private UrgeDialog urgeDialog;

    private BalanceNotDialog balanceNotDialog;

    private WechatBuyDialog wechatBuyDialog;

    private WechatShowDialog wechatShowDialog;


    private VideoTimesDialog videoTimesDialog;

    /**
     * Confirm starts a call to the row at curPosition; cancel only dismisses.
     */
    class videoTimesListener implements VideoTimesDialog.OkListener {

        @Override
        public void ok() {

            videoTimesDialog.dismiss();

            // Compares the logged-in user's stored id with the row's id as strings; calling
            // yourself is refused with a toast, otherwise a video call is launched to that user.
            if (spUtil.getStringValue("userId", "").equals("" + actors.get(curPosition).getUserUniqueId())) {
                ToastUtil.showToast(mActivity, "不能跟自己视频认证");
            } else {


                //跳转视频
                AVChatActivity.launch(mActivity, "" + actors.get(curPosition).getUserUniqueId(), AVChatType.VIDEO.getValue(),1);

            }

        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    class balanceListener implements BalanceNotDialog.OkListener {
        @Override
        public void ok() {
            // Closes the dialog, then opens the account screen to top up.
            balanceNotDialog.dismiss();
            //充值
            startActivity(new Intent(mActivity, MyAccountActivity.class));
        }

    }


    class buyListener implements WechatBuyDialog.OkListener {

        @Override
        public void ok() {
            // The request type follows isWechat: 1 buys the WeChat id, any other value the phone
            // number.
            wechatBuyDialog.dismiss();

            //购买
            if (isWechat == 1) {
                homeOthersPresenter.wechatBuy();
            } else {
                homeOthersPresenter.mobileBuy();
            }
        }
    }

    class showListener implements WechatShowDialog.OkListener {

        @Override
        public void ok() {

            //复制
            wechatShowDialog.dismiss();


            // isWechat decides whether copying is followed by opening WeChat.
            if (isWechat == 1) {
                ClipData myClip;
                String text = wechatStr;
                // The full, unmasked value is copied, not the masked text shown in the dialog.
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);

                // WeChat is opened only if its package is installed; otherwise the copy has still
                // happened and a toast asks the user to install it.
                if (isWeixinAvilible(mActivity)) {

                    goToWechat();

                } else {
                    ToastUtil.showToast(mActivity, "请先安装微信");
                }
            } else {
                // Phone mode only copies the number; no dialer is opened.
                ClipData myClip;
                String text = wechatStr;
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
            }


        }
    }


    //取关确认弹窗listener
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            // Unfollow runs through animation2, whose listener changes the icon and then calls the
            // presenter.
            ivFocus.startAnimation(animation2);
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    //获取更改后布局
    @Override
    public void onPageChange(int index) {

        // Re-points ivFocus at the follow icon of the newly shown page. curPosition is not updated
        // here; it changes only on button clicks.
        ivFocus = (ImageView) ((ViewHolder) rvHomeDetail.findViewHolderForAdapterPosition(index)).getView(R.id.iv_focus);

    }


    /**
     * Refresh handlers for a TwinklingRefreshLayout that mirror onRefresh and the scroll
     * listener's load-more; this refresh does not notify the adapter before fetching, unlike
     * onRefresh.
     */
    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {


        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum = 1;
            homeOthersPresenter.getHomeOthers();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            pageNum++;
            loadingMore = true;
            homeOthersPresenter.getHomeOthers();
        }

    }


    //判断是微信是否安装
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed packages for the WeChat package name and returns true on the first
        // match; it returns false if the list is null or nothing matches.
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


    //跳到微信
    private void goToWechat() {
        Intent intent = new Intent();
        // Explicit component for WeChat's launcher activity; callers check installation first
        // through isWeixinAvilible.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK starts WeChat in its own task rather than on top of this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    //分享
    private OnekeyShare oks = new OnekeyShare();

    //分享弹窗
    private void initSharePopWindow() {
        // Builds the share popup for the row at curPosition; the popup is focusable and full
        // width.
        View customView = getLayoutInflater().inflate(R.layout.popwindow_share, null, false);
        // 创建一个PopuWidow对象
        mSharePopWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //使PopupWindow在空白处触摸消失
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        //cancel
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopWindow.dismiss();
            }
        });
        String tagStr = "";
        // Service tag text is computed once here, so it reflects the row at popup creation, while
        // the other share fields read curPosition at click time.
        if (actors.get(curPosition).getServiceTags() != null && actors.get(curPosition).getServiceTags().size() > 0) {
            tagStr = serviceTagToString(actors.get(curPosition).getServiceTags());
        } else {
            tagStr = "";
        }
        // Final copy so the click handlers below can capture it.
        final String shareTags = tagStr;


        //朋友圈
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared OnekeyShare instance is reconfigured on each click; fields a branch
                // does not set keep their last value.
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                // The link is built by concatenating the row's cover, name, id, tags and city into
                // query parameters.
                oks.setUrl("http://api.share-host.example/app/appH5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + shareTags + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
                // Moments target; the friend and QQ handlers differ only in platform, except that
                // QQ sets the title URL instead of the URL.
                oks.setPlatform(WechatMoments.NAME);

                // The callbacks only show a toast for success, failure or cancel.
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
                // 启动分享GUI
                oks.show(mActivity);


            }
        });

        //微信好友
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setUrl("http://api.share-host.example/app/appH5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + shareTags + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
                // Same content as the Moments branch, sent to a WeChat friend.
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
                // 启动分享GUI
                oks.show(mActivity);
            }
        });

        //qq好友
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                // QQ takes the link through setTitleUrl.
                oks.setTitleUrl("http://api.share-host.example/app/appH5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + shareTags + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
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
                // 启动分享GUI
                oks.show(mActivity);
            }
        });

    }


    /**
     * Joins at most the first three tag names. Examples: [A] → "A", [A,B] → "A、B", [A,B,C,D] →
     * "A、B、C...". An empty list gives "".
     */
    private String serviceTagToString(List<CommonActorInfo.TagsBean> tags) {
        String tagStr = "";
        for (int i = 0; i < tags.size(); i++) {
            if (i < 3) {
                // Index 2 always appends an ellipsis, so exactly three tags also give "A、B、C...".
                if (i == 2) {
                    tagStr = tagStr + tags.get(i).getTagName() + "...";
                } else {
                    // The separator is added only when another tag follows: [A,B] gives "A、B" with
                    // nothing after B.
                    tagStr = tagStr + tags.get(i).getTagName() + (i < tags.size() - 1 ? "、" : "");
                }

            }
        }
        return tagStr;
    }

}
