/*
 * Shows a vertical list of user profiles that pages one item at a time, and plays the current
 * page's video through one shared TXLivePlayer. From each page the viewer can follow or unfollow
 * the user, buy or copy their contact detail, share them, or start a video call. The actor list,
 * start position, type, tag id and page number come from the launching Intent. Further pages come
 * from FindDetailPresenter, which reads its parameters back through the view getters and answers
 * through callbacks such as showData, showIsBuy and focusSuc. Most actions store the tapped row in
 * curPosition before calling the presenter, because the getters and callbacks read
 * actors.get(curPosition); the player, videoView and ivFocus are shared and re-pointed at
 * whichever row was bound or paged to last.
 */
package com.dravovan.miaokong.ui.activity.find;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.miaokong.commonutils.utils.NetworkUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.TextUtils;
import com.miaokong.commonutils.utils.ToastUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dravovan.miaokong.MKApplication;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.FindDetailContract;
import com.dravovan.miaokong.loadutils.EndLessOnScrollListener;
import com.dravovan.miaokong.model.find.FindActorInfo;
import com.dravovan.miaokong.model.find.FindHotDetailInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.presenter.FindDetailPresenter;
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
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts at once as the presenter's view, the paging helper's page listener and the swipe layout's
 * refresh listener, so callbacks from all three land on the same fields.
 */
