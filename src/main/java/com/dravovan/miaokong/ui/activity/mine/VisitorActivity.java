/*
 * Lists the users who viewed the current user's profile, page by page, with pull-to-refresh and
 * loading more at the bottom. pageNum, hasMore and loading are shared by the refresh listener, the
 * scroll listener and the presenter callbacks: the listeners set the page and call getVisitor,
 * getPageNum reports it, and showInfo or showErrorMsg settle the state. Tapping a row opens that
 * user's detail page.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.VisitorContract;
import com.dravovan.miaokong.model.mine.FansInfo;
import com.dravovan.miaokong.presenter.VisitorPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁看过我
 */
public class VisitorActivity extends BaseActivity implements VisitorContract.IVisitorView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.srl_visitor)
    SwipeRefreshLayout srlVisitor;
    @BindView(R.id.rv_visitor)
    RecyclerView rvVisitor;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private VisitorPresenter visitorPresenter;
    private Dialog loadingDialog;
    private CommonAdapter<FansInfo.DataBean> adapter;
    private List<FansInfo.DataBean> visitors = new ArrayList<>();
    /**
     * One-based; page 1 means the reply replaces the list instead of adding to it.
     */
    private int pageNum = 1;
    /**
     * Becomes false after an empty page, which stops load-more until a page-1 reply sets it again.
     */
    private boolean hasMore = true;
    /**
     * Set only by load-more, so a second bottom scroll cannot request while a page is pending.
     */
    private boolean loading = false;

    @OnClick(R.id.iv_back)
    public void OnClick() {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_visitor;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("谁看过我");
        tvEmpty.setText("还没有人看过你");
        visitorPresenter = new VisitorPresenter(this);
        rvVisitor.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new CommonAdapter<FansInfo.DataBean>(mActivity, R.layout.item_visitor, visitors) {
            @Override
            protected void convert(ViewHolder holder, FansInfo.DataBean bean, int position) {
                Glide.with(mActivity).load(bean.getHeadImg()).into((ImageView) holder.getView(R.id.civ_head));
                holder.setText(R.id.tv_name, bean.getNickName());
                holder.setText(R.id.tv_signature, bean.getSignature());
                String time = bean.getCreatedAt();
                // Shows the first 10 characters of the time; an empty or shorter value shows blank
                // instead of throwing from substring.
                holder.setText(R.id.tv_time, StringUtil.isEmpty(time) || time.length() < 10 ? "" : time.substring(0, 10));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mActivity, UserDetailActivity.class);
                // The id is turned into a String because the detail page reads the extra as text.
                intent.putExtra("userId", "" + visitors.get(position).getUserUniqueId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvVisitor.setAdapter(adapter);
        srlVisitor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the reply clears the old rows.
                pageNum = 1;
                visitorPresenter.getVisitor();
            }
        });
        rvVisitor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has stopped at the very bottom
                // (canScrollVertically(1) is false), more pages may exist and no load is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    pageNum++;
                    visitorPresenter.getVisitor();
                }
            }
        });
        visitorPresenter.getVisitor();
    }

    @Override
    public void showInfo(FansInfo info) {
        srlVisitor.setRefreshing(false);
        loading = false;
        // Page 1 replaces the list, whether it came from the first load or from a refresh.
        if (pageNum == 1) {
            visitors.clear();
        }
        List<FansInfo.DataBean> data = info.getData();
        // Any non-empty page counts as "more", so the list stops only after one request comes back
        // empty.
        hasMore = data != null && data.size() > 0;
        if (hasMore) {
            visitors.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // The empty message and the list swap visibility, depending on whether any rows are held.
        tvEmpty.setVisibility(visitors.size() > 0 ? View.GONE : View.VISIBLE);
        srlVisitor.setVisibility(visitors.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    /**
     * 0：看过我的人
     */
    @Override
    public String getType() {
        return "0";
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
    public void showErrorMsg(String errorMsg) {
        srlVisitor.setRefreshing(false);
        // Only a failed load-more steps back, so the next bottom scroll asks for the same page
        // again; for example, a failed page 3 sets pageNum to 2 and the next scroll requests 3.
        if (loading && pageNum > 1) {
            pageNum--;
        }
        loading = false;
        ToastUtils.ShowError(mActivity, errorMsg);
    }
}
