/*
 * Shows a three-column grid of actor entries under an image banner and pages through them with a
 * presenter that is given this fragment as its view. initData requests page 1, and showData fills
 * the shared actors list. On the first response showData also builds the adapter chain: a
 * CommonAdapter, wrapped by a header wrapper for the banner, wrapped by a load-more wrapper for
 * the footer. pageNum and loadingMore are the shared paging state: load-more raises pageNum before
 * asking, and an error or an empty page lowers it again. Banner turning starts on resume and stops
 * on stop and destroy.
 */
package com.dravovan.miaokong.ui.fragment.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.FindDetailContract;
import com.dravovan.miaokong.model.find.FindActorInfo;
import com.dravovan.miaokong.model.find.FindHotDetailInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.presenter.FindDetailPresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.find.FindDetailActivity;
import com.dravovan.miaokong.ui.fragment.main.FindFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the banner's item click listener and the swipe layout's refresh listener, so both
 * callbacks live on this class.
 */
public class FindHotFragment extends BaseFragment implements FindDetailContract.IFindDetailView, OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private CommonAdapter<FindActorInfo> adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LoadMoreWrapper loadMoreWrapper;
    private ConvenientBanner cBanner;
    private MyRefreshListenerAdapter refreshAdapter;
    /**
     * Set only from the first response, when the adapter is still null; the banner pages and
     * banner click targets read from it and are not updated by later pages or refreshes.
     */
    private FindHotDetailInfo findHotDetailInfo = new FindHotDetailInfo();
    private FindDetailPresenter findDetailPresenter;
    /**
     * The same list object is handed to the CommonAdapter and put into the detail intent, so it is
     * cleared and filled in place rather than replaced.
     */
    private List<FindActorInfo> actors = new ArrayList<>();
    /**
     * 1-based page reported to the presenter through getPageNum.
     */
    private int pageNum = 1;
    //是否正在加载下一页
    private boolean loadingMore;
    private Dialog loadingDialog;
    private TextView tvLoadmore;
    private ProgressBar loadingView;
    private int allPageNum = 1;
    private FindFragment findFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_find_hot;
    }

    @Override
    public void initData() {
        super.initData();
        // The cast requires this fragment to be a child of FindFragment; its finishRefresh is
        // called whenever page 1 is answered.
        findFragment = (FindFragment) getParentFragment();
        initRefreshLayout();
        findDetailPresenter = new FindDetailPresenter(this);
        // Page 1 is requested as soon as data setup runs; lazyLoad adds nothing.
        findDetailPresenter.getFindDetail();


    }

    @Override
    protected void lazyLoad() {

    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        // pageNum is reset before the request, so the response takes the page-1 branch of
        // showData, which clears the list, and does not append to stale items.
        pageNum=1;
        findDetailPresenter.getFindDetail();
    }

    @Override
    public void showProgress() {
        // Each call replaces the stored dialog, so hideProgress closes only the most recent one.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "");

    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtil.showToast(activity,info);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Rolls back only a failed load-more: if page 3 fails, pageNum returns to 2 and the next
        // load-more asks for page 3 again. A failed refresh leaves pageNum at 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtil.showToast(activity,msg);
    }

    @Override
    public String getToken() {
        // Token comes from stored preferences, defaulting to an empty string when none is saved.
        return spUtil.getStringValue("token","");
    }

    @Override
    public String getType() {
        // Fixed type sent with every request; the detail screen receives the same "1" as its type
        // extra.
        return "1";
    }

    @Override
    public String getTagId() {
        return "";
    }

    @Override
    public String getLocation() {
        return "";
    }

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

    @Override
    public void showData(FindHotDetailInfo info) {
        // Any response ends a pending load-more, so a later error will not roll pageNum back a
        // second time.
        loadingMore = false;
        // info.getData() must not be null. Page 1 replaces the list. A null or empty list on page
        // 1 still stops the refresh spinner.
        if(pageNum==1){
            actors.clear();
        }
        // Items are appended only when the page has entries; the list was already emptied above
        // for page 1.
        if(info.getData().getLists()!=null && info.getData().getLists().size()>0){
            actors.addAll(info.getData().getLists());
            if(pageNum==1){
                // After a refresh, a footer that shows the end-of-list text is switched back to
                // the spinner. The footer views stay null until the adapter exists.
                if(tvLoadmore!=null){
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                findFragment.finishRefresh();
                swipeRefreshLayout.setRefreshing(false);
            }else{
                // Later pages notify the outermost wrapper, which maps header, item and footer
                // positions.
                loadMoreWrapper.notifyDataSetChanged();
            }
        }else{
            // An empty later page marks the end: asking for page 4 and getting nothing sets
            // pageNum back to 3 and shows the end text in place of the spinner.
            if(pageNum!=1){
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum = pageNum;
                // No notify: it would rebind the footer, which asks for the empty page again.
                return;
            }
            findFragment.finishRefresh();
            swipeRefreshLayout.setRefreshing(false);

        }
        // The grid, wrappers, banner and click handling are built once, on the first response;
        // every later response only notifies the wrapper.
        if(adapter==null){
            this.findHotDetailInfo= info;

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity,3);
            rvHot.setLayoutManager(mLayoutManager);
            rvHot.setHasFixedSize(true);
            rvHot.addItemDecoration(new SpacesItemDecoration(false,0,0,0,0));
            rvHot.setNestedScrollingEnabled(false);

            // The adapter binds directly to actors, so additions there appear after a notify.
            adapter = new CommonAdapter<FindActorInfo>(activity,R.layout.item_album,actors) {
                @Override
                protected void convert(ViewHolder holder, FindActorInfo listsBean, int position) {
                    ImageView ivCover = holder.getView(R.id.iv_item_img);
                    // A cover URL is loaded by Glide and centred; without one the placeholder is
                    // stretched to fill.
                    if(!StringUtil.isEmpty(listsBean.getFirstImg())){
                        Glide.with(activity).load(listsBean.getFirstImg()).into(ivCover);
                        ivCover.setScaleType(ImageView.ScaleType.CENTER);
                    }else{
                        ivCover.setImageResource(R.drawable.page_defaut);
                        ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    holder.getView(R.id.iv_icon_vedio).setVisibility(View.VISIBLE);
                    RelativeLayout rlView = holder.getView(R.id.rl_album);
                    AutoViwHeightUtil.setGridItemHeight(activity, rlView, 1, 1, 0,3);
                }
            };

            headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
            View headerView = activity.getLayoutInflater().inflate(R.layout.layout_banner,null);
            cBanner = (ConvenientBanner) headerView.findViewById(R.id.cbanner);
            AutoViwHeightUtil.setViewHeight(activity, cBanner,750, 240);
            headerAndFooterWrapper.addHeaderView(headerView);

            // The load-more wrapper is outermost, so adapter position 0 is the banner header and
            // the last position is the footer; the library asks for more when that footer is
            // bound.
            loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
            View view=View.inflate(activity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams=new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            // The footer starts with only the spinner showing; the end text appears after an empty
            // page.
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // pageNum is raised before the request so getPageNum reports the page being
                    // asked for.
                    pageNum++;
                    loadingMore = true;
                    findDetailPresenter.getFindDetail();
                }
            });
            rvHot.setAdapter(loadMoreWrapper);

            loadMoreWrapper.notifyDataSetChanged();
            // Turns pages every 2000 ms.
            cBanner.startTurning(2000);
            // Must run after findHotDetailInfo is set above, since the banner pages come from that
            // response.
            initBanner();

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, FindDetailActivity.class);
                    // The whole loaded list goes to the detail screen; the cast works because
                    // actors is an ArrayList.
                    intent.putExtra("data",(Serializable) actors);
                    // Click positions count the banner header, so the first actor at position 1
                    // becomes index 0 in actors.
                    intent.putExtra("position",position-1);
                    // Passes the current page so the detail screen knows how far paging has
                    // reached.
                    intent.putExtra("pageNum",pageNum);
                    intent.putExtra("type","1");
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

        }else{
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void showIsBuy(IsBuyInfo info) {

    }

    @Override
    public void showVideoTime(int times) {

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

    /**
     * This refresh path clears actors at once, while the swipe path clears only when page 1
     * arrives.
     */
    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum=1;
            findDetailPresenter.getFindDetail();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Same paging step as the footer listener: raise the page, flag the load-more,
            // request.
            pageNum++;
            loadingMore = true;
            findDetailPresenter.getFindDetail();

        }
    }

    /**
     * 广告轮播内容
     */
    public class ImageHolderView implements Holder<FindHotDetailInfo.DataBean.BannerBean> {
        /**
         * One ImageView per holder, made in createView and reused by UpdateUI, so createView must
         * run first.
         */
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context,int position, FindHotDetailInfo.DataBean.BannerBean data) {
            // Loads with the fragment's activity rather than the context passed in.
            Glide.with(activity).load(data.getBannerUrl()).into(imageView);
        }

    }

    private void initBanner() {
        // Banner pages come from the first response's banner list, one ImageHolderView per page.
        cBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {
                    @Override
                    public ImageHolderView createHolder() {
                        return new ImageHolderView();
                    }
                }, findHotDetailInfo.getData().getBanner())
                //设置指示器
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity,CommonWebActivity.class);
        // position indexes the banner list kept from the first response; its jump URL and title
        // open the web screen.
        intent.putExtra("url",findHotDetailInfo.getData().getBanner().get(position).getJumpUrl());
        intent.putExtra("title",findHotDetailInfo.getData().getBanner().get(position).getTitle());
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // cBanner stays null until the first response builds the header, so resuming earlier skips
        // turning.
        if (cBanner != null) {
            cBanner.startTurning(2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止翻页
        if (cBanner != null) {
            // Turning is stopped on both stop and destroy; the null check covers a fragment that
            // never got data.
            cBanner.stopTurning();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止翻页
        if (cBanner != null) {
            cBanner.stopTurning();
        }
    }

}
