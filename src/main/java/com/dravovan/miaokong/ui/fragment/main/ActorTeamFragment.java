/*
 * Shows the agent team tab: a paged list of recommended agents under one header that holds either
 * an empty-state prompt or the user's own actor carousel, plus a row of followed agents.
 * ActorTeamPresenter drives it. initData requests page 1, and the first showRecommends builds the
 * adapters, header and load-more footer, then asks for followed agents and the user's team, whose
 * callbacks fill the header. Paging state lives in pageNum and loadingMore; load-more, refresh and
 * the error callback adjust them, and the presenter reads the page through getPageNum. A follow
 * tap stores position and direction in fields that the presenter reads back through getFocusStr
 * and isFocus, and queues the agent so that focusSuc or focusErr can settle each request in send
 * order.
 */
package com.dravovan.miaokong.ui.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.ActorTeamContract;
import com.dravovan.miaokong.model.actorteam.ActorInfo;
import com.dravovan.miaokong.model.actorteam.AgentFocusInfo;
import com.dravovan.miaokong.model.actorteam.MyActorteamInfo;
import com.dravovan.miaokong.model.actorteam.RecommendAgentInfo;
import com.dravovan.miaokong.presenter.ActorTeamPresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.actorteam.AgentFocusListActivity;
import com.dravovan.miaokong.ui.activity.actorteam.AgentSearchActivity;
import com.dravovan.miaokong.ui.activity.actorteam.ExpandTeamActivity;
import com.dravovan.miaokong.ui.activity.actorteam.MyActorteamActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.adapter.HomeShufAdapter;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.BitmapUtils;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人team
 */

