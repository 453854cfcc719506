/*
 * Shows a list of service tags below an auto-scrolling banner, loading the data once when the
 * fragment first becomes visible and again on each pull-to-refresh. ServicePresenter fetches the
 * data and calls back into showData. On the first response, showData builds the RecyclerView, a
 * header wrapper holding the banner and a tag adapter whose rows each hold a horizontal strip of
 * actor avatars. Later responses only notify the adapters and reset the banner pages. Banner
 * turning is started and stopped along with the fragment lifecycle.
 */
package com.dravovan.miaokong.ui.fragment.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.ServiceContract;
import com.dravovan.miaokong.model.service.ServiceActorInfo;
import com.dravovan.miaokong.model.service.ServiceInfo;
import com.dravovan.miaokong.presenter.ServicePresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment implements ServiceContract.IServiceView,
        OnItemClickListener ,SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_service)
    RecyclerView rvService;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The two flags and BaseFragment's isVisible together gate lazyLoad so that it requests data
     * at most once, and only after initData has run.
     */
    private boolean isPrepared = false;//是否加载完成
    private boolean isFirstIn = true;//是否第一次加载
    private ConvenientBanner cBanner;
    private ServiceInfo serviceInfo=new ServiceInfo();
    private ServicePresenter servicePresenter;
    private CommonAdapter<ServiceInfo.DataBeanX.ListsBean> bigAdapter;
    private CommonAdapter<ServiceActorInfo> smallAdapter;
    private LinearLayoutManager bigLayoutManager;
    private LinearLayoutManager smallLayoutManager;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private HomeFragment homeFragment;
    /**
     * This is the same list instance bigAdapter is built on, so it must be changed in place and
     * never reassigned.
     */
    private List<ServiceInfo.DataBeanX.ListsBean> services=new ArrayList<>();
    private Dialog loadingDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_service;
    }

    @Override
    public void initData() {
        super.initData();
        // The parent must be a HomeFragment or this cast throws; showData later tells it to finish
        // its own refresh.
        homeFragment= (HomeFragment) getParentFragment();
        swipeRefreshLayout.setOnRefreshListener(this);
        servicePresenter=new ServicePresenter(this);
        // It is set only after the presenter exists, so lazyLoad can never call a null presenter.
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        if (!isFirstIn || !isPrepared || !isVisible) {
            return;
        }
        isFirstIn = false;
        // After this first call, data is requested again only from onRefresh.
        servicePresenter.getService();
    }

    @Override
    public void showProgress() {
        // Each call replaces the stored dialog, so hideProgress closes only the most recent one.
        loadingDialog= LoadingDialogUtil.createLoadingDialog(activity,"");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(activity,info);
    }

    @Override
    public void showErrorMsg(String msg) {
        // This stops the pull spinner, which would otherwise keep spinning after a failed request.
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.ShowError(activity,msg);
    }

    @Override
    public void showData(ServiceInfo info) {
        // Replaced on every response. Banner clicks read the current value, and the banner pages
        // are set again on every response.
        serviceInfo=info;
        homeFragment.finishRefresh();
        swipeRefreshLayout.setRefreshing(false);
        // Rows are appended rather than replaced; onRefresh clears the list first. A null or empty
        // list leaves it unchanged, but the adapter is still built and the banner still set.
        if (info.getData().getLists()!=null&&info.getData().getLists().size()>0){
            services.addAll(info.getData().getLists());
        }
        // The views are built only once. Each later response just notifies the header wrapper,
        // which also covers bigAdapter's rows.
        if (bigAdapter==null){
            bigLayoutManager=new LinearLayoutManager(activity);
            bigLayoutManager.setOrientation(LinearLayout.VERTICAL);
            rvService.setLayoutManager(bigLayoutManager);
            rvService.setHasFixedSize(true);
            rvService.addItemDecoration(new SpacesItemDecoration(false,0,0,0,20));
            bigAdapter=new CommonAdapter<ServiceInfo.DataBeanX.ListsBean>(activity,R.layout.item_service,services) {
                @Override
                protected void convert( ViewHolder holder,  final ServiceInfo.DataBeanX.ListsBean listsBean,final int position) {
                    //设置tag
                    holder.setText(R.id.tv_item_service_name,listsBean.getTagName());
                    holder.setText(R.id.tv_item_service_num,listsBean.getCount()+"");
                    //设置主播信息
                    RecyclerView rvItemService=holder.getView(R.id.rv_item_service);
                    // A new horizontal layout manager is created on every bind, and the field
                    // keeps only the last one.
                    smallLayoutManager=new LinearLayoutManager(activity);
                    smallLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
                    // A recycled row already has a layout manager, so the spacing decoration is
                    // added only on that view's first bind. Otherwise the spacing would stack on
                    // every rebind.
                    if (rvItemService.getLayoutManager()==null){
                        rvItemService.addItemDecoration(new SpacesItemDecoration(true,0,0,0,4));
                    }
                    rvItemService.setLayoutManager(smallLayoutManager);
                    rvItemService.setHasFixedSize(true);
                    final List<ServiceActorInfo> tempActors=new ArrayList<>();
                    // At most six avatars are shown per tag. With 9 actors the loop copies indices
                    // 0 to 5; with 4 actors all four are copied.
                    if (listsBean.getData().size()>6){
                        for (int i=0;i<listsBean.getData().size()&&i<6;i++){
                            tempActors.add(listsBean.getData().get(i));
                        }
                    }else{
                        tempActors.addAll(listsBean.getData());
                    }
                    smallAdapter=new CommonAdapter<ServiceActorInfo>(activity,R.layout.item_service_image,tempActors) {
                        @Override
                        protected void convert( ViewHolder holder, ServiceActorInfo dataBean, final int position2) {
                            TextView tvMore=holder.getView(R.id.tv_item_more);
                            ImageView ivCover=holder.getView(R.id.iv_item_service);
                            // Only the last shown avatar carries the "more" label. With 9 actors,
                            // position2 5 shows it; with 3 actors, position2 2 does.
                            if (position2+1==tempActors.size()){
                                tvMore.setVisibility(View.VISIBLE);
                            }else{
                                tvMore.setVisibility(View.GONE);
                            }
                            Glide.with(activity).load(dataBean.getHeadImg()).into(ivCover);
                            ivCover.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(activity, UserDetailActivity.class);
                                    // Indexing the full list with position2 gives the same actor
                                    // as tempActors, because the first six were copied in order.
                                    intent.putExtra("userId",listsBean.getData().get(position2).getUserUniqueId()+"");
                                    startActivity(intent);
                                }
                            });
                            tvMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent moreIntent=new Intent(activity,ServiceListNewActivity.class);
                                    // Here position is the tag row's position in the wrapped list,
                                    // which counts the banner header. Subtracting one maps it into
                                    // services, so row 1 reads services.get(0).
                                    moreIntent.putExtra("title",services.get(position-1).getTagName());
                                    moreIntent.putExtra("serviceTagId",services.get(position-1).getTagId()+"");
                                    startActivity(moreIntent);
                                }
                            });
                        }
                    };
                    rvItemService.setAdapter(smallAdapter);
                }
            };
            bigAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent moreIntent=new Intent(activity,ServiceListNewActivity.class);
                    // The same header offset applies here, so clicking the first tag row at
                    // position 1 opens services.get(0).
                    moreIntent.putExtra("title",services.get(position-1).getTagName());
                    moreIntent.putExtra("serviceTagId",services.get(position-1).getTagId()+"");
                    startActivity(moreIntent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // The wrapper puts the banner header at position 0 and shifts every tag row down by
            // one.
            headerAndFooterWrapper=new HeaderAndFooterWrapper<>(bigAdapter);
            View headerView=activity.getLayoutInflater().inflate(R.layout.layout_banner,null);
            cBanner= (ConvenientBanner) headerView.findViewById(R.id.cbanner);
            AutoViwHeightUtil.setViewHeightHasDistance(activity,cBanner,750,240,20);
            headerAndFooterWrapper.addHeaderView(headerView);
            rvService.setAdapter(headerAndFooterWrapper);
            headerAndFooterWrapper.notifyDataSetChanged();
            // The banner pages automatically every 2000 ms. onStop and onStart pause and resume
            // this.
            cBanner.startTurning(2000);
            // The pages are set from the serviceInfo just stored, so the banner always shows the
            // latest response.
            initBanner();
        }else{
            headerAndFooterWrapper.notifyDataSetChanged();
            initBanner();
        }
    }

    private void initBanner() {
        // setPages returns the banner itself, so the indicator, click listener and alignment are
        // chained onto that call. Clicks go to this fragment's onItemClick.
        cBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
            }, serviceInfo.getData().getBanner())
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }



    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent(activity,CommonWebActivity.class);
        // position indexes the banner list of the current serviceInfo, the same list initBanner
        // last gave to setPages.
        intent.putExtra("url",serviceInfo.getData().getBanner().get(position).getJumpUrl());
        intent.putExtra("title",serviceInfo.getData().getBanner().get(position).getTitle());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the coming response replace the rows instead of appending to them.
        // The notify removes the stale rows at once.
        services.clear();
        // The wrapper is null until the first response arrives, so a refresh before then only
        // sends the request.
        if (headerAndFooterWrapper!=null){
            headerAndFooterWrapper.notifyDataSetChanged();
        }
        servicePresenter.getService();
    }

    public class ImageHolderView implements Holder<ServiceInfo.DataBeanX.BannerBean> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            // Each holder owns one ImageView. FIT_XY stretches every banner image to fill the
            // page.
            imageView=new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ServiceInfo.DataBeanX.BannerBean data) {
            // Glide loads the page's banner URL into the view this holder created.
            Glide.with(activity).load(data.getBannerUrl()).into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cBanner exists only after the first response, so these lifecycle calls skip it until
        // then.
        if (cBanner!=null){
            cBanner.stopTurning();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cBanner!=null){
            cBanner.startTurning(2000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cBanner!=null){
            cBanner.stopTurning();
        }
    }
}
