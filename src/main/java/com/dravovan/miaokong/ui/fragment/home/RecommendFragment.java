/*
 * Shows recommended user profiles as a vertical, one-card-per-page list and acts as the view half
 * of RecommendPresenter. initData builds the presenter and asks for page 1. Each showData call
 * appends rows to actors and builds the adapter, scroll helper and load-more listener on its first
 * call only. A tap on a card stores the row index in curPosition, and may set isWechat, before it
 * calls the presenter. The getters such as getUserId_2, getFocusStr and isFocus read actors at
 * that index, so curPosition must be set before any such request. Replies come back through
 * showIsBuy, doSuc, doErr, showVideoTime, focusSuc and focusErr, which open dialogs whose
 * listeners can start the next request.
 */
package com.dravovan.miaokong.ui.fragment.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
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
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.TextUtils;
import com.miaokong.commonutils.utils.ToastUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.contract.RecommendContract;
import com.dravovan.miaokong.loadutils.EndLessOnScrollListener;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.HomeNewInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.mine.TagInfo;
import com.dravovan.miaokong.presenter.RecommendPresenter;
import com.dravovan.miaokong.ui.activity.avchat.AVChatActivity;
import com.dravovan.miaokong.ui.activity.home.CommentActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.MemberActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Besides the presenter callbacks, the class takes page changes from scrollHelper through
 * onPageChange and pull-down refreshes from swipeRefreshLayout through onRefresh.
 */