public class FindDetailActivity extends BaseActivity implements FindDetailContract.IFindDetailView, PagingScrollHelper.onPageChangeListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_home_detail)
    RecyclerView rvHomeDetail;
    /**
     * The back icon finishes the screen; onDestroy then stops the shared player.
     */
    @OnClick(R.id.iv_back)
    public void OnClick() {
        finish();
    }

    /**
     * Makes the RecyclerView settle on one item per swipe and reports the settled index through
     * onPageChange.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();

    /**
     * Decoration removed when initList attaches the layout manager; it is null on the first pass.
     */
    private RecyclerView.ItemDecoration lastItemDecoration = null;

    private LinearLayoutManager vLinearLayoutManager = null;

    private DividerItemDecoration vDividerItemDecoration = null;

    /**
     * Wraps the actors list object itself, so clear and addAll on that list change what it shows
     * once notifyDataSetChanged runs.
     */
    private CommonAdapter<FindActorInfo> adapter;

    /**
     * The initial empty list is replaced in initData by the list passed in the Intent, and the
     * adapter is built on that replacement.
     */
    private List<FindActorInfo> actors = new ArrayList<>();

    /**
     * Re-pointed at each bound row's video view and at each settled page's; onDestroy releases
     * whichever view it last held.
     */
    private TXCloudVideoView videoView;

    /**
     * Index into actors that the getters, dialogs and callbacks act on; it starts at the Intent's
     * position and is then set by the follow, WeChat and share taps.
     */
    private int curPosition;

    /**
     * The only player; setPlayerView moves it from page to page instead of creating one per row.
     */
    private TXLivePlayer mLivePlayer;

    private ClipboardManager myClipboard;

    /**
     * Share sheet built by initSharePopWindow.
     */
    private PopupWindow mSharePopWindow;

    /**
     * Last settled page index from onPageChange; noWifiListener3 uses it to start that page's
     * video after the traffic prompt.
     */
    private int curIndex;

    private WechatBuyDialog wechatBuyDialog;

    private WechatShowDialog wechatShowDialog;

    private UrgeDialog urgeDialog;

    private FindDetailPresenter findDetailPresenter;

    private Dialog loadingDialog;

    /**
     * Overwritten on every bind, page change and follow tap, so it points at the focus icon of the
     * last bound row, the current page or the tapped row. The animations and the focus callbacks
     * all draw on this view.
     */
    private ImageView ivFocus;

    /**
     * Returned to the presenter by getType.
     */
    private String type;

    /**
     * Returned to the presenter by getTagId.
     */
    private String tagId;

    private Gson gson = new Gson();

    /**
     * Reused buffer for getFocusStr; it is cleared on each call so the JSON always holds exactly
     * one id.
     */
    private List<Integer> userIds = new ArrayList<>();

    /**
     * Unfollow animation; its listener swaps to the unfollowed icon at the start and sends the
     * request at the end.
     */
    private Animation animation2;

    private FocusCancelDialog focusCancelDialog;

    /**
     * 1 until the first window focus has scrolled to the start position, then 0 for good.
     */
    private int isFirst = 1;

    /**
     * Follow animation; its listener sends the request and shows the followed icon only when it
     * ends.
     */
    private Animation animation;

    /**
     * Page number the presenter reads through getPageNum; load-more raises it, refresh resets it
     * to 1 and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    //是否正在加载下一页
    private boolean loadingMore;

    private VideoTimesDialog videoTimesDialog;

    private CommonDialog commonDialog;

    /**
     * Whether the player counts as running; item taps pause when true and resume when false, and
     * the play listener sets it false when playback stops.
     */
    private boolean isPlayed = true;

    /**
     * Overlay icon shown whenever playback is paused.
     */
    @BindView(R.id.iv_pause)
        ImageView ivPause;

    /**
     * Unmasked contact string from the paid check or from a purchase; the dialogs show a masked
     * copy while showListener copies this full value.
     */
    private String wechatStr;

    private BalanceNotDialog balanceNotDialog;

    /**
     * One share object reused by all three share targets; each click overwrites its image, link,
     * title, text, platform and callback.
     */
    private OnekeyShare oks = new OnekeyShare();

    private MyRefreshListenerAdapter refreshAdapter;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 1 selects the WeChat-ID branch in the dialogs, the getters and the purchase call; any other
     * value selects the phone-number branch. The WeChat icon's handler sets it to 1.
     */
    private int isWechat;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // Playback starts on its own, so the pause overlay begins hidden.
        ivPause.setVisibility(View.GONE);

        initRefreshLayout();

        ScreenUtils.translateStatusBar(this);
        // Must exist before initList, because binding the row at curPosition calls setPlayerView
        // and startPlay on it.
        mLivePlayer = new TXLivePlayer(mActivity);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Both objects are built before initList, which attaches the layout manager and hands it
        // to the end-less scroll listener.
        vDividerItemDecoration = new DividerItemDecoration(mActivity, 1);
        vLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        // Extras from the launching screen: the rows already loaded there, the index to start on,
        // and the query type and tag id sent with later page requests.
        actors = (List<FindActorInfo>) getIntent().getSerializableExtra("data");
        curPosition = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");
        tagId = getIntent().getStringExtra("tagId");

        // Continues paging from where the caller stopped: a caller at page 2 makes the next
        // load-more ask for page 3.
        pageNum = getIntent().getIntExtra("pageNum", 1);

        // Runs after the actors list is read from the Intent, since the adapter wraps whatever
        // list object the field holds at this point.
        initList();
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());

        // 关注动画
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);
        // At the end of the follow animation the request goes out and the icon switches to
        // followed; if the request fails, focusErr puts the icon back.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findDetailPresenter.focus();
                ivFocus.setImageResource(R.drawable.icon_home_focus);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The unfollow path swaps the icon when the animation starts and sends the request when it
        // ends.
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                ivFocus.setImageResource(R.drawable.icon_home_unfocus);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findDetailPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Created last; only the animation listeners, click handlers and refresh paths call it,
        // and those all wait on later user actions.
        findDetailPresenter = new FindDetailPresenter(this);
    }

    private void initList() {
        // The adapter inflates the row layout for each actor and binds it in convert.
        adapter = new CommonAdapter<FindActorInfo>(mActivity, R.layout.fragment_layout_video, actors) {
            @Override
            protected void convert(ViewHolder holder, final FindActorInfo mActor, final int position) {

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
                final TextView tvTagNone = holder.getView(R.id.tv_tag_none);

                // Overwritten on every bind, so after several rows are bound it points at the last
                // one; the click handler below re-points it at the tapped view.
                ivFocus = holder.getView(R.id.iv_focus);
                ImageView ivWechat = holder.getView(R.id.iv_wechat);
                ImageView ivMobile = holder.getView(R.id.iv_mobile);
                ImageView ivShare = holder.getView(R.id.iv_share);

                videoView = holder.getView(R.id.video_view);
                // Only the row matching curPosition drives the player; on the first pass that is
                // the start position from the Intent.
                if (position == curPosition) {
                    mLivePlayer.setPlayerView(videoView);
                    // The traffic prompt appears only off Wi-Fi while the app-wide flag is still
                    // "0"; accepting it sets the flag to "1", so later checks go straight to
                    // playback.
                    if (!NetworkUtil.isWifi(mActivity)&&MKApplication.getNoWifiAvailable().equals("0")) {
                        videoTimesDialog = new VideoTimesDialog(mActivity, "当前为非Wi-Fi环境，是否使用流量观看视频？", "继续观看", "取消", new noWifiListener());
                        videoTimesDialog.show();
                    }else{
                        mLivePlayer.startPlay(mActor.getVideoUrl(), 4);
                    }
                    // On event 2006 the listener rewinds to 0, pauses and shows the overlay, so
                    // the next item tap resumes from the start.
                    mLivePlayer.setPlayListener(new ITXLivePlayListener() {
                        @Override
                        public void onPlayEvent(int i, Bundle bundle) {
                            if (i == 2006) {
                                mLivePlayer.seek(0);
                                mLivePlayer.pause();
                                ivPause.setVisibility(View.VISIBLE);
                                isPlayed = false;
                            }
                        }

                        @Override
                        public void onNetStatus(Bundle bundle) {

                        }
                    });
                }

                Glide.with(mActivity).load(mActor.getFirstImg()).into(ivBg);
                Glide.with(mActivity).load(mActor.getHeadImg()).into(civHead);
                civHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pauses before leaving and marks the player paused, so on return the
                        // overlay is showing and a tap resumes playback.
                        mLivePlayer.pause();
                        isPlayed = false;
                        ivPause.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(mActivity, UserDetailActivity.class);
                        intent.putExtra("userId", "" + mActor.getUserUniqueId());
                        startActivity(intent);
                    }
                });
                tvName.setText(mActor.getNickName());
                // An empty city is replaced by a fixed placeholder city name.
                tvLocation.setText(StringUtil.isEmpty(mActor.getCity()) ? "火星" : mActor.getCity());

                TextView tvSignatureText = holder.getView(R.id.tv_signature_text);
                TextUtils.TextBold(tvSignatureText);
                // An empty signature gets a fixed placeholder text.
                if (StringUtil.isEmpty(mActor.getSignature())) {
                    tvSignature.setText("ta很懒，还没有留下签名～");
                } else {
                    tvSignature.setText(mActor.getSignature());
                }

                // 标签
                if (mActor.getTags() != null && mActor.getTags().size() > 0) {
                    tvTagNone.setVisibility(View.GONE);
                    // The list is non-empty here, so size 1 or 2 shows that many tags and the
                    // default case covers three or more, showing only the first three.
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
                } else {
                    tvTagNone.setVisibility(View.VISIBLE);
                    tvTag1.setVisibility(View.GONE);
                    tvTag2.setVisibility(View.GONE);
                    tvTag3.setVisibility(View.GONE);
                }


                // 服务标签
                if (mActor.getServiceTags() != null && mActor.getServiceTags().size() > 0) {
                    tvService.setText("服务: ");
                    // Same scheme as the tags: the final else covers three or more service tags
                    // and shows only the first three.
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

                } else {
                    // With no service tags the three tag views are hidden and tvService carries a
                    // placeholder sentence instead of the "service:" label.
                    tvServiceTag1.setVisibility(View.GONE);
                    tvServiceTag2.setVisibility(View.GONE);
                    tvServiceTag3.setVisibility(View.GONE);
                    tvService.setText("服务：ta暂时不提供服务哦～");
                }

                ivWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the row and turns on WeChat mode before checkIsBuy, so
                        // getUserId_2 and getIsWechatType report this row's user and "1"; the
                        // answer arrives in showIsBuy.
                        curPosition = position;
                        isWechat = 1;
                        findDetailPresenter.checkIsBuy();
                    }
                });

                ivMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The phone icon opens CommentActivity for this user; it changes neither
                        // isWechat nor curPosition.
                        Intent intent = new Intent(mActivity, CommentActivity.class);
                        intent.putExtra("userId", "" + mActor.getUserUniqueId());
                        startActivity(intent);
                    }
                });

                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the row, then asks the presenter for the remaining video count;
                        // the answer arrives in showVideoTime.
                        curPosition =position;
                        findDetailPresenter.getVideoTime();
                    }
                });

                // The icon reflects the cached isFollowed flag, which focusSuc keeps up to date.
                if (mActor.getIsFollowed()) {
                    ivFocus.setImageResource(R.drawable.icon_home_focus);
                } else {
                    ivFocus.setImageResource(R.drawable.icon_home_unfocus);
                }
                ivFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        curPosition = position;
                        // Re-points the shared field at the tapped icon, because later binds may
                        // have left it on another row; the animations and the focus callbacks draw
                        // on it. An unfollowed user gets the follow animation; a followed one gets
                        // the confirmation dialog, whose ok runs the unfollow animation.
                        ivFocus = (ImageView) view;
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
        // The helper hooks into the RecyclerView first; updateLayoutManger below makes it pick up
        // the layout manager attached afterwards.
        scrollHelper.setUpRecycleView(rvHomeDetail);
        scrollHelper.setOnPageChangeListener(this);

        RecyclerView.LayoutManager layoutManager = vLinearLayoutManager;
        RecyclerView.ItemDecoration itemDecoration = vDividerItemDecoration;

        // Never null here, since initData builds the manager before calling initList; the block
        // attaches it, removes the previous decoration (null the first time) and has the helper
        // re-read the layout.
        if (layoutManager != null) {
            rvHomeDetail.setLayoutManager(layoutManager);
            rvHomeDetail.removeItemDecoration(lastItemDecoration);
            scrollHelper.updateLayoutManger();
            lastItemDecoration = itemDecoration;
        }

        // Each load-more raises pageNum and sets loadingMore, so showErrorMsg can tell a failed
        // next page from other errors and lower the number again.
        rvHomeDetail.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageNum++;
                loadingMore = true;
                findDetailPresenter.getFindDetail();
            }
        });

        // A tap anywhere on the row toggles playback: a running player is paused with the overlay
        // shown; a paused one resumes, unless the traffic prompt applies, in which case
        // noWifiListener2 resumes it after the viewer confirms.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (isPlayed) {
                    mLivePlayer.pause();
                    isPlayed = false;
                    ivPause.setVisibility(View.VISIBLE);
                } else {
                    if (!NetworkUtil.isWifi(mActivity)&&MKApplication.getNoWifiAvailable().equals("0")) {
                        videoTimesDialog = new VideoTimesDialog(mActivity, "当前为非Wi-Fi环境，是否使用流量观看视频？", "继续观看", "取消", new noWifiListener2());
                        videoTimesDialog.show();
                    }else{
                        mLivePlayer.resume();
                        isPlayed = true;
                        ivPause.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only once: the first window focus scrolls to the start position, and clearing
        // isFirst keeps later focus changes from jumping back there.
        if (isFirst == 1) {
            scrollHelper.scrollToItem(curPosition);
            isFirst = 0;
        }
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * A pull-to-refresh restarts from page 1 with an empty list. showData stops the spinner once
     * page 1 returns.
     */
    @Override
    public void onRefresh() {
        // Clears the rows and notifies before the request, so stale rows vanish at once, and
        // resets pageNum so getPageNum reports 1.
        actors.clear();
        adapter.notifyDataSetChanged();
        pageNum=1;
        findDetailPresenter.getFindDetail();
    }

    @Override
    public void showProgress() {
        // Keeps the dialog handle so hideProgress can close the same dialog.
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
        // Undoes the increment from a failed load-more, e.g. a failed request for page 3 returns
        // pageNum to 2, so the next scroll asks for 3 again; a failed first page is left at 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        // Cleared on every error, whatever the page.
        loadingMore = false;
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public String getToken() {
        // Session token from preferences, or "" when none is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public String getLocation() {
        // Stored location string from preferences, with a fixed coordinate pair used when none is
        // stored.
        return spUtil.getStringValue("location", "120.218256,30.297344");
    }

    /**
     * Appends a non-empty page. An empty page after the first shows an end-of-list toast; an empty
     * first page stops the spinner and refreshes the list.
     */
    @Override
    public void showData(FindHotDetailInfo info) {
        // Cleared first so showErrorMsg no longer treats a later error as a failed load-more.
        loadingMore = false;
        // For example, page 1 with ten rows appends them and stops the refresh spinner; an empty
        // page 3 appends nothing and shows the end-of-list toast.
        if (info.getData().getLists() != null && info.getData().getLists().size() > 0) {
            actors.addAll(info.getData().getLists());
            if (pageNum == 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (pageNum != 1) {
                ToastUtils.ShowSucess(mActivity, "我也是有底线的！");
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        // Notifies in every branch, so appended rows appear and an empty first page leaves the
        // list shown empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getIsWechatType() {
        // isWechat 1 maps to "1"; any other value maps to "2".
        return isWechat==1?"1":"2";
    }

    @Override
    public String getUserId_2() {
        // The id of the row at curPosition as a decimal string, e.g. 1024 becomes "1024".
        return actors.get(curPosition).getUserUniqueId() + "";
    }

    @Override
    public String getUrgeType() {
        // The reverse mapping of getIsWechatType: isWechat 1 gives "0", any other value gives "1".
        return isWechat==1?"0":"1";
    }

    @Override
    public String getFocusStr() {
        // For a user id of 1024 this returns the JSON array [1024].
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // "0" for a user currently followed and "1" otherwise; because focusSuc flips the flag,
        // the next request sends the other value.
        return actors.get(curPosition).getIsFollowed() ? "0" : "1";
    }

    @Override
    public void showIsBuy(IsBuyInfo info) {
        // isPaid 1 means the detail is already bought: the full string is kept for copying and a
        // masked copy is shown.
        if (info.getData().getIsPaid() == 1) {
            wechatStr = info.getData().getSellNum();
            if (isWechat == 1) {
                // Replaces every occurrence of the first three characters with "***", e.g.
                // "abc12345" shows as "***12345".
                wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号", wechatStr.replaceAll(wechatStr.substring(0, 3), "***"), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
            } else {
                // Replaces every occurrence of characters 3 to 6 with "****", e.g. "13812345678"
                // shows as "138****5678"; the string needs at least seven characters or substring
                // throws.
                wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的手机号", wechatStr.replaceAll(wechatStr.substring(3, 7), "****"), "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！", "复制", new showListener());
            }
            wechatShowDialog.show();
        } else {
            // A price of 0 on an unpaid detail opens the urge dialog, whose ok calls urge() with
            // the type from getUrgeType.
            if (info.getData().getNeedPay() == 0) {
                if (isWechat == 1) {
                    urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
                } else {
                    urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
                }
                urgeDialog.show();
            } else {
                // Any other price opens the buy dialog with the price in red HTML; its ok calls
                // wechatBuy or mobileBuy depending on isWechat.
                if (isWechat == 1) {
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>金币", "", "支付诚意金", new buyListener());
                } else {
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取手机号", 1, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>金币", "", "支付诚意金", new buyListener());
                }
                wechatBuyDialog.show();
            }
        }
    }

    @Override
    public void doSuc(String text) {
        // A successful purchase shows the same masked result as the already-paid path, using the
        // returned text.
        wechatStr = text;
        if (isWechat == 1) {
            wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号", wechatStr.replaceAll(wechatStr.substring(0, 3), "***"), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
        } else {
            wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的手机号", wechatStr.replaceAll(wechatStr.substring(3, 7), "****"), "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！", "复制", new showListener());
        }
        wechatShowDialog.show();
    }

    @Override
    public void doErr(String balance) {
        // Shows the current balance in red HTML; the dialog's ok opens MyAccountActivity to top
        // up.
        if (isWechat == 1) {
            balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的微信号", "您的余额:<font color=#FF2C55>" + balance + "</font>金币", "充值", new balanceListener());
        } else {
            balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的手机号", "您的余额:<font color=#FF2C55>" + balance + "</font>金币", "充值", new balanceListener());
        }
        balanceNotDialog.show();
    }

    @Override
    public void focusSuc() {

        // Raises the static change flag on MineNewFragment, then flips the cached follow state of
        // the row at curPosition, so isFocus and the next tap see the new state; the icon has
        // already been changed by the animation listener.
        MineNewFragment.isChange = 1;
        if (actors.get(curPosition).getIsFollowed()) {
            actors.get(curPosition).setIsFollowed(false);
        } else {

            actors.get(curPosition).setIsFollowed(true);
        }
    }

    @Override
    public void focusErr() {
        // The cached state is unchanged on failure, so redrawing ivFocus from it undoes the icon
        // swap the animation listener made.
        if (actors.get(curPosition).getIsFollowed()) {
            ivFocus.setImageResource(R.drawable.icon_home_focus);
        } else {
            ivFocus.setImageResource(R.drawable.icon_home_unfocus);
        }
    }

    @Override
    public void showVideoTime(int times) {
        // With no calls left, a non-member (isMember 0, the default) is offered membership, while
        // a member is offered to follow instead; with calls left, a confirm dialog shows the
        // remaining count.
        if (times == 0) {
            if(spUtil.getIntValue("isMember",0)==0) {
                commonDialog = new CommonDialog(mActivity, "提示", "已经没有视频次数啦！开通<font color=#FACE15>vip</font>每天可额外获得更多认证次数哦！", "立即开通", new unMemberListener());
                commonDialog.show();
            }else{
                commonDialog = new CommonDialog(mActivity, "提示", "今天视频次数用完啦！先关注明天再来吧～", "先关注", new memberListener());
                commonDialog.show();
            }
        }else {
            videoTimesDialog = new VideoTimesDialog(mActivity, "视频认证接通后将会消耗一次认证机会，今日您还剩余<font color=#FF2C55>" + times + "</font>次机会", new videoTimesListener());
            videoTimesDialog.show();
        }
    }

    @Override
    public void onPageChange(int index) {
        // Recorded for noWifiListener3, which starts this page's video if the traffic prompt is
        // accepted.
        curIndex=index;
        // Re-points the shared video and follow views at the settled page so the player and later
        // follow taps use this page's views.
        ViewHolder vh = (ViewHolder) rvHomeDetail.findViewHolderForAdapterPosition(index);
        videoView = (TXCloudVideoView) vh.getView(R.id.video_view);
        ivFocus = (ImageView) vh.getView(R.id.iv_focus);
        mLivePlayer.setPlayerView(videoView);
        // Same traffic check as the first bind; without the prompt the new page's video starts at
        // once.
        if (!NetworkUtil.isWifi(mActivity)&&MKApplication.getNoWifiAvailable().equals("0")) {
            videoTimesDialog = new VideoTimesDialog(mActivity, "当前为非Wi-Fi环境，是否使用流量观看视频？", "继续观看", "取消", new noWifiListener3());
            videoTimesDialog.show();
        }else{
            mLivePlayer.startPlay(actors.get(index).getVideoUrl(), 4);
        }
        // Marks the player running and hides the overlay in both branches, including while the
        // prompt is still open.
        isPlayed = true;
        ivPause.setVisibility(View.GONE);
        // Installs a fresh listener with the same handling: on event 2006 it rewinds, pauses and
        // shows the overlay.
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                if (i == 2006) {
                    mLivePlayer.seek(0);
                    mLivePlayer.pause();
                    ivPause.setVisibility(View.VISIBLE);
                    isPlayed = false;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player and releases the view it was last moved to.
        mLivePlayer.stopPlay(true);
        videoView.onDestroy();
    }

    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the WeChat package name; it returns false when the
        // list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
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
        Intent intent = new Intent();
        // Targets the app's launcher activity by explicit component; NEW_TASK starts it in its own
        // task.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }


    private void initSharePopWindow() {
        View customView = getLayoutInflater().inflate(R.layout.popwindow_share, null, false);
        // The popup is focusable and spans the screen width; Cancel only dismisses it.
        mSharePopWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSharePopWindow.dismiss();
            }
        });
        // Computed once, when the popup is built, from the row at curPosition at that moment; the
        // click handlers read the other fields at click time.
        final String tagStr;
        if (actors.get(curPosition).getServiceTags() != null && actors.get(curPosition).getServiceTags().size() > 0) {
            tagStr = serviceTagToString(actors.get(curPosition).getServiceTags());
        } else {
            tagStr = "";
        }
        // Shares to WeChat Moments with the row's head image, a profile link and a fixed title and
        // text; the callback only shows a result toast.
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setUrl("http://share.app.example/h5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + tagStr + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我叫" + actors.get(curPosition).getNickName() + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(WechatMoments.NAME);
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
        // Same content as the Moments share, sent to a WeChat chat.
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setUrl("http://share.app.example/h5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + tagStr + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我叫" + actors.get(curPosition).getNickName() + "\n我在喵空等您，非诚勿扰。");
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
        // The QQ share sets the link through setTitleUrl rather than setUrl; the rest matches the
        // other two.
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setTitleUrl("http://share.app.example/h5/userShare.html?cover=" + actors.get(curPosition).getCover() + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + tagStr + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("喵空：发现身边的网红 ");
                oks.setText("我叫" + actors.get(curPosition).getNickName() + "\n我在喵空等您，非诚勿扰。");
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
     * Joins at most the first three names: [A, B, C, D] gives "A、B、C...", [A, B] gives "A、B、", and
     * an empty list gives "".
     */
    private String serviceTagToString(List<FindActorInfo.TagsBean> tags) {
        String tag = "";
        for (int i = 0; i < tags.size(); i++) {
            if (i < 3) {
                if (i == 2) {
                    tag += tags.get(i).getTagName() + "...";
                } else {
                    tag += tags.get(i).getTagName() + "、";
                }
            }
        }
        return tag;
    }

    /**
     * Forces the cached state to unfollowed, so isFocus reports "1" and the focus() call is sent
     * as a follow; the icon is set to followed before the answer, and focusSuc then flips the
     * state to followed.
     */
    class memberListener implements CommonDialog.OkListener {

        @Override
        public void ok() {
            actors.get(curPosition).setIsFollowed(false);
            ivFocus.setImageResource(R.drawable.icon_home_focus);
            findDetailPresenter.focus();
        }
    }

    /**
     * Opens MemberActivity from the no-calls-left dialog.
     */
    class unMemberListener implements CommonDialog.OkListener {

        @Override
        public void ok() {
            startActivity(new Intent(mActivity, MemberActivity.class));
        }
    }

    /**
     * Starts the settled page's video from curIndex, then sets the flag to "1" so later traffic
     * checks play without asking.
     */
    class noWifiListener3 implements VideoTimesDialog.OkListener{

        @Override
        public void ok() {
            mLivePlayer.startPlay(actors.get(curIndex).getVideoUrl(), 4);
            MKApplication.setNoWifiAvailable("1");
            videoTimesDialog.dismiss();
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    /**
     * Resumes the paused video after the prompt, mirroring the resume branch of the item tap, and
     * sets the flag to "1".
     */
    class noWifiListener2 implements VideoTimesDialog.OkListener{

        @Override
        public void ok() {
            videoTimesDialog.dismiss();
            mLivePlayer.resume();
            isPlayed = true;
            ivPause.setVisibility(View.GONE);
            MKApplication.setNoWifiAvailable("1");
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    /**
     * Starts the row at curPosition, i.e. the row bound on first display, and sets the flag to
     * "1".
     */
    class noWifiListener implements VideoTimesDialog.OkListener{

        @Override
        public void ok() {
            videoTimesDialog.dismiss();
            mLivePlayer.startPlay(actors.get(curPosition).getVideoUrl(), 4);
            MKApplication.setNoWifiAvailable("1");
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    /**
     * After confirmation, refuses a call to one's own stored userId; otherwise launches a video
     * call to the row's user.
     */
    class videoTimesListener implements VideoTimesDialog.OkListener {

        @Override
        public void ok() {
            videoTimesDialog.dismiss();
            if(spUtil.getStringValue("userId","").equals(actors.get(curPosition).getUserUniqueId()+"")){
                ToastUtil.showToast(mActivity,"不能跟自己视频认证");
            }else{
                AVChatActivity.launch(mActivity, actors.get(curPosition).getUserUniqueId() + "", AVChatType.VIDEO.getValue(), 1);
            }
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    /**
     * ok runs the unfollow animation on ivFocus, whose listener swaps the icon and sends the focus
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

    /**
     * Closes the dialog and sends the urge request for the row at curPosition.
     */
    class urgeListener implements UrgeDialog.OkListener {

        @Override
        public void ok() {
            urgeDialog.dismiss();
            findDetailPresenter.urge();
        }
    }


    /**
     * Leads from the low-balance dialog to MyAccountActivity.
     */
    class balanceListener implements BalanceNotDialog.OkListener {

        @Override
        public void ok() {
            balanceNotDialog.dismiss();
            startActivity(new Intent(mActivity, MyAccountActivity.class));
        }
    }

    /**
     * Buys the WeChat ID when isWechat is 1, otherwise the phone number; success comes back
     * through doSuc and low balance through doErr.
     */
    class buyListener implements WechatBuyDialog.OkListener {

        @Override
        public void ok() {
            wechatBuyDialog.dismiss();
            if (isWechat == 1) {
                findDetailPresenter.wechatBuy();
            } else {
                findDetailPresenter.mobileBuy();
            }
        }
    }

    /**
     * Copies the full unmasked string, not the displayed masked one; in WeChat mode it also opens
     * the app if installed, or shows an install toast.
     */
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

    /**
     * Refresh resets to page 1 on an emptied list, and load-more raises pageNum and sets
     * loadingMore, like the swipe refresh and the end-less scroll listener; unlike onRefresh, this
     * refresh does not notify the adapter before the request.
     */
    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum=1;
            findDetailPresenter.getFindDetail();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            pageNum++;
            loadingMore = true;
            findDetailPresenter.getFindDetail();
        }
    }

}