public class ActorTeamFragment extends BaseFragment implements ActorTeamContract.IActorTeamView,
        HomeShufAdapter.OnPageSelectListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Main list. Its adapter is loadMoreWrapper around headerAndFooterWrapper around bigAdapter,
     * set once by the first showRecommends.
     */
    @BindView(R.id.rv_actor_team)
    RecyclerView rvActorTeam;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Search bar, visible only while the list sits at its top (see the scroll listener in
     * initData); a tap opens AgentSearchActivity.
     */
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Outermost adapter, through which header and footer changes are pushed. It is null until the
     * first showRecommends, so code that may run earlier must check bigAdapter first.
     */
    private LoadMoreWrapper loadMoreWrapper;
    private LinearLayoutManager linearLayoutManager;
    private CommonAdapter<RecommendAgentInfo.DataBean> bigAdapter;
    private LinearLayoutManager bigLayoutManager;
    private CommonAdapter<RecommendAgentInfo.DataBean.ActorListBean> smallAdapter;
    private LinearLayoutManager smallLayoutManager;
    /**
     * Backing list of bigAdapter, shared by reference: rows change by clearing or appending here
     * and then notifying loadMoreWrapper.
     */
    private List<RecommendAgentInfo.DataBean> recommendAgents = new ArrayList<>();
    private AgentFocusInfo agentFocusInfo = new AgentFocusInfo();
    /**
     * Team members in carousel order, men first and then women; select and the header count index
     * into it.
     */
    private List<ActorInfo> actors = new ArrayList<>();
    /**
     * One ImageView per team member; these are the carousel pages HomeShufAdapter shows.
     */
    private List<ImageView> mShufImages = new ArrayList<>();
    private MyActorteamInfo myActorteamInfo = new MyActorteamInfo();
    private Gson gson = new Gson();
    /**
     * Scratch list reused by getFocusStr to build the request body.
     */
    private List<Integer> userIds = new ArrayList<>();
    /**
     * Parallel FIFO queues with pendingFocus: requestFocus appends one agent and one direction per
     * request, and focusSuc or focusErr removes the head of both, so entry i in each belongs to
     * the same request.
     */
    private List<RecommendAgentInfo.DataBean> pendingAgents = new ArrayList<>();
    private List<String> pendingFocus = new ArrayList<>();
    /**
     * 1-based page to request, read by the presenter via getPageNum. Load-more raises it, refresh
     * resets it, and a failed load-more or an empty later page steps it back.
     */
    private int pageNum = 1;
    //是否正在加载下一页
    private boolean loadingMore;

    private ActorTeamPresenter actorTeamPresenter;

    private HeaderAndFooterWrapper headerAndFooterWrapper;

    //空布局
    private LinearLayout llActorteamEmpty;
    private ImageView ivActorteamEmpty;
    private TextView tvAdd;

    //我的演员团队
    private RelativeLayout rlMyActorteam;
    private ImageView ivMyActorBg;
    private RelativeLayout rlActors;
    private ViewPager vpActors;
    private TextView tvPosition;
    private TextView tvAddNum;
    private HomeShufAdapter mShufAdapter;

    //关注
    private LinearLayout llAttention;
    private TextView tvAttentionNum;
    private LinearLayout llAttentionContent;
    private RecyclerView rvAttention;
    private LinearLayoutManager agentLayoutManager;
    private CommonAdapter<AgentFocusInfo.DataBean.AgentListBean> agentAdapter;

    /**
     * Host activity, whose finishRefresh is called once page 1 comes back.
     */
    private MainActivity mainActivity;

    private int allPageNum = 1;

    private ProgressBar loadingView;
    private TextView tvLoadmore;

    private Dialog loadingDialog;

    /**
     * Adapter position of the last tapped follow button. It counts the header row, so the agent
     * index is curPosition - 1.
     */
    private int curPosition;
    /**
     * "1" to follow or "0" to unfollow, set per tap and read by the presenter through isFocus().
     */
    private String isFocus;
    /**
     * Confirmation shown before an unfollow; its ok button is what sends the request.
     */
    private FocusCancelDialog focusCancelDialog;

    @OnClick(R.id.ll_search)
    public void OnClick() {
        startActivity(new Intent(activity,AgentSearchActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_actor_team;
    }

    @Override
    public void initData() {
        super.initData();

        // The host must be MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();

        // The pull spinner scales in and travels between these two dimension offsets, start then
        // end.
        swipeRefreshLayout.setProgressViewOffset(true, (int) activity.getResources().getDimension(R.dimen.layout_size50),
                (int) activity.getResources().getDimension(R.dimen.layout_size150));
        swipeRefreshLayout.setOnRefreshListener(this);
        actorTeamPresenter = new ActorTeamPresenter(this);
        // First page request; the adapters, header, followed agents and team are all built once
        // this answer reaches showRecommends.
        actorTeamPresenter.getRecommendAgent();
        // One dialog, reused for every unfollow confirmation.
        focusCancelDialog = new FocusCancelDialog(activity, new unFocusListener());

        //recyclerview滑动监听
        rvActorTeam.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only when nothing is above, so the search bar
                // shows at the top and hides as soon as the list moves down.
                if (!recyclerView.canScrollVertically(-1)) {
                    llSearch.setVisibility(View.VISIBLE);
                } else {
                    llSearch.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showProgress() {
        // The reference is kept so hideProgress closes this same dialog.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(activity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        // A failed load-more steps the page back so the next load-more asks for the same page
        // again: pageNum 3 fails, drops to 2, and the next request raises it to 3. Failures on
        // page 1 or outside load-more leave pageNum alone.
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        loadingMore = false;
        ToastUtils.ShowError(activity, msg);
    }

    @Override
    public String getToken() {
        // Token from shared preferences, or an empty string when none is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getUserId_2() {
        return spUtil.getStringValue("userId", "");
    }

    @Override
    public String getCurUserId() {
        return null;
    }


    @Override
    public void showRecommends(RecommendAgentInfo info) {
        // Any answer ends the load-more state, so showErrorMsg can tell later failures apart from
        // load-more failures.
        loadingMore = false;
        if (info.getData() != null && info.getData().size() > 0) {
            // Page 1 replaces the list.
            if (pageNum == 1) {
                recommendAgents.clear();
            }
            recommendAgents.addAll(info.getData());
            // For page 1, the pull-to-refresh spinner and the host's refresh state are stopped,
            // and a footer that shows the end-of-list text is switched back to the spinner.
            if (pageNum == 1) {
                // The footer views are null until the first build below.
                if (tvLoadmore != null) {
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                mainActivity.finishRefresh();
                // On the very first answer loadMoreWrapper does not exist yet; it is created and
                // notified further down.
                if (bigAdapter != null) {
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else {
                loadMoreWrapper.notifyDataSetChanged();
            }
        } else if (pageNum == 1) {
            swipeRefreshLayout.setRefreshing(false);
            mainActivity.finishRefresh();
        } else if (pageNum != 1) {
            tvLoadmore.setText("--------我也是有底线的--------");
            tvLoadmore.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            pageNum--;
            allPageNum = pageNum;
        }
        // Runs only on the first answer. It creates the list adapters, header views, footer and
        // load-more hook, then requests followed agents and the team, whose callbacks write into
        // header views found here.
        if (bigAdapter == null) {
            bigLayoutManager = new LinearLayoutManager(activity);
            bigLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvActorTeam.setLayoutManager(bigLayoutManager);
            rvActorTeam.setHasFixedSize(true);

            // One row per recommended agent: avatar, name, member count, gold badge, city, follow
            // toggle and up to six actor thumbnails.
            bigAdapter = new CommonAdapter<RecommendAgentInfo.DataBean>(activity, R.layout.item_actorteam_recommend, recommendAgents) {

                @Override
                protected void convert(ViewHolder holder, final RecommendAgentInfo.DataBean dataBean, final int position) {
                    //头像信息
                    RequestOptions options = new RequestOptions();
                    // The same head icon stands in while the avatar loads and when loading fails.
                    options.placeholder(R.drawable.icon_msg_head);
                    options.error(R.drawable.icon_msg_head);

                    Glide.with(activity).load(dataBean.getHeadImg()).apply(options)
                            .into((CircleImageView) holder.getView(R.id.civ_head));

                    holder.setText(R.id.tv_name, dataBean.getNickName());
                    holder.setText(R.id.tv_add_num, "已有" + dataBean.getActorNum() + "人加入");
                    //判断是否是黄金经纪人
                    if (dataBean.getGoldAgent() == 1) {
                        holder.getView(R.id.iv_gold_agent).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_gold_agent).setVisibility(View.GONE);
                    }
                    // An empty city shows fixed fallback text instead.
                    holder.setText(R.id.tv_city, StringUtil.isEmpty(dataBean.getCity()) ? "火星" : dataBean.getCity());

                    TextView tvFocus = holder.getView(R.id.tv_focus);
                    // Follow state shows only through the background icon. The text is cleared in
                    // both cases so a recycled row carries no old text.
                    if (dataBean.isIsFollowed()) {//已关注
                        tvFocus.setText("");
                        tvFocus.setBackgroundResource(R.drawable.icon_attentioned);
                    } else {
                        tvFocus.setText("");
                        tvFocus.setBackgroundResource(R.drawable.icon_attention);
                    }

                    tvFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Position and direction are stored in fields because the presenter
                            // reads them later through getFocusStr() and isFocus(); requestFocus()
                            // records the agent and direction for focusSuc(). "1" means follow and
                            // "0" means unfollow.
                            curPosition = position;
                            // A follow is sent at once. An unfollow waits for the dialog, whose ok
                            // calls requestFocus with the "0" set here.
                            if (dataBean.isIsFollowed()) {
                                isFocus = "0";
                                focusCancelDialog.show();
                            } else {
                                isFocus = "1";
                                requestFocus();
                            }
                        }
                    });

                    //演员
                    RecyclerView rvItemActor = holder.getView(R.id.rv_actors);

                    // The horizontal layout manager and inner adapter are rebuilt on every bind,
                    // so the thumbnails always match the current dataBean.
                    smallLayoutManager = new LinearLayoutManager(activity);
                    smallLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvItemActor.setLayoutManager(smallLayoutManager);
                    rvItemActor.setHasFixedSize(true);
                    // The tag marks an inner list that already has its spacing decoration, so
                    // recycled rows do not stack another decoration on each bind.
                    if (rvItemActor.getTag() == null) {
                        rvItemActor.addItemDecoration(new SpacesItemDecoration(true, 0, 0, 0, 4));
                        rvItemActor.setTag(Boolean.TRUE);
                    }

                    //只显示6个头像
                    final List<RecommendAgentInfo.DataBean.ActorListBean> tempActors = new ArrayList<>();
                    // Keeps at most the first six actors: 9 actors keep indices 0–5, and 4 actors
                    // are all kept. getActorList must be non-null here.
                    if (dataBean.getActorList().size() > 6) {
                        for (int k = 0; k < dataBean.getActorList().size(); k++) {
                            if (k < 6) {
                                tempActors.add(dataBean.getActorList().get(k));
                            }
                        }
                    } else {
                        tempActors.addAll(dataBean.getActorList());
                    }

                    smallAdapter = new CommonAdapter<RecommendAgentInfo.DataBean.ActorListBean>(activity, R.layout.item_actorteam_image, tempActors) {

                        @Override
                        protected void convert(ViewHolder holder, final RecommendAgentInfo.DataBean.ActorListBean actorListBean, int position) {
                            TextView tvMore = holder.getView(R.id.tv_item_more);
                            ImageView ivCover = holder.getView(R.id.iv_item_service);

                            // Only the last shown thumbnail gets the "more" label: with 9 actors
                            // that is position 5, with 4 it is position 3.
                            if (position + 1 == tempActors.size()) {
                                tvMore.setVisibility(View.VISIBLE);
                            } else {
                                tvMore.setVisibility(View.GONE);
                            }
                            Glide.with(activity).load(actorListBean.getHeadImg()).into(ivCover);

                            //进入详情
                            ivCover.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, UserDetailActivity.class);
                                    // The id is turned into a String by concatenation, so
                                    // UserDetailActivity gets it as a String extra.
                                    intent.putExtra("userId", actorListBean.getUserUniqueId() + "");
                                    startActivity(intent);
                                }
                            });

                            //演员更多详情
                            tvMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // fromType 2 with the agent's id, name, signature and avatar;
                                    // the row tap and the followed-agent tap pass the same extras.
                                    Intent intent = new Intent(activity, MyActorteamActivity.class);
                                    intent.putExtra("fromType", 2);
                                    intent.putExtra("userId", dataBean.getUserUniqueId());
                                    intent.putExtra("nickname", dataBean.getNickName());
                                    intent.putExtra("signature", dataBean.getSignature());
                                    intent.putExtra("headImg", dataBean.getHeadImg());
                                    startActivity(intent);
                                }
                            });
                        }

                    };
                    rvItemActor.setAdapter(smallAdapter);
                }
            };

            bigAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //经纪人item点击事件
                    Intent intent = new Intent(activity, MyActorteamActivity.class);
                    intent.putExtra("fromType", 2);
                    // The position counts the header row, so - 1 maps it into recommendAgents:
                    // position 1 is the first agent.
                    intent.putExtra("userId", recommendAgents.get(position - 1).getUserUniqueId());
                    intent.putExtra("nickname", recommendAgents.get(position - 1).getNickName());
                    intent.putExtra("signature", recommendAgents.get(position - 1).getSignature());
                    intent.putExtra("headImg", recommendAgents.get(position - 1).getHeadImg());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            //创建头布局
            headerAndFooterWrapper = new HeaderAndFooterWrapper<>(bigAdapter);
            // The header holds the empty-state block, the own-team carousel and the
            // followed-agents row. Its views are kept in fields for showActorTeam and showFocus.
            View headerView = activity.getLayoutInflater().inflate(R.layout.head_actor_team, null);
            llActorteamEmpty = headerView.findViewById(R.id.ll_actorteam_empty);
            ivActorteamEmpty = headerView.findViewById(R.id.iv_actorteam_empty);

            tvAdd = headerView.findViewById(R.id.tv_add);
            rlMyActorteam = headerView.findViewById(R.id.rl_my_actorteam);
            ivMyActorBg = headerView.findViewById(R.id.iv_my_actor_bg);
            rlActors = headerView.findViewById(R.id.rl_actors);
            vpActors = headerView.findViewById(R.id.vp_actors);
            tvPosition = headerView.findViewById(R.id.tv_position);
            tvAddNum = headerView.findViewById(R.id.tv_add_num);

            llAttention = headerView.findViewById(R.id.ll_attention);
            tvAttentionNum = headerView.findViewById(R.id.tv_attention_num);
            llAttentionContent = headerView.findViewById(R.id.ll_attention_content);
            rvAttention = headerView.findViewById(R.id.rv_attention);

            llAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转至关注列表
                    startActivity(new Intent(activity, AgentFocusListActivity.class));
                }
            });

            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An agentStatus of 2 in preferences means approved, and the button opens team
                    // expansion. Any other status opens the certification web page with the stored
                    // token in its query string. showActorTeam sets the button text from the same
                    // status.
                    if (spUtil.getIntValue("agentStatus", 0) == 2) {//已通过
                        //拓展经纪人
                        startActivity(new Intent(activity, ExpandTeamActivity.class));
                    } else {
                        //经纪人认证
                        Intent agentIntent = new Intent(activity, CommonWebActivity.class);
                        agentIntent.putExtra("url", "https://api.studio.example/app/agent/agent.html?token=" + spUtil.getStringValue("token", ""));
                        agentIntent.putExtra("title", "经纪人认证");
                        startActivity(agentIntent);
                    }
                }
            });

            //轮播
            mShufAdapter = new HomeShufAdapter(activity, mShufImages);
            mShufAdapter.setOnPageSelectListener(this);

            vpActors.setAdapter(mShufAdapter);
            vpActors.addOnPageChangeListener(mShufAdapter);
            // Keeps up to five pages on each side alive so their images are not rebuilt while
            // swiping.
            vpActors.setOffscreenPageLimit(5);
            // Touches on the surrounding block are forwarded to the ViewPager, so a swipe anywhere
            // in it moves the carousel; the pager's result decides whether the touch is consumed.
            rlActors.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return vpActors.dispatchTouchEvent(event);
                }
            });

            headerAndFooterWrapper.addHeaderView(headerView);
            // The load-more wrapper goes outermost, so its footer follows the header and all agent
            // rows.
            loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
            // The footer holds a spinner and an end-of-list text; the text stays hidden until an
            // empty later page arrives.
            View view = View.inflate(activity, R.layout.defaut_loading, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView = view.findViewById(R.id.pb_loading);
            tvLoadmore = view.findViewById(R.id.loading_text);
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            // The page number is raised before the request because the presenter reads it through
            // getPageNum. loadingMore lets showErrorMsg undo the step on failure.
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    pageNum++;
                    loadingMore = true;
                    actorTeamPresenter.getRecommendAgent();
                }
            });
            rvActorTeam.setAdapter(loadMoreWrapper);
            loadMoreWrapper.notifyDataSetChanged();

            //创建完毕，获取关注的经纪人与我的演员团队
            actorTeamPresenter.getFocusAgent();
            actorTeamPresenter.getMyActorteam();

        }
    }

    @Override
    public void showFocus(AgentFocusInfo info) {
        // Stored so that item taps read from the current list. getData() must be non-null.
        agentFocusInfo = info;
        //无关注
        if (agentFocusInfo.getData().getAgentNum() == 0) {
            llAttention.setVisibility(View.GONE);
            llAttentionContent.setVisibility(View.GONE);
        } else {
            llAttention.setVisibility(View.VISIBLE);
            llAttentionContent.setVisibility(View.VISIBLE);

            tvAttentionNum.setText(agentFocusInfo.getData().getAgentNum() + "");
            // The first call also sets the layout manager. Later calls build a new adapter over
            // the new info's list, because the old adapter still holds the previous list object.
            if (agentAdapter == null) {
                agentLayoutManager = new LinearLayoutManager(activity);
                agentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvAttention.setLayoutManager(agentLayoutManager);
                rvAttention.setHasFixedSize(true);

                agentAdapter = new CommonAdapter<AgentFocusInfo.DataBean.AgentListBean>(activity, R.layout.item_actorteam_agentfocus, agentFocusInfo.getData().getAgentList()) {

                    @Override
                    protected void convert(ViewHolder holder, AgentFocusInfo.DataBean.AgentListBean agentListBean, int position) {
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.icon_msg_head);
                        options.error(R.drawable.icon_msg_head);

                        Glide.with(activity).load(agentListBean.getHeadImg()).apply(options)
                                .into((CircleImageView) holder.getView(R.id.civ_head));
                        holder.setText(R.id.tv_name, agentListBean.getNickName());
                    }
                };

                rvAttention.setAdapter(agentAdapter);
                agentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        //关注经纪人点击跳转
                        Intent intent = new Intent(activity, MyActorteamActivity.class);
                        intent.putExtra("fromType", 2);
                        // The position is used directly because this inner list has no header,
                        // unlike the recommended list.
                        intent.putExtra("userId", agentFocusInfo.getData().getAgentList().get(position).getUserUniqueId());
                        intent.putExtra("nickname", agentFocusInfo.getData().getAgentList().get(position).getNickName());
                        intent.putExtra("signature", agentFocusInfo.getData().getAgentList().get(position).getSignature());
                        intent.putExtra("headImg", agentFocusInfo.getData().getAgentList().get(position).getHeadImg());
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            } else {
                // Replaces the previous adapter; the layout manager from the first call stays in
                // place.
                agentAdapter = null;
                agentAdapter = new CommonAdapter<AgentFocusInfo.DataBean.AgentListBean>(activity, R.layout.item_actorteam_agentfocus, agentFocusInfo.getData().getAgentList()) {

                    @Override
                    protected void convert(ViewHolder holder, AgentFocusInfo.DataBean.AgentListBean agentListBean, int position) {
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.icon_msg_head);
                        options.error(R.drawable.icon_msg_head);

                        Glide.with(activity).load(agentListBean.getHeadImg()).apply(options)
                                .into((CircleImageView) holder.getView(R.id.civ_head));
                        holder.setText(R.id.tv_name, agentListBean.getNickName());
                    }
                };
                rvAttention.setAdapter(agentAdapter);
                agentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        //关注经纪人点击跳转
                        Intent intent = new Intent(activity, MyActorteamActivity.class);
                        intent.putExtra("fromType", 2);
                        intent.putExtra("userId", agentFocusInfo.getData().getAgentList().get(position).getUserUniqueId());
                        intent.putExtra("nickname", agentFocusInfo.getData().getAgentList().get(position).getNickName());
                        intent.putExtra("signature", agentFocusInfo.getData().getAgentList().get(position).getSignature());
                        intent.putExtra("headImg", agentFocusInfo.getData().getAgentList().get(position).getHeadImg());
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        }
        // The header may have changed height, so the outer adapter is refreshed.
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void showActorTeam(MyActorteamInfo info) {
        // Stored for the tvAddNum tap, which passes the whole object on.
        myActorteamInfo = info;
        // With no men and no women, the empty state shows. Its art and button text depend on agent
        // approval: approved agents see "立即招募", others "立即申请", matching the branch in the tvAdd
        // handler.
        if (info.getData().getMenNum() == 0 && info.getData().getWomenNum() == 0) {//无演员
            if (spUtil.getIntValue("agentStatus", 0) == 2) {//经纪人已通过认证
                llActorteamEmpty.setBackgroundResource(R.drawable.bg_actorteam_noactor_agent);
                ivActorteamEmpty.setImageResource(R.drawable.bg_text_actorteam_noactor_agent);
                tvAdd.setText("立即招募");
            } else {
                llActorteamEmpty.setBackgroundResource(R.drawable.bg_actorteam_noactot);
                ivActorteamEmpty.setImageResource(R.drawable.bg_text_actorteam_noactor);
                tvAdd.setText("立即申请");
            }
            llActorteamEmpty.setVisibility(View.VISIBLE);
            rlMyActorteam.setVisibility(View.GONE);
        } else {
            llActorteamEmpty.setVisibility(View.GONE);
            rlMyActorteam.setVisibility(View.VISIBLE);

            // actors is refilled men first and then women, and each member also adds a matching
            // ImageView to mShufImages, which gives the carousel its order.
            actors.clear();
            if (info.getData().getMenNum() > 0) {
                for (final ActorInfo actorInfo : info.getData().getMenList()) {
                    actors.add(actorInfo);

                    // Each page is an image view that opens that member's detail page, padded with
                    // HomeShufAdapter's static padding values.
                    ImageView imageView = new ImageView(activity);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转详情
                            Intent intent = new Intent(activity, UserDetailActivity.class);
                            intent.putExtra("userId", actorInfo.getUserUniqueId() + "");
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(HomeShufAdapter.sWidthPadding, HomeShufAdapter.sHeightPadding,
                            HomeShufAdapter.sWidthPadding, HomeShufAdapter.sHeightPadding);
                    BitmapUtils.loadImage(activity, imageView, actorInfo.getHeadImg());
                    mShufImages.add(imageView);
                }
            }

            if (info.getData().getWomenNum() > 0) {
                for (final ActorInfo actorInfo : info.getData().getWomenList()) {
                    actors.add(actorInfo);
                    ImageView imageView = new ImageView(activity);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转详情
                            Intent intent = new Intent(activity, UserDetailActivity.class);
                            intent.putExtra("userId", actorInfo.getUserUniqueId() + "");
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(HomeShufAdapter.sWidthPadding, HomeShufAdapter.sHeightPadding,
                            HomeShufAdapter.sWidthPadding, HomeShufAdapter.sHeightPadding);
                    BitmapUtils.loadImage(activity, imageView, actorInfo.getHeadImg());
                    mShufImages.add(imageView);
                }
            }
            //加载背景
            Glide.with(activity).load(actors.get(0).getHeadImg()).into(ivMyActorBg);

            //数字更新
            tvAddNum.setText("已有" + actors.size() + "人加入，点击查看所有 >");

            tvAddNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转自己的演员团队
                    Intent intent = new Intent(activity, MyActorteamActivity.class);
                    // fromType 1 opens the user's own team and passes the full info as "data".
                    // Agent views use fromType 2 with separate id fields.
                    intent.putExtra("fromType", 1);
                    intent.putExtra("data", myActorteamInfo);
                    startActivity(intent);
                }
            });

            //设置默认选择
            tvPosition.setText(Html.fromHtml("<font color=#FACE15>" + 1 + "</font>/" + actors.size()));

            // The carousel adapter is told only after mShufImages has been filled.
            mShufAdapter.notifyDataSetChanged();
        }

        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusSuc() {
        // The head of both queues belongs to the oldest request still waiting, and removing both
        // keeps them aligned. This must be called only once per request sent, or remove(0) on an
        // empty list throws.
        RecommendAgentInfo.DataBean agent = pendingAgents.remove(0);
        String focus = pendingFocus.remove(0);
        if (focus.equals("1")) {//关注
            // The agent and follow value are the ones recorded when this request was sent.
            agent.setIsFollowed(true);
            ToastUtils.ShowSucess(activity, "关注成功");
        } else {//取消关注
            // The flag is set on the same DataBean the row binds from, so the icon changes on the
            // next notify.
            agent.setIsFollowed(false);
            ToastUtils.ShowSucess(activity, "取消关注成功");
        }
        // Rebinding the rows redraws each follow icon from its isFollowed flag.
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
        // A failure drops the queued entry without touching the follow flag, so the row keeps its
        // current icon.
        pendingAgents.remove(0);
        pendingFocus.remove(0);
        ToastUtils.ShowError(activity, "操作失败");
    }

    private void requestFocus() {
        // curPosition came from an adapter position that includes the header, hence the - 1.
        pendingAgents.add(recommendAgents.get(curPosition - 1));
        // The direction set by the tap is queued alongside the agent.
        pendingFocus.add(isFocus);
        // The presenter reads getFocusStr and isFocus while sending this request.
        actorTeamPresenter.focus();
    }

    @Override
    public String getFocusStr() {
        // Cleared on each call so the body carries exactly one id: user id 42 gives "[42]". It
        // reads curPosition at call time.
        userIds.clear();
        userIds.add(Integer.valueOf(recommendAgents.get(curPosition - 1).getUserUniqueId()));
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        return isFocus;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void select(int position) {
        // ViewPager pages count from 0 but the label counts from 1: position 2 of 5 shows "3/5"
        // and loads actors.get(2) as the background.
        int page = position + 1;
        tvPosition.setText(Html.fromHtml("<font color=#FACE15>" + page + "</font>/" + actors.size()));
        //加载背景
        Glide.with(activity).load(actors.get(position).getHeadImg()).into(ivMyActorBg);
    }

    /**
     * Page 1 is requested again with the adapters kept. The list keeps its rows until
     * showRecommends gets page 1, which replaces them, notifies the adapter and stops the spinner.
     */
    @Override
    public void onRefresh() {
        //执行刷新
        pageNum = 1;
        actorTeamPresenter.getRecommendAgent();
    }

    /**
     * Confirmation callbacks for an unfollow. Only ok sends the request, using curPosition and the
     * "0" set by the tap; cancel queues nothing.
     */
    class unFocusListener implements FocusCancelDialog.OkListener {

        @Override
        public void ok() {
            requestFocus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            focusCancelDialog.dismiss();
        }
    }
}
