/*
 * Shows a paged, pull-to-refresh list of actors with a total count in the header, loading each
 * page through AgentActorPresenter.getAgentActor() while this fragment supplies the token, type
 * and page number through its view getters. Refresh resets pageNum to 1 and load-more raises it
 * before asking again. showInfo then appends the returned page, or steps pageNum back on an empty
 * later page, and showErrorMsg steps it back on a failed one, so the same page is asked for next
 * time. The adapter, its load-more wrapper and the footer views are built on the first response
 * and reused after that.
 */
package com.dravovan.miaokong.ui.fragment.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.contract.AgentActorContract;
import com.dravovan.miaokong.model.mine.InviteActorInfo;
import com.dravovan.miaokong.presenter.AgentActorPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的艺人（type 2），分页加载，下拉刷新
 */
public class InviteFragment extends BaseFragment implements AgentActorContract.IAgentActorView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.rv_invite)
    RecyclerView rvInvite;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built lazily in the first showInfo call; its null check there decides between building the
     * list and only notifying it.
     */
    private CommonAdapter<InviteActorInfo.DataBean.ListsBean> adapter;
    /**
     * Backing list handed to the adapter by reference, so showInfo updates the screen by changing
     * this list and then notifying the wrapper.
     */
    private List<InviteActorInfo.DataBean.ListsBean> actors = new ArrayList<>();
    /**
     * 1-based page to request; getPageNum reports it, and it only moves on refresh, load-more and
     * the step-backs after empty or failed pages.
     */
    private int pageNum = 1;
    private ProgressBar loadingView;
    /**
     * Footer text and spinner stay null until the adapter is first built, which is why showInfo
     * checks tvLoadmore before touching the footer on page 1.
     */
    private TextView tvLoadmore;
    private LoadMoreWrapper loadMoreWrapper;
    private AgentActorPresenter agentActorPresenter;
    private Dialog loadingDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_actor_add;
    }

    @Override
    public void initData() {
        super.initData();
        // Placeholder count until the first page reports the real total.
        tvInvite.setText("我邀请的(0)");
        swipeRefreshLayout.setOnRefreshListener(this);
        // Creating the presenter and requesting straight away loads page 1 as soon as the views
        // are bound.
        agentActorPresenter = new AgentActorPresenter(this);
        agentActorPresenter.getAgentActor();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Back to the first page; showInfo clears the old rows only when that page arrives, so the
        // list stays visible during the refresh.
        pageNum = 1;
        agentActorPresenter.getAgentActor();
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
    public void showInfo(InviteActorInfo info) {
        // Stops the pull-to-refresh spinner for both refresh and load-more responses.
        swipeRefreshLayout.setRefreshing(false);
        boolean first = pageNum == 1;
        if (first) {
            // 第一页到达时才清空，列表与适配器一同刷新
            actors.clear();
            tvInvite.setText("我邀请的(" + info.getData().getNum() + ")");
            if (tvLoadmore != null) {
                // A new first page hides any earlier end-of-list text and shows the spinner again,
                // so load-more works again after a refresh.
                tvLoadmore.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        // True only when the response carries at least one row; a null list counts as empty.
        boolean added = info.getData().getLists() != null && info.getData().getLists().size() > 0;
        if (added) {
            actors.addAll(info.getData().getLists());
        } else if (pageNum != 1) {
            // 空页：退回到上一页，之前有数据时显示底线
            pageNum--;
            if (actors.size() != 0) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
            }
            loadingView.setVisibility(View.GONE);
        }
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayout.VERTICAL);
            // Vertical linear layout, set only once together with the adapter.
            rvInvite.setLayoutManager(layoutManager);
            adapter = new CommonAdapter<InviteActorInfo.DataBean.ListsBean>(activity, R.layout.item_invite_actor, actors) {
                @Override
                protected void convert(ViewHolder holder, InviteActorInfo.DataBean.ListsBean listsBean, int position) {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.icon_msg_head);
                    options.error(R.drawable.icon_msg_head);
                    // The same drawable is used while the head image loads and when it fails to
                    // load.
                    Glide.with(activity).load(listsBean.getHeadImg()).apply(options).into((CircleImageView) holder.getView(R.id.civ_head));
                    holder.setText(R.id.tv_name, listsBean.getNickName());
                    // 邀请来的艺人由本人管理资料，这里不提供修改
                    holder.getView(R.id.tv_revise).setVisibility(View.GONE);
                }
            };
            // The wrapper adds a footer row after the actor rows and calls onLoadMoreRequested
            // when that footer is shown.
            loadMoreWrapper = new LoadMoreWrapper<>(adapter);
            View view = View.inflate(activity, R.layout.defaut_loading, null);
            // Full width and wrap height so the footer spans the list.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Step to the next page before the request, since the page sent is the one
                    // getPageNum reports.
                    pageNum++;
                    agentActorPresenter.getAgentActor();
                }
            });
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    // The click position indexes actors directly; the user id is passed on as a
                    // string.
                    intent.putExtra("userId", actors.get(position).getUserUniqueId() + "");
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // The RecyclerView gets the wrapper rather than the plain adapter so the footer row is
            // part of the list.
            rvInvite.setAdapter(loadMoreWrapper);
        } else if (added || first) {
            // 空的后续页不再刷新，避免底部加载项再次触发加载
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Stops the refresh spinner on failure too.
        swipeRefreshLayout.setRefreshing(false);
        // 加载失败：退回到上一页，再次滑到底部时重新加载该页
        if (pageNum != 1) {
            // Example: a failed page-3 load leaves pageNum at 2; the check keeps it from dropping
            // below 1.
            pageNum--;
        }
        ToastUtils.ShowError(activity, msg);
    }

    @Override
    public String getToken() {
        // Token read from the fragment's shared-preferences helper; an empty string when none is
        // stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getType() {
        return "2";
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }
}
