/*
 * Shows the actors of one service tag in a two-column staggered grid, paged from the server
 * through ServiceDetailPresenter, under a header that describes the tag and above a load-more
 * footer. initData sets up the list, creates the presenter and requests page 1, and the result
 * comes back through this view's callbacks such as showData. The first showData builds the adapter
 * chain (CommonAdapter inside a header wrapper inside a load-more wrapper), and later calls only
 * append rows and refresh. pageNum, loadingMore and noMoreData are shared by the footer listener,
 * showData and showErrorMsg, so a failed or empty page steps the counter back. Tapping a follow
 * icon stores the row in curPosition, and the follow callbacks read that actor back.
 */
package com.dravovan.miaokong.ui.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecorationNew;
import com.dravovan.miaokong.contract.ServiceDetailContract;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.service.ServiceActorInfo;
import com.dravovan.miaokong.model.service.ServiceDetailInfo;
import com.dravovan.miaokong.presenter.ServiceDetailPresenter;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceListNewActivity extends BaseActivity implements ServiceDetailContract.IServiceDetailView{
    private ImageView ivCurFocus;
    private List<ServiceActorInfo> actors = new ArrayList<>();
    private CommonAdapter<ServiceActorInfo> adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LoadMoreWrapper loadMoreWrapper;
    @BindView(R.id.rv_service)
    RecyclerView rvService;
    private MyRefreshListenerAdapter refreshAdapter;
    private ServiceDetailPresenter serviceDetailPresenter;
    private String serviceTagId;
    private String title;
    /**
     * Adapter position of the actor whose follow icon was last tapped. Readers subtract one for
     * the header row, so it must be set before any follow request is sent.
     */
    private int curPosition;
    private Gson gson = new Gson();
    /**
     * Reused buffer for getFocusStr. It is cleared on every call, so it only ever holds one id.
     */
    private List<Integer> userIds =  new ArrayList<>();
    /**
     * Page the next request asks for, starting at 1. It is advanced before each load-more and
     * stepped back when that page fails or comes back empty.
     */
    private int pageNum = 1;
    /**
     * Set once a later page comes back empty. After that the footer listener stops requesting
     * pages.
     */
    private boolean noMoreData = false;
    /**
     * True only while a load-more request is in flight, so showErrorMsg knows whether to roll
     * pageNum back.
     */
    private boolean loadingMore = false;
    private TextView tvLoadmore;
    private ProgressBar loadingView;
    private Dialog loadingDialog;
    private LinearLayout lvHeader;
    private TextView tvServiceTitle;
    private TextView tvServiceNum;
    private TextView tvServiceDsp;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private Animation animation,animation2;
    private FocusCancelDialog focusCancelDialog;

    @OnClick(R.id.bt_back)
    public void OnClick(){
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_service_list_new;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra leaves null here. serviceTagId is handed to the presenter through
        // getServiceTagId, and title fills both the header and the top bar.
        serviceTagId = getIntent().getStringExtra("serviceTagId");
        title = getIntent().getStringExtra("title");
        rvService.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvService.setHasFixedSize(true);
        rvService.addItemDecoration(new SpacesItemDecorationNew(false,8,8,0,20));
        rvService.setNestedScrollingEnabled(false);

        focusCancelDialog = new FocusCancelDialog(mActivity,new unFocusListener());

        animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.focus_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        animation2 = AnimationUtils.loadAnimation(mActivity,
                R.anim.unfocus_animation);
        LinearInterpolator lin2 = new LinearInterpolator();
        animation2.setInterpolator(lin2);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                serviceDetailPresenter.focus();
                ivCurFocus.setImageResource(R.drawable.icon_home_focus);
            }
        });

        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ivCurFocus.setImageResource(R.drawable.icon_home_unfocus);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                serviceDetailPresenter.focus();
            }
        });

        // The presenter must exist before the animation and click callbacks can send follow
        // requests. The first request uses pageNum 1.
        serviceDetailPresenter = new ServiceDetailPresenter(this);
        serviceDetailPresenter.getServiceDetail();
    }

    /**
     * Running sum of every vertical scroll delta, that is, how far the list has moved from its top
     * since the listener was added.
     */
    private int curDistance = 0;
    @Override
    public void initView() {
        super.initView();
        ScreenUtils.translateStatusBar(this);
        ScreenUtils.setStatusBarMode(this, true);

        //title高度
        final  float title_height = getResources().getDimension(R.dimen.layout_size88) + getResources().getDimension(R.dimen.layout_size30);

        //header高度
        final float head_height = getResources().getDimension(R.dimen.layout_size561);
        rvService.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                curDistance = curDistance + dy;
                // Scroll range over which the title bar fades in: header height minus bar height.
                // For example, 561 - 118 gives 443 if the dimensions were plain pixels.
                float move_distance = head_height - title_height ;
                if (rvService.getChildAt(0).getY() <= move_distance) {
                }

                // The branches below choose the bar state by direction and depth. Scrolling down
                // between 16 and move_distance sets a white background faded in proportion.
                // Scrolling down past move_distance makes it fully opaque, since 1/1 gives alpha
                // 255. Scrolling up inside the range fades it and clears the title.
                int curDy = Math.abs(curDistance);
                if (dy > 0 && (curDy <= move_distance && curDy > 15)) {
                    llTitle.setBackgroundColor(ContextCompat.getColor(ServiceListNewActivity.this,R.color.White));
                    TitleAlphaChange(curDy, move_distance);
                    tvTitle.setText(title);
                } else if (dy > 0 && curDy > move_distance) {
                    TitleAlphaChange(1, 1);
                    tvTitle.setText(title);
                } else if (dy < 0 && curDy > move_distance) {
                } else if (dy < 0 && curDy <= move_distance) {
                    TitleAlphaChange(curDy, move_distance);
                    tvTitle.setText("");
                }

            }
        });
    }

    private void HeaderTranslate(float distance) {
        lvHeader.setTranslationY(-distance);
    }

    /**
     * Alpha is the share of the range already scrolled, scaled to 0..255 and truncated. For
     * example, dy 100 over 400 gives 0.25, and 255 * 0.25 = 63.75, which becomes 63. Nothing
     * clamps the value, so callers pass dy no larger than the range.
     */
    private void TitleAlphaChange(int dy, float mHeaderHeight_px) {
        float percent = (float) Math.abs(dy) / Math.abs(mHeaderHeight_px);
        int alpha = (int) (255 * percent);
        llTitle.getBackground().setAlpha(alpha);
    }

    private void initRefreshLayout() {
    }

    @Override
    public void showProgress() {
        // The dialog is kept so hideProgress can close this same instance.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);

    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity,info);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Only a failed load-more rolls back. If page 3 fails, pageNum returns to 2, so the next
        // footer trigger asks for page 3 again. Page 1 is never rolled back below 1.
        if(loadingMore && pageNum > 1)
        {
            pageNum--;
        }
        loadingMore = false;
        ToastUtils.ShowError(mActivity,msg);
    }

    @Override
    public String getIsWechatType() {
        return null;
    }

    @Override
    public String getToken() {
        // Reads the stored "token" value and falls back to an empty string.
        return spUtil.getStringValue("token","");
    }

    @Override
    public String getServiceTagId() {
        return serviceTagId;
    }

    @Override
    public void showData(ServiceDetailInfo info) {
        // Cleared first so that both an empty and a non-empty page end the in-flight load.
        loadingMore = false;
        if(info.getData().getLists() != null && info.getData().getLists().size() > 0)
        {
            actors.addAll(info.getData().getLists());
            // Page 1 needs no notify here, because it is shown by the adapter creation below or by
            // the refresh in the else branch.
            if(pageNum != 1)
            {
                loadMoreWrapper.notifyDataSetChanged();
            }
        }else{
            // An empty later page means there is no more data. The footer switches to the end
            // text, further footer loads stop, and pageNum steps back to the last page with data.
            if(pageNum != 1)
            {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noMoreData = true;
                pageNum--;
            }
        }

        // The adapter chain and header are built only on the first response. Later pages reuse
        // them, so the header keeps the first response's count and description.
        if(adapter == null)
        {
            adapter = new CommonAdapter<ServiceActorInfo>(mActivity, R.layout.item_service_new, actors) {
                @Override
                protected void convert(ViewHolder holder,final ServiceActorInfo dataBean, final int position) {
                    RelativeLayout rlItem = holder.getView(R.id.rl_item_head);
                    AutoViwHeightUtil.setGridItemHeight(mActivity,rlItem,1,1,28,2);
                    // When no head image is set, a null load clears the recycled view.
                    if(!StringUtil.isEmpty(dataBean.getHeadImg())) {
                        Glide.with(mActivity).load(dataBean.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head));
                    } else {
                        Glide.with(mActivity).load((String) null).into((ImageView) holder.getView(R.id.iv_item_head));
                    }
                    holder.setText(R.id.tv_item_name,dataBean.getNickName());
                    // An empty city is shown as a fixed placeholder text.
                    if(StringUtil.isEmpty(dataBean.getCity())) {
                        holder.setText(R.id.tv_item_city,"火星");
                    }else{
                        holder.setText(R.id.tv_item_city,dataBean.getCity());
                    }

                    // The hot badge uses INVISIBLE and keeps its space. The certified and official
                    // badges below use GONE and collapse.
                    if(dataBean.getIsRed() == 1)
                    {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    }else{
                        holder.getView(R.id.iv_item_hot).setVisibility(View.INVISIBLE);
                    }

                    if(dataBean.getIsCer() == 1)
                    {
                        holder.getView(R.id.iv_item_cer).setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.getView(R.id.iv_item_cer).setVisibility(View.GONE);
                    }

                    if(dataBean.getIsOfficial() == 1)
                    {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.VISIBLE);
                    }else{
                        holder.getView(R.id.iv_item_offical).setVisibility(View.GONE);
                    }

                    ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    if(dataBean.getIsFollowed())
                    {
                        ivFocus.setImageResource(R.drawable.icon_attentioned_other);
                    }else{
                        ivFocus.setImageResource(R.drawable.icon_attention_other);
                    }

                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped position is stored before anything else. A
                            // not-yet-followed actor gets the request at once, while a followed
                            // one first needs confirmation in the dialog, whose ok button sends
                            // the request.
                            curPosition = position;
                            if(!dataBean.getIsFollowed())
                            {
                                serviceDetailPresenter.focus();
                            }else{
                                focusCancelDialog.show();
                            }
                        }
                    });
                }
            };

            headerAndFooterWrapper = new HeaderAndFooterWrapper<ServiceActorInfo>(adapter);
            View headerView = getLayoutInflater().inflate(R.layout.head_service_list, null);
            lvHeader = (LinearLayout) headerView.findViewById(R.id.lv_header);
            tvServiceTitle = (TextView) headerView.findViewById(R.id.tv_service_title);
            tvServiceNum = (TextView) headerView.findViewById(R.id.tv_service_num);
            tvServiceDsp = (TextView) headerView.findViewById(R.id.tv_service_dsp);
            // The header is filled from this first response only: the tag title, its count and its
            // description.
            tvServiceTitle.setText(title);
            tvServiceNum.setText("" + info.getData().getTagCount());
            tvServiceDsp.setText(info.getData().getDescription());
            headerAndFooterWrapper.addHeaderView(headerView);
            // The footer view wraps the header wrapper, so the final adapter order is header,
            // actor rows, then the loading footer.
            loadMoreWrapper = new LoadMoreWrapper<ServiceActorInfo>(headerAndFooterWrapper);
            View view = View.inflate(mActivity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Once an empty page has been seen, further footer triggers do nothing.
                    if (noMoreData) {
                        return;
                    }
                    // Advances the page before requesting it. showErrorMsg undoes this step if the
                    // request fails.
                    pageNum++;
                    loadingMore = true;
                    serviceDetailPresenter.getServiceDetail();

                }
            });

            rvService.setAdapter(loadMoreWrapper);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mActivity,ServiceDetailActivity.class);
                    // position includes the header view
                    intent.putExtra("data", (Serializable) actors);
                    intent.putExtra("position", position - 1);
                    // The current page and tag id are passed along with the list of actors loaded
                    // so far.
                    intent.putExtra("pageNum", pageNum);
                    intent.putExtra("serviceTagId", serviceTagId);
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
    public String getUserId_2() {
        // Returns the tapped actor's unique id as a string. Like getFocusStr and isFocus, it
        // indexes actors with curPosition - 1 to skip the header row.
        return actors.get(curPosition - 1).getUserUniqueId() + "";
    }

    @Override
    public String getFocusStr() {
        // Builds a one-element JSON array of the tapped actor's id. For example, id 42 gives
        // "[42]".
        userIds.clear();
        userIds.add(actors.get(curPosition - 1).getUserUniqueId());
        String res = gson.toJson(userIds);
        return res;
    }

    @Override
    public String isFocus() {
        // Sends "0" for an actor already followed and "1" otherwise.
        return actors.get(curPosition - 1).getIsFollowed() ? "0" : "1";
    }

    @Override
    public void focusSuc() {
        // Sets MineNewFragment's static isChange to 1, then flips the local follow flag without
        // reloading the page. The refresh redraws the icon from that flag.
        MineNewFragment.isChange = 1;
        if(actors.get(curPosition - 1).getIsFollowed())
        {
            actors.get(curPosition - 1).setIsFollowed(false);
        }else{
            actors.get(curPosition - 1).setIsFollowed(true);
        }

        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
        ToastUtils.ShowError(mActivity,"操作失败");
    }

    @Override
    public void showIsBuy(IsBuyInfo info) {

    }

    @Override
    public void doSuc(String text) {

    }

    @Override
    public void doErr(String s) {

    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getUrgeType() {
        return null;
    }

    @Override
    public void showVideoTime(int times) {

    }

    /**
     * Confirm dialog callbacks. ok sends the follow request for the actor at curPosition and
     * closes the dialog; cancel only closes it.
     */
    class unFocusListener implements FocusCancelDialog.OkListener
    {

        @Override
        public void ok() {
            serviceDetailPresenter.focus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    /**
     * Advances pageNum, marks a load in flight and requests that page, the same steps the footer
     * listener takes once noMoreData is false.
     */
    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {
        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            pageNum ++;
            loadingMore = true;
            serviceDetailPresenter.getServiceDetail();
        }
    }
}
