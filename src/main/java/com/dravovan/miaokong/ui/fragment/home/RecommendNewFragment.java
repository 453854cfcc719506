/*
 * Shows a paged feed of recommended user profiles under a rotating image banner, and lets the
 * viewer follow or unfollow a user, get their WeChat id, share the profile or report it.
 * RecommendPresenter is given this fragment as its view. It reads the token, page number, feed
 * type and selected user back through the getters here, and answers through showData, showIsBuy,
 * doSuc, doErr, focusSuc, focusErr and showErrorMsg. The first showData builds the list once: a
 * CommonAdapter over actors, inside a header wrapper that holds the banner, inside a load-more
 * wrapper. Row taps store the row's position in the static HomeFragment.curPosition, and each
 * later callback reads actors at curPosition-1 to find the chosen user. Pull-to-refresh and
 * load-more share pageNum, with onRefresh and loadingMore keeping the two apart.
 */
package com.dravovan.miaokong.ui.fragment.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.RecommendContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.HomeNewInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.presenter.RecommendPresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.home.ComplainsActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.BalanceNotDialog;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.ui.view.UrgeDialog;
import com.dravovan.miaokong.ui.view.WechatBuyDialog;
import com.dravovan.miaokong.ui.view.WechatShowDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//首页推荐
public class RecommendNewFragment extends BaseFragment implements RecommendContract.IRecommendView, OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null until the first showData. Its null check decides whether the RecyclerView, the wrappers
     * and the banner still need to be built.
     */
    private CommonAdapter<CommonActorInfo> adapter;

    /**
     * Backing list handed to the inner adapter. Rows are read as actors.get(position-1) because
     * the banner header takes the first adapter position.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    private ConvenientBanner cBanner;
    private LinearLayoutManager layoutManager;
    private PopupWindow mSharePopWindow;//分享弹窗
    private HomeActorsInfo homeActorsInfo = new HomeActorsInfo();
    /**
     * Taken from the first response by initBanner. Banner clicks index into this list.
     */
    private List<HomeActorsInfo.DataBean.BannerBean> banners;
    private TextView tvLoadmore;
    private ProgressBar loadingView;
    private Gson gson = new Gson();
    /**
     * Reused buffer. getFocusStr clears it and adds one id, so its JSON always holds a single
     * element, e.g. [57].
     */
    private List<Integer> userIds = new ArrayList<>();
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Page the presenter asks for, read through getPageNum. It starts at 1, goes up on each
     * load-more, is set back to 1 by a refresh, and steps back in showData and showErrorMsg.
     */
    private int pageNum = 1;
    /**
     * Last page known to hold data, recorded when an empty page comes back.
     */
    private int allPageNum = 1;
    private Dialog loadingDialog;
    private RecommendPresenter recommendPresenter;
    private FocusCancelDialog focusCancelDialog;
    private WechatBuyDialog wechatBuyDialog;
    private UrgeDialog urgeDialog;
    private CommonDialog commonDialog;
    /**
     * One share object serves every platform button. Each click sets the image, link, title, text,
     * platform and callback on it just before show.
     */
    private OnekeyShare oks = new OnekeyShare();//分享弹窗
    private WechatShowDialog wechatShowDialog;
    private ClipboardManager myClipboard;
    /**
     * WeChat id from the last paid lookup or purchase. showListener copies it whole to the
     * clipboard.
     */
    private String wechatStr;
    private BalanceNotDialog balanceNotDialog;
    /**
     * Parent fragment. It is told when a refresh ends, and asked to show its dialog two seconds
     * after page 1 arrives with rows.
     */
    private HomeFragment homeFragment;
    /**
     * Set to 1 while a pull-to-refresh request is pending; load-more is ignored until page 1
     * arrives, or the request fails, and resets it to 0.
     */
    private int onRefresh = 0;
    /**
     * pageNum when the pull-to-refresh began; a failed refresh keeps the rows and goes back to it.
     */
    private int refreshFromPageNum = 1;
    /**
     * Set while a load-more request is out, so that only its failure steps pageNum back.
     */
    private boolean loadingMore;



    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommend_new;
    }

    @Override
    public void initData() {
        super.initData();
        // getParentFragment is cast to HomeFragment, so this fragment must be hosted inside one.
        homeFragment = ((HomeFragment)getParentFragment());
        myClipboard = (ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
        initRefreshLayout();
        focusCancelDialog = new FocusCancelDialog(activity,new unFocusListener());
        // Created before the first request. The presenter pulls its parameters back through this
        // fragment's getters.
        recommendPresenter = new RecommendPresenter(this);
        // First load. pageNum is 1 here, so showData will clear and fill the list and then build
        // the adapter chain.
        recommendPresenter.getRecommend();
    }

    /**
     * Loading already starts in initData, so nothing is deferred to this hook.
     */
    @Override
    protected void lazyLoad() {

    }
    /**
     * 设置下拉刷新
     */
    private void initRefreshLayout() {

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {

        // Page 1 replaces the list when it arrives in showData; the flag holds off load-more
        // meanwhile.
        refreshFromPageNum = pageNum;
        pageNum = 1;
        onRefresh = 1;
        recommendPresenter.getRecommend();

    }

    @Override
    public void showProgress() {
        // The dialog is kept so that hideProgress closes the same instance. A second showProgress
        // before hideProgress replaces the reference.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "");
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
        // Failed refresh: stop the spinner, then restore the page count reached before the
        // refresh, because the rows already on screen are kept. For example, pageNum 4, then a
        // refresh sets it to 1 and fails, and it goes back to 4.
        if (onRefresh==1){
            swipeRefreshLayout.setRefreshing(false);
            pageNum = refreshFromPageNum;
            onRefresh = 0;
        }
        // Only a failed load-more steps back, so the next scroll asks for the same page again. For
        // example, a load-more raises pageNum from 2 to 3, the request fails, pageNum drops to 2,
        // and the next load-more retries 3. The pageNum>1 test keeps it at 1 or above.
        if (loadingMore&&pageNum>1){
            pageNum--;
        }
        // Cleared on every failure, so a later unrelated error does not step pageNum back a second
        // time.
        loadingMore = false;
        ToastUtils.ShowError(activity,msg);
    }
    @Override
    public String getToken() {
        // Empty string when no token is stored.
        return spUtil.getStringValue("token","");
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getType() {
        // Fixed feed type that the presenter reads for this list.
        return "1";
    }

    @Override
    public void showData(final HomeActorsInfo info) {
        // Any response ends the pending load-more, whether or not it held rows.
        loadingMore = false;
        // Kept whole; initBanner reads the banner list of the first one.
        homeActorsInfo = info;
        // Page 1 replaces the rows; later pages are appended.
        if (pageNum==1){
            actors.clear();
        }
        if (info.getData().getLists()!=null&&info.getData().getLists().size()>0){
            //推荐用户模块
            actors.addAll(info.getData().getLists());
            if (pageNum==1){
                // tvLoadmore is null until the adapter chain is first built. After that, a
                // refreshed page 1 hides the end-of-list text and brings the spinner back, so
                // paging can resume.
                if (tvLoadmore!=null){
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);//相当于onRefreshComplete,取消刷新
                homeFragment.finishRefresh();
                onRefresh = 0;

                // Fires once after 2000 ms and then cancels itself. java.util.Timer runs the task,
                // and so homeFragment.showDialog, on its own background thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        homeFragment.showDialog();
                        timer.cancel();
                    }
                },2000);
                // On the first response the adapter does not exist yet. It is built below with the
                // list already filled, so only later refreshes need a notify.
                if (adapter!=null){
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }else{
                // Later page with rows: the appended rows show up once the outermost wrapper is
                // notified.
                loadMoreWrapper.notifyDataSetChanged();
            }

        }else{
               // An empty later page means the end: pageNum is rolled back to the last page with
               // data. For example, pages 1 to 3 filled and page 4 empty leave pageNum and
               // allPageNum at 3, and the next load-more asks for page 4 again. An empty page 1
               // empties the list and ends the refresh.
               if (pageNum!=1){
                   // The footer's text replaces the spinner once a page comes back empty.
                   tvLoadmore.setText("--------我也是有底线的--------");
                   tvLoadmore.setVisibility(View.VISIBLE);
                   loadingView.setVisibility(View.GONE);
                   pageNum--;
                   allPageNum = pageNum;
               }else{
                   if (adapter!=null){
                       loadMoreWrapper.notifyDataSetChanged();
                   }
                   swipeRefreshLayout.setRefreshing(false);
                   homeFragment.finishRefresh();
                   onRefresh = 0;
               }
        }

        // Runs once. The first showData, whatever its page held, creates the layout manager, the
        // adapter chain and the banner. Later responses only notify loadMoreWrapper.
        if (adapter==null){
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            //item间距
            rvRecommend.addItemDecoration(new SpacesItemDecoration(false,0,0,0,30));
            rvRecommend.setLayoutManager(layoutManager);
            rvRecommend.setHasFixedSize(true);
            //设置Adapter
            adapter = new CommonAdapter<CommonActorInfo>(activity,R.layout.item_recommend,actors){

                @Override
                protected void convert(final ViewHolder holder, final CommonActorInfo info, final int position) {
                    // The same head image loads into both the round avatar and the large picture.
                    Glide.with(activity)
                            .load(info.getHeadImg())
                            .into((CircleImageView)holder.getView(R.id.civ_item_head));
                    Glide.with(activity)
                            .load(info.getHeadImg())
                            .into((ImageView) holder.getView(R.id.iv_item_head_big));

                    holder.setText(R.id.tv_item_name,info.getNickName());
                    //是否爆料
                    if (info.getIsRed()==1){
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    }else{
                        holder.getView(R.id.iv_item_hot).setVisibility(View.GONE);
                    }
                    //是否认证
                    if (info.getIsCer()==1){
                        holder.getView(R.id.iv_item_cer).setVisibility(View.VISIBLE);
                    }else{
                        holder.getView(R.id.iv_item_cer).setVisibility(View.GONE);
                    }
                    //是否官方认证
                    if (info.getIsOfficial()==1){
                            holder.getView(R.id.iv_item_offical).setVisibility(View.VISIBLE);
                    }else{
                        holder.getView(R.id.iv_item_offical).setVisibility(View.GONE);
                    }
                    //城市
                    if (StringUtil.isEmpty(info.getCity())){
                        holder.setText(R.id.tv_item_city,"火星");
                    }else{
                        holder.setText(R.id.tv_item_city,info.getCity());
                    }
                    //自定义标签
                    TextView tvServiceTag1 = holder.getView(R.id.tv_item_service1);
                    TextView tvServiceTag2 = holder.getView(R.id.tv_item_service2);
                    TextView tvServiceTag3 = holder.getView(R.id.tv_item_service3);

                    TextView tvTag1 = holder.getView(R.id.tv_tag1);
                    TextView tvTag2 = holder.getView(R.id.tv_tag2);
                    TextView tvTag3 = holder.getView(R.id.tv_tag3);
                    // Tags fill slots from the right. One tag uses slot 3, two use slots 2 and 3,
                    // and three or more use all three. Math.min caps the count, so 5 tags show
                    // only the first 3.
                    if (info.getTags()!=null&&info.getTags().size()>0){
                        switch (Math.min(info.getTags().size(),3)){
                            case 1:
                                tvTag3.setText(info.getTags().get(0).getTagName());
                                tvTag1.setVisibility(View.GONE);
                                tvTag2.setVisibility(View.GONE);
                                tvTag3.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tvTag2.setText(info.getTags().get(0).getTagName());
                                tvTag3.setText(info.getTags().get(1).getTagName());
                                tvTag1.setVisibility(View.GONE);
                                tvTag2.setVisibility(View.VISIBLE);
                                tvTag3.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                tvTag1.setText(info.getTags().get(0).getTagName());
                                tvTag2.setText(info.getTags().get(1).getTagName());
                                tvTag3.setText(info.getTags().get(2).getTagName());
                                tvTag1.setVisibility(View.VISIBLE);
                                tvTag2.setVisibility(View.VISIBLE);
                                tvTag3.setVisibility(View.VISIBLE);
                                break;
                            default:break;

                        }
                    }else{
                        tvTag1.setVisibility(View.GONE);
                        tvTag2.setVisibility(View.GONE);
                        tvTag3.setVisibility(View.GONE);
                    }

                    //服务标签
                    if (info.getServiceTags()!=null&&info.getServiceTags().size()>0){
                        if (info.getServiceTags().size()==1){
                            tvServiceTag3.setText(info.getServiceTags().get(0).getTagName());
                            tvServiceTag1.setVisibility(View.GONE);
                            tvServiceTag2.setVisibility(View.GONE);
                            tvServiceTag3.setVisibility(View.VISIBLE);
                        }else if (info.getServiceTags().size()==2){
                            tvServiceTag2.setText(info.getServiceTags().get(0).getTagName());
                            tvServiceTag3.setText(info.getServiceTags().get(1).getTagName());
                            tvServiceTag1.setVisibility(View.GONE);
                            tvServiceTag2.setVisibility(View.VISIBLE);
                            tvServiceTag3.setVisibility(View.VISIBLE);
                        }else{
                            tvServiceTag1.setText(info.getServiceTags().get(0).getTagName());
                            tvServiceTag2.setText(info.getServiceTags().get(1).getTagName());
                            tvServiceTag3.setText(info.getServiceTags().get(2).getTagName());
                            tvServiceTag1.setVisibility(View.VISIBLE);
                            tvServiceTag2.setVisibility(View.VISIBLE);
                            tvServiceTag3.setVisibility(View.VISIBLE);
                        }

                    }else{
                        tvServiceTag1.setVisibility(View.GONE);
                        tvServiceTag2.setVisibility(View.GONE);
                        tvServiceTag3.setVisibility(View.GONE);
                    }
                    // Listeners are attached even to hidden slots; each reads the tag list at
                    // click time and opens the tag shown in its slot.
                    tvServiceTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,ServiceListNewActivity.class);
                            intent.putExtra("title",info.getServiceTags().get(0).getTagName());
                            intent.putExtra("serviceTagId",""+ info.getServiceTags().get(0).getTagId());
                            startActivity(intent);
                        }
                    });
                    tvServiceTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,ServiceListNewActivity.class);
                            // Slot 2 shows the first tag when there are exactly two tags, and the
                            // second tag when there are three or more.
                            int index = info.getServiceTags().size()==2?0:1;
                            intent.putExtra("title",info.getServiceTags().get(index).getTagName());
                            intent.putExtra("serviceTagId",""+ info.getServiceTags().get(index).getTagId());
                            startActivity(intent);
                        }
                    });
                    tvServiceTag3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,ServiceListNewActivity.class);
                            // Slot 3 always holds the last tag shown: size 1 gives index 0, size 2
                            // gives 1, and size 3 or more gives 2.
                            int index = Math.min(info.getServiceTags().size(),3)-1;
                            intent.putExtra("title",info.getServiceTags().get(index).getTagName());
                            intent.putExtra("serviceTagId",""+ info.getServiceTags().get(index).getTagId());
                            startActivity(intent);
                        }
                    });








                    //关注

                    ImageView ivFocus = holder.getView(R.id.iv_item_focus);

                    // The icon follows the cached follow flag, which focusSuc flips after a
                    // successful call.
                    if (info.getIsFollowed()==1){
                        ivFocus.setImageResource(R.drawable.icon_attentioned);
                    }else{
                        ivFocus.setImageResource(R.drawable.icon_attention);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The code treats this position as shifted by the one banner header,
                            // so every reader of curPosition subtracts 1 to reach the actor. The
                            // value is the position captured when the row was bound.
                            HomeFragment.curPosition = position;

                            // Not yet followed: follow right away. Already followed: ask first
                            // through focusCancelDialog, whose ok calls focus as well. In both
                            // cases isFocus gives the presenter the opposite of the cached flag.
                            if (info.getIsFollowed()==0){
                               recommendPresenter.focus();
                            }else{
                                focusCancelDialog.show();
                            }


                        }
                    });
                    //微信
                    holder.getView(R.id.iv_item_wechat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeFragment.curPosition = position;
                            // The presenter identifies the selected user through getUserId_2 and
                            // answers through showIsBuy.
                            recommendPresenter.checkIsBuy();

                        }
                    });
                    //更多(分享/投诉)
                    holder.getView(R.id.iv_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeFragment.curPosition = position;
                            // A new popup is built on each tap, so its listeners pick up the tag
                            // text of the row just tapped.
                            initSharePopWindow();
                            mSharePopWindow.showAtLocation((View) holder.getView(R.id.iv_item_more), Gravity.BOTTOM, 0, 0);
                        }
                    });





                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    // This position also counts the header row, so subtracting 1 gives the actor's
                    // index.
                    intent.putExtra("userId",""+actors.get(position-1).getUserUniqueId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // Wrapping order: the header wrapper sits inside and the load-more wrapper outside.
            // The load-more row therefore follows the banner and all items, and every notify in
            // this class goes to loadMoreWrapper.
            headerAndFooterWrapper = new HeaderAndFooterWrapper<CommonActorInfo>(adapter);
            //添加head(轮播图)
            View headerView = activity.getLayoutInflater().inflate(R.layout.head_common_banner,null);
            cBanner = headerView.findViewById(R.id.cbanner);
            AutoViwHeightUtil.setViewHeightHasDistance(activity,cBanner,750,240,20);
            headerAndFooterWrapper.addHeaderView(headerView);

            loadMoreWrapper = new LoadMoreWrapper<CommonActorInfo>(headerAndFooterWrapper);
            //加载更多
            View view = View.inflate(activity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView =  view.findViewById(R.id.pb_loading);
            tvLoadmore = view.findViewById(R.id.loading_text);
            // Hidden at first, so the footer shows only the spinner until an empty page sets the
            // end text.
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Skipped while a pull-to-refresh is pending, so pageNum is not raised while
                    // page 1 is still due. Otherwise, at pageNum 2 a load-more sets 3 and fetches
                    // page 3.
                    if (onRefresh==0){
                        pageNum++;
                        loadingMore = true;
                        recommendPresenter.getRecommend();
                    }

                }
            });
            // The RecyclerView gets the outermost wrapper, which decides when onLoadMoreRequested
            // runs.
            rvRecommend.setAdapter(loadMoreWrapper);
            //启动轮播
            cBanner.startTurning(2000);
            // Banner pages come only from the first response, because later responses skip this
            // block and do not call initBanner again.
            initBanner();

        }

    }

    @Override
    public void showHomes(HomeNewInfo info) {

    }

    //初始化轮播
    private void initBanner() {
        // homeActorsInfo was set by the showData call that leads here, so the banner list matches
        // that response.
        banners = homeActorsInfo.getData().getBanner();
        // Each page gets its own ImageHolderView. The two drawables are the normal and focused
        // indicator dots. This fragment is the click listener, so taps reach onItemClick.
        cBanner.setPages(
                new CBViewHolderCreator<ImageHolderView>() {
                    @Override
                    public ImageHolderView createHolder() {
                        return new ImageHolderView();
                    }
                }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }
    //轮播Item
    public class ImageHolderView implements Holder<HomeActorsInfo.DataBean.BannerBean> {
        /**
         * Set in createView and reused by UpdateUI to load that page's image.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建一个View
            imageView = new ImageView(context);
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeActorsInfo.DataBean.BannerBean data) {
            //数据绑定

            Glide.with(activity).load(data.getBannerUrl()).into(imageView);
        }
    }
    //轮播条目点击监听

    @Override
    public void onItemClick(int position) {
        // A banner tap opens that page's jump URL in the in-app web screen, titled with the page's
        // title.
        Intent intent = new Intent(activity, CommonWebActivity.class);
        // position indexes the banner list that was passed to setPages.
        intent.putExtra("url",banners.get(position).getJumpUrl());
        intent.putExtra("title",banners.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cBanner stays null until the first showData builds the header, so a lifecycle call
        // before then does nothing.
        if (cBanner!=null){
            cBanner.stopTurning();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (cBanner!=null){
            // Resumes the same 2000 ms rotation that onStop halted.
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
    @Override
    public String getIsWechatType() {
        // Fixed value that the presenter reads for the WeChat lookup.
        return "1";
    }

    @Override
    public String getUserId_2() {
        // Selected user's id as a string. It depends on curPosition having been set by the last
        // row tap.
        return ""+actors.get(HomeFragment.curPosition-1).getUserUniqueId();
    }

    @Override
    public String getUrgeType() {
        // Fixed value that the presenter reads for the urge request.
        return "0";
    }

    @Override
    public String getFocusStr() {
        // Sends a JSON array holding only the selected id, e.g. [57].
        userIds.clear();
        userIds.add(actors.get(HomeFragment.curPosition-1).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // The inverse of the cached flag: a followed user gives "0", anyone else gives "1".
        return actors.get(HomeFragment.curPosition-1).getIsFollowed()==1?"0":"1";
    }

    @Override
    public void showIsBuy(IsBuyInfo info) {
        // Three outcomes: already paid shows the id, unpaid with a nonzero price offers purchase,
        // and a price of zero opens the urge dialog.
        if (info.getData().getIsPaid()==1){
            // The dialog shows "***" followed by the id from its fourth character on. wechatStr
            // keeps the full id for the clipboard.
            wechatStr = info.getData().getSellNum();
            wechatShowDialog = new WechatShowDialog(activity,"已经购买成功",
                    actors.get(HomeFragment.curPosition-1).getNickName()+"的微信号",
                    "***"+wechatStr.substring(3),
                    "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友",
                    "复制并前往微信",
                    new showListener());
            wechatShowDialog.show();
        }else {
            if (info.getData().getNeedPay()!=0){
                // The price is placed inside a coloured font tag in the text passed to the dialog.
                wechatBuyDialog = new WechatBuyDialog(activity,
                        "获取微信号",
                        0,
                        "<font color=#FF2C55>"+info.getData().getNeedPay()+"</font>金币",
                        "",
                        "支付诚意金",
                        new buyListener());
                wechatBuyDialog.show();
            }else{
                // A price of zero on an unpaid lookup leads here; confirming it calls urge.
                urgeDialog = new UrgeDialog(activity,"用户没有公布联系方式！",new urgeListener());
                urgeDialog.show();
            }

        }

    }

    @Override
    public void doSuc(String text) {
        // Purchase result: the same dialog as the already-paid case, now with the id passed in.
        wechatStr = text;
        wechatShowDialog = new WechatShowDialog(activity,"已经购买成功",
                actors.get(HomeFragment.curPosition-1).getNickName()+"的微信号",
                "***"+wechatStr.substring(3),
                "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友",
                "复制并前往微信",
                new showListener());
        wechatShowDialog.show();
    }

    @Override
    public void doErr(String balance) {
        // The balance is placed inside a font tag. The confirm button leads to the recharge screen
        // through balanceListener.
        balanceNotDialog = new BalanceNotDialog(activity,
                "余额不足",
                "无法购买ta的微信号",
                "您的余额:<font color=#FF2C55>"+balance+"</font>金币",
                "充值",
                new balanceListener());
        balanceNotDialog.show();
    }

    @Override
    public void focusSuc() {
        // Sets MineNewFragment's static isChange flag before the local update.
        MineNewFragment.isChange = 1;
        // The call succeeded in either direction, so the cached flag is flipped rather than
        // fetched again, and the notify redraws the follow icon.
        if (actors.get(HomeFragment.curPosition-1).getIsFollowed()==1){
            actors.get(HomeFragment.curPosition-1).setIsFollowed(0);
        }else{
            actors.get(HomeFragment.curPosition-1).setIsFollowed(1);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
        ToastUtils.ShowError(activity,"操作失败");
    }

    @Override
    public void showVideoTime(int times) {

    }

    @Override
    public String getLocations() {
        // No location is supplied for this feed.
        return null;
    }

    //初始化分享弹窗
    private void initSharePopWindow() {
        // Needs curPosition from the row's more button. The tag text is worked out once per popup.
        View customView = activity.getLayoutInflater().inflate(R.layout.popwindow_share_home, null, false);
        // 创建PopupWindow实例
        mSharePopWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击外部关闭
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        //取消
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopWindow.dismiss();
            }
        });
        String tagStr;
        //服务标签文字
        if (actors.get(HomeFragment.curPosition-1).getServiceTags()!=null
                &&actors.get(HomeFragment.curPosition-1).getServiceTags().size()>0){
            tagStr  = serviceTagToString(actors.get(HomeFragment.curPosition-1).getServiceTags());
        }else{
            tagStr = "";
        }

            // Final copy, so the click listeners below can capture it.
            final String tagText = tagStr;
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The moments, WeChat and QQ buttons each set every share field on the shared oks
                // before calling show. Only the target platform and the link setter differ between
                // them.
                oks.setImageUrl(actors.get(HomeFragment.curPosition-1).getHeadImg());
                oks.setUrl("http://api.share.example/h5/userShare.html?"
                        +"cover="+actors.get(HomeFragment.curPosition-1).getCover()
                        +"&name="+actors.get(HomeFragment.curPosition-1).getNickName()
                        +"&id="+actors.get(HomeFragment.curPosition-1).getUserUniqueId()
                        +"&tags="+tagText
                        +"&city="+actors.get(HomeFragment.curPosition-1).getCity());

                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是"+actors.get(HomeFragment.curPosition-1).getNickName()+"\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(WechatMoments.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(activity,"分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(activity,"分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(activity,"分享已取消");
                    }
                });
                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oks.setImageUrl(actors.get(HomeFragment.curPosition-1).getHeadImg());
                        oks.setUrl("http://api.share.example/h5/userShare.html?"
                                +"cover="+actors.get(HomeFragment.curPosition-1).getCover()
                                +"&name="+actors.get(HomeFragment.curPosition-1).getNickName()
                                +"&id="+actors.get(HomeFragment.curPosition-1).getUserUniqueId()
                                +"&tags="+tagText
                                +"&city="+actors.get(HomeFragment.curPosition-1).getCity());
                        oks.setTitle("喵空：发现身边的网红");
                        oks.setText("我是"+actors.get(HomeFragment.curPosition-1).getNickName()+"\n我在喵空等您，非诚勿扰。");
                        oks.setPlatform(Wechat.NAME);
                        oks.setCallback(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                ToastUtils.ShowSucess(activity,"分享成功");
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtils.ShowError(activity,"分享失败");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                ToastUtils.ShowError(activity,"分享已取消");
                            }
                        });
                        oks.show(activity);
                    }
        });
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(HomeFragment.curPosition-1).getHeadImg());
                //配置qq链接
                oks.setTitleUrl("http://api.share.example/h5/userShare.html?"
                        +"cover="+actors.get(HomeFragment.curPosition-1).getCover()
                        +"&name="+actors.get(HomeFragment.curPosition-1).getNickName()
                        +"&id="+actors.get(HomeFragment.curPosition-1).getUserUniqueId()
                        +"&tags="+tagText
                        +"&city="+actors.get(HomeFragment.curPosition-1).getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是"+actors.get(HomeFragment.curPosition-1).getNickName()+"\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(QQ.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(activity,"分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(activity,"分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(activity,"分享已取消");
                    }
                });
                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent complainIntent = new Intent(activity,ComplainsActivity.class);
                // Opens the report screen for the selected user.
                complainIntent.putExtra("userId",actors.get(HomeFragment.curPosition-1).getUserUniqueId());
                startActivity(complainIntent);

            }
        });


    }
    /**
     * Joins up to three tag names: ["A","B"] gives "A、B", ["A","B","C","D"] gives "A、B、C...", and
     * an empty list gives "".
     */
    private String serviceTagToString(List<CommonActorInfo.TagsBean> tags) {
        String tagStr = "";
        for (int i=0;i<tags.size();i++){
            if (i<3){
                // The third name always ends with "...", even when no more tags follow. For
                // example, [A,B,C] gives "A、B、C...".
                if (i==2){
                    tagStr = tagStr + tags.get(i).getTagName()+"...";
                }else{
                    // The separator goes only between names. With two tags, i=1 is the last index,
                    // so "B" gets none.
                    tagStr = tagStr + tags.get(i).getTagName()+(i<tags.size()-1?"、":"");
                }
            }
        }
        return tagStr;
    }
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            // Confirmed unfollow: focus is called again, and isFocus reads the still-followed
            // flag, so the presenter is asked for the reverse.
            recommendPresenter.focus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }
    class showListener implements WechatShowDialog.OkListener {

        @Override
        public void ok() {
            wechatShowDialog.dismiss();
            //给粘贴版赋值
            ClipData myClip = ClipData.newPlainText("text", wechatStr);
            myClipboard.setPrimaryClip(myClip);
            // WeChat is launched only when its package is installed; otherwise a toast asks the
            // user to install it.
            if (isWeixinAvilible(activity)){
                goToWechat();
            }
            else{
                ToastUtil.showToast(activity,"请先安装微信");
            }

        }
    }
    class buyListener implements WechatBuyDialog.OkListener {
        @Override
        public void ok() {
            wechatBuyDialog.dismiss();
            // The dialog is closed before the purchase request starts.
            recommendPresenter.wechatBuy();
        }
    }

    class urgeListener implements UrgeDialog.OkListener{

        @Override
        public void ok() {
            urgeDialog.dismiss();
            // The dialog is closed before the urge request is sent.
            recommendPresenter.urge();
        }
    }
    class balanceListener implements BalanceNotDialog.OkListener{
        @Override
        public void ok() {
            balanceNotDialog.dismiss();
            //前往充值
            startActivity(new Intent(activity,MyAccountActivity.class));
        }
    }

    /**
     * 跳转到微信
     */
    private void goToWechat(){

        // Launches the messaging app's main screen through an explicit component.
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * 检测微信是否安装
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Checks every installed package for an exact package-name match. A null list, or no
        // match, returns false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }


}
