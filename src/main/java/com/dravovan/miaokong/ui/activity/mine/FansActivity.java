/*
 * Shows a paged list of followed users (type 0) or followers (type 1), chosen by the Intent's
 * "type" extra and loaded through FansPresenter. Pull-to-refresh resets to page 1 and scrolling to
 * the bottom asks for the next page. showInfo replaces or appends the rows, and showErrorMsg rolls
 * back a failed next-page number. Each row's follow button stores the row position and the wanted
 * action in fields that the presenter reads back through getFocusStr and isFocus. focusSuc then
 * flips that row and flags the mine page to refresh.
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
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.FansContract;
import com.dravovan.miaokong.model.mine.FansInfo;
import com.dravovan.miaokong.presenter.FansPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注(type 0)、我的粉丝(type 1)，可关注或取消关注
 */
public class FansActivity extends BaseActivity implements FansContract.IFansView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.srl_fans)
    SwipeRefreshLayout srlFans;
    @BindView(R.id.rv_fans)
    RecyclerView rvFans;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private FansPresenter fansPresenter;
    private Dialog loadingDialog;
    private CommonAdapter<FansInfo.DataBean> adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private List<FansInfo.DataBean> fans = new ArrayList<>();
    private int type;
    /**
     * 1-based page number, read by the presenter through getPageNum.
     */
    private int pageNum = 1;
    //上一页是否还有数据
    private boolean hasMore = true;
    //是否正在加载下一页
    private boolean loadingMore;
    //正在关注/取消关注的条目
    private int focusPosition;
    /**
     * "1" asks for a follow and "0" for an unfollow; it is set together with focusPosition just
     * before presenter.focus.
     */
    private String focusType;

    @OnClick(R.id.iv_back)
    public void OnClick() {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fans;
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 0);
        // Any type other than 0 gets the follower titles.
        tvTitle.setText(type == 0 ? "我的关注" : "我的粉丝");
        tvEmpty.setText(type == 0 ? "还没有关注任何人" : "还没有粉丝");
        fansPresenter = new FansPresenter(this);
        rvFans.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new CommonAdapter<FansInfo.DataBean>(mActivity, R.layout.item_fans, fans) {
            @Override
            protected void convert(ViewHolder holder, final FansInfo.DataBean bean, final int position) {
                Glide.with(mActivity).load(bean.getHeadImg()).into((ImageView) holder.getView(R.id.civ_head));
                holder.setText(R.id.tv_name, bean.getNickName());
                holder.setText(R.id.tv_signature, bean.getSignature());
                // isFollowed 1 shows as followed; any other value shows the follow label.
                holder.setText(R.id.tv_focus, bean.getIsFollowed() == 1 ? "已关注" : "关注");
                holder.getView(R.id.tv_focus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focusPosition = position;
                        // The action is the opposite of the current state, so a followed row (1)
                        // sends "0" to unfollow.
                        focusType = bean.getIsFollowed() == 1 ? "0" : "1";
                        fansPresenter.focus();
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mActivity, UserDetailActivity.class);
                // The user id is passed to UserDetailActivity as a string.
                intent.putExtra("userId", "" + fans.get(position).getUserUniqueId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvFans.setAdapter(adapter);
        srlFans.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page number resets here; the list is cleared when page 1's response
                // reaches showInfo.
                pageNum = 1;
                fansPresenter.getFans();
            }
        });
        //滑到底部加载下一页
        rvFans.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops and the list cannot scroll further down; hasMore
                // blocks requests after an empty page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !recyclerView.canScrollVertically(1)) {
                    pageNum++;
                    loadingMore = true;
                    fansPresenter.getFans();
                }
            }
        });
        fansPresenter.getFans();
    }

    @Override
    public void showInfo(FansInfo info) {
        srlFans.setRefreshing(false);
        loadingMore = false;
        // Page 1 replaces the list, and later pages append to it.
        if (pageNum == 1) {
            fans.clear();
        }
        List<FansInfo.DataBean> data = info.getData();
        // A null or empty page ends paging; if page 4 returns no items, hasMore becomes false and
        // bottom scrolls stop asking.
        hasMore = data != null && data.size() > 0;
        if (hasMore) {
            fans.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // With no rows, the empty text shows and the refresh layout is hidden.
        tvEmpty.setVisibility(fans.size() > 0 ? View.GONE : View.VISIBLE);
        srlFans.setVisibility(fans.size() > 0 ? View.VISIBLE : View.GONE);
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
    public void showErrorMsg(String msg) {
        srlFans.setRefreshing(false);
        // Undoes the increment from a failed next-page load so the next bottom scroll asks for the
        // same page again; a failure on page 3 returns pageNum to 2.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getType() {
        return "" + type;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ShowSucess(mActivity, msg);
    }

    @Override
    public void focusSuc() {
        MineNewFragment.isChange = 1;
        // Applies the action that was sent ("1" marks followed, "0" unfollowed) and redraws only
        // that row.
        fans.get(focusPosition).setIsFollowed(focusType.equals("1") ? 1 : 0);
        adapter.notifyItemChanged(focusPosition);
    }

    @Override
    public void focusErr() {
    }

    @Override
    public String getFocusStr() {
        // Id of the row being followed or unfollowed, as a string.
        return "" + fans.get(focusPosition).getUserUniqueId();
    }

    @Override
    public String isFocus() {
        return focusType;
    }
}
