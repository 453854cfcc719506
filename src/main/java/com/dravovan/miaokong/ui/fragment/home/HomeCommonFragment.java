/*
 * Shows a paged two-column grid of actors for one tag, with an auto-turning banner as the list
 * header and a loading footer for further pages. HomeOthersPresenter does the fetching and
 * following, and calls back into the view methods here. Pull-to-refresh clears the list and
 * returns to page 1, while the load-more footer raises pageNum before each request. showData
 * appends each page to actors, builds the adapter chain and the banner on its first call, and
 * lowers pageNum again when a page comes back empty, as showErrorMsg does when a request fails. A
 * tap on a follow icon stores curPosition, which the follow getters and focusSuc then read; a
 * followed row goes through a confirmation dialog first.
 */
package com.dravovan.miaokong.ui.fragment.home;

import android.annotation.SuppressLint;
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
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.HomeOthersContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.presenter.HomeOthersPresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.home.HomeOtherDetailActivity;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页 banner共用
 */
@SuppressLint("ValidFragment")
public class HomeCommonFragment extends BaseFragment implements HomeOthersContract.IHomeOthersView,OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_home_common)
    RecyclerView rvHomeCommon;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private HomeOthersPresenter homeOthersPresenter;
    private Dialog loadingDialog;
    private MyRefreshListenerAdapter refreshAdapter;
    private ConvenientBanner cBanner;
    private Gson gson = new Gson();
    /**
     * Holds one id at a time: getFocusStr clears it and adds the current actor's id before
     * serializing it.
     */
    private List<Integer> userIds = new ArrayList<>();
    /**
     * Page to request, starting at 1. It is raised before a load-more request and lowered again
     * when that page is empty or the request fails.
     */
    private int pageNum = 1;
    /**
     * Set while a load-more request is pending. showErrorMsg only lowers pageNum when this is set,
     * so a failed refresh leaves the page alone.
     */
    private boolean loadingMore;
    private int tagId;
    /**
     * Backing list shared by the grid adapter and passed whole to the detail screen. Pages are
     * appended to it, and only a refresh clears it.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    private CommonAdapter<CommonActorInfo> adapter;
    private FocusCancelDialog focusCancelDialog;
    /**
     * Index into actors, which is the adapter position minus the banner header, of the row whose
     * follow icon was last tapped.
     */
    private int curPosition;
    /**
     * Replaced by each response in showData. initBanner reads its banner list from here.
     */
    private OtherActorsInfo otherActorsInfo = new OtherActorsInfo();
    /**
     * The banner items the pages were built from. onItemClick indexes this list by banner
     * position.
     */
    private List<OtherActorsInfo.DataBean.BannerBean> bannerList;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Set to the last page that returned items, once an empty page marks the end of the list.
     */
    private int allPageNum = 1;
    /**
     * Spinner and end text inside the load-more footer. Both stay null until showData builds the
     * adapter.
     */
    private ProgressBar loadingView;
    private TextView tvLoadmore;
    private Animation animation;
    private Animation animation2;

    /**
     * The tag id is stored as an int, and getTagId turns it into a string; for example 7 becomes
     * "7".
     */
    public HomeCommonFragment(int tagId) {
        this.tagId = tagId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_common;
    }

    @Override
    public void initData() {
        super.initData();
        initRefreshLayout();
        // The dialog's OK button is handled by unFocusListener below, which sends the unfollow
        // request.
        focusCancelDialog = new FocusCancelDialog(activity , new unFocusListener());
        // Both animations use a linear interpolator, and each sends a follow request through the
        // presenter when it ends. The listeners read homeOthersPresenter only at that point, so
        // assigning it later in this method is enough.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.focus_animation);
        LinearInterpolator lin= new LinearInterpolator();
        animation.setInterpolator(lin);
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.unfocus_animation);
        LinearInterpolator lin2= new LinearInterpolator();
        animation2.setInterpolator(lin2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                homeOthersPresenter.focus();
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
                homeOthersPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The presenter is created last and asks for the first page at once, since pageNum starts
        // at 1.
        homeOthersPresenter = new HomeOthersPresenter(this);
        homeOthersPresenter.getHomeOthers();
    }

    @Override
    protected void lazyLoad() {

    }


    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Clearing actors before the request makes the page-1 response replace the list instead of
     * being added after the old rows.
     */
    @Override
    public void onRefresh() {
        actors.clear();
        pageNum = 1;
        homeOthersPresenter.getHomeOthers();
    }



    @Override
    public void showProgress() {
        // The dialog handle is kept so that hideProgress closes the same dialog.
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
        // Undoes the increment made by the load-more listener, so the failed page is requested
        // again on the next scroll. For example, a failed request for page 3 leaves pageNum at 2.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(activity, msg);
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
    public String getTagId() {
        return tagId + "";
    }

    @Override
    public void showData(OtherActorsInfo info) {
        // Every response clears loadingMore, so a later showErrorMsg won't lower the page on its
        // account.
        loadingMore = false;
        otherActorsInfo = info;
        // A page with items is appended to actors, and then the wrappers are told to redraw.
        if(info.getData()!=null&&info.getData().getLists().size()>0) {
            actors.addAll(info.getData().getLists());
            if (pageNum == 1) {
                // Refreshing to page 1 brings back the spinner in place of any end text shown
                // on an earlier pass.
                if (tvLoadmore!=null){
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                if (adapter != null) {
                    // On the first response adapter is still null, so this notify is skipped; the
                    // adapter built below starts out with the data.
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        }else {
            // An empty page 1 only stops the refresh indicator. An empty later page marks the end:
            // the footer shows the end text in place of the spinner, and pageNum drops back. For
            // example, an empty page 4 leaves both pageNum and allPageNum at 3.
            if (pageNum == 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (pageNum!=1) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum = pageNum;
            }
        }
        // The adapter is built once, on the first response, whether or not that response held
        // items. Each later call only notifies it.
        if (adapter == null) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
            rvHomeCommon.setLayoutManager(mLayoutManager);
            rvHomeCommon.setHasFixedSize(true);
            rvHomeCommon.addItemDecoration(new SpacesItemDecoration(false,
                    0, 0, 0, 20));
            rvHomeCommon.setNestedScrollingEnabled(false);
            // The adapter reads actors directly, so appending to or clearing that list changes
            // what it shows after a notify.
            adapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.item_home_common_new, actors) {
                @Override
                protected void convert(ViewHolder holder, CommonActorInfo dataBean, int position) {
                    View viewDistance = holder.getView(R.id.view_distance);
                    View viewDistanceBottom = holder.getView(R.id.view_distance_bottom);
                    // Odd positions show both spacer views and even positions hide them. With the
                    // header at position 0, the first actor sits at position 1 and shows them.
                    if (position%2!=0){
                        viewDistance.setVisibility(View.VISIBLE);
                        viewDistanceBottom.setVisibility(View.VISIBLE);
                    }else {
                        viewDistance.setVisibility(View.GONE);
                        viewDistanceBottom.setVisibility(View.GONE);
                    }
                    /**
                     * 根据宽度设置图片宽高
                     */
                    RelativeLayout rlItem = holder.getView(R.id.rl_item_head);
                    AutoViwHeightUtil.setGridItemHeight(activity, rlItem, 1, 1, 28, 2);
                    // An empty image URL clears the ImageView instead of loading, so a recycled
                    // row does not keep the previous actor's picture.
                    if (!StringUtil.isEmpty(dataBean.getHeadImg())) {
                        Glide.with(activity).load(dataBean.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head));
                    } else {
                        Glide.with(activity).clear((ImageView) holder.getView(R.id.iv_item_head));
                    }
                    holder.setText(R.id.tv_item_name, dataBean.getNickName());
                    // When the city is missing, a fixed placeholder text is shown instead.
                    if (StringUtil.isEmpty(dataBean.getCity())) {
                        holder.setText(R.id.tv_item_city, "火星");
                    } else {
                        holder.setText(R.id.tv_item_city, dataBean.getCity());
                    }
                    ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    //是否关注?0:未关注 1:已关注
                    if (dataBean.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is stored before any follow request, because
                            // getUserId_2, getFocusStr, isFocus and focusSuc all index actors by
                            // curPosition. An unfollowed row is followed at once. A followed row
                            // asks for confirmation first. The banner header takes position 0.
                            curPosition = position - 1;
                            if (dataBean.getIsFollowed()==0){
                                homeOthersPresenter.focus();
                            }else {
                                focusCancelDialog.show();
                            }
                        }
                    });
                }
            };
            // The adapters are layered: the grid adapter sits inside a header wrapper that holds
            // the banner, and that sits inside a load-more wrapper that holds the footer. The
            // RecyclerView gets the outer wrapper, and notifying it redraws all three.
            headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
            View headerView = activity.getLayoutInflater().inflate(R.layout.head_common_banner, null);
            cBanner = headerView.findViewById(R.id.cbanner);
            AutoViwHeightUtil.setViewHeightHasDistance(activity,cBanner,730,330,20);
            headerAndFooterWrapper.addHeaderView(headerView);
            loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
            View view = View.inflate(activity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            // The end text starts hidden, so at first the footer shows only the spinner.
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is raised before the request. showData lowers it again if the page
                    // is empty, showErrorMsg if the request fails.
                    pageNum++;
                    loadingMore = true;
                    homeOthersPresenter.getHomeOthers();
                }
            });
            rvHomeCommon.setAdapter(loadMoreWrapper);
            // The banner turns every 2000 ms, and onStart restarts it with the same interval.
            // initBanner runs only here, so the banner pages come from the first response and
            // later refreshes keep them.
            cBanner.startTurning(2000);
            //设置点击监听事件
            initBanner();
            // An item click opens the detail screen with the whole actor list, the tapped index
            // (adapter position minus the header), the tag as a string and the current page.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, HomeOtherDetailActivity.class);
                    intent.putExtra("data", (Serializable) actors);
                    intent.putExtra("position", position - 1);
                    intent.putExtra("tagId", tagId + "");
                    intent.putExtra("pageNum", pageNum);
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

    /**
     * Returns the tapped actor's unique id as text. A follow tap must have set curPosition first.
     */
    @Override
    public String getUserId_2() {
        return actors.get(curPosition).getUserUniqueId()+"";
    }

    /**
     * Serializes a one-element list, so an id of 42 becomes the JSON array [42].
     */
    @Override
    public String getFocusStr() {
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        return gson.toJson(userIds);
    }

    /**
     * Gives the action to take, which is the opposite of the current state: a followed row (1)
     * yields "0", and an unfollowed row yields "1".
     */
    @Override
    public String isFocus() {
        return actors.get(curPosition).getIsFollowed() == 1 ? "0" : "1";
    }

    /**
     * Flips the stored follow state to match the request that just succeeded, and redraws through
     * the outer wrapper so the icon updates. It also sets the static MineNewFragment.isChange to
     * 1.
     */
    @Override
    public void focusSuc() {
        MineNewFragment.isChange = 1;
        if (actors.get(curPosition).getIsFollowed() ==1) {
            actors.get(curPosition).setIsFollowed(0);
        } else {
            actors.get(curPosition).setIsFollowed(1);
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
    /**
     * Returns early when the response has no data, leaving bannerList unset. Otherwise it sets the
     * banner pages, two indicator drawables, centred indicators and this fragment as the click
     * listener.
     */
    private void initBanner() {
        if (otherActorsInfo.getData() == null) {
            return;
        }
        bannerList = otherActorsInfo.getData().getBanner();
        cBanner.setPages(new CBViewHolderCreator<HomeCommonFragment.ImageHolderView>() {
            @Override
            public HomeCommonFragment.ImageHolderView createHolder() {
                return new HomeCommonFragment.ImageHolderView();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }
    /**
     * Each holder owns one ImageView, created in createView and filled in UpdateUI. FIT_XY
     * stretches the image to the banner's size.
     */
    public class ImageHolderView implements Holder<OtherActorsInfo.DataBean.BannerBean> {
        private ImageView imageView;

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

    /**
     * OK sends the request for curPosition and closes the dialog; the row is already followed, so
     * isFocus turns the request into an unfollow. Cancel only closes the dialog and sends nothing.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            homeOthersPresenter.focus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Opens the web screen with the tapped banner's jump URL and title.
        Intent intent = new Intent(activity, CommonWebActivity.class);
        // The position indexes the banner list the banner pages were built from.
        intent.putExtra("url", bannerList.get(position).getJumpUrl());
        intent.putExtra("title", bannerList.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // cBanner is created in showData, so it stays null until the first response arrives. These
        // null checks cover a fragment that starts, stops or is destroyed before then.
        if (cBanner != null) {
            cBanner.startTurning(2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cBanner != null) {
            cBanner.stopTurning();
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
     * Mirrors onRefresh and the load-more listener for a TwinklingRefreshLayout. Refresh clears
     * actors and returns to page 1, and load-more raises pageNum and sets loadingMore before the
     * request.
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
}