public class RecommendFragment extends BaseFragment implements RecommendContract.IRecommendView, PagingScrollHelper.onPageChangeListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    private RecommendPresenter recommendPresenter;
    /**
     * Holds the dialog opened by showProgress so that hideProgress closes that same instance.
     */
    private Dialog loadingDialog;
    private ViewPager mViewPager;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    //是否是微信
    private int isWechat;
    //滑动助手
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    private RecyclerView.ItemDecoration lastItemDecoration = null;

    private LinearLayoutManager vLinearLayoutManager = null;

    private DividerItemDecoration vDividerItemDecoration = null;
    /**
     * Rows of the feed, in page order. The adapter is built over this list, and every change to it
     * here is followed by notifyDataSetChanged. All the per-row getters index into it with
     * curPosition.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    private ClipboardManager myClipboard;
    private Gson gson = new Gson();
    /**
     * Reused buffer for getFocusStr. It is cleared on each call, so it holds exactly one id when
     * serialized.
     */
    private List<Integer> userIds = new ArrayList<>();
    private ImageView ivFocus;
    private ImageView ivWechat;
    /**
     * 1-based page requested from the presenter. It is raised by load-more and lowered again when
     * a later page comes back empty or fails to load.
     */
    private int pageNum = 1;
    /**
     * Set while a load-more request is out, so that only its failure steps pageNum back.
     */
    private boolean loadingMore;
    /**
     * Index into actors of the card the user last acted on. The WeChat, share and follow taps
     * write it. The getters and dialog listeners read it later, after a network round trip.
     */
    private int curPosition;
    private List<TagInfo.DataBean> mTags = new ArrayList<>();
    /**
     * Each of these dialog fields is replaced by a new instance every time its dialog is shown.
     * The listener classes below dismiss whatever instance the field holds at that moment.
     */
    private WechatBuyDialog wechatBuyDialog;
    private WechatShowDialog wechatShowDialog;
    private BalanceNotDialog balanceNotDialog;
    private UrgeDialog urgeDialog;
    private FocusCancelDialog focusCancelDialog;
    private VideoTimesDialog videoTimesDialog;
    /**
     * Parent fragment, cast in initData. showData uses it to stop the parent's refresh indicator
     * and to show its popup.
     */
    private HomeFragment homeFragment;
    private CommonDialog commonDialog;

    /**
     * animation plays when the user follows someone, animation2 when the user unfollows, and
     * wechatAnimation on the WeChat icon of the bound or visible card.
     */
    private Animation animation, animation2, wechatAnimation;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initData() {
        super.initData();
        // This fragment must be a child of HomeFragment, or the cast throws ClassCastException.
        homeFragment = (HomeFragment) getParentFragment();
        // The parent's view must already exist here, because the pager is looked up inside it.
        mViewPager = (ViewPager) ((HomeFragment) getParentFragment()).getView().findViewById(R.id.viewpager);
        mTags = HomeFragment.mHomeTags;
        myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The divider and the vertical layout manager are built once here. showData installs them
        // only when it creates the adapter.
        vDividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        vLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        initRefreshLayout();

        // A single confirmation dialog is created once and reused for every unfollow on any card.
        focusCancelDialog = new FocusCancelDialog(activity, new unFocusListener());

        headAnimation = AnimationUtils.
                loadAnimation(getContext(), R.anim.head_animation);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the avatar animation at a constant speed, with no easing at
        // either end.
        headAnimation.setInterpolator(linearInterpolator);

        wechatAnimation = AnimationUtils.
                loadAnimation(getContext(), R.anim.wechat_animation);

        animation = AnimationUtils.
                loadAnimation(getContext(), R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        animation2 = AnimationUtils.
                loadAnimation(getContext(), R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);
        // The follow request waits until the animation ends. The icon then switches to followed
        // before the answer arrives, and focusErr resets the icon from the data flag if the
        // request fails.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recommendPresenter.focus();
                ivFocus.setImageResource(R.drawable.icon_home_focus);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // For unfollow the icon switches to the unfollowed image as the animation starts, and the
        // request is sent when it ends.
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivFocus.setImageResource(R.drawable.icon_home_unfocus);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recommendPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The presenter is created last, after the animation listeners that call it. Its first
        // request goes out with pageNum still 1.
        recommendPresenter = new RecommendPresenter(this);
        recommendPresenter.getRecommend();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initRefreshLayout() {
        // With scale true, the spinner is drawn from the layout_size50 offset down to the
        // layout_size150 offset, both read from dimension resources.
        swipeRefreshLayout.setProgressViewOffset(true, (int) activity.getResources().getDimension(R.dimen.layout_size50), (int) activity.getResources().getDimension(R.dimen.layout_size150));
        swipeRefreshLayout.setOnRefreshListener(this);    // 设置下拉刷新监听
    }

    /**
     * Refresh empties actors and notifies the adapter first, so old cards vanish at once. It then
     * restarts paging from page 1, and showData appends the fresh page to the empty list.
     */
    @Override
    public void onRefresh() {
        actors.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        pageNum = 1;
        recommendPresenter.getRecommend();
    }

    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtil.showToast(activity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        // The pull-down spinner is stopped on any failure, including a failed refresh.
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed load-more steps back. With pageNum at 3 from load-more, a failure leaves
        // 2, so the next scroll asks for page 3 again. A failed refresh stays at 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showHomes(HomeNewInfo info) {

    }

    private CircleImageView mCivHead;
    private Animation headAnimation;

    @Override
    public void showData(HomeActorsInfo info) {
        // Cleared first, so the load-more state ends on both the data branch and the empty branch
        // below.
        loadingMore = false;
        // A null or empty list is handled as "no more data", not as an error.
        if (info.getData().getLists() != null && info.getData().getLists().size() > 0) {
            // The refresh spinners are stopped whenever page 1 returns. The new-user popup is
            // shown only when page 1 returns data.
            if (pageNum == 1) {
                swipeRefreshLayout.setRefreshing(false);
                homeFragment.finishRefresh();
                // A missing "isNew" key defaults to 1, so a user with no stored value is treated
                // as new and sees the parent's popup.
                if (spUtil.getIntValue("isNew", 1) == 1) {
                    homeFragment.showPop();
                }
            }
            // Pages are appended, never replaced. Only onRefresh empties the list.
            actors.addAll(info.getData().getLists());
        } else {
            // An empty page past the first steps pageNum back. For example, a load-more for page 3
            // that returns nothing sets pageNum to 2 and shows the end-of-list toast. An empty
            // page 1 only stops the spinners and leaves the list empty.
            if (pageNum != 1) {
                pageNum--;
                ToastUtil.showToast(activity, "我也是有底线的！");
            } else {
                swipeRefreshLayout.setRefreshing(false);
                homeFragment.finishRefresh();
            }
        }

        // The adapter and everything wired to it below are created only on the first showData.
        // Later pages only notify the existing adapter of the grown list.
        if (adapter == null) {
            // Binds each CommonActorInfo to the fragment_layout row layout. The click listeners
            // capture the row's position and write it into curPosition when tapped.
            adapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.fragment_layout, actors) {
                @Override
                protected void convert(ViewHolder holder, CommonActorInfo mActor, int position) {
                    ImageView ivBg = holder.getView(R.id.iv_bg);
                    // mCivHead, ivFocus and ivWechat are fields overwritten on every bind. They
                    // end up pointing at the last bound row, which may not be the visible one.
                    // onPageChange points them back at the visible page, and a follow tap points
                    // ivFocus at the tapped icon.
                    mCivHead = holder.getView(R.id.civ_head);
                    TextView tvName = holder.getView(R.id.tv_name);
                    TextView tvLocation = holder.getView(R.id.tv_location);
                    TextView tvRed = holder.getView(R.id.tv_red);
                    // The avatar animation is restarted on every bind, so a recycled row starts it
                    // again.
                    mCivHead.startAnimation(headAnimation);
                    // Only an isRed value of 1 shows the badge. INVISIBLE, not GONE, keeps its
                    // space in the layout.
                    if (mActor.getIsRed() == 1) tvRed.setVisibility(View.VISIBLE);
                    else tvRed.setVisibility(View.INVISIBLE);
                    TextView tvService = holder.getView(R.id.tv_service);
                    TextView tvServiceTag1 = holder.getView(R.id.tv_service1);
                    TextView tvServiceTag2 = holder.getView(R.id.tv_service2);
                    TextView tvServiceTag3 = holder.getView(R.id.tv_service3);
                    TextView tvSignature = holder.getView(R.id.tv_signature);
                    TextView tvTag1 = holder.getView(R.id.tv_tag1);
                    TextView tvTag2 = holder.getView(R.id.tv_tag2);
                    TextView tvTag3 = holder.getView(R.id.tv_tag3);
                    TextView tvTagNone = holder.getView(R.id.tv_tag_none);
                    ivFocus = holder.getView(R.id.iv_focus);
                    ivWechat = holder.getView(R.id.iv_wechat);
                    ImageView ivMobile = holder.getView(R.id.iv_mobile);
                    ImageView ivShare = holder.getView(R.id.iv_share);
                    ivWechat.startAnimation(wechatAnimation);
                    // Glide loads the cover and the avatar asynchronously into this holder's
                    // views.
                    Glide.with(activity).load(mActor.getCover()).into(ivBg);
                    Glide.with(activity).load(mActor.getHeadImg()).into(mCivHead);
                    // Tapping the cover opens the user's detail screen, passing the unique id as a
                    // String extra.
                    ivBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, UserDetailActivity.class);
                            intent.putExtra("userId", "" + mActor.getUserUniqueId());
                            startActivity(intent);
                        }
                    });
                    tvName.setText(mActor.getNickName());
                    // An empty city shows a fixed placeholder text instead.
                    tvLocation.setText(StringUtil.isEmpty(mActor.getCity()) ? "火星" : mActor.getCity());
                    TextUtils.TextBold((TextView) holder.getView(R.id.tv_signature_text));

                    // An empty signature shows a fixed placeholder line.
                    if (StringUtil.isEmpty(mActor.getSignature())) {
                        tvSignature.setText("ta很懒，还没有留下签名～");
                    } else tvSignature.setText(mActor.getSignature());


                    // A null or empty tag list goes to the else branch, which shows only the "no
                    // tags" view.
                    if (mActor.getTags() != null && mActor.getTags().size() > 0) {
                        tvTagNone.setVisibility(View.GONE);
                        // More than three tags show the first three.
                        switch (Math.min(mActor.getTags().size(), 3)) {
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
                            case 3:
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
                    // The service tag count picks the branch: 1 or 2 show that many, and anything
                    // above 2 shows the first three. For example, 4 tags show tags 0, 1 and 2.
                    if (mActor.getServiceTags() != null && mActor.getServiceTags().size() > 0) {
                        tvService.setText("服务: ");
                        TextUtils.TextBold(tvService);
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
                        tvServiceTag1.setVisibility(View.GONE);
                        tvServiceTag2.setVisibility(View.GONE);
                        tvServiceTag3.setVisibility(View.GONE);
                        tvService.setText("服务：ta暂时不提供服务哦～");
                    }
                    // These listeners are attached whatever the tag count. Each reads the tag list
                    // when tapped, at a fixed index 0, 1 or 2, and a tag view is visible only when
                    // that index exists in the list.
                    tvServiceTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent serviceIntent = new Intent(activity, ServiceListNewActivity.class);
                            serviceIntent.putExtra("title", mActor.getServiceTags().get(0).getTagName());
                            serviceIntent.putExtra("serviceTagId", ("" + mActor.getServiceTags().get(0).getTagId()));
                            startActivity(serviceIntent);
                        }
                    });
                    tvServiceTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent serviceIntent = new Intent(activity, ServiceListNewActivity.class);
                            serviceIntent.putExtra("title", mActor.getServiceTags().get(1).getTagName());
                            serviceIntent.putExtra("serviceTagId", ("" + mActor.getServiceTags().get(1).getTagId()));
                            startActivity(serviceIntent);
                        }
                    });
                    tvServiceTag3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent serviceIntent = new Intent(activity, ServiceListNewActivity.class);
                            serviceIntent.putExtra("title", mActor.getServiceTags().get(2).getTagName());
                            serviceIntent.putExtra("serviceTagId", ("" + mActor.getServiceTags().get(2).getTagId()));
                            startActivity(serviceIntent);
                        }
                    });

                    // Stores the row, switches to WeChat mode and asks whether the contact is
                    // already bought. The answer arrives in showIsBuy.
                    ivWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            curPosition = position;
                            isWechat = 1;
                            recommendPresenter.checkIsBuy();
                        }
                    });
                    // Opens CommentActivity for this user, passing the unique id as a String
                    // extra.
                    ivMobile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, CommentActivity.class);
                            intent.putExtra("userId", "" + mActor.getUserUniqueId());
                            startActivity(intent);
                        }
                    });
                    // Stores the row and asks the presenter for the remaining video count. The
                    // answer arrives in showVideoTime.
                    ivShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            curPosition = position;
                            recommendPresenter.getVideoTime();
                        }
                    });
                    // Only an isFollowed value of 1 shows the followed icon. Any other value shows
                    // unfollowed.
                    if (mActor.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_home_focus);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_home_unfocus);
                    }
                    // On tap, ivFocus is pointed at the tapped icon. The animation listeners,
                    // unFocusListener and focusErr then update this card's icon and not the last
                    // bound row's. An isFollowed of 0 starts the follow animation. Any other value
                    // asks for confirmation before unfollowing.
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            curPosition = position;
                            ivFocus = (ImageView) v;
                            if (mActor.getIsFollowed() == 0) {
                                ivFocus.startAnimation(animation);
                            } else
                                focusCancelDialog.show();
                        }
                    });
                }
            };

            rvRecommend.setAdapter(adapter);


            // The paging helper snaps the list to one card per page and reports each settled page
            // to onPageChange.
            scrollHelper.setUpRecycleView(rvRecommend);
            scrollHelper.setOnPageChangeListener(this);
            RecyclerView.LayoutManager layoutManager = vLinearLayoutManager;
            RecyclerView.ItemDecoration itemDecoration = vDividerItemDecoration;
            if (layoutManager != null) {
                // updateLayoutManger runs after setLayoutManager, so the helper picks up the
                // manager now in use.
                rvRecommend.setLayoutManager(vLinearLayoutManager);
                rvRecommend.removeItemDecoration(lastItemDecoration);
                scrollHelper.updateLayoutManger();
                lastItemDecoration = itemDecoration;
            }
            // Load-more only bumps pageNum (showErrorMsg lowers it again if the request fails).
            // showData appends the result to actors.
            rvRecommend.addOnScrollListener(new EndLessOnScrollListener(((LinearLayoutManager) layoutManager)) {
                @Override
                public void onLoadMore(int currentPage) {
                    pageNum++;
                    loadingMore = true;
                    recommendPresenter.getRecommend();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getType() {
        return "1";
    }


    @Override
    public String getIsWechatType() {
        // WeChat mode maps to "1", and every other isWechat value maps to "2".
        return isWechat == 1 ? "1" : "2";
    }

    @Override
    public String getUserId_2() {
        // Returns the unique id of the card at curPosition as a String. curPosition must be a
        // valid index into actors.
        return "" + actors.get(curPosition).getUserUniqueId();
    }

    @Override
    public String getToken() {
        // Returns an empty string when no token is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getUrgeType() {
        // The mapping is the reverse of getIsWechatType: WeChat mode gives "0" here, and every
        // other isWechat value gives "1".
        return isWechat == 1 ? "0" : "1";
    }

    @Override
    public String getFocusStr() {
        // Serializes a one-element JSON array holding the current card's id. For example, id 1024
        // gives "[1024]".
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String getLocations() {
        return null;
    }

    @Override
    public String isFocus() {
        // Returns "1" for a card not yet followed and "0" for one already followed. focusSuc flips
        // the same flag afterwards, so the next call for that card gives the opposite value.
        return actors.get(curPosition).getIsFollowed() == 1 ? "0" : "1";
    }

    /**
     * The full, unmasked contact string. The dialog shows a masked form, and showListener copies
     * this value to the clipboard.
     */
    private String wechatStr;

    @Override
    public void showIsBuy(IsBuyInfo info) {
        // The masking below needs at least 3 characters for WeChat and 7 for phone, or substring
        // throws. For example, 13812345678 becomes 138****5678.
        if (info.getData().getIsPaid() == 1) {
            // Three cases: paid reveals the stored contact, a nonzero needPay offers a purchase at
            // that price, and a needPay of 0 offers an urge dialog instead.
            wechatStr = info.getData().getSellNum();
            if (isWechat == 1)
                wechatShowDialog = new WechatShowDialog(activity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号", "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
            else
                wechatShowDialog = new WechatShowDialog(activity, "已经购买成功", actors.get(curPosition).getNickName() + "的手机号", wechatStr.substring(0, 3) + "****" + wechatStr.substring(7), "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！", "复制", new showListener());

            wechatShowDialog.show();
        } else {
            // The price is wrapped in an HTML font tag so the dialog can color it.
            if (info.getData().getNeedPay() != 0) {
                if (isWechat == 1) {
                    wechatBuyDialog = new WechatBuyDialog(activity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>" + "金币", "", "支付诚意金", new buyListener());
                } else {
                    wechatBuyDialog = new WechatBuyDialog(activity, "获取手机号", 1, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>" + "金币", "", "支付诚意金", new buyListener());
                }
                wechatBuyDialog.show();
            } else {
                if (isWechat == 1) {
                    urgeDialog = new UrgeDialog(activity, "用户没有公布联系方式！", new urgeListener());

                } else {
                    urgeDialog = new UrgeDialog(activity, "用户没有公布联系方式！", new urgeListener());

                }
                urgeDialog.show();
            }
        }
    }

    @Override
    public void doSuc(String text) {
        // Shows the same reveal dialog as the already-paid branch of showIsBuy, using the text
        // handed back by the purchase.
        wechatStr = text;
        if (isWechat == 1)
            wechatShowDialog = new WechatShowDialog(activity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号", "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
        else
            wechatShowDialog = new WechatShowDialog(activity, "已经购买成功", actors.get(curPosition).getNickName() + "的手机号", wechatStr.substring(0, 3) + "****" + wechatStr.substring(7), "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！", "复制", new showListener());

        wechatShowDialog.show();
    }

    @Override
    public void doErr(String balance) {
        // The balance is embedded in an HTML font tag for coloring. The dialog's button leads to
        // the account screen through balanceListener.
        if (isWechat == 1)
            balanceNotDialog = new BalanceNotDialog(activity, "余额不足", "无法购买ta的微信号", "您的余额:<font color=#FF2C55>"
                    + balance + "</font>" + "金币", "充值", new balanceListener());

        else
            balanceNotDialog = new BalanceNotDialog(activity, "余额不足", "无法购买ta的手机号", "您的余额:<font color=#FF2C55>"
                    + balance + "</font>" + "金币", "充值", new balanceListener());
        balanceNotDialog.show();
    }

    @Override
    public void focusSuc() {
        // Sets the static MineNewFragment.isChange flag to 1 on every successful follow or
        // unfollow.
        MineNewFragment.isChange = 1;
        // Only the data flag flips here. The icon was already switched by the animation listeners,
        // so the adapter is not notified.
        if (actors.get(curPosition).getIsFollowed() == 1) {
            actors.get(curPosition).setIsFollowed(0);
        } else {
            actors.get(curPosition).setIsFollowed(1);
        }
    }

    @Override
    public void focusErr() {
        // isFollowed is unchanged after a failure, so resetting ivFocus from it undoes the icon
        // change made by the animation listeners.
        if (actors.get(curPosition).getIsFollowed() == 1) {
            ivFocus.setImageResource(R.drawable.icon_home_focus);
        } else {
            ivFocus.setImageResource(R.drawable.icon_home_unfocus);
        }
    }

    @Override
    public void showVideoTime(int times) {
        // No calls left: a non-member (an "isMember" value of 0, also the default) is offered
        // membership, and a member is offered a follow instead. Otherwise, for example with 2
        // left, the dialog shows that count and asks to confirm.
        if (times == 0) {
            if (spUtil.getIntValue("isMember", 0) == 0) {
                commonDialog = new CommonDialog(activity, "提示", "已经没有视频次数啦！开通<font color=#FACE15>vip</font>" + "每天可额外获得更多认证次数哦！", "立即开通", new unMemberListener());
                commonDialog.show();
            } else {
                commonDialog = new CommonDialog(activity, "提示", "今天视频次数用完啦！先关注明天再来吧～", "先关注", new memberListener());
                commonDialog.show();
            }
        } else {
            videoTimesDialog = new VideoTimesDialog(activity, "视频认证接通后将会消耗一次认证机会，今日您还剩余<font color=#FF2C55>" + times + "</font>次机会", new videoTimesListener());
            videoTimesDialog.show();
        }
    }

    @Override
    public void onPageChange(int index) {
        // The holder is null when the page's view is not attached. In that case the fields keep
        // their previous views.
        ViewHolder vh = (ViewHolder) rvRecommend.findViewHolderForAdapterPosition(index);
        if (vh != null) {
            // Points ivFocus, mCivHead and ivWechat at the settled page's views and restarts that
            // page's avatar and WeChat animations.
            ivFocus = vh.getView(R.id.iv_focus);
            mCivHead = vh.getView(R.id.civ_head);
            mCivHead.startAnimation(headAnimation);
            ivWechat = vh.getView(R.id.iv_wechat);
            ivWechat.startAnimation(wechatAnimation);
        }
    }

    /**
     * Copies the full contact to the clipboard. In WeChat mode it then opens WeChat if the app is
     * installed, or shows a toast if it is not.
     */
    class showListener implements WechatShowDialog.OkListener {

        @Override
        public void ok() {
            wechatShowDialog.dismiss();
            if (isWechat == 1) {
                ClipData myClip = ClipData.newPlainText("text", wechatStr);
                myClipboard.setPrimaryClip(myClip);
                if (isWeixinAvilible(activity))
                    goToWechat();
                else
                    ToastUtil.showToast(activity, "请先安装微信");
            } else {
                ClipData myClip = ClipData.newPlainText("text", wechatStr);
                myClipboard.setPrimaryClip(myClip);
            }
        }
    }

    /**
     * Sends the WeChat or the mobile purchase request, chosen by isWechat, for the card at
     * curPosition.
     */
    class buyListener implements WechatBuyDialog.OkListener {

        @Override
        public void ok() {
            wechatBuyDialog.dismiss();
            if (isWechat == 1)
                recommendPresenter.wechatBuy();
            else
                recommendPresenter.mobileBuy();
        }
    }

    /**
     * Closes the low-balance dialog and opens the account screen.
     */
    class balanceListener implements BalanceNotDialog.OkListener {

        @Override
        public void ok() {
            balanceNotDialog.dismiss();
            startActivity(new Intent(activity, MyAccountActivity.class));
        }
    }

    /**
     * Closes the urge dialog and sends the urge request.
     */
    class urgeListener implements UrgeDialog.OkListener {

        @Override
        public void ok() {
            urgeDialog.dismiss();
            recommendPresenter.urge();
        }
    }

    /**
     * Confirm starts the unfollow animation on the last tapped icon. animation2's listeners then
     * swap the icon and send the request.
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
     * Confirm compares the stored "userId" with the card's id as strings. Equal ids show a toast
     * and nothing else. Otherwise a video call to the card's user is launched with the VIDEO call
     * type.
     */
    class videoTimesListener implements VideoTimesDialog.OkListener {

        @Override
        public void ok() {
            videoTimesDialog.dismiss();
            if (spUtil.getStringValue("userId", "").equals("" + actors.get(curPosition).getUserUniqueId())) {
                ToastUtil.showToast(activity, "不能跟自己视频认证");
            } else
                AVChatActivity.launch(getActivity(), "" + actors.get(curPosition).getUserUniqueId(), AVChatType.VIDEO.getValue(), 1);
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    /**
     * Forcing isFollowed to 0 makes isFocus return "1", so this sends a follow whatever the card's
     * earlier state. The icon switches to followed first, and focusSuc then flips the flag to 1.
     */
    class memberListener implements CommonDialog.OkListener {

        @Override
        public void ok() {
            actors.get(curPosition).setIsFollowed(0);
            ivFocus.setImageResource(R.drawable.icon_home_focus);
            recommendPresenter.focus();
        }
    }

    /**
     * Opens the membership screen.
     */
    class unMemberListener implements CommonDialog.OkListener {

        @Override
        public void ok() {
            startActivity(new Intent(activity, MemberActivity.class));
        }
    }

    /**
     * Scans every installed package for the WeChat package name and returns true on the first
     * match. A null list returns false.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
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
     * Builds an explicit launcher intent for the WeChat main activity. FLAG_ACTIVITY_NEW_TASK
     * starts it in its own task.
     */
    private void goToWechat() {
        Intent intent = new Intent();

        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

        intent.setAction(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setComponent(cmp);

        startActivity(intent);
    }

    /**
     * Stays null until the first showData, which is why onRefresh checks it before notifying.
     */
    private CommonAdapter<CommonActorInfo> adapter;


    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {

        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum = 1;
            recommendPresenter.getRecommend();
        }

        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            pageNum++;
            loadingMore = true;
            recommendPresenter.getRecommend();
        }
    }

    private MyRefreshListenerAdapter refreshAdapter;

    private int getTagPosition(String tagName) {
        int curPosition = 0;
        for (int i = 0; i < mTags.size(); i++) {
            if (mTags.get(i).getTagName().equals(tagName)) curPosition = i;
        }
        return curPosition;
    }

    private PopupWindow mSharePopWindow;

    private void initSharePopWindow() {
        View customView = activity.getLayoutInflater().inflate(R.layout.popwindow_share, null, false);
        mSharePopWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());

        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSharePopWindow.dismiss();
            }
        });
        String tagStr = "";
        if (actors.get(curPosition).getServiceTags() != null && actors.get(curPosition).getServiceTags().size() > 0)
            tagStr = this.serviceTagToString(actors.get(curPosition).getServiceTags());
        else
            tagStr = "";
        String serviceTagNames = tagStr;
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setUrl("http://api.share.example/h5/userShare.html?" + "cover=" + actors.get(curPosition).getCover()
                        + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + serviceTagNames + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
                oks.setPlatform(WechatMoments.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(activity, "分享已取消");
                    }
                });
                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setUrl("http://api.share.example/h5/userShare.html?" + "cover=" + actors.get(curPosition).getCover()
                        + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + serviceTagNames + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
                oks.setPlatform(Wechat.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(activity, "分享已取消");
                    }
                });
                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setTitleUrl("http://api.share.example/h5/userShare.html?" + "cover=" + actors.get(curPosition).getCover()
                        + "&name=" + actors.get(curPosition).getNickName() + "&id=" + actors.get(curPosition).getUserUniqueId() + "&tags=" + serviceTagNames + "&city=" + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！");
                oks.setPlatform(QQ.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(activity, "分享已取消");
                    }
                });
                oks.show(activity);
            }
        });
    }

    private OnekeyShare oks = new OnekeyShare();

    /**
     * Joins at most the first three tag names. "、" goes between them and "..." follows the third,
     * even with exactly three tags. For example, [A, B, C, D] gives "A、B、C..." and [A, B] gives
     * "A、B".
     */
    private String serviceTagToString(List<CommonActorInfo.TagsBean> tags) {
        String tagStr = "";
        for (int i = 0; i < tags.size(); i++) {
            if (i < 3) {
                if (i == 2)
                    tagStr += (tags.get(i).getTagName() + "...");
                else
                    tagStr += (tags.get(i).getTagName() + (i < tags.size() - 1 ? "、" : ""));
            }
        }
        return tagStr;
    }
}
