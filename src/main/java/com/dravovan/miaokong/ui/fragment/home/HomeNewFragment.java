/*
 * Shows a paged two-column grid of actor cards under an auto-turning banner, loaded through
 * CityPresenter with list type "4". The presenter calls back into this fragment both for request
 * inputs (token, page number, the target actor) and for results through showData and showErrorMsg.
 * The first successful showData builds the adapter chain: a CommonAdapter wrapped by a
 * HeaderAndFooterWrapper carrying the banner, wrapped again by a LoadMoreWrapper whose footer
 * requests the next page. pageNum, loadingMore and onRefresh are shared by pull-to-refresh,
 * load-more and the result callbacks, and curPosition links a follow tap to the later presenter
 * callbacks.
 */
package com.dravovan.miaokong.ui.fragment.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.CityContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.presenter.CityPresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the banner's click listener and the swipe layout's refresh
 * listener at once, so each of these callbacks reads and changes the same paging state.
 */
public class HomeNewFragment extends BaseFragment implements CityContract.ICityView, OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set at the end of initData; lazyLoad does nothing until the views and the presenter exist.
     */
    private boolean isPrepared = false;
    /**
     * Cleared on the first request from lazyLoad, so later visibility changes don't re-request the
     * first page.
     */
    private boolean isFirstIn = true;
    private Gson gson = new Gson();
    @BindView(R.id.rv_home_common)
    RecyclerView rvHomeCommon;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private CommonAdapter<CommonActorInfo> adapter;
    private ConvenientBanner cBanner;
    /**
     * Reused buffer for getFocusStr; it is cleared each time, so it holds exactly one id when
     * serialized.
     */
    private List<Integer> userIds = new ArrayList<>();
    /**
     * 1-based page sent with each request; bumped before a load-more and rolled back when that
     * page fails or comes back empty.
     */
    private int pageNum = 1;
    private CityPresenter cityPresenter;
    private List<CommonActorInfo> actors = new ArrayList<>();
    private OtherActorsInfo otherActorsInfo = new OtherActorsInfo();
    private int allPageNum = 1;//总页数
    private boolean loadingMore;//是否正在加载下一页
    /**
     * While this is 1, footer load-more requests are ignored; showData resets it to 0 when a first
     * page arrives.
     */
    private int onRefresh = 0;//是否下拉刷新，0，不是，1，是
    /**
     * Counts the banner header, so the matching actor is at curPosition - 1 in every lookup below.
     */
    private int curPosition;//当前点击的位置
    private FocusCancelDialog focusCancelDialog;
    private Animation animation;
    private Animation animation2;
    private Dialog loadingDialog;
    private LoadMoreWrapper loadMoreWrapper;//可上拉加载更多
    private HeaderAndFooterWrapper headerAndFooterWrapper;//可添加轮播
    /**
     * Footer views, null until showData first builds the adapter chain.
     */
    private ProgressBar loadingView;
    private TextView tvLoadmore;
    private HomeFragment homeFragment;
    private MyRefreshListenerAdapter refreshAdapter;//刷新的监听
    /**
     * Kept so banner taps can look up the tapped page's link and title.
     */
    private List<OtherActorsInfo.DataBean.BannerBean> banners;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_common;
    }

    @Override
    public void initData() {
        super.initData();
        // The parent must be a HomeFragment or this cast throws; showData calls its finishRefresh
        // after each first page.
        homeFragment = (HomeFragment) getParentFragment();
        initRefreshLayout();
        // The dialog's OK path sends the unfollow request; see unFocusListener.
        focusCancelDialog = new FocusCancelDialog(activity, new unFocusListener());
        // Both animations run at a constant rate and, when they end, send a follow request through
        // the presenter.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cityPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cityPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Created after the listeners above; they read cityPresenter only inside their callbacks,
        // not when they are registered.
        cityPresenter = new CityPresenter(this);
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        // Any missing condition just returns; the visibility flag is inherited from BaseFragment.
        if (!isFirstIn || !isPrepared || !isVisible) {
            return;
        }
        isFirstIn = false;
        cityPresenter.getCity();
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }



    @Override
    public void onRefresh() {
        // Empties the list and notifies at once, so the grid clears before the first page returns.
        actors.clear();
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
        pageNum = 1;
        // Marks a refresh in progress; the footer's load-more listener checks this flag.
        onRefresh = 1;
        cityPresenter.getCity();
    }

    @Override
    public void showProgress() {
        // The returned dialog is kept so hideProgress can close the same instance.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(activity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed load-more rolls back: for example, if page 3 fails, pageNum returns to 2,
        // so the next scroll asks for page 3 again. A failed first page keeps pageNum at 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtils.ShowError(activity, msg);
    }

    @Override
    public String getToken() {
        // Read from shared preferences on every call rather than cached here.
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
    public String getLocation() {
        return "";
    }

    @Override
    public void showData(OtherActorsInfo info) {
        // Any response ends the load-more in progress, whether or not it had items.
        loadingMore = false;
        otherActorsInfo = info;
        // A non-empty page is appended to actors, the list the adapter was built on.
        if (info.getData() != null && info.getData().getLists().size() > 0) {
            actors.addAll(info.getData().getLists());
            if (pageNum == 1) {
                // On the first response the footer views are not built yet, because they are
                // created further down, hence the null check. On a later refresh the spinner comes
                // back in place of any end text.
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                // A first page ends whichever refresh started it and lets load-more run again.
                swipeRefreshLayout.setRefreshing(false);
                onRefresh = 0;
                homeFragment.finishRefresh();
                // Before the adapter exists there is nothing to notify; it is built below from the
                // now-filled list.
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }

            } else {
                loadMoreWrapper.notifyDataSetChanged();

            }
        } else {
            // An empty page past the first means the end: for example, an empty page 4 shows the
            // end text, and pageNum and allPageNum both become 3.
            if (pageNum != 1) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum -= 1;
                allPageNum = pageNum;
            } else {
                // An empty first page still has to stop both refresh indicators.
                swipeRefreshLayout.setRefreshing(false);
                onRefresh = 0;
                homeFragment.finishRefresh();
            }
        }
        // Built once, on the first response; later responses take the else branch and only rebind.
        if (adapter == null) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
            rvHomeCommon.setLayoutManager(mLayoutManager);
            rvHomeCommon.setHasFixedSize(true);
            rvHomeCommon.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 0, 20));
            rvHomeCommon.setNestedScrollingEnabled(false);
            // Each card binds one CommonActorInfo; rebinding is what updates the follow icon after
            // focusSuc.
            adapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.item_home_common_new, actors) {
                @Override
                protected void convert(ViewHolder holder, final CommonActorInfo dataBean, final int position) {
                    View viewDistance = holder.getView(R.id.view_distance);
                    View viewDistanceBottom = holder.getView(R.id.view_distance_bottom);
                    // Odd adapter positions show the spacer views and even ones hide them:
                    // positions 1 and 3 show them, and 2 hides them. The banner header occupies
                    // position 0.
                    if (position % 2 != 0) {
                        viewDistance.setVisibility(View.VISIBLE);
                        viewDistanceBottom.setVisibility(View.VISIBLE);
                    } else {
                        viewDistance.setVisibility(View.GONE);
                        viewDistanceBottom.setVisibility(View.GONE);
                    }
                    RelativeLayout rlItem = holder.getView(R.id.rl_item_head);
                    AutoViwHeightUtil.setGridItemHeight(activity, rlItem, 1, 1, 28, 2);
                    // An empty image URL clears the view, so a recycled card doesn't keep the
                    // previous actor's picture.
                    if (!StringUtil.isEmpty(dataBean.getHeadImg())) {
                        Glide.with(activity).load(dataBean.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head));
                    } else {
                        Glide.with(activity).clear((ImageView) holder.getView(R.id.iv_item_head));
                    }
                    holder.setText(R.id.tv_item_name, dataBean.getNickName());
                    // An empty city falls back to a fixed placeholder label.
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
                    ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    // The icon reflects isFollowed; focusSuc flips that flag and rebinds, which
                    // swaps the icon.
                    if (dataBean.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned_other);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention_other);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recorded before any request, because getFocusStr, isFocus,
                            // getUserId_2 and focusSuc all read it later.
                            curPosition = position;
                            // Following goes straight to the presenter; unfollowing asks for
                            // confirmation first.
                            if (dataBean.getIsFollowed() == 0) {
                                cityPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }
                        }
                    });

                    // Repeats the hot-badge check; because it runs last, a non-red card ends with
                    // the badge GONE rather than INVISIBLE.
                    if (dataBean.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.GONE);
                    }
                }
            };
            // Wrapping order matters: the header wrapper shifts every card by one position, and
            // the load-more wrapper outside it adds the footer after all of them.
            headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
            View headerView = activity.getLayoutInflater().inflate(R.layout.head_common_banner, null);
            cBanner = (ConvenientBanner) headerView.findViewById(R.id.cbanner);
            AutoViwHeightUtil.setViewHeightHasDistance(activity, cBanner, 750, 240, 20);
            headerAndFooterWrapper.addHeaderView(headerView);
            loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);

            View view = View.inflate(activity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            // The end text starts hidden; only the empty-page branch of showData makes it visible.
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    //开始加载更多
                    if (onRefresh == 0) {
                        pageNum += 1;
                        loadingMore = true;
                        cityPresenter.getCity();
                    }
                }


            });
            // The outermost wrapper goes on the RecyclerView, so both the header and the footer
            // appear.
            rvHomeCommon.setAdapter(loadMoreWrapper);
            // Auto-turns every 2000 ms; onStart and onStop resume and pause it.
            cBanner.startTurning(2000);
            // The banner is set up only here, so its pages come from the first response; later
            // pages and refreshes don't change it.
            initBanner();
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //headview会占用一个position
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    // The id goes out as a string extra named userId.
                    intent.putExtra("userId", "" + actors.get(position - 1).getUserUniqueId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            // Later responses rebind the existing cards.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public String getFocusStr() {
        // Gson turns the one-element list into a JSON array; for example, id 42 becomes "[42]".
        userIds.clear();
        userIds.add(actors.get(curPosition - 1).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // Requests the opposite of the current state: a followed actor yields "0", an unfollowed
        // one "1".
        return actors.get(curPosition - 1).getIsFollowed() == 1 ? "0" : "1";
    }

    @Override
    public void focusSuc() {
        MineNewFragment.isChange = 1;
        // Flips the local flag instead of reloading, then notifies the outer wrapper so the card's
        // icon is rebound.
        if (actors.get(curPosition - 1).getIsFollowed() == 1) {
            actors.get(curPosition - 1).setIsFollowed(0);
        } else {
            actors.get(curPosition - 1).setIsFollowed(1);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {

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
    public String getIsWechatType() {
        return null;
    }

    @Override
    public String getUserId_2() {
        // Same header-adjusted lookup as getFocusStr, returned as a string.
        return "" + actors.get(curPosition - 1).getUserUniqueId();
    }


    /**
     * Handles the unfollow confirmation dialog: OK sends the request and closes it, cancel only
     * closes it.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {
        @Override
        public void ok() {
            // The request direction comes from isFocus, which asks to unfollow an actor who is
            // already followed.
            cityPresenter.focus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    private void initBanner() {
        // Reads the banner list straight from the last stored response; called once, from
        // showData.
        banners = otherActorsInfo.getData().getBanner();
        // Each page gets an ImageHolderView, and the fragment itself handles taps through
        // onItemClick.
        cBanner.setPages(
                new CBViewHolderCreator<ImageHolderView>() {
                    @Override
                    public ImageHolderView createHolder() {
                        return new ImageHolderView();
                    }
                }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }


    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        // The banner position indexes the same list passed to setPages, so the link and title
        // match the tapped page.
        intent.putExtra("url", banners.get(position).getJumpUrl());
        intent.putExtra("title", banners.get(position).getTitle());
        startActivity(intent);
    }

    public class ImageHolderView implements Holder<OtherActorsInfo.DataBean.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // One ImageView per holder, stretched to fill the banner area; UpdateUI loads into
            // this same view.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, OtherActorsInfo.DataBean.BannerBean data) {
            // Loads the banner image into the holder's view each time the page is bound.
            Glide.with(activity).load(data.getBannerUrl()).into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These null checks are needed because the banner exists only after the first data
        // response.
        if (cBanner != null) {
            cBanner.stopTurning();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (cBanner != null) {
            cBanner.startTurning(2000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cBanner != null) {
            cBanner.stopTurning();
        }
    }

    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            // Same reset as onRefresh above, but without notifying the adapter first or blocking
            // load-more.
            actors.clear();
            pageNum = 1;
            cityPresenter.getCity();

        }

        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            // Mirrors the footer's load-more; showErrorMsg rolls this back if the request fails.
            pageNum += 1;
            loadingMore = true;
            cityPresenter.getCity();
        }
    }


}
