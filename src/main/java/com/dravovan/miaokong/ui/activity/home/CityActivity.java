/*
 * Shows a two-column, paged list of users from CityPresenter, with pull-to-refresh, a load-more
 * footer and a follow toggle on each row. Request parameters are handed to the presenter through
 * getToken, getPageNum, getType and getLocation, and results come back through showData or
 * showErrorMsg. pageNum, loadingMore and allPageNum are shared by the refresh, load-more and
 * result callbacks. A follow tap records curPosition and ivCurFocus, and the follow getters and
 * focusSuc all work on the actors entry at curPosition.
 */
package com.dravovan.miaokong.ui.activity.home;

import android.app.Dialog;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecorationNoHead;
import com.dravovan.miaokong.contract.CityContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.presenter.CityPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements CityContract.ICityView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_home_common)
    RecyclerView rvHomeCommon;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @OnClick(R.id.iv_back)
    public void OnClick() {
        finish();
    }

    /**
     * Null until the first showData; that null check decides whether showData builds the grid or
     * only refreshes it.
     */
    private CommonAdapter<CommonActorInfo> adapter;
    /**
     * Index into actors of the row whose follow icon was tapped last; read by getUserId_2,
     * getFocusStr, isFocus and focusSuc.
     */
    private int curPosition;
    private CityPresenter cityPresenter;
    private Dialog loadingDialog;
    private Gson gson = new Gson();
    /**
     * Reused list holding exactly one id each time getFocusStr serialises it.
     */
    private List<Integer> userIds = new ArrayList<>();
    /**
     * Wraps adapter to add the footer row; the RecyclerView holds the wrapper, so most refreshes
     * notify through it.
     */
    private LoadMoreWrapper loadMoreWrapper;
    private ProgressBar loadingView;
    private TextView tvLoadmore;
    /**
     * 1-based page handed to the presenter through getPageNum(); raised by load-more and stepped
     * back when a later page is empty or fails to load.
     */
    private int pageNum = 1;
    /**
     * Set while a load-more request is out, so that only its failure steps pageNum back.
     */
    private boolean loadingMore;
    private List<CommonActorInfo> actors = new ArrayList<>();
    /**
     * After an empty page it holds the last page that had data.
     */
    private int allPageNum = 1;
    /**
     * Icon animations for follow and unfollow; both listeners end by calling
     * cityPresenter.focus().
     */
    private Animation animation;
    private Animation animation2;
    private FocusCancelDialog focusCancelDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_common;
    }

    @Override
    public void initData() {
        super.initData();
        initRefreshLayout();

        tvTitle.setText("同城网红");

        // The dialog confirms an unfollow; unFocusListener decides what happens on ok and cancel.
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Once the follow animation ends, the follow request is sent and the icon switches
                // to the followed image.
                cityPresenter.focus();
                ivCurFocus.setImageResource(R.drawable.icon_home_focus);
            }
        });

        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // The unfollowed image is shown when the animation starts, before the request goes
                // out; if it then fails, focusErr redraws the row from the unchanged data.
                ivCurFocus.setImageResource(R.drawable.icon_home_unfocus);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                cityPresenter.focus();
            }
        });

        // The presenter is created after the animation listeners that call it, and the first
        // getCity runs with pageNum 1.
        cityPresenter = new CityPresenter(this);
        cityPresenter.getCity();
    }

    private void initRefreshLayout() {
        // Pull-to-refresh on the SwipeRefreshLayout calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // showData appends, so it empties the list when page 1 arrives.
        pageNum = 1;
        cityPresenter.getCity();
    }

    @Override
    public void showProgress() {
        // Each call creates a new dialog; hideProgress closes only the one stored last.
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
        swipeRefreshLayout.setRefreshing(false);
        // The pageNum > 1 check keeps the page at 1 or more; e.g. a failed load-more of page 3
        // goes back to page 2, so the next load-more asks for page 3 again.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public String getToken() {
        // Saved "token" preference, or an empty string when none is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getType() {
        return "3";
    }

    @Override
    public String getLocation() {
        // Saved "location" preference, or a fixed fallback string when none is stored.
        return spUtil.getStringValue("location", "120.218256,30.297344");
    }

    @Override
    public void showData(OtherActorsInfo info) {
        loadingMore = false;
        // Results are appended; page 1 replaces the list. Whenever getData() is non-null, getLists()
        // must be non-null too.
        if (pageNum == 1) {
            actors.clear();
        }
        if (info.getData() != null && info.getData().getLists().size() > 0) {
            actors.addAll(info.getData().getLists());
            if (pageNum == 1) {
                // The footer views exist only after the first grid build; a fresh page with data
                // hides the end text and shows the spinner again, so load-more works after an
                // earlier end.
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
            // An empty page after the first marks the end: show the end text and step pageNum back
            // to the last page with data. Example: page 3 empty gives pageNum 2 and allPageNum 2.
            // An empty first page only stops the refresh spinner.
            if (pageNum != 1) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum = pageNum;
            } else {
                swipeRefreshLayout.setRefreshing(false);
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }
        }
        // First call: sets up the two-column grid, the row adapter and the load-more wrapper over
        // actors; later calls only notify the adapter.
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
                        Glide.with(mActivity)
                                .load(dataBean.getHeadImg())
                                .into((ImageView) holder.getView(R.id.iv_item_head));
                    } else {
                        // Clearing the image view stops a recycled row from keeping the previous
                        // user's picture when this user has none.
                        Glide.with(mActivity).clear((ImageView) holder.getView(R.id.iv_item_head));
                    }
                    holder.setText(R.id.tv_item_name, dataBean.getNickName());
                    if (StringUtil.isEmpty(dataBean.getCity())) {
                        // An empty city falls back to a fixed placeholder text.
                        holder.setText(R.id.tv_item_city, "火星");
                    } else {
                        holder.setText(R.id.tv_item_city, dataBean.getCity());
                    }
                    if (dataBean.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the hot badge's space in the layout, while the badges
                        // below use GONE and give theirs up.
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
                    final ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    // The follow icon reflects getIsFollowed: 1 shows the followed image, anything
                    // else the follow image.
                    if (dataBean.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned_other);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention_other);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the value captured when the row was bound; focus
                            // requests and focusSuc act on actors at this index.
                            curPosition = position;
                            // the unfollow animation runs on this icon
                            ivCurFocus = ivFocus;
                            // Not followed: follow at once; followed: ask first, and the dialog's
                            // ok starts the unfollow animation, whose end sends the request.
                            if (dataBean.getIsFollowed() == 0) {
                                cityPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }

                        }
                    });
                }
            };
            // The row adapter stays in place for item clicks and content; the wrapper adds the
            // footer and raises load-more when it is reached.
            loadMoreWrapper = new LoadMoreWrapper<CommonActorInfo>(adapter);
            View view = View.inflate(mActivity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            // Footer views kept in fields so showData can swap the spinner for the end text.
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            // The end text stays hidden until an empty later page shows it.
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Next page; showData undoes this increment if the page comes back empty,
                    // showErrorMsg if the request fails.
                    pageNum++;
                    loadingMore = true;
                    cityPresenter.getCity();
                }
            });
            rvHomeCommon.setAdapter(loadMoreWrapper);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mActivity, UserDetailActivity.class);
                    // position is the row's index in actors, and the user id goes on as a String
                    // extra.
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

    /**
     * Refresh and load-more steps for a TwinklingRefreshLayout: refresh empties actors and asks
     * for page 1, load-more moves to the next page and marks the request as a load-more.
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

    @Override
    public String getIsWechatType() {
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
    public String getUserId_2() {
        // User id of the actors entry at curPosition, as a String.
        return actors.get(curPosition).getUserUniqueId() + "";
    }

    @Override
    public String getFocusStr() {
        // Serialises a one-element list with Gson; e.g. user id 42 becomes "[42]".
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // Sends the opposite of the current state: a followed entry (1) gives "0", any other value
        // gives "1".
        return actors.get(curPosition).getIsFollowed() == 1 ? "0" : "1";
    }

    @Override
    public void focusSuc() {
        // Sets MineNewFragment's static isChange flag, then flips the local follow state so the
        // row redraws without fetching again.
        MineNewFragment.isChange = 1;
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
        // Redraws the rows from unchanged data, which puts back any icon the unfollow animation
        // had already switched.
        loadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Follow icon of the row tapped last; the unfollow animation runs on it, and the follow
     * animation's end listener sets its image.
     */
    private ImageView ivCurFocus;

    @Override
    public String getUrgeType() {
        return null;
    }

    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            // ok only starts the animation on the tapped icon; the unfollow request goes out when
            // that animation ends.
            ivCurFocus.startAnimation(animation2);
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    @Override
    public void showVideoTime(int times) {

    }
}
