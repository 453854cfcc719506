/*
 * Shows a vertically paged list of user profiles that the caller passes in through the Intent
 * extras "data", "position", "pageNum" and "type". For the profile on screen, the user can follow
 * or unfollow, buy a WeChat ID or phone number, start a video call, open comments, or share. Each
 * row click first stores its row index in curPosition and then calls a CityPresenter method. The
 * presenter's results arrive through the ICityView callbacks (showIsBuy, doSuc, doErr,
 * showVideoTime, focusSuc, focusErr), which read actors.get(curPosition) and open dialogs whose
 * listeners may call the presenter again. Pull-to-refresh restarts at page 1 and scrolling to the
 * end requests the next page; showData appends results and showErrorMsg steps a failed load-more
 * back.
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
import com.dravovan.miaokong.contract.CityContract;
import com.dravovan.miaokong.loadutils.EndLessOnScrollListener;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.presenter.CityPresenter;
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
 * Acts as the presenter's view through ICityView and as the refresh target for the
 * SwipeRefreshLayout. It also receives page changes from PagingScrollHelper, which it uses to
 * re-point ivFocus at the icon of the page now shown.
 */
public class HomeDetailActivity extends BaseActivity implements CityContract.ICityView, PagingScrollHelper.onPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_home_detail)
    RecyclerView rvHomeDetail;
    /**
     * Attached to rvHomeDetail in initList. scrollToItem(curPosition) is called there and once
     * more on the first window focus, so the list opens at the profile the caller selected.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Null on the first initList, so the first removeItemDecoration gets null. After the layout
     * manager is applied it holds vDividerItemDecoration.
     */
    private RecyclerView.ItemDecoration lastItemDecoration = null;
    private LinearLayoutManager vLinearLayoutManager = null;
    private DividerItemDecoration vDividerItemDecoration = null;
    /**
     * Replaced in initData by the caller's list before initList builds the adapter on that same
     * object. That is why clear and addAll on actors show up after notifyDataSetChanged.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    private CommonAdapter<CommonActorInfo> adapter;
    private FocusCancelDialog focusCancelDialog;
    /**
     * Assigned at the very end of initData. The animation listeners and row clicks that use it
     * only run later, after the activity is on screen.
     */
    private CityPresenter cityPresenter;
    private Animation animation;
    private ClipboardManager myClipboard;
    private Animation animation2;
    private Gson gson = new Gson();
    /**
     * Taken from the "type" extra and handed back unchanged through getType.
     */
    private String type;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * isFirst is 1 until the first window focus. pageNum is the last page requested; it is raised
     * before a load-more request, stepped back if that request fails, and reset to 1 on refresh.
     */
    private int isFirst = 1, pageNum = 1;
    /**
     * True from a load-more request until its showData or showErrorMsg. showErrorMsg uses it to
     * decide whether pageNum must be stepped back.
     */
    private boolean loadingMore;
    /**
     * A buffer reused by getFocusStr: it is cleared and then filled with exactly one id before
     * being serialised.
     */
    private List<Integer> userIds = new ArrayList<>();
    private Dialog loadingDialog;
    /**
     * Index into actors of the profile that the pending action targets. It starts as the
     * "position" extra and is overwritten by the WeChat, share and follow clicks.
     */
    private int curPosition;
    /**
     * Starts at 0 and is only ever assigned 1, in the WeChat icon listener. It selects the WeChat
     * branch over the phone branch in the type getters and dialog callbacks.
     */
    private int isWechat;
    private CommonDialog commonDialog;
    /**
     * The unmasked contact string from the last showIsBuy or doSuc. showListener copies it to the
     * clipboard.
     */
    private String wechatStr;
    private VideoTimesDialog videoTimesDialog;
    private WechatShowDialog wechatShowDialog;
    private UrgeDialog urgeDialog;
    private WechatBuyDialog wechatBuyDialog;
    private BalanceNotDialog balanceNotDialog;
    private PopupWindow mSharePopWindow;
    /**
     * A single share builder reused by all three share targets. Each target click sets the image,
     * URL, title, text, platform and callback again before show.
     */
    private OnekeyShare oks = new OnekeyShare();

    @OnClick(R.id.iv_back)
    public void OnClick() {
        finish();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_detail;
    }

    /**
     * The order matters here. The extras are read before initList because the adapter captures
     * actors and the scroll uses curPosition. The animation listeners refer to cityPresenter,
     * which is created last, but they fire only when an animation ends.
     */
    @Override
    public void initData() {
        super.initData();
        ScreenUtils.translateStatusBar(this);
        initRefreshLayout();
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        vDividerItemDecoration = new DividerItemDecoration(mActivity,
                LinearLayoutManager.VERTICAL);
        vLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        type = getIntent().getStringExtra("type");
        // The caller's list becomes the adapter's backing list, and later pages are appended to
        // this same list.
        actors = (List<CommonActorInfo>) getIntent().getSerializableExtra("data");
        curPosition = getIntent().getIntExtra("position", 0);
        // Load-more continues after the caller's last page: if the caller passes 3, the first
        // onLoadMore raises pageNum to 4.
        pageNum = getIntent().getIntExtra("pageNum", 1);
        initList();
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());
        // The follow animation. Its end sends cityPresenter.focus and shows the followed icon, so
        // the request goes out only after the animation has played.
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        // The unfollow animation. The icon switches to unfollowed at its start and the request is
        // sent at its end. If the request fails, focusErr redraws the icon from the unchanged
        // isFollowed.
        animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cityPresenter.focus();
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
                cityPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cityPresenter = new CityPresenter(this);
    }

    /**
     * Builds the row binder, in which each click handler captures its row position. It then
     * installs the layout manager, jumps to curPosition and adds the end-of-list listener that
     * drives paging.
     */
    private void initList() {
        adapter = new CommonAdapter<CommonActorInfo>(mActivity, R.layout.fragment_layout_detail, actors) {
            @Override
            protected void convert(ViewHolder holder, CommonActorInfo mActor, int position) {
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
                // Overwritten on every bind, so ivFocus refers to the most recently bound row's
                // icon until onPageChange or a follow click points it somewhere else.
                ivFocus = holder.getView(R.id.iv_focus);
                ImageView ivWechat = holder.getView(R.id.iv_wechat);
                ImageView ivMobile = holder.getView(R.id.iv_mobile);
                ImageView ivShare = holder.getView(R.id.iv_share);

                Glide.with(mActivity).load(mActor.getCover()).into(ivBg);
                Glide.with(mActivity).load(mActor.getHeadImg()).into(civHead);

                // Opening the profile page passes the unique id as a String extra "userId".
                ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, UserDetailActivity.class);
                        intent.putExtra("userId", "" + mActor.getUserUniqueId());
                        startActivity(intent);
                    }
                });
                tvName.setText(mActor.getNickName());
                // An empty city falls back to a fixed placeholder name.
                tvLocation.setText(StringUtil.isEmpty(mActor.getCity()) ? "火星" : mActor.getCity());
                TextUtils.TextBold((TextView) holder.getView(R.id.tv_signature_text));
                if (StringUtil.isEmpty(mActor.getSignature())) {
                    tvSignature.setText("ta很懒，还没有留下签名～");
                } else {
                    tvSignature.setText(mActor.getSignature());
                }
                // With null or empty tags, only the no-tag label is shown and all three tag views
                // are hidden.
                if (mActor.getTags() != null && mActor.getTags().size() > 0) {
                    tvTagNone.setVisibility(View.GONE);
                    // Three or more tags show the first three.
                    switch (mActor.getTags().size()) {
                        // Every case sets all three visibilities because holders are recycled, so
                        // a view hidden for one profile must be shown again for the next. For
                        // example, two tags show tag1 and tag2 and hide tag3.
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
                // Service tags follow the same rule as tags: one or two are shown as they are, and
                // three or more show the first three. With none, the label itself carries the
                // no-service message.
                if (mActor.getServiceTags() != null && mActor.getServiceTags().size() > 0) {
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
                } else {
                    tvServiceTag1.setVisibility(View.GONE);
                    tvServiceTag2.setVisibility(View.GONE);
                    tvServiceTag3.setVisibility(View.GONE);
                    tvService.setText("服务：ta暂时不提供服务哦～");
                }
                // curPosition and isWechat must be set before checkIsBuy, because showIsBuy and
                // getUserId_2 read both of them.
                ivWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curPosition = position;
                        isWechat = 1;
                        cityPresenter.checkIsBuy();
                    }
                });
                ivMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, CommentActivity.class);
                        intent.putExtra("userId", "" + mActor.getUserUniqueId());
                        startActivity(intent);
                    }
                });
                // The share icon asks for the remaining video-call count. Its answer arrives in
                // showVideoTime, which picks the dialog to show.
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curPosition = position;
                        cityPresenter.getVideoTime();
                    }
                });
                // The initial icon mirrors isFollowed: 1 shows followed, and any other value shows
                // unfollowed.
                if (mActor.getIsFollowed() == 1) {
                    ivFocus.setImageResource(R.drawable.icon_home_focus);
                } else {
                    ivFocus.setImageResource(R.drawable.icon_home_unfocus);
                }
                // Storing v in ivFocus makes the animation and a later focusErr act on this row's
                // icon. When isFollowed is 0 the follow animation plays at once. Any other value
                // opens the unfollow confirmation, whose ok plays animation2.
                ivFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curPosition = position;
                        ivFocus = (ImageView) v;
                        if (mActor.getIsFollowed() == 0) {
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
        // vLinearLayoutManager is created in initData before initList runs, so this branch is
        // taken.
        if (layoutManager != null) {
            rvHomeDetail.setLayoutManager(layoutManager);
            /******取消旧的Item分割线装饰器*********/
            rvHomeDetail.removeItemDecoration(lastItemDecoration);
            /**************************************/
            /***********更新分页助手的LayoutManger后，需重新setCurrentItem*******************/
            scrollHelper.updateLayoutManger();
            // Only the first call to onWindowFocusChanged repeats this jump.
            scrollHelper.scrollToItem(curPosition);
            lastItemDecoration = itemDecoration;
        }
        // The cast holds because the manager is vLinearLayoutManager. pageNum is raised and
        // loadingMore set before the request so that showErrorMsg can undo the step if the request
        // fails.
        rvHomeDetail.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageNum++;
                loadingMore = true;
                cityPresenter.getCity();
            }
        });
    }

    /**
     * isFirst limits the jump to curPosition to the first focus gain. Later gains, such as when a
     * dialog closes or the user returns from another activity, leave the scroll position alone.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirst == 1) {
            // 首次获得焦点时滚动到传入的位置
            scrollHelper.scrollToItem(curPosition);
            isFirst = 0;
        }
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The list is emptied and redrawn before the request, and pageNum is reset to 1, so showData
     * stops the spinner and fills the list from scratch.
     */
    @Override
    public void onRefresh() {
        actors.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        cityPresenter.getCity();
    }

    @Override
    public void showProgress() {
        // Creates a new dialog on each call and keeps only the latest one in loadingDialog for
        // hideProgress to close.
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

    /**
     * Always stops the spinner. For example, if load-more raised pageNum to 4 and then failed,
     * pageNum drops back to 3, so the next scroll requests page 4 again. A failed refresh at page
     * 1 leaves pageNum unchanged.
     */
    @Override
    public void showErrorMsg(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public String getToken() {
        // An empty string is returned when no token is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getLocation() {
        // Falls back to a fixed default string when no location is stored.
        return spUtil.getStringValue("location", "120.218256,30.297344");
    }

    @Override
    public void showData(OtherActorsInfo info) {
        loadingMore = false;
        // The spinner is stopped whenever page 1 returns. An empty later page shows the
        // end-of-list toast. The adapter is refreshed in every case.
        if (pageNum == 1) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Results are appended rather than replacing the list, because a refresh has already
        // cleared actors before page 1 was requested.
        if (info.getData() != null && info.getData().getLists().size() > 0) {
            actors.addAll(info.getData().getLists());
        } else {
            if (pageNum != 1) {
                ToastUtil.showToast(mActivity, "我也是有底线的！");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getIsWechatType() {
        // "1" means WeChat and "2" means phone. Note that getUrgeType uses a different encoding.
        return isWechat == 1 ? "1" : "2";
    }

    @Override
    public String getUserId_2() {
        // Returns the profile's unique id as a String, for the profile at curPosition.
        return "" + actors.get(curPosition).getUserUniqueId();
    }

    @Override
    public String getUrgeType() {
        return isWechat == 1 ? "0" : "1";
    }

    /**
     * Serialises a one-element JSON array, for example id 42 gives "[42]".
     */
    @Override
    public String getFocusStr() {
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        return gson.toJson(userIds);
    }

    /**
     * Returns the opposite of the current flag: isFollowed 1 gives "0", and any other value gives
     * "1". focusSuc flips the flag only after the request succeeds.
     */
    @Override
    public String isFocus() {
        return actors.get(curPosition).getIsFollowed() == 1 ? "0" : "1";
    }

    /**
     * There are three outcomes. If the contact is paid for, it is shown masked. If it is unpaid
     * with a non-zero price, a buy dialog opens. If the price is zero, a dialog offers to urge the
     * user instead.
     */
    @Override
    public void showIsBuy(IsBuyInfo info) {
        if (info.getData().getIsPaid() == 1) {//如果是true，显示具体的手机号或者微信号,false，未购买，显示金币dialog/未发布，显示未发布
            wechatStr = info.getData().getSellNum();
            if (isWechat == 1) {
                // Masks the first three characters, for example "abcdefg" becomes "***defg".
                // Fewer than three characters makes substring throw.
                wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号", "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
            } else {
                // The phone mask keeps the first three characters and everything from index 7 on,
                // so "abcdefghijk" becomes "abc****hijk". Strings shorter than 7 characters make
                // substring throw.
                wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", actors.get(curPosition).getNickName() + "的手机号", wechatStr.substring(0, 3) + "****" + wechatStr.substring(7), "点击下方按钮，即可复制手机号，\n并直接粘贴联系ta啦！", "复制", new showListener());
            }
            wechatShowDialog.show();
        } else {
            // The gold price is shown highlighted next to its money value from
            // MoneyTransformUtil.goldToMoney. The int argument is 0 for WeChat and 1 for phone.
            if (info.getData().getNeedPay() != 0) {
                if (isWechat == 1) {
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>" + "金币", MoneyTransformUtil.goldToMoney(info.getData().getNeedPay() + ""), "支付诚意金", new buyListener());
                } else {
                    wechatBuyDialog = new WechatBuyDialog(mActivity, "获取手机号", 1, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>" + "金币", MoneyTransformUtil.goldToMoney(info.getData().getNeedPay() + ""), "支付诚意金", new buyListener());
                }
                wechatBuyDialog.show();
            } else {
                // Both branches build the same dialog, and its ok sends cityPresenter.urge.
                if (isWechat == 1) {
                    urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
                } else {
                    urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
                }
                urgeDialog.show();
            }
        }
    }

    /**
     * Runs after a successful wechatBuy or mobileBuy. text is the purchased contact, and it is
     * masked the same way as in showIsBuy.
     */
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

    /**
     * nowBalance is shown in the dialog as received. The recharge button opens MyAccountActivity
     * through balanceListener.
     */
    @Override
    public void doErr(String nowBalance) {
        if (isWechat == 1) {
            balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的微信号", "您的余额:<font color=#FF2C55>" + nowBalance + "</font>金币", "充值", new balanceListener());
        } else {
            balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的手机号", "您的余额:<font color=#FF2C55>" + nowBalance + "</font>金币", "充值", new balanceListener());
        }
        balanceNotDialog.show();
    }

    /**
     * When times is 0 and the stored "isMember" is 0 (or missing), the dialog offers membership.
     * When times is 0 and the user is a member, the dialog offers to follow the profile. Any other
     * count shows the count and asks for confirmation before calling.
     */
    @Override
    public void showVideoTime(int times) {
        if (times == 0) {
            if (spUtil.getIntValue("isMember",0)==0){
                commonDialog = new CommonDialog(mActivity, "提示", "已经没有视频次数啦！开通<font color=#FACE15>vip</font>每天可额外获得更多认证次数哦！", "立即开通", new unMemberListener());
                commonDialog.show();
            }else {
                commonDialog = new CommonDialog(mActivity, "提示", "今天视频次数用完啦！先关注明天再来吧～", "先关注", new memberListener());
                commonDialog.show();
            }
        } else {
            videoTimesDialog = new VideoTimesDialog(mActivity, "视频认证接通后将会消耗一次认证机会，今日您还剩余<font color=#FF2C55>" + times + "</font>次机会", new videoTimesListener());
            videoTimesDialog.show();
        }
    }

    /**
     * Only the local flag is flipped here, because the animation listener has already changed the
     * icon. MineNewFragment.isChange is a static flag that this method sets to 1.
     */
    @Override
    public void focusSuc() {
        MineNewFragment.isChange = 1;
        if (actors.get(curPosition).getIsFollowed() == 1) {
            actors.get(curPosition).setIsFollowed(0);
        } else {
            actors.get(curPosition).setIsFollowed(1);
        }
    }

    /**
     * The icon was changed before the server answered, so on failure it is redrawn from the
     * isFollowed value that was left unchanged.
     */
    @Override
    public void focusErr() {
        if (actors.get(curPosition).getIsFollowed() == 1) {
            ivFocus.setImageResource(R.drawable.icon_home_focus);
        } else {
            ivFocus.setImageResource(R.drawable.icon_home_unfocus);
        }
    }

    /**
     * Sets isFollowed to 0 first, so isFocus sends "1" and focusSuc then flips the flag to 1. The
     * followed icon is shown before the request is sent.
     */
    class memberListener implements CommonDialog.OkListener {
        @Override
        public void ok() {
            actors.get(curPosition).setIsFollowed(0);
            ivFocus.setImageResource(R.drawable.icon_home_focus);
            cityPresenter.focus();
        }
    }

    class unMemberListener implements CommonDialog.OkListener {
        @Override
        public void ok(){
            startActivity(new Intent(mActivity, MemberActivity.class));
        }
    }

    /**
     * The stored "userId" and the profile id are compared as Strings. A match shows a toast;
     * otherwise a video call to the profile is launched.
     */
    class videoTimesListener implements VideoTimesDialog.OkListener {
        @Override
        public void ok() {
            videoTimesDialog.dismiss();
            if (spUtil.getStringValue("userId", "").equals("" + actors.get(curPosition).getUserUniqueId())) {
                ToastUtil.showToast(mActivity, "不能跟自己视频认证");
            } else {
                AVChatActivity.launch(mActivity, actors.get(curPosition).getUserUniqueId() + "", AVChatType.VIDEO.getValue(), 1);
            }
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }

    /**
     * Copies the full, unmasked contact string to the clipboard. For WeChat it also opens the
     * WeChat app if it is installed, or shows a toast asking the user to install it.
     */
    class showListener implements WechatShowDialog.OkListener {
        @Override
        public void ok() {
            wechatShowDialog.dismiss();
            if (isWechat == 1) {
                ClipData myClip;
                myClip = ClipData.newPlainText("text", wechatStr);
                myClipboard.setPrimaryClip(myClip);
                if (isWeixinAvilible(mActivity)) {
                    goToWechat();
                } else {
                    ToastUtil.showToast(mActivity, "请先安装微信");
                }
            } else {
                ClipData myClip;
                myClip = ClipData.newPlainText("text", wechatStr);
                myClipboard.setPrimaryClip(myClip);
            }
        }
    }

    /**
     * The purchase result comes back through doSuc on success or doErr when the balance is too
     * low.
     */
    class buyListener implements WechatBuyDialog.OkListener {
        @Override
        public void ok() {
            wechatBuyDialog.dismiss();
            if (isWechat == 1) {
                cityPresenter.wechatBuy();
            } else {
                cityPresenter.mobileBuy();
            }
        }
    }

    /**
     * cityPresenter.urge is sent with the encoding from getUrgeType: "0" for WeChat and "1" for
     * phone.
     */
    class urgeListener implements UrgeDialog.OkListener {
        @Override
        public void ok() {
            urgeDialog.dismiss();
            cityPresenter.urge();
        }
    }

    class balanceListener implements BalanceNotDialog.OkListener {
        @Override
        public void ok() {
            balanceNotDialog.dismiss();
            startActivity(new Intent(mActivity, MyAccountActivity.class));
        }
    }

    /**
     * ok plays animation2, and the animation's end sends the request. cancel only closes the
     * dialog and leaves the flag and icon as they are.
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
     * The follow icon that animations and focusErr update. It is set during binding, by
     * onPageChange and by each follow click.
     */
    private ImageView ivFocus;

    @Override
    public void onPageChange(int index) {
        // Looks up the holder that the RecyclerView currently has for the new page index.
        ViewHolder viewHolder = (ViewHolder) rvHomeDetail.findViewHolderForAdapterPosition(index);
        ivFocus = viewHolder.getView(R.id.iv_focus);
    }

    /**
     * Scans every installed package for the WeChat package name, one entry at a time. It returns
     * false when the list is null or has no match.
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
     * Starts WeChat's launcher activity by explicit component. FLAG_ACTIVITY_NEW_TASK starts it as
     * a separate task.
     */
    private void goToWechat() {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }


    private void initSharePopWindow() {
        // 拿到弹窗View
        View customView = getLayoutInflater().inflate(R.layout.popwindow_share, null, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width popup that is only as
        // tall as its content. The final true makes the popup focusable.
        mSharePopWindow = new PopupWindow(customView, -1, -2, true);
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopWindow.dismiss();
            }
        });
        // The tag summary is computed once, for the profile at curPosition when the popup is
        // built. The share clicks read the other fields using curPosition at click time.
        String tagStr;
        if (actors.get(curPosition).getServiceTags() != null && actors.get(curPosition).getServiceTags().size() > 0) {
            tagStr = serviceTagToString(actors.get(curPosition).getServiceTags());
        } else {
            tagStr = "";
        }
        String s = tagStr;
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                // The share link's query string is the profile's cover, name, id, tag summary and
                // city, joined in that order.
                oks.setUrl("http://api.share.example/app/appH5/userShare.html?cover="
                        + actors.get(curPosition).getCover() + "&name="
                        + actors.get(curPosition).getNickName() + "&id="
                        + actors.get(curPosition).getUserUniqueId() + "&tags="
                        + s + "&city="
                        + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！"); //分享文本
                oks.setPlatform(WechatMoments.NAME);
                //设置回调方法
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
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                oks.setUrl("http://api.share.example/app/appH5/userShare.html?cover="
                        + actors.get(curPosition).getCover() + "&name="
                        + actors.get(curPosition).getNickName() + "&id="
                        + actors.get(curPosition).getUserUniqueId() + "&tags="
                        + s + "&city="
                        + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！"); //分享文本
                oks.setPlatform(Wechat.NAME);
                //设置回调方法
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
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(curPosition).getHeadImg());
                // The QQ target passes the same link through setTitleUrl, where the two WeChat
                // targets use setUrl.
                oks.setTitleUrl("http://api.share.example/app/appH5/userShare.html?cover="
                        + actors.get(curPosition).getCover() + "&name="
                        + actors.get(curPosition).getNickName() + "&id="
                        + actors.get(curPosition).getUserUniqueId() + "&tags="
                        + s + "&city="
                        + actors.get(curPosition).getCity());
                oks.setTitle("ta被N多人追求过，全部跪倒，老司机你上肯定行！");
                oks.setText(actors.get(curPosition).getNickName() + "在喵空，就等你来飙车，快来约一波！"); //分享文本
                oks.setPlatform(QQ.NAME);
                //设置回调方法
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
     * Joins at most three tag names with "、" and appends "..." to the third. For example,
     * ["a","b","c","d"] gives "a、b、c...", exactly three tags give the same "a、b、c...", and
     * ["a","b"] gives "a、b".
     */
    private String serviceTagToString(List<CommonActorInfo.TagsBean> tags) {
        String tagStr = "";
        for (int i = 0; i < tags.size(); i++) {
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
     * The same paging rules written for a TwinklingRefreshLayout: refresh resets to page 1, and
     * load-more raises pageNum and sets loadingMore. Unlike onRefresh above, its refresh does not
     * notify the adapter after clearing.
     */
    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum = 1;
            cityPresenter.getCity();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            pageNum++;
            loadingMore = true;
            cityPresenter.getCity();
        }
    }

    private MyRefreshListenerAdapter refreshAdapter;
}
