/*
 * Drives the home screen as the view side of RecommendPresenter. Replies to getHomeNew land in
 * showHomes, or in showData for a plain list; both append rows to shared lists and, on the first
 * reply only, build a RecyclerView whose row adapter is wrapped first by a header wrapper holding
 * the banner and grids, then by a load-more wrapper. Paging state lives in pageNum, loadingMore
 * and onRefresh. Row buttons store the tapped adapter position in HomeFragment.curPosition, and
 * later callbacks, dialog listeners and share actions read the actor at curPosition - 1, because
 * the header takes the first position.
 */
package com.dravovan.miaokong.ui.fragment.main;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.DeviceUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.TextUtils;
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
import com.dravovan.miaokong.ui.activity.home.AllCategoryActivity;
import com.dravovan.miaokong.ui.activity.home.CityActivity;
import com.dravovan.miaokong.ui.activity.home.ComplainsActivity;
import com.dravovan.miaokong.ui.activity.home.FreshActivity;
import com.dravovan.miaokong.ui.activity.home.FreshDetailActivity;
import com.dravovan.miaokong.ui.activity.home.HomeNewsActivity;
import com.dravovan.miaokong.ui.activity.home.SelectCityActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.FansActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.activity.screen.ScreenActivity;
import com.dravovan.miaokong.ui.activity.search.SearchActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;
import com.dravovan.miaokong.ui.view.BalanceNotDialog;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.ui.view.UrgeDialog;
import com.dravovan.miaokong.ui.view.WechatBuyDialog;
import com.dravovan.miaokong.ui.view.WechatShowDialog;
import com.dravovan.miaokong.utils.MoneyTransformUtil;
import com.dravovan.miaokong.utils.MyYAnimation;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class NewHomeFragment extends BaseFragment implements RecommendContract.IRecommendView, com.bigkoo.convenientbanner.listener.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh container. Its spinner is stopped only by a first-page reply or by
     * showErrorMsg, so a reply path that skips both leaves it spinning.
     */
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The main vertical list. It gets its layout manager, decoration and adapter once, inside the
     * first-build block of whichever reply handler runs first.
     */
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    /**
     * Spacer whose height initData sets to the status bar height, so the content below starts
     * under the status bar.
     */
    @BindView(R.id.view_top)
    View viewTop;

    /**
     * Footer text and spinner, both taken from the load-more view. They stay null until the first
     * reply builds the list, which is why the page-1 branches null-check tvLoadmore before
     * touching them.
     */
    private TextView tvLoadmore;
    private ProgressBar loadingView;

    /**
     * Row adapter over actors. A null value means the list has not been built yet, and both reply
     * handlers use that test to run their one-time build block.
     */
    private CommonAdapter<CommonActorInfo> adapter;
    /**
     * Outermost adapter, the one set on rvRecommend. Changes to actors are announced through this
     * wrapper so that the header and footer positions stay in step with the rows.
     */
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Middle layer between the row adapter and the load-more wrapper. It carries the single header
     * view, which shifts every row down by one adapter position.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LinearLayoutManager layoutManager;

    /**
     * Grids and labels inside the head_home_new header. They are assigned only when showHomes
     * builds the list first; the showData header has none of them.
     */
    private RecyclerView rvCategory, rvCity, rvFresh, rvNews;
    private TextView tvCity, tvSameCity, tvFresh, tvNews;
    private RelativeLayout rlCity;
    private CommonAdapter<CommonActorInfo> cityAdapter;
    private CommonAdapter<CommonActorInfo> freshAdapter;
    private CommonAdapter<CommonActorInfo> newAdapter;
    private ConvenientBanner cBanner;
    private RecommendPresenter recommendPresenter;
    private Dialog loadingDialog;
    private CommonDialog commonDialog;
    /**
     * Rows of the main list, plus the three strip lists below. After being handed to their
     * adapters they are only cleared or appended to, never reassigned, and each change is followed
     * by a notify on the matching adapter.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    private List<CommonActorInfo> cityActors = new ArrayList<>();
    private List<CommonActorInfo> freshActors = new ArrayList<>();
    private List<CommonActorInfo> newActors = new ArrayList<>();
    /**
     * Last reply passed to showData.
     */
    private HomeActorsInfo homeActorsInfo = new HomeActorsInfo();
    /**
     * Latest home reply, replaced by each showHomes call. The banner, the category grid, the city
     * strip check and the category animation all read from it. Before the first reply it is an
     * empty default object.
     */
    private HomeNewInfo homeNewInfo = new HomeNewInfo();
    /**
     * Banner list captured when initBanner runs, so banner clicks index the same list the banner
     * was built from.
     */
    private List<HomeNewInfo.DataBean.BannersBean> banners;
    private Gson gson = new Gson();

    /**
     * Scratch list for getFocusStr. It is cleared on every call, so the JSON it produces always
     * holds exactly one id.
     */
    private List<Integer> userIds = new ArrayList<>();

    /**
     * Page number that getPageNum reports. Refresh resets it to 1, load-more raises it by one, and
     * a failed or empty load-more lowers it again. Only values above 1 are ever lowered.
     */
    private int pageNum = 1;
    /**
     * Set to the last page that returned rows once an empty page marks the end of the list.
     */
    private int allPageNum = 1;
    /**
     * Set while a load-more request is out, so that only its failure steps pageNum back.
     */
    private boolean loadingMore;

    /**
     * Share popup, rebuilt for the current row each time a row's more button is tapped.
     */
    private PopupWindow mSharePopWindow;
    /**
     * One share helper shared by every share button. Each tap resets its image, link, title, text,
     * platform and callback before calling show, so no setting carries over from a previous share.
     */
    private OnekeyShare oks = new OnekeyShare();

    /**
     * Set to 1 while a pull-to-refresh is in flight. Load-more requests are ignored until the
     * first page resets it to 0.
     */
    private int onRefresh = 0;
    /**
     * System clipboard, fetched in initData. showListener uses it to copy the full contact string.
     */
    private ClipboardManager myClipboard;





    /**
     * ButterKnife routes the three top-bar views here by id; any other id falls through to the
     * empty default.
     */
    @OnClick({R.id.iv_attention, R.id.iv_screen, R.id.ll_search})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.iv_screen:
                startActivity(new Intent(activity, ScreenActivity.class));
                break;
            // Opens FansActivity with extra type 0. The activity reads that value itself.
            case R.id.iv_attention:
                Intent focusIntent = new Intent(activity, FansActivity.class);
                focusIntent.putExtra("type", 0);
                startActivity(focusIntent);
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_new;
    }

    /**
     * Runs the first load. It sizes the top spacer, grabs the clipboard, wires refresh, builds the
     * repeating animation and the unfollow dialog, and only then creates the presenter and asks
     * for the home data. recommendPresenter must exist before onRefresh or any row button runs,
     * and this is the only place it is created.
     */
    @Override
    public void initData() {
        super.initData();

        // The spacer height comes from ScreenUtils.getStatusHeight. The rest of the layout depends
        // on this height, so it is set before any data arrives.
        ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusHeight(activity);
        viewTop.setLayoutParams(layoutParams);

        myClipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // Registers this fragment as the refresh listener, so a pull calls onRefresh.
        initRefreshLayout();
        // A repeat count of -1 is Animation.INFINITE, so the animation loops until the view stops
        // it. onAnimationRepeat is therefore the only useful hook: it fires once per cycle.
        myYAnimation = new MyYAnimation();
        myYAnimation.setRepeatCount(-1);
        myYAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            // Once per cycle, swaps the first category cell's image to the next head image from
            // service tag 0's red-actor list, cycling through that list.
            @Override
            public void onAnimationRepeat(Animation animation) {
                if (curImageView != null) {
                    // Reads from the current homeNewInfo, so after a refresh the cycle uses the
                    // new list. A null or empty red-actor list leaves the image unchanged.
                    if (homeNewInfo.getData().getServiceTags().get(0).getRedActor() != null && homeNewInfo.getData().getServiceTags().get(0).getRedActor().size() > 0) {
                        // The index wraps with modulo. With three red actors, successive repeats
                        // (count 0, 1, 2, 3, 4) show entries 0, 1, 2, 0, 1.
                        int showImgPosition = count % homeNewInfo.getData().getServiceTags().get(0).getRedActor().size();

                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.page_defaut_detail);
                        options.error(R.drawable.page_defaut_detail);

                        Glide.with(activity).load(homeNewInfo.getData().getServiceTags().get(0).getRedActor().get(showImgPosition).getHeadImg()).into(curImageView);

                        // count advances only when an image was loaded, so the next repeat moves
                        // on to the following entry.
                        count++;
                    }
                }
            }
        });


        // The unfollow confirmation is built once here and reused. Every row's follow button shows
        // this same instance.
        focusCancelDialog = new FocusCancelDialog(activity, new unFocusListener());

        // The presenter is given this view. The getters below (token, page number, type, location,
        // focus values) are the values this fragment exposes to it.
        recommendPresenter = new RecommendPresenter(this);
        // First request. lazyLoad is empty, so this call starts all home data loading.
        recommendPresenter.getHomeNew();
    }

    /**
     * Animation instance shared with the category grid. The cell at position 0 starts it, and
     * initData's listener updates curImageView on each repeat.
     */
    private MyYAnimation myYAnimation;

    /**
     * Left empty; loading starts from initData instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * 初始化SwipeRefreshLayout控件
     */
    private void initRefreshLayout() {
        // Pull gestures on the container call onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Empties all four lists and notifies each built adapter before the request, so stale rows
        // disappear at once. Adapters that are still null have nothing shown yet and are skipped.
        actors.clear();

        cityActors.clear();
        freshActors.clear();
        newActors.clear();
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
        if (freshAdapter != null) {
            freshAdapter.notifyDataSetChanged();
        }
        if (newAdapter != null) {
            newAdapter.notifyDataSetChanged();
        }

        // Resetting to page 1 makes the reply handler refill the city, fresh and latest strips and
        // take its first-page branch. onRefresh = 1 blocks load-more until that reply arrives.
        pageNum = 1;
        onRefresh = 1;
        recommendPresenter.getHomeNew();
    }

    @Override
    public void showProgress() {
        // A new dialog is created on each call. hideProgress closes only the most recently created
        // one, so calls are expected to come in show/hide pairs.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "");
    }

    @Override
    public void hideProgress() {
        // Closes the dialog from the last showProgress call.
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(activity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Stops the pull spinner for any failed request. onRefresh is not reset here, so after a
        // failed refresh load-more stays blocked until a later first-page reply clears it.
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed load-more steps the page back, so the next scroll asks for the same page
        // again. For example, if page 3 fails, pageNum goes from 3 to 2 and the next scroll
        // requests page 3. Page 1 is never lowered.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtils.ShowError(activity, msg);
    }

    @Override
    public String getToken() {
        // Reads the stored token, falling back to "" when none is saved.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getType() {
        // Fixed type value reported to the presenter.
        return "1";
    }


    /**
     * 获取列表数据
     */
    @Override
    public void showData(HomeActorsInfo homeinfo) {
        // Handles a reply carrying only a list. It appends rows, updates footer and refresh state
        // by page, and builds the list with a banner-only header if nothing has been built yet.
        homeActorsInfo = homeinfo;
        if (homeinfo.getData().getLists() != null && homeinfo.getData().getLists().size() > 0) {
            // Rows are appended, never replaced. A refresh relies on onRefresh having cleared
            // actors first.
            actors.addAll(homeinfo.getData().getLists());
            if (pageNum == 1) {
                // A fresh page 1 with data puts the spinner back in place of the end-of-list text.
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                // The first page ends a refresh: the spinner stops and onRefresh returns to 0,
                // which lets load-more requests through again.
                swipeRefreshLayout.setRefreshing(false);
                onRefresh = 0;
                // On the very first reply adapter is still null and loadMoreWrapper has not been
                // created yet. The build block below runs instead, with actors already filled.
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            // An empty first page changes nothing here. The pull spinner and onRefresh keep their
            // current values.
            if (pageNum == 1) {
            } else {
                // An empty later page is taken as the end of the list: the footer switches from
                // spinner to end text and pageNum steps back. For example, if page 4 comes back
                // empty, pageNum becomes 3 and allPageNum 3, and a further scroll asks for page 4
                // again.
                tvLoadmore.setText("--------我也是有底线的--------");

                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum = pageNum;
            }
        }

        // One-time build. adapter is assigned inside this block, so later replies skip it and only
        // notify.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Added once because this block runs once. Running it again would stack another
            // decoration on the same list.
            rvRecommend.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 0, 30));

            rvRecommend.setLayoutManager(layoutManager);
            rvRecommend.setHasFixedSize(true);
            // Row binder. Because rows are recycled, every optional view gets its visibility set
            // on both branches, so no value left from a previous row can show through.
            adapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.item_recommend, actors) {
                @Override
                protected void convert(final ViewHolder holder, final CommonActorInfo info, final int position) {
                    Glide.with(activity).load(info.getHeadImg()).into((CircleImageView) holder.getView(R.id.civ_item_head));

                    Glide.with(activity).load(info.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head_big));


                    holder.setText(R.id.tv_item_name, info.getNickName());
                    // Each flag shows its badge only when it equals 1; any other value hides the
                    // badge.
                    if (info.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.GONE);
                    }
                    if (info.getIsCer() == 1) {
                        holder.getView(R.id.iv_item_cer).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_cer).setVisibility(View.GONE);
                    }
                    if (info.getIsOfficial() == 1) {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.GONE);
                    }

                    // An empty or missing city shows the fixed placeholder text instead.
                    if (StringUtil.isEmpty(info.getCity())) {
                        holder.setText(R.id.tv_item_city, "火星");
                    } else {
                        holder.setText(R.id.tv_item_city, info.getCity());
                    }

                    TextView tvServiceTag1 = holder.getView(R.id.tv_item_service1);
                    TextView tvServiceTag2 = holder.getView(R.id.tv_item_service2);
                    TextView tvServiceTag3 = holder.getView(R.id.tv_item_service3);
                    TextView tvTag1 = holder.getView(R.id.tv_tag1);
                    TextView tvTag2 = holder.getView(R.id.tv_tag2);
                    TextView tvTag3 = holder.getView(R.id.tv_tag3);
                    // Tags fill from the right: one tag goes to tvTag3, two go to tvTag2 and
                    // tvTag3, and three or more fill all slots with the first three. A null or
                    // empty list hides all three.
                    if (info.getTags() != null) {
                        if (info.getTags().size() > 0) {
                            switch (Math.min(info.getTags().size(), 3)) {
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
                            }
                        } else {
                            tvTag1.setVisibility(View.GONE);
                            tvTag2.setVisibility(View.GONE);
                            tvTag3.setVisibility(View.GONE);
                        }
                    } else {
                        tvTag1.setVisibility(View.GONE);
                        tvTag2.setVisibility(View.GONE);
                        tvTag3.setVisibility(View.GONE);
                    }
                    // Service tags fill right-aligned like the plain tags: one goes to slot 3, two
                    // go to slots 2 and 3, and three or more fill all slots with the first three.
                    if (info.getServiceTags() != null) {
                        if (info.getServiceTags().size() > 0) {
                            if (info.getServiceTags().size() == 1) {
                                tvServiceTag3.setText(info.getServiceTags().get(0).getTagName());
                                tvServiceTag1.setVisibility(View.GONE);
                                tvServiceTag2.setVisibility(View.GONE);
                                tvServiceTag3.setVisibility(View.VISIBLE);
                            } else if (info.getServiceTags().size() == 2) {
                                tvServiceTag2.setText(info.getServiceTags().get(0).getTagName());
                                tvServiceTag3.setText(info.getServiceTags().get(1).getTagName());
                                tvServiceTag1.setVisibility(View.GONE);
                                tvServiceTag2.setVisibility(View.VISIBLE);
                                tvServiceTag3.setVisibility(View.VISIBLE);
                            } else {
                                tvServiceTag1.setText(info.getServiceTags().get(0).getTagName());
                                tvServiceTag2.setText(info.getServiceTags().get(1).getTagName());
                                tvServiceTag3.setText(info.getServiceTags().get(2).getTagName());
                                tvServiceTag1.setVisibility(View.VISIBLE);
                                tvServiceTag2.setVisibility(View.VISIBLE);
                                tvServiceTag3.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvServiceTag1.setVisibility(View.GONE);
                            tvServiceTag2.setVisibility(View.GONE);
                            tvServiceTag3.setVisibility(View.GONE);
                        }
                    } else {
                        tvServiceTag1.setVisibility(View.GONE);
                        tvServiceTag2.setVisibility(View.GONE);
                        tvServiceTag3.setVisibility(View.GONE);
                    }

                    // Listeners are bound again on every bind, so each one captures the current
                    // row's info rather than a recycled row's.
                    tvServiceTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ServiceListNewActivity.class);
                            intent.putExtra("title", info.getServiceTags().get(0).getTagName());
                            intent.putExtra("serviceTagId", info.getServiceTags().get(0).getTagId() + "");
                            startActivity(intent);
                        }
                    });
                    tvServiceTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ServiceListNewActivity.class);
                            intent.putExtra("title", info.getServiceTags().get(1).getTagName());
                            intent.putExtra("serviceTagId", info.getServiceTags().get(1).getTagId() + "");
                            startActivity(intent);
                        }
                    });
                    tvServiceTag3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ServiceListNewActivity.class);
                            intent.putExtra("title", info.getServiceTags().get(2).getTagName());
                            intent.putExtra("serviceTagId", info.getServiceTags().get(2).getTagId() + "");
                            startActivity(intent);
                        }
                    });


                    // The follow icon reflects isFollowed: 1 shows the followed image, and any
                    // other value shows the follow image.
                    ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    if (info.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention);
                    }

                    // curPosition is stored before the presenter call because getFocusStr, isFocus
                    // and focusSuc find the actor through it. A value of 0 follows straight away;
                    // any other value opens the confirmation, whose OK runs the same focus call.
                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeFragment.curPosition = position;
                            if (info.getIsFollowed() == 0) {
                                recommendPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }
                        }
                    });

                    // Stores the row, then asks whether its contact was bought. The answer comes
                    // back through showIsBuy.
                    holder.getView(R.id.iv_item_wechat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeFragment.curPosition = position;
                            recommendPresenter.checkIsBuy();
                        }
                    });

                    // The popup is built for the stored row before it is shown, since
                    // initSharePopWindow reads the actor through curPosition.
                    holder.getView(R.id.iv_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeFragment.curPosition = position;
                            initSharePopWindow();
                            mSharePopWindow.showAtLocation((View) holder.getView(R.id.iv_item_more), Gravity.BOTTOM,
                                    0, 0);
                        }
                    });
                }
            };
            // The click position counts the header, so the row's actor is at position - 1.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    intent.putExtra("userId", actors.get(position - 1).getUserUniqueId() + "");
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            // Wrapping order matters: row adapter, then header wrapper, then load-more wrapper.
            // The footer must sit after the header and rows, and notifications go to the outermost
            // layer.
            headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);

            // Banner-only header for this path, with no category grid or strips.
            View headerView = activity.getLayoutInflater().inflate(R.layout.head_common_banner, null);

            cBanner = (ConvenientBanner) headerView.findViewById(R.id.cbanner);

            AutoViwHeightUtil.setViewHeightHasDistance(activity, cBanner, 750, 240, 20);

            headerAndFooterWrapper.addHeaderView(headerView);

            loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
            // The footer view holds both the spinner and the end text. The text starts hidden and
            // appears only when a later page comes back empty.
            View view = View.inflate(activity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);

            loadingView = view.findViewById(R.id.pb_loading);
            tvLoadmore = view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);

            // Fires when the footer scrolls into view. While onRefresh is 1 the request is
            // dropped. Otherwise the page number goes up and loadingMore is set, so a failure can
            // step it back; for example, page 2 shown plus a scroll to the end requests page 3.
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (onRefresh == 0) {
                        pageNum++;
                        loadingMore = true;
                        {
                            recommendPresenter.getHomeNew();
                        }
                    }
                }
            });
            // The list shows the outermost wrapper, so header, rows and footer come from one
            // adapter chain.
            rvRecommend.setAdapter(loadMoreWrapper);

            // Auto-turns the banner every 2000 ms. onStart and onStop later restart and stop it.
            cBanner.startTurning(2000);

            // The banner is filled from homeNewInfo as it is at this moment.
            initBanner();
        }
    }

    /**
     * 初始化新鲜事
     */
    private void initFreshs() {
        // Three-column grid of fresh entries. Nested scrolling is off so the grid scrolls with the
        // outer list instead of on its own.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        rvFresh.setLayoutManager(mLayoutManager);
        rvFresh.setHasFixedSize(true);
        rvFresh.addItemDecoration(new SpacesItemDecoration(false, DeviceUtils.dip2px(activity, 1), DeviceUtils.dip2px(activity, 1), 0, 0));
        rvFresh.setNestedScrollingEnabled(false);
        freshAdapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.item_home_actors, freshActors) {
            @Override
            protected void convert(ViewHolder holder, final CommonActorInfo commonActorInfo, final int position) {
                RelativeLayout rlItem = holder.getView(R.id.rl_item);
                // Each cell's height is set on every bind through AutoViwHeightUtil, using the
                // activity, the cell and the given dimensions.
                AutoViwHeightUtil.setGridItemHeight(activity, rlItem, 750, 1034, DeviceUtils.dip2px(activity, 8), 3);

                // Fresh cells load the animated head GIF. The other strips load the still head
                // image.
                Glide.with(activity).asGif().load(commonActorInfo.getHeadGif()).into((ImageView) holder.getView(R.id.iv_item_head));
                holder.setText(R.id.tv_item_name, commonActorInfo.getNickName());
                holder.setText(R.id.tv_item_city, commonActorInfo.getCity());
            }
        };
        // The adapter is attached before any data arrives. freshActors is filled by showHomes,
        // whose notify then redraws the cells.
        rvFresh.setAdapter(freshAdapter);
        freshAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(activity, FreshDetailActivity.class);
                // These grids have no header, so position indexes the shown list directly.
                // The id is passed as returned by getUserUniqueId, not converted to a
                // string as for the other detail screens.
                intent.putExtra("userId", freshActors.get(position).getUserUniqueId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 初始化最新页面数据
     */
    private void initNews() {
        // Same three-column grid setup as the fresh strip, backed by newActors.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        rvNews.setLayoutManager(mLayoutManager);
        rvNews.setHasFixedSize(true);
        rvNews.addItemDecoration(new SpacesItemDecoration(false, DeviceUtils.dip2px(activity, 1), DeviceUtils.dip2px(activity, 1), 0, 0));
        rvNews.setNestedScrollingEnabled(false);
        newAdapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.item_home_actors, newActors) {
            @Override
            protected void convert(ViewHolder holder, final CommonActorInfo commonActorInfo, final int position) {
                RelativeLayout rlItem = holder.getView(R.id.rl_item);
                // Uses the same height helper as the city grid, with different dimensions from the
                // fresh grid.
                AutoViwHeightUtil.setGridItemHeight(activity, rlItem, 1, 1, DeviceUtils.dip2px(activity, 8), 3);

                Glide.with(activity).load(commonActorInfo.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head));
                holder.setText(R.id.tv_item_name, commonActorInfo.getNickName());
                holder.setText(R.id.tv_item_city, commonActorInfo.getCity());
            }
        };
        // newActors is filled by showHomes on page 1 and cleared by onRefresh.
        rvNews.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(activity, UserDetailActivity.class);
                // Same indexing as the fresh grid.
                intent.putExtra("userId", newActors.get(position).getUserUniqueId() + "");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 初始化同城
     */
    private void initCitys() {
        // The city strip is built only when the current reply has a city list. Otherwise its row
        // and grid are hidden and cityAdapter stays null, so showHomes skips notifying it.
        if (homeNewInfo.getData().getCityList() != null && homeNewInfo.getData().getCityList().size() > 0) {
            rvCity.setVisibility(View.VISIBLE);
            rlCity.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
            rvCity.setLayoutManager(mLayoutManager);
            rvCity.setHasFixedSize(true);
            rvCity.addItemDecoration(new SpacesItemDecoration(false, DeviceUtils.dip2px(activity, 1), DeviceUtils.dip2px(activity, 1), 0, 0));
            rvCity.setNestedScrollingEnabled(false);
            cityAdapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.item_home_actors, cityActors) {
                @Override
                protected void convert(ViewHolder holder, final CommonActorInfo commonActorInfo, final int position) {
                    RelativeLayout rlItem = holder.getView(R.id.rl_item);
                    // Same cell sizing as the latest grid.
                    AutoViwHeightUtil.setGridItemHeight(activity, rlItem, 1, 1, DeviceUtils.dip2px(activity, 8), 3);

                    Glide.with(activity).load(commonActorInfo.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head));
                    holder.setText(R.id.tv_item_name, commonActorInfo.getNickName());
                    // The city name is hidden in this grid.
                    holder.setVisible(R.id.tv_item_city, false);
                }
            };
            // By the time this runs, showHomes has already added the first reply's city list to
            // cityActors, so the grid shows rows at once.
            rvCity.setAdapter(cityAdapter);
            cityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    intent.putExtra("userId", cityActors.get(position).getUserUniqueId() + "");
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            rvCity.setVisibility(View.GONE);
            rlCity.setVisibility(View.GONE);
        }
    }

    /**
     * Image view of the category cell at position 0. Binding that cell points this field at it,
     * and each animation repeat loads a new head image into it.
     */
    private CircleImageView curImageView;
    /**
     * Number of image swaps so far. It is used modulo the red-actor count to pick the next image.
     */
    private int count = 0;

    /**
     * Category cells: at most nine tags from the server plus one added "全部" entry, so at most ten
     * cells, two rows of five. Only the one-time build calls initCategory, so the list is filled
     * once.
     */
    private List<HomeNewInfo.DataBean.ServiceTagsBean> cates = new ArrayList<>();

    /**
     * 初始化种类
     */
    private void initCategory() {
        // Takes the server's tags in order and stops adding after nine. With twelve tags, the
        // first nine are kept and the "全部" entry brings the total to ten.
        for (HomeNewInfo.DataBean.ServiceTagsBean data : homeNewInfo.getData().getServiceTags()) {
            if (cates.size() < 9) {
                cates.add(data);
            }
        }
        // The added entry has no image URL. The binder and the click handler treat any entry with
        // an empty image URL as this one: it shows the local icon and opens the full category
        // list.
        HomeNewInfo.DataBean.ServiceTagsBean all = new HomeNewInfo.DataBean.ServiceTagsBean();
        all.setTagName("全部");
        cates.add(all);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 5);
        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.setHasFixedSize(true);
        rvCategory.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 0, DeviceUtils.dip2px(activity, 20)));
        rvCategory.setNestedScrollingEnabled(false);
        CommonAdapter<HomeNewInfo.DataBean.ServiceTagsBean> cateAdapter = new CommonAdapter<HomeNewInfo.DataBean.ServiceTagsBean>(activity, R.layout.item_home_category, cates) {
            @Override
            protected void convert(ViewHolder holder, HomeNewInfo.DataBean.ServiceTagsBean serviceTagsBean, int position) {
                CircleImageView ivImg = holder.getView(R.id.iv_item_img);
                if (StringUtil.isEmpty(serviceTagsBean.getImgUrl())) {
                    ivImg.setImageResource(R.drawable.icon_home_all);
                } else {
                    Glide.with(activity).load(serviceTagsBean.getImgUrl()).into(ivImg);
                }
                // Binding position 0 points curImageView at this cell and starts the looping
                // animation on it, so a rebind moves the animation to the new view.
                if (position == 0) {
                    curImageView = ivImg;
                    curImageView.startAnimation(myYAnimation);
                }
                holder.setText(R.id.tv_item_name, serviceTagsBean.getTagName());
            }
        };
        rvCategory.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // An empty image URL opens the list of all categories and passes the whole server
                // tag list as the Serializable extra "data".
                if (StringUtil.isEmpty(cates.get(position).getImgUrl())) {
                    Intent intent = new Intent(activity, AllCategoryActivity.class);
                    intent.putExtra("data", (Serializable) homeNewInfo.getData().getServiceTags());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ServiceListNewActivity.class);
                    // Other cells look the tag up in the server list at the same position. That
                    // works because cates keeps the server's first nine tags in their original
                    // order.
                    intent.putExtra("title", homeNewInfo.getData().getServiceTags().get(position).getTagName());
                    intent.putExtra("serviceTagId", homeNewInfo.getData().getServiceTags().get(position).getTagId() + "");
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 获取首页列表数据
     */
    @Override
    public void showHomes(HomeNewInfo info) {
        // Main reply handler. Clearing loadingMore at once means a later showErrorMsg will not
        // step pageNum back for a request that has already succeeded.
        loadingMore = false;
        // Replaces homeNewInfo wholesale; the banner and category grid read from it.
        homeNewInfo = info;
        // The strips are filled from page 1 only (later pages repeat them). onRefresh has already
        // cleared the lists.
        if (pageNum == 1 && info.getData().getCityList() != null && info.getData().getCityList().size() > 0) {
            // Strip adapters are notified only once built. On the first reply they are still null,
            // and the build block below creates them over lists that are already filled.
            cityActors.addAll(info.getData().getCityList());
            if (cityAdapter != null) {
                cityAdapter.notifyDataSetChanged();
            }
        }

        if (pageNum == 1 && info.getData().getFreshList() != null && info.getData().getFreshList().size() > 0) {
            freshActors.addAll(info.getData().getFreshList());
            if (freshAdapter != null) {
                freshAdapter.notifyDataSetChanged();
            }
        }

        if (pageNum == 1 && info.getData().getLatest() != null && info.getData().getLatest().size() > 0) {
            newActors.addAll(info.getData().getLatest());
            if (newAdapter != null) {
                newAdapter.notifyDataSetChanged();
            }
        }

        // The hot list feeds the main rows and follows the same page-1 and end-of-list rules as
        // showData.
        if (info.getData().getHotlist() != null && info.getData().getHotlist().size() > 0) {
            actors.addAll(info.getData().getHotlist());
            if (pageNum == 1) {
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                onRefresh = 0;
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            // Unlike showData, an empty first page here still stops the spinner and unblocks
            // load-more.
            if (pageNum == 1) {
                swipeRefreshLayout.setRefreshing(false);
                onRefresh = 0;
            } else {
                // An empty later page marks the end: the footer shows the end text and pageNum
                // steps back to the last page that had rows.
                tvLoadmore.setText("--------我也是有底线的--------");

                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum = pageNum;
            }
        }

        // One-time build with the full header: banner, category grid and the city, fresh and
        // latest strips.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            rvRecommend.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 0, 30));

            rvRecommend.setLayoutManager(layoutManager);
            rvRecommend.setHasFixedSize(true);
            adapter = new CommonAdapter<CommonActorInfo>(activity, R.layout.item_recommend, actors) {
                @Override
                protected void convert(final ViewHolder holder, final CommonActorInfo info, final int position) {

                    ImageView ivHeadBg = holder.getView(R.id.iv_item_head_big);
                    // The large head image's height is set on every bind, because recycled rows
                    // may have been sized differently.
                    AutoViwHeightUtil.setViewHeightHasDistance(activity, ivHeadBg, 1, 1, DeviceUtils.dip2px(activity, 6));

                    Glide.with(activity).load(info.getHeadImg()).into((CircleImageView) holder.getView(R.id.civ_item_head));
                    Glide.with(activity).load(info.getHeadImg()).into(ivHeadBg);

                    holder.setText(R.id.tv_item_name, info.getNickName());
                    if (info.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.GONE);
                    }
                    if (info.getIsCer() == 1) {
                        holder.getView(R.id.iv_item_cer).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_cer).setVisibility(View.GONE);
                    }
                    if (info.getIsOfficial() == 1) {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.GONE);
                    }

                    if (StringUtil.isEmpty(info.getCity())) {
                        holder.setText(R.id.tv_item_city, "火星");
                    } else {
                        holder.setText(R.id.tv_item_city, info.getCity());
                    }

                    TextView tvServiceTag1 = holder.getView(R.id.tv_item_service1);
                    TextView tvServiceTag2 = holder.getView(R.id.tv_item_service2);
                    TextView tvServiceTag3 = holder.getView(R.id.tv_item_service3);
                    TextView tvTag1 = holder.getView(R.id.tv_tag1);
                    TextView tvTag2 = holder.getView(R.id.tv_tag2);
                    TextView tvTag3 = holder.getView(R.id.tv_tag3);
                    // Same right-aligned tag fill as the showData row binder: one tag takes the
                    // last slot, and three or more show the first three.
                    if (info.getTags() != null) {
                        if (info.getTags().size() > 0) {
                            switch (Math.min(info.getTags().size(), 3)) {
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
                            }
                        } else {
                            tvTag1.setVisibility(View.GONE);
                            tvTag2.setVisibility(View.GONE);
                            tvTag3.setVisibility(View.GONE);
                        }
                    } else {
                        tvTag1.setVisibility(View.GONE);
                        tvTag2.setVisibility(View.GONE);
                        tvTag3.setVisibility(View.GONE);
                    }
                    // Service tags fill slots the same way, and the click handlers below map each
                    // slot back to the tag it shows.
                    if (info.getServiceTags() != null) {
                        if (info.getServiceTags().size() > 0) {
                            if (info.getServiceTags().size() == 1) {
                                tvServiceTag3.setText(info.getServiceTags().get(0).getTagName());
                                tvServiceTag1.setVisibility(View.GONE);
                                tvServiceTag2.setVisibility(View.GONE);
                                tvServiceTag3.setVisibility(View.VISIBLE);
                            } else if (info.getServiceTags().size() == 2) {
                                tvServiceTag2.setText(info.getServiceTags().get(0).getTagName());
                                tvServiceTag3.setText(info.getServiceTags().get(1).getTagName());
                                tvServiceTag1.setVisibility(View.GONE);
                                tvServiceTag2.setVisibility(View.VISIBLE);
                                tvServiceTag3.setVisibility(View.VISIBLE);
                            } else {
                                tvServiceTag1.setText(info.getServiceTags().get(0).getTagName());
                                tvServiceTag2.setText(info.getServiceTags().get(1).getTagName());
                                tvServiceTag3.setText(info.getServiceTags().get(2).getTagName());
                                tvServiceTag1.setVisibility(View.VISIBLE);
                                tvServiceTag2.setVisibility(View.VISIBLE);
                                tvServiceTag3.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvServiceTag1.setVisibility(View.GONE);
                            tvServiceTag2.setVisibility(View.GONE);
                            tvServiceTag3.setVisibility(View.GONE);
                        }
                    } else {
                        tvServiceTag1.setVisibility(View.GONE);
                        tvServiceTag2.setVisibility(View.GONE);
                        tvServiceTag3.setVisibility(View.GONE);
                    }

                    // Slot 1 is visible only when there are three or more tags, and it always
                    // shows tag 0.
                    tvServiceTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ServiceListNewActivity.class);
                            intent.putExtra("title", info.getServiceTags().get(0).getTagName());
                            intent.putExtra("serviceTagId", info.getServiceTags().get(0).getTagId() + "");
                            startActivity(intent);
                        }
                    });
                    tvServiceTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ServiceListNewActivity.class);
                            // Slot 2 shows tag 0 when there are exactly two tags, and tag 1 when
                            // there are three or more. So size 2 gives index 0 and size 5 gives
                            // index 1.
                            int index = info.getServiceTags().size() == 2 ? 0 : 1;
                            intent.putExtra("title", info.getServiceTags().get(index).getTagName());
                            intent.putExtra("serviceTagId", info.getServiceTags().get(index).getTagId() + "");
                            startActivity(intent);
                        }
                    });
                    tvServiceTag3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ServiceListNewActivity.class);
                            // Slot 3 always shows the last of the first three tags: size 1 gives
                            // index 0, size 2 gives 1, and size 4 gives 2.
                            int index = Math.min(info.getServiceTags().size(), 3) - 1;
                            intent.putExtra("title", info.getServiceTags().get(index).getTagName());
                            intent.putExtra("serviceTagId", info.getServiceTags().get(index).getTagId() + "");
                            startActivity(intent);
                        }
                    });


                    ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    if (info.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention);
                    }

                    ivFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same follow flow as the showData binder: store the row, then follow
                            // directly or confirm an unfollow.
                            HomeFragment.curPosition = position;
                            if (info.getIsFollowed() == 0) {
                                recommendPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }
                        }
                    });

                    holder.getView(R.id.iv_item_wechat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeFragment.curPosition = position;
                            recommendPresenter.checkIsBuy();
                        }
                    });

                    holder.getView(R.id.iv_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeFragment.curPosition = position;
                            initSharePopWindow();
                            mSharePopWindow.showAtLocation((View) holder.getView(R.id.iv_item_more), Gravity.BOTTOM,
                                    0, 0);
                        }
                    });
                }
            };
            // The header takes the first position, hence the - 1 when looking up the actor.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    intent.putExtra("userId", actors.get(position - 1).getUserUniqueId() + "");
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);

            // The full header layout. All strip views below are found inside it before any init
            // call uses them.
            View headerView = activity.getLayoutInflater().inflate(R.layout.head_home_new, null);

            cBanner = (ConvenientBanner) headerView.findViewById(R.id.cbanner);

            AutoViwHeightUtil.setViewHeightHasDistance(activity, cBanner, 750, 240, 20);
            rvCategory = headerView.findViewById(R.id.rv_category);
            rvCity = headerView.findViewById(R.id.rv_city);
            rvFresh = headerView.findViewById(R.id.rv_fresh);
            rvNews = headerView.findViewById(R.id.rv_news);
            tvCity = headerView.findViewById(R.id.tv_city);
            tvSameCity = headerView.findViewById(R.id.tv_same_city);
            tvFresh = headerView.findViewById(R.id.tv_fresh);
            tvNews = headerView.findViewById(R.id.tv_news);
            rlCity = headerView.findViewById(R.id.rl_city);
            // Visibility from the saved city name. initCitys, called below, sets these two
            // visibilities again from the reply's city list, so its result is the one that stays.
            if (StringUtil.isEmpty(spUtil.getStringValue("cityNow", ""))) {
                rlCity.setVisibility(View.GONE);
                rvCity.setVisibility(View.GONE);
            } else {
                tvCity.setText(spUtil.getStringValue("cityNow", ""));
                rlCity.setVisibility(View.VISIBLE);
                rvCity.setVisibility(View.VISIBLE);
            }
            // Tapping the city name opens city selection.
            tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, SelectCityActivity.class));
                }
            });
            TextUtils.TextBold(tvSameCity);
            TextUtils.TextBold(tvFresh);
            TextUtils.TextBold(tvNews);

            // These run after the strip views are found above and after this call has already
            // filled the strip lists, so each grid starts with data.
            initCategory();

            initCitys();

            initFreshs();

            initNews();

            // The three "more" links open the full city, fresh and latest screens.
            headerView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, CityActivity.class));
                }
            });
            headerView.findViewById(R.id.tv_more_fresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, FreshActivity.class));
                }
            });
            headerView.findViewById(R.id.tv_more_news).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, HomeNewsActivity.class));
                }
            });


            // The header is added before the load-more wrapper is built around this wrapper.
            headerAndFooterWrapper.addHeaderView(headerView);

            loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
            View view = View.inflate(activity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);

            loadingView = view.findViewById(R.id.pb_loading);
            tvLoadmore = view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);

            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Same load-more rule as the showData path: drop the request while a refresh
                    // is in flight, otherwise go to the next page and mark the request as
                    // load-more.
                    if (onRefresh == 0) {
                        pageNum++;
                        loadingMore = true;
                        {
                            recommendPresenter.getHomeNew();
                        }
                    }
                }
            });
            rvRecommend.setAdapter(loadMoreWrapper);

            // Banner auto-turn starts once the banner exists, using the same 2000 ms interval as
            // onStart.
            cBanner.startTurning(2000);

            initBanner();
        }
    }


    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // Captures the banner list from the current reply, so onItemClick indexes the same data
        // the pages were built from. Runs only from the one-time build, so later replies do not
        // change the banner.
        banners = homeNewInfo.getData().getBanners();
        // The creator returns a new ImageHolderView for each page, and the two drawables serve as
        // the unselected and selected indicator dots.
        cBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, banners)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * The banner has no header row, so position indexes the banner list passed to setPages
     * directly.
     */
    @Override
    public void onItemClick(int position) {
        // Opens the web screen with the banner's jump URL and title.
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("url", banners.get(position).getJumpUrl());
        intent.putExtra("title", banners.get(position).getTitle());
        startActivity(intent);
    }

    /**
     * Page view for one banner entry. createView makes the ImageView, and UpdateUI loads that
     * entry's image into it, so each holder keeps its own view.
     */
    public class ImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<HomeNewInfo.DataBean.BannersBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the banner's size.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeNewInfo.DataBean.BannersBean data) {
            // Loads through the fragment's activity rather than the context passed in.
            Glide.with(activity).load(data.getBannerUrl()).into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cBanner is null until the first reply builds the list, hence the checks in this and the
        // other lifecycle methods.
        if (cBanner != null) {
            cBanner.stopTurning();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cBanner != null) {
            // Resumes turning that onStop halted.
            cBanner.startTurning(2000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops turning while the fragment is not visible.
        if (cBanner != null) {
            cBanner.stopTurning();
        }
    }



    @Override
    public String getIsWechatType() {
        // Fixed value reported to the presenter, as is the urge type below.
        return "1";
    }

    @Override
    public String getUserId_2() {
        // The actor whose button was last tapped, turned into a string id.
        return actors.get(HomeFragment.curPosition - 1).getUserUniqueId() + "";
    }

    @Override
    public String getUrgeType() {
        return "0";
    }


    @Override
    public String getFocusStr() {
        // Builds a one-element JSON array. For example, an id of 123 gives "[123]".
        userIds.clear();
        userIds.add(actors.get(HomeFragment.curPosition - 1).getUserUniqueId());
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // Maps the current state to the requested action: a followed actor (1) gives "0", anything
        // else gives "1". The same focus call therefore follows or unfollows.
        return actors.get(HomeFragment.curPosition - 1).getIsFollowed() == 1 ? "0" : "1";
    }


    @Override
    public void showIsBuy(IsBuyInfo isBuyInfo) {
        // Three outcomes. Already paid shows the masked contact. A non-zero price opens a purchase
        // dialog. Otherwise the user has no contact to sell and an urge prompt opens instead.
        if (isBuyInfo.getData().getIsPaid() == 1) {
            // The unmasked value is kept in wechatStr so that the copy button can put the full
            // string on the clipboard.
            wechatStr = isBuyInfo.getData().getSellNum();
            // The first three characters are replaced with ***; for example, abc123 becomes
            // ***123. A value shorter than three characters makes substring throw.
            // The copy button later copies the unmasked wechatStr.
            wechatShowDialog = new WechatShowDialog(activity, "已经购买成功", actors.get(HomeFragment.curPosition - 1).getNickName() + "的微信号", "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
            wechatShowDialog.show();
        } else if (isBuyInfo.getData().getNeedPay() != 0) {
            // Members are shown the sale price with its money amount from the reply. Non-members
            // are shown needPay, with the money amount converted by MoneyTransformUtil.
            if (isBuyInfo.getData().getIsMember() == 1) {
                wechatBuyDialog = new WechatBuyDialog(activity, "获取微信号", 0, "<font color=#FF2C55>" + isBuyInfo.getData().getOnSale() + "</font>金币", isBuyInfo.getData().getRmb(), isBuyInfo.getData().getDiscount(), isBuyInfo.getData().getIsMember(), "支付诚意金", new buyListener());
                wechatBuyDialog.show();
            } else {
                wechatBuyDialog = new WechatBuyDialog(activity, "获取微信号", 0, "<font color=#FF2C55>" + isBuyInfo.getData().getNeedPay() + "</font>金币", MoneyTransformUtil.goldToMoney(isBuyInfo.getData().getNeedPay() + ""), isBuyInfo.getData().getDiscount(), isBuyInfo.getData().getIsMember(), "支付诚意金", new buyListener());
                wechatBuyDialog.show();
            }
        } else {
            // Its OK button sends an urge request through the presenter.
            urgeDialog = new UrgeDialog(activity, "用户没有公布联系方式！", new urgeListener());
            urgeDialog.show();
        }
    }

    @Override
    public void doSuc(String wechat) {
        // Stores the full purchased value for the copy action and shows it masked the same way as
        // in showIsBuy: the first three characters become ***.
        wechatStr = wechat;
        wechatShowDialog = new WechatShowDialog(activity, "已经购买成功", actors.get(HomeFragment.curPosition - 1).getNickName() + "的微信号", "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
        wechatShowDialog.show();
    }

    @Override
    public void doErr(String balance) {
        // Shows the balance passed in. Its button leads to the account screen to top up.
        balanceNotDialog = new BalanceNotDialog(activity, "余额不足", "无法购买ta的微信号", "您的余额:<font color=#FF2C55>" + balance + "</font>金币", "充值", new balanceListener());
        balanceNotDialog.show();
    }

    @Override
    public void focusSuc() {
        // Sets a static flag on MineNewFragment.
        MineNewFragment.isChange = 1;
        // Flips the local follow flag instead of reloading, then redraws through the outermost
        // adapter so the row's icon changes.
        if (actors.get(HomeFragment.curPosition - 1).getIsFollowed() == 1) {
            actors.get(HomeFragment.curPosition - 1).setIsFollowed(0);
        } else {
            actors.get(HomeFragment.curPosition - 1).setIsFollowed(1);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
        // Any failure shows one generic message.
        ToastUtils.ShowError(activity, "操作失败");
    }

    /**
     * OK on the purchase dialog closes it and asks the presenter to buy.
     */
    class buyListener implements WechatBuyDialog.OkListener {

        @Override
        public void ok() {
            wechatBuyDialog.dismiss();

            recommendPresenter.wechatBuy();
        }
    }

    @Override
    public void showVideoTime(int times) {

    }

    /**
     * OK on the contact dialog copies the full value to the clipboard, then opens WeChat if it is
     * installed, or asks the user to install it.
     */
    class showListener implements WechatShowDialog.OkListener {

        @Override
        public void ok() {
            wechatShowDialog.dismiss();

            ClipData myClip;
            // Copies wechatStr, not the masked text shown in the dialog.
            myClip = ClipData.newPlainText("text", wechatStr);
            myClipboard.setPrimaryClip(myClip);

            if (isWeixinAvilible(activity)) {
                goToWechat();
            } else {
                ToastUtil.showToast(activity, "请先安装微信");
            }
        }
    }

    /**
     * OK on the low-balance dialog opens the account screen.
     */
    class balanceListener implements BalanceNotDialog.OkListener {

        @Override
        public void ok() {
            balanceNotDialog.dismiss();

            startActivity(new Intent(activity, MyAccountActivity.class));
        }
    }

    /**
     * OK on the urge prompt sends an urge request for the stored row.
     */
    class urgeListener implements UrgeDialog.OkListener {

        @Override
        public void ok() {
            urgeDialog.dismiss();

            recommendPresenter.urge();
        }
    }

    /**
     * Unfollow confirmation. OK sends the same focus call used to follow; isFocus turns it into an
     * unfollow because the actor is currently followed. Cancel only closes the dialog.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            recommendPresenter.focus();

            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    @Override
    public String getLocations() {
        // Stored location string, "" when none is saved.
        return spUtil.getStringValue("location", "");
    }

    private void initSharePopWindow() {
        // Builds a new popup each time, and it reads the actor through curPosition, so the caller
        // must set curPosition first.
        View customView = activity.getLayoutInflater().inflate(R.layout.popwindow_share_home, null,
                false);
        // Passing true makes the popup focusable.
        mSharePopWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSharePopWindow.dismiss();
            }
        });
        // The tag summary is computed once, when the popup is built, and shared by its share
        // buttons.
        String serviceTagsStr = "";
        if (actors.get(HomeFragment.curPosition - 1).getServiceTags() != null
                && actors.get(HomeFragment.curPosition - 1).getServiceTags().size() > 0)
            serviceTagsStr = serviceTagToString(actors.get(HomeFragment.curPosition - 1).getServiceTags());
        else
            serviceTagsStr = "";
        // A final copy lets the anonymous click listeners capture the value.
        final String finalServiceTagsStr = serviceTagsStr;
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share reads the actor again through curPosition at tap time and builds the
                // link from its cover, name, id, tag summary and city.
                oks.setImageUrl(actors.get(HomeFragment.curPosition - 1).getHeadImg());

                oks.setUrl("http://api.app.example/h5/userShare.html?cover=" + actors.get(HomeFragment.curPosition - 1).getCover() + "&name=" + actors.get(HomeFragment.curPosition - 1).getNickName() + "&id=" + actors.get(HomeFragment.curPosition - 1).getUserUniqueId() + "&tags=" + finalServiceTagsStr + "&city=" + actors.get(HomeFragment.curPosition - 1).getCity());
                oks.setTitle("星聊：发现身边的网红");
                oks.setText("我是" + actors.get(HomeFragment.curPosition - 1).getNickName() + "\n我在星聊等您，非诚勿扰。");
                // Sets the target platform, so the share goes straight to moments.
                oks.setPlatform(WechatMoments.NAME);
                // 设置分享事件回调
                oks.setCallback(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int i,
                                        Throwable throwable) {
                        ToastUtils.ShowError(activity, "分享失败");
                    }

                    @Override
                    public void onComplete(Platform platform, int i,
                                           HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(activity, "分享成功");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(activity, "分享已取消");
                    }
                });

                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(actors.get(HomeFragment.curPosition - 1).getHeadImg());

                oks.setUrl("http://api.app.example/h5/userShare.html?cover=" + actors.get(HomeFragment.curPosition - 1).getCover() + "&name=" + actors.get(HomeFragment.curPosition - 1).getNickName() + "&id=" + actors.get(HomeFragment.curPosition - 1).getUserUniqueId() + "&tags=" + finalServiceTagsStr + "&city=" + actors.get(HomeFragment.curPosition - 1).getCity());
                oks.setTitle("星聊：发现身边的网红");
                oks.setText("我是" + actors.get(HomeFragment.curPosition - 1).getNickName() + "\n我在星聊等您，非诚勿扰。");
                // Same share content as moments, sent to a WeChat chat instead.
                oks.setPlatform(Wechat.NAME);
                // 设置分享事件回调
                oks.setCallback(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int i,
                                        Throwable throwable) {
                        ToastUtils.ShowError(activity, "分享失败");
                    }

                    @Override
                    public void onComplete(Platform platform, int i,
                                           HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(activity, "分享成功");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(activity, "分享已取消");
                    }
                });

                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oks.setImageUrl(actors.get(HomeFragment.curPosition - 1).getHeadImg());

                // The QQ share sets the link with setTitleUrl instead of setUrl.
                oks.setTitleUrl("http://api.app.example/h5/userShare.html?cover=" + actors.get(HomeFragment.curPosition - 1).getCover() + "&name=" + actors.get(HomeFragment.curPosition - 1).getNickName() + "&id=" + actors.get(HomeFragment.curPosition - 1).getUserUniqueId() + "&tags=" + finalServiceTagsStr + "&city=" + actors.get(HomeFragment.curPosition - 1).getCity());
                oks.setTitle("星聊：发现身边的网红");
                oks.setText("我是" + actors.get(HomeFragment.curPosition - 1).getNickName() + "\n我在星聊等您，非诚勿扰。");

                oks.setPlatform(QQ.NAME);

                // 设置分享事件回调
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i,
                                           HashMap<String, Object> hashMap) {
                        // 分享成功的回调
                        ToastUtils.ShowSucess(activity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i,
                                        Throwable throwable) {
                        // 分享失败的回调
                        ToastUtils.ShowError(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        // 分享取消的回调
                        ToastUtils.ShowError(activity, "分享已取消");
                    }
                });

                oks.show(activity);
            }
        });
        customView.findViewById(R.id.tv_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent complainIntent = new Intent(activity, ComplainsActivity.class);
                // Passes the id as getUserUniqueId returns it, without turning it into a string.
                complainIntent.putExtra("userId", actors.get(HomeFragment.curPosition - 1).getUserUniqueId());
                startActivity(complainIntent);
            }
        });
    }

    /**
     * Joins at most three tag names: "、" goes between them, and "..." follows the third. For
     * example, [A, B] gives "A、B" and [A, B, C, D] gives "A、B、C...". An empty list gives "".
     */
    private String serviceTagToString(List<CommonActorInfo.TagsBean> serviceTags) {
        String tagStr = "";
        for (int i = 0; i < serviceTags.size(); i++) {
            if (i < 3) {
                // Exactly three tags still get the ellipsis after the third: [A, B, C] gives
                // "A、B、C...". Indexes from 3 upward add nothing.
                if (i == 2)
                    tagStr += serviceTags.get(i).getTagName() + "...";
                else
                    tagStr += serviceTags.get(i).getTagName() + (i < serviceTags.size() - 1 ? "、" : "");
            }
        }
        return tagStr;
    }

    /**
     * Each dialog field is reassigned when its dialog is shown, and its listener closes it through
     * that field.
     */
    private WechatShowDialog wechatShowDialog;
    private WechatBuyDialog wechatBuyDialog;
    private BalanceNotDialog balanceNotDialog;
    private UrgeDialog urgeDialog;
    private FocusCancelDialog focusCancelDialog;
    /**
     * Full contact value from the last paid check or purchase.
     */
    private String wechatStr;

    private void goToWechat() {
        // Launches the app's launcher screen by explicit component name, with
        // FLAG_ACTIVITY_NEW_TASK set.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * 检测是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed package list for the exact WeChat package name. A null list, or no
        // match, returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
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
