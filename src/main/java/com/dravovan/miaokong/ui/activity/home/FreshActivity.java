/*
 * Shows a paged two-column grid of actors loaded through FreshPresenter, with pull-to-refresh, a
 * load-more footer and a follow button on each card. The presenter reads the page number and the
 * current actor back through this view's getters, then replies through showData, showErrorMsg,
 * focusSuc or focusErr. pageNum and loadingMore are shared between the refresh, load-more and
 * error paths so that a failed or empty page can be rolled back. curPosition and ivCurFocus record
 * which card's follow button was tapped last, and every follow getter and callback works on that
 * actor.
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
import com.dravovan.miaokong.contract.FreshContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.HomeFreshInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.presenter.FreshPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class FreshActivity extends BaseActivity implements FreshContract.IFreshView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created near the end of initData. The animation listeners above it read this field only when
     * an animation fires, so it is set by then.
     */
    private FreshPresenter FreshPresenter;
    @BindView(R.id.rv_home_common)
    RecyclerView rvHomeCommon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private CommonAdapter<CommonActorInfo> adapter;
    private LoadMoreWrapper loadMoreWrapper;
    private TextView tvLoadmore;
    private ProgressBar loadingView;
    private Gson gson = new Gson();
    private List<Integer> userIds = new ArrayList<>();
    private FocusCancelDialog focusCancelDialog;
    /**
     * The follow icon of the last tapped card. The unfollow animation plays on it, and the icon is
     * swapped on it.
     */
    private ImageView ivCurFocus;
    /**
     * Index into actors of the last tapped card. getUserId_2, getFocusStr, isFocus and focusSuc
     * all read the actor at this index.
     */
    private int curPosition;
    private Animation animation;
    private Animation animation2;
    private Dialog loadingDialog;

    @OnClick(R.id.iv_back)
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
        tvTitle.setText("新鲜精选");
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.focus_animation); // 动画
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.unfocus_animation); // 动画
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FreshPresenter.focus();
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
                FreshPresenter.focus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This must be created before getFresh is called. The first reply to getFresh is what
        // builds the adapter.
        FreshPresenter = new FreshPresenter(this);
        FreshPresenter.getFresh();
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // showData clears the list when page 1 arrives, so the first page replaces the old rows
        // instead of following them. The presenter reads pageNum through getPageNum, so it must be 1
        // here.
        pageNum = 1;
        FreshPresenter.getFresh();
    }

    private int pageNum = 1;
    /**
     * True only while a load-more request is in flight. showErrorMsg uses it to tell a failed next
     * page from a failed refresh.
     */
    private boolean loadingMore;
    /**
     * The list given to the adapter. It is cleared and refilled in place, so the adapter always
     * sees its current contents.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    /**
     * Set to the last page that had rows once an empty page comes back past page 1.
     */
    private int allPageNum = 1;

    @Override
    public void showProgress() {
        // Keeps the dialog in a field so that hideProgress can close this same instance.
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
        // Only a failed load-more is rolled back. For example, pageNum is 3 after the footer asked
        // for page 3, the request fails, and it returns to 2, so the next load-more asks for page
        // 3 again. A failed refresh keeps page 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(mActivity, msg);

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

    /**
     * Handles one page reply. It adds rows (page 1 replaces them), updates the footer and builds the
     * adapter on the first call, whether or not the reply had rows.
     */
    @Override
    public void showData(HomeFreshInfo info) {
        // Any reply ends the current load-more, whether or not it carries rows.
        loadingMore = false;
        if (pageNum == 1) {
            actors.clear();
        }
        if (info.getData() != null && info.getData().size() > 0) {
            actors.addAll(info.getData());
            if (pageNum == 1) {
                // On a new first page this swaps the end text back for the spinner.
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                // On the very first reply the adapter does not exist yet. It is built further down
                // with the already filled list.
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // 最后一页 没有数据 减1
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
        // 初始化适配器
        if (adapter == null) {
            // Built once, on the first reply. Later replies only notify the existing adapter.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2);
            rvHomeCommon.setLayoutManager(mLayoutManager);
            rvHomeCommon.setHasFixedSize(true);
            rvHomeCommon.addItemDecoration(new SpacesItemDecorationNoHead(false, 4, 4, 20, 0));
            rvHomeCommon.setNestedScrollingEnabled(false);
            // The adapter is given the actors list itself. showData changes that list in place and
            // never replaces it.
            adapter = new CommonAdapter<CommonActorInfo>(mActivity, R.layout.item_service_new, actors) {
                @Override
                protected void convert(ViewHolder holder, final CommonActorInfo dataBean, final int position) {
                    RelativeLayout rlItem = holder.getView(R.id.rl_item_head);
                    AutoViwHeightUtil.setGridItemHeight(mActivity, rlItem, 750, 1034, 14, 2);
                    // Views are recycled. Without the clear, a card with no gif would keep the
                    // previous row's image.
                    if (!StringUtil.isEmpty(dataBean.getHeadGif())) {
                        Glide.with(mActivity).asGif().load(dataBean.getHeadGif()).into((ImageView) holder.getView(R.id.iv_item_head));
                    } else {
                        Glide.with(mActivity).clear((ImageView) holder.getView(R.id.iv_item_head));
                    }
                    holder.setText(R.id.tv_item_name, dataBean.getNickName());
                    if (StringUtil.isEmpty(dataBean.getCity())) {
                        holder.setText(R.id.tv_item_city, "火星");
                    } else {
                        holder.setText(R.id.tv_item_city, dataBean.getCity());
                    }
                    if (dataBean.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the hot badge's space in the layout. The certified and
                        // official badges use GONE, which removes their space.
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
                    if (dataBean.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned_other);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention_other);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped index and icon are saved first, because the presenter
                            // reads the actor through curPosition while it builds the request.
                            curPosition = position;
                            ivCurFocus = ivFocus;
                            // An actor who is not followed is followed at once. A followed actor
                            // first needs confirmation in focusCancelDialog, and its OK starts the
                            // unfollow animation.
                            if (dataBean.getIsFollowed() == 0) {
                                FreshPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }
                        }
                    });
                }
            };
            // The wrapper adds the loading footer after the rows. Its listener is what asks for
            // the next page.
            loadMoreWrapper = new LoadMoreWrapper<CommonActorInfo>(adapter);
            View view = View.inflate(mActivity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = view.findViewById(R.id.loading_text);
            // The end-of-list text starts hidden. Only the spinner shows until an empty page past
            // page 1 arrives.
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            // 加载更多数据
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is moved forward before the request, because the presenter reads it
                    // through getPageNum. loadingMore lets showErrorMsg undo the step if the
                    // request fails.
                    pageNum = pageNum + 1;
                    loadingMore = true;
                    FreshPresenter.getFresh();
                }
            });
            rvHomeCommon.setAdapter(loadMoreWrapper);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mActivity, FreshDetailActivity.class);
                    // Opens FreshDetailActivity with the tapped actor's userUniqueId as the
                    // "userId" extra.
                    intent.putExtra("userId", actors.get(position).getUserUniqueId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            // Notifies the inner adapter of the changed list on every later reply.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getIsWechatType() {
        // Returns null. This screen has no value for this request field.
        return null;
    }

    @Override
    public String getUserId_2() {
        // The id is turned into text by adding an empty string.
        return actors.get(curPosition).getUserUniqueId() + "";
    }

    @Override
    public String getFocusStr() {
        // The list is cleared first, so the JSON always holds exactly the one current actor. For
        // example, id 42 gives [42].
        userIds.clear();
        userIds.add(actors.get(curPosition).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // Returns the opposite of the current flag: "0" when the actor is followed, "1" when not.
        return actors.get(curPosition).getIsFollowed() == 1 ? "0" : "1";
    }

    @Override
    public void focusSuc() {
        // Sets a static flag on MineNewFragment to 1 after any successful follow change.
        MineNewFragment.isChange = 1;
        // The local flag is flipped only after the server confirms. Redrawing the list then gives
        // the card the matching icon.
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
        // Redrawing resets the icon that the animation changed, back to the stored isFollowed
        // state.
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public String getUrgeType() {
        // Returns null. This screen has no value for this request field.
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

    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            ivCurFocus.startAnimation(animation2);
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            // Cancelling leaves the follow in place. No request is sent.
            focusCancelDialog.dismiss();
        }
    }
}
