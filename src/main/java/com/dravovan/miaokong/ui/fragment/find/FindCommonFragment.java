/*
 * Lists the entries for one tag id, page by page, in a three-column grid through
 * FindDetailPresenter, and opens FindDetailActivity with the loaded list when an entry is tapped.
 * The tag comes from the constructor and is kept across recreation in the saved-state bundle;
 * getTagId and the click extras both send it as a string. pageNum is set before each getFindDetail
 * call. Page 1 replaces the list and stops the swipe and parent refresh spinners, a later page
 * appends, and an empty later page turns the footer into end text. The grid and footer are created
 * on the first reply and reused after that.
 */
package com.dravovan.miaokong.ui.fragment.find;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.FindDetailContract;
import com.dravovan.miaokong.model.find.FindActorInfo;
import com.dravovan.miaokong.model.find.FindHotDetailInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.presenter.FindDetailPresenter;
import com.dravovan.miaokong.ui.activity.find.FindDetailActivity;
import com.dravovan.miaokong.ui.fragment.main.FindFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation silences the lint warning about a fragment constructor that takes arguments.
 * Recreation is covered by the no-argument constructor together with the saved tagId.
 */
@SuppressLint("ValidFragment")
public class FindCommonFragment extends BaseFragment implements FindDetailContract.IFindDetailView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private FindDetailPresenter findDetailPresenter;
    /**
     * Wraps the actors list itself, so rows appear only after the wrapper is notified.
     */
    private CommonAdapter<FindActorInfo> adapter;
    /**
     * The wrapper, not the inner adapter, is set on rvHot, so notifications go to it.
     */
    private LoadMoreWrapper loadMoreWrapper;
    private MyRefreshListenerAdapter refreshAdapter;
    private Dialog loadingDialog;
    private FindFragment findFragment;
    /**
     * The footer views stay null until the first reply inflates the footer.
     */
    private ProgressBar loadingView;
    private List<FindActorInfo> actors = new ArrayList<>();
    /**
     * A 1-based page number. It rises before a next-page request and falls back after a failure or
     * an empty later page.
     */
    private int pageNum = 1;
    //是否正在加载下一页
    private boolean loadingMore;
    private int allPageNum = 1;
    private TextView tvLoadmore;
    /**
     * The tag this page lists. It is 0 when the fragment was built through the no-argument
     * constructor and no saved state has restored it.
     */
    private int tagId;

    /**
     * The host's normal entry point, which passes in the tag to show.
     */
    public FindCommonFragment(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Android uses this constructor when it recreates the fragment; initInstanceState then
     * restores tagId.
     */
    public FindCommonFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_find_hot;
    }

    @Override
    public void initData() {
        super.initData();
        // The cast requires a FindFragment parent, whose finishRefresh is called when a page-1
        // reply arrives.
        findFragment = (FindFragment) getParentFragment();
        initRefreshLayout();
        findDetailPresenter = new FindDetailPresenter(this);
        // The initial load is page 1, so it replaces the list.
        findDetailPresenter.getFindDetail();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initInstanceState(Bundle instance) {
        // A page rebuilt through the no-argument constructor gets its tag back here.
        if (instance != null) {
            // A bundle without the key gives 0.
            tagId = instance.getInt("tagId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "tagId" key that initInstanceState reads.
        outState.putInt("tagId", tagId);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);;
    }

    @Override
    public void onRefresh() {
        // The list is cleared when the page-1 reply arrives, so it stays in step with the adapter
        // until then.
        pageNum = 1;
        findDetailPresenter.getFindDetail();
    }

    @Override
    public void showProgress() {
        // Keeps the dialog so that hideProgress can close it.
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
        // Rolls back only when a next-page load fails. For example, if page 2 fails, pageNum
        // returns to 1, and the footer retries page 2 on its next bind.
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
    public String getType() {
        // The click handler sends the same value as the "type" extra.
        return "3";
    }

    @Override
    public String getTagId() {
        // Converts the int to text; for example, tag 7 is sent as "7".
        return tagId+"";
    }

    @Override
    public String getLocation() {
        // Tag lists always send an empty location.
        return "";
    }

    @Override
    public void showData(FindHotDetailInfo info) {
        // Clearing the flag first means a later failure is not mistaken for a next-page load.
        loadingMore = false;
        if (pageNum == 1) {
            actors.clear();
        }
        // A null list and an empty list both count as the end of the data.
        if (info.getData().getLists() != null && info.getData().getLists().size() > 0) {
            actors.addAll(info.getData().getLists());
            if (pageNum == 1) {
                // After the end text was shown, a refresh hides it and shows the spinner again.
                if (tvLoadmore != null && tvLoadmore.getVisibility() == View.VISIBLE) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                findFragment.finishRefresh();
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            // An empty later page means the data has run out. For example, if page 5 is empty,
            // pageNum goes back to 4 and the footer spinner becomes end text.
            if (pageNum != 1) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum=pageNum;
                // No notify: it would rebind the footer, which asks for the empty page again.
                return;
            } else {
                // An empty first page still stops both spinners and continues, so the grid shows
                // no rows.
                swipeRefreshLayout.setRefreshing(false);
                findFragment.finishRefresh();
            }
        }

        // The first reply to get here builds the grid; later replies only notify.
        if (adapter == null) {
            // Three cells per row.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
            rvHot.setLayoutManager(mLayoutManager);
            rvHot.setHasFixedSize(true);
            rvHot.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 0, 0));
            rvHot.setNestedScrollingEnabled(false);

            adapter = new CommonAdapter<FindActorInfo>(activity, R.layout.item_album, actors) {
                @Override
                protected void convert(ViewHolder holder, FindActorInfo listsBean, int position) {
                    // The same drawable is shown while the image loads and if the load fails.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.page_defaut);
                    options.error(R.drawable.page_defaut);
                    Glide.with(activity).load(listsBean.getFirstImg()).apply(options).into((ImageView) holder.getView(R.id.iv_item_img));
                    // The video icon is made visible on every cell.
                    holder.getView(R.id.iv_icon_vedio).setVisibility(View.VISIBLE);

                    RelativeLayout rlView = holder.getView(R.id.rl_album);
                    AutoViwHeightUtil.setGridItemHeight(activity, rlView, 1, 1, 0, 3);

                }

            };

            loadMoreWrapper = new LoadMoreWrapper<>(adapter);

            View view = View.inflate(activity, R.layout.defaut_loading, null);
            // Gives the footer row MATCH_PARENT width and WRAP_CONTENT height.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            // The footer begins with its spinner visible and the end text hidden.
            tvLoadmore.setVisibility(View.GONE);

            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Bound to the footer: the page goes up before the request, and loadingMore
                    // lets showErrorMsg undo it.
                    pageNum++;
                    loadingMore = true;
                    findDetailPresenter.getFindDetail();
                }
            });
            rvHot.setAdapter(loadMoreWrapper);

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, FindDetailActivity.class);
                    // Sends the whole list with the tapped position, type and pageNum.
                    intent.putExtra("data", (Serializable) actors);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "3");
                    // Sends the tag as a string, matching what getTagId returns.
                    intent.putExtra("tagId",tagId+"");
                    intent.putExtra("pageNum", pageNum);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });


        } else {
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public int getPageNum() {
        // Callers set pageNum before each getFindDetail call, so this is the page being fetched.
        return pageNum;
    }

    /**
     * Tag lists supply none of these fields, and each of these getters returns null.
     */
    @Override
    public String getIsWechatType() {
        return null;
    }

    @Override
    public String getUserId_2() {
        return null;
    }

    @Override
    public String getUrgeType() {
        return null;
    }

    @Override
    public String getFocusStr() {
        return null;
    }

    @Override
    public String isFocus() {
        return null;
    }

    /**
     * The purchase, balance, focus and video-time callbacks do nothing on this screen.
     */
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
    public void focusSuc() {

    }

    @Override
    public void focusErr() {

    }

    @Override
    public void showVideoTime(int times) {

    }


    /**
     * Handlers for a TwinklingRefreshLayout. Refresh empties actors before asking for page 1, and
     * load-more raises the page and sets loadingMore, just as the footer listener does.
     */
    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum = 1;
            findDetailPresenter.getFindDetail();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            pageNum++;
            loadingMore = true;
            findDetailPresenter.getFindDetail();
        }
    }
}
