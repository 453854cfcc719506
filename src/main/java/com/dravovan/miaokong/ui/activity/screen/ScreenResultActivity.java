/*
 * Shows the results of an actor filter in two lists: a vertical recommend list with one header
 * row, filled by showData, and a two-column result grid, filled by showScreen. The four filter
 * values come in as intent extras and are exposed to ScreenPresenter through the view getters.
 * Each list has its own page number, in-flight flag, adapter chain and footer views; scrolling to
 * a footer raises that page and asks the presenter again, and an error or an empty page steps it
 * back. When the grid's first page is empty, the recommend list is shown in its place. A follow
 * tap records which list and row were tapped in isScreen and the position fields, and getUserId_2,
 * getFocusStr, isFocus and focusSuc all read that pair, so it must be set before focus() runs.
 */
package com.dravovan.miaokong.ui.activity.screen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.ScreenContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.HomeActorsInfo;
import com.dravovan.miaokong.model.home.ScreenActorsInfo;
import com.dravovan.miaokong.presenter.ScreenPresenter;
import com.dravovan.miaokong.ui.activity.home.ComplainsActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.CommonDialog;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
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

public class ScreenResultActivity extends BaseActivity implements ScreenContract.IScreenView {

    @BindView(R.id.rv_search_recommend)
    RecyclerView rvSearchRecommend;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private ScreenPresenter screenPresenter;
    /**
     * Filter values are read once in initData; an extra that is absent leaves its field null.
     */
    private String sexId;
    private String tagId;
    private String serviceId;
    private String cityId;
    /**
     * Rebuilt on every tap of a row's more button, for the actor tapped.
     */
    private PopupWindow mSharePopWindow;
    /**
     * One share instance is reused by all three share targets; each click overwrites the link,
     * title, text, platform and callback before show.
     */
    private OnekeyShare oks = new OnekeyShare();
    /**
     * Scratch list that getFocusStr clears and refills with a single id each time.
     */
    private List<Integer> userIds = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Rows of the recommend list, accumulated across pages. The adapter is built over this same
     * list, so appending to it and notifying the wrapper is enough to show new rows.
     */
    private List<CommonActorInfo> actors = new ArrayList<>();
    private HomeActorsInfo homeActorsInfo = new HomeActorsInfo();
    /**
     * Rows of the result grid, accumulated across pages in the same way as actors.
     */
    private List<CommonActorInfo> screens = new ArrayList<>();
    private ScreenActorsInfo screenActorsInfo = new ScreenActorsInfo();
    /**
     * Outermost adapter of the recommend list (load-more over header wrapper over adapter);
     * refreshes must go through it because it is what the RecyclerView holds.
     */
    private LoadMoreWrapper loadMoreWrapper;
    private CommonAdapter<CommonActorInfo> adapter;
    private LinearLayoutManager recommendLayoutManager;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private ProgressBar loadingView;
    private TextView tvLoadmore;
    /**
     * 1-based page of the recommend list. It is raised before a load-more request and lowered
     * again on failure or on an empty page.
     */
    private int pageNum = 1;
    /**
     * True from a recommend load-more request until its answer or error arrives; showErrorMsg only
     * rolls pageNum back while it is set.
     */
    private boolean loadingMore;
    private Dialog loadingDialog;
    private int allPageNum = 1;
    private FocusCancelDialog focusCancelDialog;
    private CommonDialog commonDialog;
    /**
     * Position of the last tapped recommend row. Readers subtract one for the header row, so the
     * starting value 1 means actors index 0.
     */
    private int curPosition = 1;
    /**
     * Position of the last tapped grid row, used directly as an index into screens because the
     * grid has no header.
     */
    private int scurPosition = 1;
    /**
     * Grid counterparts of pageNum, loadingMore and allPageNum, with the same rules.
     */
    private int spageNum = 1;
    private boolean sloadingMore;
    private int sallPageNum = 1;
    private LoadMoreWrapper sloadMoreWrapper;
    private ProgressBar sloadingView;
    private TextView stvLoadmore;
    private CommonAdapter<CommonActorInfo> screenAdapter;
    /**
     * Selects the list a follow action refers to: 0 for the recommend list with curPosition, 1 for
     * the grid with scurPosition. It is set on each follow tap.
     */
    private int isScreen;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_screen_result;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("筛选结果");
        // Created up front so a tap on an already followed actor can show it; its confirm button
        // sends the same focus request.
        focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());
        sexId = getIntent().getStringExtra("sex");
        tagId = getIntent().getStringExtra("tag");
        serviceId = getIntent().getStringExtra("service");
        cityId = getIntent().getStringExtra("city");
        screenPresenter = new ScreenPresenter(this);
        // Both lists are requested here; showScreen decides afterward which of the two stays
        // visible.
        screenPresenter.getRecommend();
        screenPresenter.Screen();
    }

    @OnClick(R.id.iv_back)
    public void OnClick() {
        finish();
    }

    @Override
    public void showProgress() {
        // The dialog is kept so that hideProgress closes this same instance.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String msg) {
        ToastUtils.ShowSucess(mActivity, msg);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Undoes the page raise of a load-more that was in flight, so the next footer scroll asks
        // for the same page again. Example: spageNum 3 fails, falls back to 2, and the next scroll
        // requests 3 again. The first page is never lowered below 1.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        if (sloadingMore && spageNum > 1) {
            spageNum--;
        }
        sloadingMore = false;
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    /**
     * Return the counters as they are at call time; the load-more listeners raise them before
     * calling the presenter, so a read after that gives the page being requested.
     */
    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getSPageNum() {
        return spageNum;
    }

    @Override
    public String getSex() {
        return sexId;
    }

    @Override
    public String getTag() {
        return tagId;
    }

    @Override
    public String getService() {
        return serviceId;
    }

    @Override
    public String getCity() {
        return cityId;
    }

    @Override
    public void showData(final HomeActorsInfo info) {
        // Cleared first so that any answer, full or empty, ends the in-flight state.
        loadingMore = false;
        homeActorsInfo = info;
        if (info.getData().getLists() != null && info.getData().getLists().size() > 0) {
            actors.addAll(info.getData().getLists());
            // On page 1 the footer views exist only if the adapter was already built. A new first
            // page swaps the end text back for the spinner.
            if (pageNum == 1) {
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            // An empty later page means the end was reached. Example: page 4 comes back empty, so
            // pageNum returns to 3, allPageNum becomes 3 and the footer shows the end text. An
            // empty first page changes nothing here.
            if (pageNum != 1) {
                tvLoadmore.setText("--------我也是有底线的--------");
                tvLoadmore.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pageNum--;
                allPageNum = pageNum;
            }
        }

        // Built only on the first answer; later pages just append to actors and notify the
        // wrapper, which also keeps the item decoration from being added more than once.
        if (adapter == null) {
            recommendLayoutManager = new LinearLayoutManager(mActivity);
            recommendLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            rvSearchRecommend.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 0, 20));
            rvSearchRecommend.setLayoutManager(recommendLayoutManager);
            rvSearchRecommend.setHasFixedSize(true);
            // The adapter is built over the actors field itself, not a copy, so later addAll calls
            // reach it.
            adapter = new CommonAdapter<CommonActorInfo>(mActivity, R.layout.item_recommend, actors) {
                @Override
                protected void convert(ViewHolder holder, final CommonActorInfo info, final int position) {
                    // The round avatar and the large image both load the same head image URL.
                    Glide.with(mActivity).load(info.getHeadImg()).into((CircleImageView) holder.getView(R.id.civ_item_head));
                    Glide.with(mActivity).load(info.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head_big));
                    holder.setText(R.id.tv_item_name, info.getNickName());/**设置昵称*/
                    if (info.getIsRed() == 1) {/**网红显示火焰*/
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.INVISIBLE);
                    }
                    // An empty or missing city shows fixed placeholder text instead of a blank.
                    if (StringUtil.isEmpty(info.getCity())) {/**设置所在地*/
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
                    // Sizes 1 and 2 have a case and larger lists show the first three; each case
                    // sets every tag view's visibility,
                    // because rows are recycled and would otherwise keep a previous actor's tags.
                    if (info.getTags() != null && info.getTags().size() > 0) {
                        switch (info.getTags().size()) {
                            case 1:
                                tvTag1.setText(info.getTags().get(0).getTagName());
                                tvTag1.setVisibility(View.VISIBLE);
                                tvTag2.setVisibility(View.GONE);
                                tvTag3.setVisibility(View.GONE);
                                break;
                            case 2:
                                tvTag1.setText(info.getTags().get(0).getTagName());
                                tvTag2.setText(info.getTags().get(1).getTagName());
                                tvTag1.setVisibility(View.VISIBLE);
                                tvTag2.setVisibility(View.VISIBLE);
                                tvTag3.setVisibility(View.GONE);
                                break;
                            default:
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
                    // Service tags follow the same 1, 2, 3-or-more scheme as the tags above, and
                    // they set every view for the same recycling reason.
                    if (info.getServiceTags() != null && info.getServiceTags().size() > 0) {
                        if (info.getServiceTags().size() == 1) {
                            tvServiceTag1.setText(info.getServiceTags().get(0).getTagName());
                            tvServiceTag1.setVisibility(View.VISIBLE);
                            tvServiceTag2.setVisibility(View.GONE);
                            tvServiceTag3.setVisibility(View.GONE);
                        } else if (info.getServiceTags().size() == 2) {
                            tvServiceTag1.setText(info.getServiceTags().get(0).getTagName());
                            tvServiceTag2.setText(info.getServiceTags().get(1).getTagName());
                            tvServiceTag1.setVisibility(View.VISIBLE);
                            tvServiceTag2.setVisibility(View.VISIBLE);
                            tvServiceTag3.setVisibility(View.GONE);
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
                    // The listeners are rebound on every bind, so they capture this row's info. A
                    // GONE view takes no clicks, so index n is only read when tag n was shown.
                    tvServiceTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, ServiceListNewActivity.class);
                            intent.putExtra("title", info.getServiceTags().get(0).getTagName());
                            // The tag id is sent as a String by appending an empty string.
                            intent.putExtra("serviceTagId", info.getServiceTags().get(0).getTagId() + "");
                            startActivity(intent);
                        }
                    });
                    tvServiceTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, ServiceListNewActivity.class);
                            intent.putExtra("title", info.getServiceTags().get(1).getTagName());
                            intent.putExtra("serviceTagId", info.getServiceTags().get(1).getTagId() + "");
                            startActivity(intent);
                        }
                    });
                    tvServiceTag3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, ServiceListNewActivity.class);
                            intent.putExtra("title", info.getServiceTags().get(2).getTagName());
                            intent.putExtra("serviceTagId", info.getServiceTags().get(2).getTagId() + "");
                            startActivity(intent);
                        }
                    });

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
                    // INVISIBLE keeps the badge's space in the row, where GONE would let
                    // neighbouring views move.
                    if (info.getIsOfficial() == 1) {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_offical).setVisibility(View.INVISIBLE);
                    }
                    ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    // The icon reflects the follow state; focusSuc flips the state and the refresh
                    // rebinds this icon.
                    if (info.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {//关注按钮监听
                        @Override
                        public void onClick(View v) {
                            // The row and list are recorded before any request so that
                            // getUserId_2, getFocusStr, isFocus and focusSuc resolve this actor;
                            // they read curPosition as actors index + 1.
                            curPosition = position;
                            isScreen = 0;
                            // An actor who is not followed is followed at once; unfollowing goes
                            // through the confirm dialog first.
                            if (info.getIsFollowed() == 0) {
                                screenPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }
                        }
                    });
                    if (info.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.GONE);
                    }

                    holder.getView(R.id.iv_item_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Must be set before initSharePopWindow, which reads actors at
                            // curPosition - 1 to fill the popup.
                            curPosition = position;
                            initSharePopWindow();
                            mSharePopWindow.showAtLocation((View) holder.getView(R.id.iv_item_more),
                                    Gravity.BOTTOM, 0, 0);
                        }
                    });

                }
            };
            // A single header view goes in front of the actors, so positions in this list are one
            // past the actor index.
            headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
            View headerView = mActivity.getLayoutInflater().inflate(R.layout.head_screen_empty, null);
            headerAndFooterWrapper.addHeaderView(headerView);

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mActivity, UserDetailActivity.class);
                    // The click position counts the header row. Example: the first actor sits at
                    // position 1, so it reads actors.get(0).
                    intent.putExtra("userId", "" + actors.get(position - 1).getUserUniqueId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            // The load-more wrapper goes outermost so its footer follows both the header and the
            // rows.
            loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
            // Footer holding a spinner and a text. The text stays hidden until an empty later page
            // shows the end message.
            View view = View.inflate(mActivity, R.layout.defaut_loading, null);
            // Inflating with a null parent leaves the view without layout params, so full width is
            // set by hand.
            ViewGroup.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            // Each scroll to the footer requests the next page. showData steps pageNum back if
            // that page is empty, showErrorMsg if the request fails.
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    pageNum++;
                    loadingMore = true;
                    screenPresenter.getRecommend();
                }
            });
            // The RecyclerView gets the outermost wrapper, which is why every refresh of this list
            // calls loadMoreWrapper.
            rvSearchRecommend.setAdapter(loadMoreWrapper);
        }
    }

    @Override
    public void showScreen(ScreenActorsInfo info) {
        // Same handling as showData: the in-flight state ends on any answer.
        sloadingMore = false;
        screenActorsInfo = info;
        // A non-empty page swaps the lists, so the grid replaces the recommend list.
        if (info.getData() != null && info.getData().size() > 0) {
            rvSearchRecommend.setVisibility(View.GONE);
            rvSearchResult.setVisibility(View.VISIBLE);
            screens.addAll(info.getData());
            if (spageNum == 1) {
                if (stvLoadmore != null) {
                    stvLoadmore.setVisibility(View.GONE);
                    sloadingView.setVisibility(View.VISIBLE);
                }
                if (screenAdapter != null) {
                    sloadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                sloadMoreWrapper.notifyDataSetChanged();
            }
        } else {
            // Example: result page 3 comes back empty, so spageNum returns to 2, sallPageNum
            // becomes 2 and the footer shows the end text.
            if (spageNum != 1) {
                stvLoadmore.setText("--------我也是有底线的--------");
                stvLoadmore.setVisibility(View.VISIBLE);
                sloadingView.setVisibility(View.GONE);
                spageNum--;
                sallPageNum = spageNum;
            } else {
                // An empty first result page shows the recommend list instead. On the first answer
                // the footer views do not exist yet, hence the null check.
                rvSearchRecommend.setVisibility(View.VISIBLE);
                rvSearchResult.setVisibility(View.GONE);
                if (stvLoadmore != null) {
                    stvLoadmore.setVisibility(View.GONE);
                    sloadingView.setVisibility(View.GONE);
                }
            }
        }
        if (screenAdapter == null) {
            // Two columns, and the grid has no header, so adapter positions equal indices into
            // screens.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2);
            rvSearchResult.setLayoutManager(mLayoutManager);
            rvSearchResult.setHasFixedSize(true);
            rvSearchResult.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 20, 0));
            rvSearchResult.setNestedScrollingEnabled(false);

            screenAdapter = new CommonAdapter<CommonActorInfo>(mActivity, R.layout.item_home_common_new, screens) {
                @Override
                protected void convert(ViewHolder holder, final CommonActorInfo dataBean, final int position) {
                    View viewDistance = holder.getView(R.id.view_distance);
                    View viewDistanceBottom = holder.getView(R.id.view_distance_bottom);
                    // Example: positions 0, 2 and 4 (the left column) show both spacer views;
                    // positions 1, 3 and 5 hide them.
                    if (position % 2 == 0) {
                        viewDistance.setVisibility(View.VISIBLE);
                        viewDistanceBottom.setVisibility(View.VISIBLE);
                    } else {
                        viewDistance.setVisibility(View.GONE);
                        viewDistanceBottom.setVisibility(View.GONE);
                    }
                    RelativeLayout rlItem = holder.getView(R.id.rl_item_head);
                    /** 设置宽高 ratioWidth ,ratioHeight [1:1]  */
                    AutoViwHeightUtil.setGridItemHeight(mActivity, rlItem, 1,
                            1, 28, 2);

                    // An empty head image still goes through Glide with null rather than skipping
                    // the call, so a recycled cell does not keep the previous actor's image.
                    if (!StringUtil.isEmpty(dataBean.getHeadImg())) {
                        Glide.with(mActivity).load(dataBean.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head));
                    } else {
                        Glide.with(mActivity).load((String) null).into((ImageView) holder.getView(R.id.iv_item_head));
                    }
                    holder.setText(R.id.tv_item_name, dataBean.getNickName());
                    if (StringUtil.isEmpty(dataBean.getCity())) {
                        holder.setText(R.id.tv_item_city, "火星");
                    } else {
                        holder.setText(R.id.tv_item_city, dataBean.getCity());
                    }
                    ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                    if (dataBean.getIsFollowed() == 1) {
                        ivFocus.setImageResource(R.drawable.icon_attentioned_other);
                    } else {
                        ivFocus.setImageResource(R.drawable.icon_attention_other);
                    }
                    ivFocus.setOnClickListener(new View.OnClickListener() {//关注按钮监听
                        @Override
                        public void onClick(View v) {
                            // A grid position needs no header offset; isScreen 1 makes the follow
                            // methods read screens at this index.
                            scurPosition = position;
                            isScreen = 1;
                            if (dataBean.getIsFollowed() == 0) {
                                screenPresenter.focus();
                            } else {
                                focusCancelDialog.show();
                            }

                        }
                    });
                    if (dataBean.getIsRed() == 1) {
                        holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                    } else {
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

                }

            };
            // Only a load-more wrapper goes around the grid adapter, with no header.
            sloadMoreWrapper = new LoadMoreWrapper<>(screenAdapter);
            View view = View.inflate(mActivity, R.layout.defaut_loading, null);
            ViewGroup.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            sloadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            stvLoadmore = (TextView) view.findViewById(R.id.loading_text);
            stvLoadmore.setVisibility(View.GONE);
            sloadMoreWrapper.setLoadMoreView(view);
            // Same paging scheme as the recommend list, driven by spageNum and sloadingMore.
            sloadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    spageNum++;
                    sloadingMore = true;
                    screenPresenter.Screen();
                }
            });
            rvSearchResult.setAdapter(sloadMoreWrapper);

            screenAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(mActivity, UserDetailActivity.class);
                    // There is no header in the grid, so the position indexes screens directly.
                    intent.putExtra("userId", "" + screens.get(position).getUserUniqueId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

        }
    }

    @Override
    public String getUserId_2() {
        // Resolves the tapped actor from isScreen. Example: isScreen 0 with curPosition 3 reads
        // actors index 2.
        if (isScreen == 0) {
            return "" + actors.get(curPosition - 1).getUserUniqueId();
        }
        return "" + screens.get(scurPosition).getUserUniqueId();
    }

    @Override
    public String getFocusStr() {
        // Cleared first so the JSON always holds exactly the one tapped id. Example: id 42 gives
        // the string [42].
        userIds.clear();
        if (isScreen == 0) {
            userIds.add(Integer.valueOf(actors.get(curPosition - 1).getUserUniqueId()));
        } else {
            userIds.add(Integer.valueOf(screens.get(scurPosition).getUserUniqueId()));
        }
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        // Returns the inverse of the current state, the state to ask for: a followed actor (1)
        // gives "0", any other value gives "1".
        if (isScreen == 0) {
            return actors.get(curPosition - 1).getIsFollowed() == 1 ? "0" : "1";
        }
        return screens.get(scurPosition).getIsFollowed() == 1 ? "0" : "1";
    }

    @Override
    public void focusSuc() {
        // This static flag on MineNewFragment is set on every success, from either list.
        MineNewFragment.isChange = 1;
        // The local row is toggled instead of being fetched again, and the wrapper is refreshed so
        // the follow icon redraws.
        if (isScreen == 0) {
            if (actors.get(curPosition - 1).getIsFollowed() == 1) {
                actors.get(curPosition - 1).setIsFollowed(0);
            } else {
                actors.get(curPosition - 1).setIsFollowed(1);
            }
            loadMoreWrapper.notifyDataSetChanged();
        } else {
            if (screens.get(scurPosition).getIsFollowed() == 1) {
                screens.get(scurPosition).setIsFollowed(0);
            } else {
                screens.get(scurPosition).setIsFollowed(1);
            }
            sloadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void focusErr() {
        ToastUtils.ShowError(mActivity, "操作失败");
    }

    /**
     * Confirm handler for unfollowing. It sends focus for the list and row recorded at tap time;
     * since that actor is followed, isFocus then gives "0".
     */
    class unFocusListener implements FocusCancelDialog.OkListener {
        @Override
        public void ok() {
            screenPresenter.focus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }

    /**
     * Builds a fresh share popup for the actor at curPosition - 1 in the recommend list, with
     * Moments, WeChat and QQ share targets, a complaint entry and a cancel button.
     */
    private void initSharePopWindow() {
        View customView = mActivity.getLayoutInflater()
                .inflate(R.layout.popwindow_share_home, null, false);
        // create the popup window
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true;
        // The popup is focusable and also gets a non-null background, so touches outside it close
        // it.
        mSharePopWindow = new PopupWindow(customView, width, height, focusable);
        mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        // dismiss the popup window on cancel
        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopWindow.dismiss();
            }
        });
        // The tag text is worked out once, when the popup is built; the final copy lets the click
        // listeners use it.
        String tagStr = "";
        if (actors.get(curPosition - 1).getServiceTags() != null && actors.get(curPosition - 1).getServiceTags().size() > 0) {
            tagStr = serviceTagToString(actors.get(curPosition - 1).getServiceTags());
        }
        final String tagsText = tagStr;
        customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target reconfigures the shared oks from the current actor before show, so
                // no earlier setting carries over.
                oks.setImageUrl(actors.get(curPosition - 1).getHeadImg());
                // The shared link carries the actor's cover, name, id, joined tags and city as
                // query values.
                oks.setUrl("http://api.share-host.example/h5/userShare.html" +
                        "?cover=" + actors.get(curPosition - 1).getCover() + "&name=" +
                        actors.get(curPosition - 1).getNickName() + "&id=" +
                        actors.get(curPosition - 1).getUserUniqueId() + "&tags=" + tagsText
                        + "&city=" + actors.get(curPosition - 1).getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + actors.get(curPosition - 1).getNickName() + "\n我在喵空等您，非诚勿扰。");
                // The platform is set so the share goes straight to Moments rather than a platform
                // picker.
                oks.setPlatform(WechatMoments.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(mActivity, "分享已取消");
                    }
                });
                // 启动分享GUI
                oks.show(mActivity);
            }
        });
        customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(curPosition - 1).getHeadImg());
                oks.setUrl("http://api.share-host.example/h5/userShare.html" +
                        "?cover=" + actors.get(curPosition - 1).getCover() + "&name=" +
                        actors.get(curPosition - 1).getNickName() + "&id=" +
                        actors.get(curPosition - 1).getUserUniqueId() + "&tags=" + tagsText
                        + "&city=" + actors.get(curPosition - 1).getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + actors.get(curPosition - 1).getNickName() + "\n我在喵空等您，非诚勿扰。");
                // Same content as the Moments share, sent to WeChat chat instead.
                oks.setPlatform(Wechat.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(mActivity, "分享已取消");
                    }
                });
                // 启动分享GUI
                oks.show(mActivity);
            }
        });
        customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oks.setImageUrl(actors.get(curPosition - 1).getHeadImg());
                // For QQ the link is set with setTitleUrl rather than setUrl.
                oks.setTitleUrl("http://api.share-host.example/h5/userShare.html" +
                        "?cover=" + actors.get(curPosition - 1).getCover() + "&name=" +
                        actors.get(curPosition - 1).getNickName() + "&id=" +
                        actors.get(curPosition - 1).getUserUniqueId() + "&tags=" + tagsText
                        + "&city=" + actors.get(curPosition - 1).getCity());
                oks.setTitle("喵空：发现身边的网红");
                oks.setText("我是" + actors.get(curPosition - 1).getNickName() + "\n我在喵空等您，非诚勿扰。");
                oks.setPlatform(QQ.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.ShowSucess(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.ShowError(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.ShowError(mActivity, "分享已取消");
                    }
                });
                // 启动分享GUI
                oks.show(mActivity);
            }
        });
        customView.findViewById(R.id.tv_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent complainIntent = new Intent(mActivity, ComplainsActivity.class);
                // Opens the complaint screen for the actor this popup was built for.
                complainIntent.putExtra("userId", actors.get(curPosition - 1).getUserUniqueId());
                startActivity(complainIntent);
            }
        });
    }

    /**
     * Joins at most the first three tag names. Example: A, B, C, D gives "A、B、C..."; A, B gives
     * "A、B"; an empty list gives "".
     */
    private String serviceTagToString(List<CommonActorInfo.TagsBean> tags) {
        String tagStr = "";
        for (int i = 0; i < tags.size(); i++) {
            if (i < 3) {
                // Index 2 appends the ellipsis whether or not more tags follow, so exactly three
                // tags A, B, C also give "A、B、C..."; tags from the fourth on are skipped.
                if (i == 2) {
                    tagStr += tags.get(i).getTagName() + "...";
                } else {
                    // A separator is added only when another tag follows. Example: a single tag A
                    // gives "A" with no trailing separator.
                    tagStr += (tags.get(i).getTagName() + (i < tags.size() - 1 ? "、" : ""));
                }
            }
        }
        return tagStr;
    }
}
