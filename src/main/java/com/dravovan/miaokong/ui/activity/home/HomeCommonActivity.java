/*
 * Shows the actors for one tag as a two-column grid that pages from the presenter, with
 * pull-to-refresh, load-more, and follow or unfollow from each cell. The presenter pulls its
 * request parameters from this view (token, page, tag, and the target and direction of a follow
 * change). It answers through showData, showErrorMsg, focusSuc and focusErr. pageNum and
 * loadingMore are shared between the load triggers and those callbacks, which step the page back
 * when a request fails or returns nothing. A follow tap must first store curPosition and
 * ivCurFocus, because the animation listeners and the follow callbacks read both.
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.HomeOthersContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.presenter.HomeOthersPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeCommonActivity extends BaseActivity implements HomeOthersContract.IHomeOthersView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MyRefreshListenerAdapter refreshAdapter;
    private HomeOthersPresenter homeOthersPresenter;
    private Dialog loadingDialog;

    private Gson gson = new Gson();
    /**
     * Reused one-element list, cleared and refilled on each follow request before being
     * serialized.
     */
    private List<Integer> userIds = new ArrayList<>();

    /**
     * Page the presenter asks for next. It starts at 1, is raised before a load-more request, and
     * is lowered again when that page is empty or fails.
     */
    private int pageNum = 1;
    /**
     * True only while a load-more request is outstanding. showErrorMsg uses it to decide whether
     * the page number must be stepped back.
     */
    private boolean loadingMore;
    /**
     * The adapter is built over this same list, so clearing or adding to it changes the grid once
     * it is notified.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    private CommonAdapter<CommonActorInfo> adapter;
    private LoadMoreWrapper loadMoreWrapper;
    private int allPageNum = 1;
    private TextView tvLoadmore;
    private ProgressBar loadingView;

    /**
     * Read from the intent, 0 when the extra is absent, and sent to the presenter as a string.
     */
    private int tagId;
    private FocusCancelDialog focusCancelDialog;
    private Animation animation;
    private Animation animation2;
    /**
     * Row index and icon of the last tapped follow button. The follow animations and
     * focusSuc/focusErr act on this row.
     */
    private int curPosition;
    private ImageView ivCurFocus;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_home_common)
    RecyclerView rvHomeCommon;


    /**
     * A pull-to-refresh restarts from page 1, whose rows replace all loaded rows.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        homeOthersPresenter.getHomeOthers();
    }

    /**
     * Same paging rules for a TwinklingRefreshLayout. Refresh empties the list at once, before any
     * reply arrives. Load-more advances the page and flags loadingMore, as the wrapper's listener
     * does.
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

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_common;
    }

    @Override
    public void initData() {
        super.initData();
        ScreenUtils.translateStatusBar(mActivity);
        initRefreshLayout();
        tagId = getIntent().getIntExtra("tagId", 0);
        tvTitle.setText(getIntent().getStringExtra("tagName"));
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());
        // The follow animation swaps in the followed icon and sends the request only when it ends.
        // The unfollow animation swaps the icon when it starts and sends the request when it ends.
        // In both cases the icon changes before the server answers.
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
                homeOthersPresenter.focus();
                ivCurFocus.setImageResource(R.drawable.icon_home_focus);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivCurFocus.setImageResource(R.drawable.icon_home_unfocus);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                homeOthersPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Created after the listeners are set. They only reach the presenter once an animation
        // runs, which needs a tap after this point.
        homeOthersPresenter = new HomeOthersPresenter(this);
        homeOthersPresenter.getHomeOthers();

    }

    /**
     * Buttons of the unfollow confirmation. OK plays the unfollow animation on the tapped icon,
     * which leads to the request. Cancel only closes the dialog and leaves the row unchanged.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {
        @Override
        public void ok() {
            ivCurFocus.startAnimation(animation2);
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        // Scales the spinner in and sets its start and resting offsets from dimension resources.
        swipeRefreshLayout.setProgressViewOffset(true, (int) getResources().getDimension(R.dimen.layout_size50),
                (int) getResources().getDimension(R.dimen.layout_size150));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void showProgress() {
        // Kept so hideProgress closes this same dialog instance.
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
        // Example: a load-more for page 3 had already raised pageNum from 2 to 3, so a failure
        // puts it back to 2 and the next scroll asks for page 3 again.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(mActivity, msg);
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
    public void showData(final OtherActorsInfo info) {
        loadingMore = false;
        // Page 1 replaces the loaded rows. An empty page on page 1 only stops the refresh indicator.
        // On a later page it means the list has ended.
        if (pageNum == 1) {
            actors.clear();
        }
        // A missing data block is treated the same as an empty list.
        if (info.getData() == null || info.getData().getLists().size() <= 0) {
            swipeRefreshLayout.setRefreshing(false);
            if (pageNum != 1) {
                // End-of-list footer text, shown in place of the spinner.
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // Example: page 4 comes back empty, so pageNum returns to 3 and allPageNum records
                // 3 as the last page with rows.
                pageNum--;
                allPageNum = pageNum;
            } else if (adapter != null) {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            actors.addAll(info.getData().getLists());
            if (pageNum == 1) {
                // tvLoadmore is null until the first reply builds the footer. After a refresh, an
                // earlier end-of-list text is hidden and the spinner shown again.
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
        }

        // The grid, adapter and load-more footer are built once, on the first reply. Later replies
        // only notify.
        if (adapter == null) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2);
            rvHomeCommon.setLayoutManager(mLayoutManager);
            rvHomeCommon.setHasFixedSize(true);
            //设置间隔
            rvHomeCommon.addItemDecoration(new SpacesItemDecoration(false, 0, 1, 0, 1));
            rvHomeCommon.setNestedScrollingEnabled(false);
            adapter = new CommonAdapter<CommonActorInfo>(mActivity, R.layout.item_home_common, actors) {
                @Override
                protected void convert(final ViewHolder holder, final CommonActorInfo dataBean, final int position) {
                    RelativeLayout rlItem = holder.getView(R.id.rl_item);
                    AutoViwHeightUtil.setGridItemHeight(mActivity, rlItem, 375, 539, 3, 2);
                    // Clearing an empty cover keeps a recycled cell from showing the image of the
                    // row it held before.
                    if (!StringUtil.isEmpty(dataBean.getCover())) {
                        Glide.with(mActivity).load(dataBean.getCover()).into((ImageView) holder.getView(R.id.iv_item_cover));
                    } else {
                        Glide.with(mActivity).clear((ImageView) holder.getView(R.id.iv_item_cover));
                    }

                    holder.setText(R.id.tv_item_name, dataBean.getNickName());
                    // Rows without a city get fixed placeholder text.
                    if (StringUtil.isEmpty(dataBean.getCity())) {
                        holder.setText(R.id.tv_item_location, "火星");
                    } else {
                        holder.setText(R.id.tv_item_location, dataBean.getCity());
                    }
                    final ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    // 1 means followed. Any other value shows the unfollowed icon.
                    if (dataBean.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_home_focus);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_home_unfocus);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bound position indexes actors, so curPosition can be used
                            // directly with actors.get.
                            curPosition = position;
                            ivCurFocus = holder.getView(R.id.iv_item_focus);
                            // An unfollowed actor is followed right away. A followed one first
                            // needs confirmation in the dialog.
                            if (dataBean.getIsFollowed() == 0) {
                                ivFocus.startAnimation(animation);
                            } else {
                                focusCancelDialog.show();
                            }
                        }
                    });
                }
            };
            // Wraps the grid adapter so a footer row can show the spinner or the end-of-list text.
            loadMoreWrapper = new LoadMoreWrapper<>(adapter);
            View view = View.inflate(mActivity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            // Advances the page before asking for it. showData undoes this if the page comes back
            // empty, showErrorMsg if the request fails.
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    pageNum++;
                    loadingMore = true;
                    homeOthersPresenter.getHomeOthers();
                }
            });
            rvHomeCommon.setAdapter(loadMoreWrapper);
            //页面跳转
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mActivity, HomeOtherDetailActivity.class);
                    // The cast holds because actors is an ArrayList. The whole loaded list goes to
                    // the detail screen along with the tapped index.
                    intent.putExtra("data", (Serializable) actors);
                    intent.putExtra("position", position);
                    intent.putExtra("tagId", "" + tagId);
                    // Passes the last requested page so the detail screen can receive it.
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

    @Override
    public String getUserId_2() {
        // Id of the tapped actor, as a string.
        return actors.get(curPosition).getUserUniqueId() + "";
    }

    @Override
    public String getFocusStr() {
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        // Example: a user id of 42 is sent as the JSON array [42].
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // Direction of the change. A followed actor (1) gives "0" to unfollow, anything else gives
        // "1" to follow.
        return actors.get(curPosition).getIsFollowed() == 1 ? "0" : "1";
    }

    @Override
    public void focusSuc() {
        // Sets the static change flag on MineNewFragment.
        MineNewFragment.isChange = 1;
        // Local state flips only after the server accepts. The icon already shows the new state
        // from the animation.
        if (actors.get(curPosition).getIsFollowed() == 1) {
            actors.get(curPosition).setIsFollowed(0);
        } else {
            actors.get(curPosition).setIsFollowed(1);
        }
    }

    @Override
    public void focusErr() {
        // The stored state was never flipped, so repainting from it undoes the icon change the
        // animation made.
        if (actors.get(curPosition).getIsFollowed() == 1) {
            ivCurFocus.setImageResource(R.drawable.icon_home_focus);
        } else {
            ivCurFocus.setImageResource(R.drawable.icon_home_unfocus);
        }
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

    @OnClick(R.id.iv_back)
    public void OnClick() {
        finish();
    }
}
