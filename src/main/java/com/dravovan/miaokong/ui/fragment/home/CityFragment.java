/*
 * Shows a paged two-column grid of user cards under an auto-rotating banner, filled by
 * CityPresenter through the ICityView callbacks. initData builds the presenter, and lazyLoad asks
 * for page 1 once the fragment is prepared and visible. Each showData appends one page to the
 * shared actors list; the first call also builds the adapter chain and the banner. The fields
 * pageNum, loadingMore and onRefresh link swipe refresh, load-more and error rollback. A follow
 * tap stores curPosition, which the presenter later reads back through getUserId_2, getFocusStr,
 * isFocus and focusSuc.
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
import com.dravovan.miaokong.ui.activity.home.HomeDetailActivity;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：城市模块
 */
public class CityFragment extends BaseFragment implements  CityContract.ICityView,com.bigkoo.convenientbanner.listener.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound by ButterKnife, so it is only usable after the base class has bound the views, before
     * initRefreshLayout runs.
     */
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_home_common)
    RecyclerView rvHomeCommon;

    private Dialog loadingDialog;
    /**
     * isPrepared becomes true at the end of initData, and isFirstIn turns false after the first
     * load. Together they make lazyLoad fetch at most once.
     */
    private boolean isPrepared = false;
    private boolean isFirstIn = true;
    /**
     * Starts empty and is replaced by each response in showData; initBanner reads its banner list.
     */
    private OtherActorsInfo cityActor = new OtherActorsInfo();
    private List<OtherActorsInfo.DataBean.BannerBean> banners;
    private ConvenientBanner cBanner;
    private Gson gson = new Gson();
    /**
     * A reused one-element list: getFocusStr clears it and adds the tapped user's id, so the JSON
     * is always a single-item array such as [42].
     */
    private List<Integer> userIds = new ArrayList<>();
    private FocusCancelDialog focusCancelDialog;
    /**
     * Adapter position of the card whose follow icon was last tapped. It counts the banner header,
     * so the actors index is curPosition - 1.
     */
    private int curPosition;
    /**
     * Both animations call cityPresenter.focus() when they end, so they must not finish before
     * initData has created the presenter.
     */
    private Animation animation;
    private Animation animation2;
    /**
     * Starts at 1. Load-more raises it; showErrorMsg and an empty later page lower it again.
     */
    private int pageNum = 1;//当前页数
    private List<CommonActorInfo> actors = new ArrayList<>();
    /**
     * Set to the last page that returned data once an empty page comes back.
     */
    private int allPageNum = 1;//总页数
    private boolean loadingMore;//是否正在加载下一页
    private LoadMoreWrapper loadMoreWrapper;//加载更多
    private ProgressBar loadingView;
    private TextView tvLoadmore;
    private CityPresenter cityPresenter;
    private CommonAdapter<CommonActorInfo> adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * While this is 1, onLoadMoreRequested ignores scroll-to-bottom events. This keeps a load-more
     * from adding itself to a list that a refresh has just cleared.
     */
    private int onRefresh = 0;//0表示未刷新，1表示刷新中
    /**
     * The cast requires the parent fragment to be a HomeFragment. showData calls its finishRefresh
     * once page 1 has settled.
     */
    private HomeFragment homeFragment;
    private MyRefreshListenerAdapter refreshAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_common;
    }

    /**
     * The presenter is created after the animation listeners but before isPrepared is set. This
     * order lets lazyLoad, which checks isPrepared, use cityPresenter.
     */
    @Override
    public void initData() {
        super.initData();
        homeFragment = (HomeFragment) getParentFragment();
        initRefreshLayout();
        focusCancelDialog = new FocusCancelDialog(activity, new unFocusListener());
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
        cityPresenter = new CityPresenter(this);
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment. The first call with all three flags true fetches page
        // 1 and clears isFirstIn, so later visibility changes do not refetch.
        if (isFirstIn && isPrepared && isVisible) {
            isFirstIn = false;
            cityPresenter.getCity();
        }
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Clears the list and notifies the outer wrapper before refetching, so old cards disappear at
     * once. It then resets to page 1 and raises the onRefresh flag, which showData lowers when
     * page 1 arrives.
     */
    @Override
    public void onRefresh() {
        actors.clear();
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
        pageNum = 1;
        onRefresh = 1;
        cityPresenter.getCity();
    }

    @Override
    public void showProgress() {
        // The dialog is kept in a field so hideProgress can close the same instance.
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

    /**
     * Stops the swipe spinner. If the failed request was a load-more, it also undoes the page
     * increment, so the next scroll asks for the same page again. Example: a failure on page 3
     * sets pageNum back to 2, and the next load-more requests 3 again.
     */
    @Override
    public void showErrorMsg(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtils.ShowError(activity, msg);
    }

    @Override
    public String getToken() {
        // Read from spUtil under "token", with an empty-string default when nothing is stored.
        return spUtil.getStringValue("token", "");
    }

    /**
     * The presenter reads this value to choose which page to request.
     */
    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getType() {
        // A constant request type. onItemClick also forwards it to HomeDetailActivity.
        return "3";
    }

    @Override
    public String getLocation() {
        // Falls back to a fixed default string when no "location" has been stored.
        return spUtil.getStringValue("location", "120.218256,30.297344");
    }


    @Override
    public String getIsWechatType() {
        return null;
    }

    @Override
    public String getUserId_2() {
        // The tapped card's unique id as a string, taken from actors at curPosition - 1 to skip
        // the header slot.
        return "" + actors.get(curPosition - 1).getUserUniqueId();
    }

    @Override
    public String getFocusStr() {
        userIds.clear();
        userIds.add(actors.get(curPosition - 1).getUserUniqueId());
        // Serialises the one-element userIds list with Gson.
        return gson.toJson(userIds);
    }

    @Override
    public String getUrgeType() {
        return null;
    }

    @Override
    public String isFocus() {

        // Returns the action to request, not the current state. A followed card (isFollowed 1)
        // yields "0" and an unfollowed card yields "1".
        return actors.get(curPosition - 1).getIsFollowed() == 1 ? "0" : "1";
    }

    /**
     * Flips the local isFollowed flag instead of refetching, then redraws through the outer
     * wrapper. It also sets the static MineNewFragment.isChange to 1.
     */
    @Override
    public void focusSuc() {
        MineNewFragment.isChange = 1;
        if (actors.get(curPosition - 1).getIsFollowed() == 1) {
            actors.get(curPosition - 1).setIsFollowed(0);
        } else {
            actors.get(curPosition - 1).setIsFollowed(1);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
        ToastUtils.ShowError(activity, "操作失败");
    }

    /**
     * Every response replaces cityActor and clears loadingMore. Non-empty pages are appended to
     * actors, and empty pages are handled by page number. The adapter chain is built only on the
     * first call.
     */
    @Override
    public void showData(OtherActorsInfo info) {
        loadingMore = false;
        cityActor = info;
        // Both a null list and an empty list count as no data.
        if (info.getData().getLists() != null && info.getData().getLists().size() > 0) {
            actors.addAll(info.getData().getLists());
            if (pageNum == 1) {
                // A fresh first page swaps any end-of-list text back to the spinner.
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                // onRefresh, the swipe spinner and the parent's refresh are reset when page 1
                // arrives; an empty page 1 resets them below.
                onRefresh = 0;
                swipeRefreshLayout.setRefreshing(false);
                homeFragment.finishRefresh();
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            //没有数据
            if (pageNum != 1) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum = pageNum;
            } else {
                // An empty first page still has to stop both refresh indicators and clear the
                // onRefresh flag.
                onRefresh = 0;
                swipeRefreshLayout.setRefreshing(false);
                homeFragment.finishRefresh();
            }
        }
        // Builds CommonAdapter → HeaderAndFooterWrapper (banner header at position 0) →
        // LoadMoreWrapper (loading footer). Only the outermost wrapper is set on the RecyclerView,
        // which is why the other methods notify loadMoreWrapper.
        if (adapter == null) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
            rvHomeCommon.setLayoutManager(mLayoutManager);
            rvHomeCommon.setHasFixedSize(true);
            rvHomeCommon.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 0, 20));
            rvHomeCommon.setNestedScrollingEnabled(false);
            // The adapter is backed by the actors list itself, so addAll and clear take effect on
            // the next notify without a copy.
            adapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.item_home_common_new, actors) {
                @Override
                protected void convert(ViewHolder holder, final CommonActorInfo dataBean, final int position) {
                    View viewDistance = holder.getView(R.id.view_distance);
                    View viewDistanceBottom = holder.getView(R.id.view_distance_bottom);
                    // The two spacer views are shown only for odd positions.
                    if (position % 2 != 0) {
                        viewDistance.setVisibility(View.VISIBLE);
                        viewDistanceBottom.setVisibility(View.VISIBLE);
                    } else {
                        viewDistance.setVisibility(View.GONE);
                        viewDistanceBottom.setVisibility(View.GONE);
                    }

                    RelativeLayout rlItem = holder.getView(R.id.rl_item_head);
                    AutoViwHeightUtil.setGridItemHeight(activity, rlItem, 1, 1, 28, 2);
                    if (!StringUtil.isEmpty(dataBean.getHeadImg())) {
                        Glide.with(activity).
                                load(dataBean.getHeadImg())
                                .into((ImageView) holder.getView(R.id.iv_item_head));
                    } else {
                        Glide.with(activity).clear((ImageView) holder.getView(R.id.iv_item_head));
                    }
                    holder.setText(R.id.tv_item_name, dataBean.getNickName());
                    // An empty city shows a fixed placeholder text.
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
                    if (dataBean.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned_other);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention_other);
                    }
                    // Stores the position first, because every presenter callback reads
                    // curPosition. Unfollowed cards are followed at once; followed cards open the
                    // confirm dialog, and its ok button sends the request.
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            curPosition = position;
                            if (dataBean.getIsFollowed() == 0) {
                                cityPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }
                        }
                    });

                    if (dataBean.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.GONE);
                    }
                }

            };
            headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
            View headerView = activity.getLayoutInflater().inflate(R.layout.layout_banner, null);
            cBanner = (ConvenientBanner) headerView.findViewById(R.id.cbanner);
            AutoViwHeightUtil.setViewHeightHasDistance(activity, cBanner, 750, 240, 20);
            headerAndFooterWrapper.addHeaderView(headerView);
            loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
            View view = View.inflate(activity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Skipped while a pull-to-refresh is waiting for page 1. Otherwise it marks
                    // loadingMore so showErrorMsg can roll back the page.
                    if (onRefresh == 0) {
                        pageNum++;
                        loadingMore = true;
                        cityPresenter.getCity();
                    }
                }
            });
            rvHomeCommon.setAdapter(loadMoreWrapper);
            // Rotates the banner every 2000 ms.
            cBanner.startTurning(2000);
            initBanner();
            // Sends the whole actors list, the tapped index with the header removed, the current
            // page and the type to HomeDetailActivity.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, HomeDetailActivity.class);
                    intent.putExtra("data", (Serializable) actors);
                    intent.putExtra("position", position - 1);
                    intent.putExtra("pageNum", pageNum);
                    intent.putExtra("type", getType());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                    return false;
                }
            });

        } else {
            // On later responses the inner adapter is notified.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showIsBuy(IsBuyInfo info) {

    }

    @Override
    public void doSuc(String bean) {
    }

    @Override
    public void doErr(String msg) {

    }


    /**
     * Runs only when the adapter is first built, so the banner pages come from the first response.
     * The list is also kept in banners so onItemClick can look up the entry behind a tapped page.
     */
    private void initBanner() {
        banners = cityActor.getData().getBanner();
        cBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, banners).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setOnItemClickListener(this).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Opens CommonWebActivity with the tapped banner's jump URL and title.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        // position indexes the banner list that was passed to setPages.
        intent.putExtra("url", banners.get(position).getJumpUrl());
        intent.putExtra("title", banners.get(position).getTitle());
        startActivity(intent);
    }

    /**
     * The holder the banner uses for each page. createView makes an ImageView stretched to fill
     * the page, and UpdateUI loads the banner image into it with Glide through the fragment's
     * activity.
     */
    public class ImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<OtherActorsInfo.DataBean.BannerBean> {
        private ImageView imageView;

        public ImageHolderView() {
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, OtherActorsInfo.DataBean.BannerBean data) {
            Glide.with(activity).load(data.getBannerUrl()).into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cBanner exists only after the first showData, hence the null checks in this method and
        // the two lifecycle methods below.
        if (cBanner != null) {
            cBanner.stopTurning();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts rotation at the same 2000 ms interval when the fragment becomes visible again;
        // onStop pauses it.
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

    /**
     * Confirms or cancels an unfollow from focusCancelDialog. ok sends the toggle through focus(),
     * and isFocus returns "0" for the followed card, then dismisses the dialog.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            cityPresenter.focus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }

    }

    /**
     * Handles refresh and load-more for a TwinklingRefreshLayout. Its onRefresh resets to page 1
     * without setting the onRefresh flag or notifying the adapter. Its onLoadMore raises the page
     * like the wrapper's listener but without checking the onRefresh flag.
     */
    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {
        @Override
        //下拉刷新
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum = 1;
            cityPresenter.getCity();
        }

        @Override
        //上拉加载
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            pageNum++;
            loadingMore = true;
            cityPresenter.getCity();
        }

    }

    /**
     * Left empty, like showIsBuy, doSuc and doErr, so these contract callbacks do nothing on this
     * screen.
     */
    @Override
    public void showVideoTime(int videoTime) {

    }
}
