/*
 * Shows a two-column, paged grid of actor cards fetched through RecommendPresenter, with
 * pull-to-refresh, a load-more footer and a follow toggle on each card. Results come back through
 * showData and showErrorMsg, and follow requests end in focusSuc or focusErr. The view-contract
 * getters expose the current page, the token, and the tapped actor's id and follow state. pageNum
 * and loadingMore carry paging state between the refresh listener, the load-more listener and
 * those callbacks. curPosition and ivCurFocus record which card's follow icon was tapped, so the
 * later follow callbacks act on that actor. The grid and its adapters are built on the first
 * showData and after that are only notified.
 */
package com.dravovan.miaokong.ui.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecorationNoHead;
import com.dravovan.miaokong.contract.RecommendContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.HomeNewInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.presenter.RecommendPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsActivity extends BaseActivity implements RecommendContract.IRecommendView, SwipeRefreshLayout.OnRefreshListener {
    private Gson gson = new Gson();
    private RecommendPresenter recommendPresenter;
    /**
     * Scratch list reused by getFocusStr; it is cleared on each call, so the JSON always holds
     * exactly one id.
     */
    private List<Integer> userIds = new ArrayList<>();
    /**
     * This is a 1-based page number. Load-more increments it, refresh resets it to 1, and an empty
     * or failed later page steps it back by one.
     */
    private int pageNum = 1;
    /**
     * Set while a load-more request is out, so that only its failure steps pageNum back.
     */
    private boolean loadingMore;
    /**
     * Rows shown by the grid; the adapter is built on this same list, so it is only cleared and
     * refilled, never replaced.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    @BindView(R.id.rv_home_common)
    RecyclerView rvHomeCommon;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Dialog loadingDialog;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private CommonAdapter<CommonActorInfo> adapter;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Footer views live inside the load-more view that is inflated along with the adapter, so they
     * stay null until the first showData builds the grid; showData checks tvLoadmore before
     * touching them on page 1.
     */
    private TextView tvLoadmore;
    private ProgressBar loadingView;
    /**
     * This is the last page known to hold data, recorded when an empty page arrives.
     */
    private int allPageNum = 1;
    private FocusCancelDialog focusCancelDialog;
    /**
     * Index into actors of the card whose follow icon was last tapped; getUserId_2, getFocusStr,
     * isFocus and focusSuc all read the actor at this index.
     */
    private int curPosition;
    private ImageView ivCurFocus;
    private Animation animation;
    private Animation animation2;

    @OnClick({R.id.iv_back})
    public void OnClick() {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_common;

    }

    @Override
    public void initData() {
        super.initData();
        initRefreshLayout();
        tvTitle.setText("最新入驻");
        // The dialog's ok callback runs the unfollow animation on ivCurFocus, so a card tap must
        // have set that view first.
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recommendPresenter.focus();
                ivCurFocus.setImageResource(R.drawable.icon_home_focus);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Unfollow swaps the icon to the unfollowed image as soon as the animation starts, but the
        // request goes out only when it ends; if that request fails, focusErr redraws the row from
        // actors, which still marks the actor as followed, and the old icon comes back.
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivCurFocus.setImageResource(R.drawable.icon_home_unfocus);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recommendPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listeners above read recommendPresenter only when they fire, so creating it after
        // them works; the first fetch uses pageNum 1.
        recommendPresenter = new RecommendPresenter(this);
        recommendPresenter.getRecommend();
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The page is reset before fetching, and showData clears the list when page 1 arrives, so
        // page 1 replaces the old rows instead of being appended to them.
        pageNum = 1;
        recommendPresenter.getRecommend();
    }

    @Override
    public void showProgress() {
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
        // Stops the refresh spinner on any failure. Only a failed load-more steps the page back,
        // so a retry asks for the same page: at pageNum 3 a failure returns it to 2, and the next
        // load-more requests 3 again.
        swipeRefreshLayout.setRefreshing(false);
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public void showHomes(HomeNewInfo info) {

    }

    @Override
    public void showData(HomeActorsInfo info) {
        // Clearing the flag here keeps a later refresh failure from stepping the page back.
        loadingMore = false;
        if (pageNum == 1) {
            actors.clear();
        }
        if (info.getData() != null && info.getData().getLists().size() > 0) {
            actors.addAll(info.getData().getLists());
            // A fresh page 1 turns the footer back from text to the spinner, in case an earlier
            // load-more had reached the end.
            if (pageNum == 1) {
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // An empty later page means the list has ended: the footer shows text instead of the
            // spinner, and pageNum returns to the last page that had rows. For example, with two
            // pages loaded, load-more asks for page 3; it comes back empty, and pageNum and
            // allPageNum both become 2.
            if (pageNum != 1) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum = pageNum;
            } else if (adapter != null) {
                loadMoreWrapper.notifyDataSetChanged();
            }
        }
        // The grid is built once, on the first response, and bound to the actors list itself, so
        // later pages only need a notify.
        if (adapter == null) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2);
            rvHomeCommon.setLayoutManager(mLayoutManager);
            rvHomeCommon.setHasFixedSize(true);
            rvHomeCommon.addItemDecoration(new SpacesItemDecorationNoHead(false, 4, 4, 20, 0));
            rvHomeCommon.setNestedScrollingEnabled(false);
            adapter = new CommonAdapter<CommonActorInfo>(mActivity, R.layout.item_service_new, actors) {
                @Override
                protected void convert(ViewHolder holder, final CommonActorInfo dataBean, final int position) {
                    RelativeLayout rlItem = holder.getView(R.id.rl_item_head);
                    AutoViwHeightUtil.setGridItemHeight(mActivity, rlItem, 1, 1, 14, 2);
                    if (!StringUtil.isEmpty(dataBean.getHeadImg())) {
                        Glide.with(mActivity).load(dataBean.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head));
                    } else {
                        Glide.with(mActivity).clear((ImageView) holder.getView(R.id.iv_item_head));
                    }
                    holder.setText(R.id.tv_item_name, dataBean.getNickName());
                    // Cards without a city get a fixed placeholder city text.
                    if (StringUtil.isEmpty(dataBean.getCity())) {
                        holder.setText(R.id.tv_item_city, "火星");

                    } else {
                        holder.setText(R.id.tv_item_city, dataBean.getCity());
                    }
                    if (dataBean.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.INVISIBLE);
                    }
                    if (dataBean.getIsCer() == 1) {
                        holder.getView(R.id.iv_item_cer).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_cer).setVisibility(View.GONE);
                    }
                    if (dataBean.getIsOfficial() == 1) {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.GONE);
                    }
                    // The follow icon is drawn from isFollowed on every bind, which is how
                    // focusSuc and focusErr refresh it after a request.
                    final ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    if (dataBean.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned_other);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention_other);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            curPosition = position;
                            // remembered so the unfollow animation has a view to run on
                            ivCurFocus = ivFocus;
                            // Following goes out at once. Unfollowing first asks for confirmation
                            // through focusCancelDialog, whose ok runs the unfollow animation
                            // before the request.
                            if (dataBean.getIsFollowed() == 0) {
                                recommendPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }
                        }
                    });

                }
            };
            // The wrapper adds the load-more footer after the rows, and it, not adapter, is set on
            // the RecyclerView, so changes are notified through it.
            loadMoreWrapper = new LoadMoreWrapper<>(adapter);
            View view = View.inflate(mActivity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = view.findViewById(R.id.pb_loading);
            tvLoadmore = view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is raised before the request so that getPageNum returns the next
                    // page; showData or showErrorMsg step it back if that page is empty or fails.
                    pageNum++;
                    loadingMore = true;
                    recommendPresenter.getRecommend();
                }
            });
            rvHomeCommon.setAdapter(loadMoreWrapper);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mActivity, UserDetailActivity.class);
                    // The user id goes out as a string extra under the key userId.
                    intent.putExtra("userId", actors.get(position).getUserUniqueId() + "");
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public String getIsWechatType() {
        return null;
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getType() {
        return "4";
    }

    @Override
    public String getUserId_2() {
        return actors.get(curPosition).getUserUniqueId() + "";

    }

    @Override
    public String getFocusStr() {
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        // Gson writes the list as a JSON array, so an actor id of 42 gives [42].
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // Returns the opposite of the current state: "0" for a followed actor, "1" otherwise.
        return actors.get(curPosition).getIsFollowed() == 1 ? "0" : "1";
    }

    @Override
    public void focusSuc() {
        // Raises MineNewFragment's static change flag, then flips the local follow state so the
        // redraw shows the new icon without refetching.
        MineNewFragment.isChange=1;
        if (actors.get(curPosition).getIsFollowed() == 1) {
            actors.get(curPosition).setIsFollowed(0);
        } else {
            actors.get(curPosition).setIsFollowed(1);

        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
        ToastUtils.ShowError(mActivity, "操作失败");
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public String getUrgeType() {
        return null;
    }

    @Override
    public void showIsBuy(IsBuyInfo info) {

    }

    @Override
    public void doSuc(String text) {

    }

    @Override
    public void doErr(String balance) {

    }

    @Override
    public void showVideoTime(int times) {

    }

    @Override
    public String getLocations() {
        return null;
    }

    /**
     * Handles the unfollow confirmation dialog; only ok starts the request path, and cancel just
     * closes it.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            // Dismissing right after starting works because the animation runs on the card's icon,
            // not in the dialog.
            ivCurFocus.startAnimation(animation2);
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }
}
