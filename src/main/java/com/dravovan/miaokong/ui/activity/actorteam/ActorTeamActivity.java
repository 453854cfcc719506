/*
 * Shows a vertical list of recommended agents under a header that holds the user's own actor team
 * carousel and a row of followed agents, and lets the user follow or unfollow each recommended
 * agent. initData creates the presenter and asks only for the recommendations. showRecommends
 * builds the list adapter and inflates the header, and only then requests the followed agents and
 * the user's team, because showFocus and showActorTeam write into header views that exist only
 * after that point. A follow tap stores the row in curPosition and the wanted state in isFocus,
 * which getFocusStr and isFocus hand back through the view contract. requestFocus queues the agent
 * and state so focusSuc and focusErr can pair each answer with the oldest outstanding request.
 */
package com.dravovan.miaokong.ui.activity.actorteam;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.ActorTeamContract;
import com.dravovan.miaokong.model.actorteam.ActorInfo;
import com.dravovan.miaokong.model.actorteam.AgentFocusInfo;
import com.dravovan.miaokong.model.actorteam.MyActorteamInfo;
import com.dravovan.miaokong.model.actorteam.RecommendAgentInfo;
import com.dravovan.miaokong.presenter.ActorTeamPresenter;
import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.adapter.HomeShufAdapter;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.utils.BitmapUtils;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of ActorTeamContract and receives carousel page changes from
 * HomeShufAdapter through select.
 */
public class ActorTeamActivity extends BaseActivity implements ActorTeamContract.IActorTeamView, HomeShufAdapter.OnPageSelectListener {

    @BindView(R.id.rv_actor_team)
    RecyclerView rvActorTeam;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Backing list for bigAdapter, replaced in showRecommends. Row n of the wrapped list maps to
     * index n-1 here because the single header sits at row 0.
     */
    private List<RecommendAgentInfo.DataBean> recommendAgents=new ArrayList<>();
    private CommonAdapter<RecommendAgentInfo.DataBean> bigAdapter;
    private CommonAdapter<RecommendAgentInfo.DataBean.ActorListBean> smallAdapter;
    private LinearLayoutManager bigLayoutManager, smallLayoutManager;
    private CommonAdapter<AgentFocusInfo.DataBean.AgentListBean> agentAdapter;
    private ActorTeamPresenter actorTeamPresenter;
    private Dialog loadingDialog;
    private AgentFocusInfo agentFocusInfo=new AgentFocusInfo();
    /**
     * Team members in carousel order, men before women. select reads it by page index, and its
     * size is the denominator of the page counter.
     */
    private List<ActorInfo> actors=new ArrayList<>();
    private HomeShufAdapter mShufAdapter;
    /**
     * Pages shown by HomeShufAdapter. showActorTeam appends one ImageView per team member in the
     * same step that it appends that member to actors.
     */
    private List<ImageView> mShufImages = new ArrayList<>();
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private TextView tvAdd;
    private ImageView ivActorteamEmpty,ivMyActorBg;
    /**
     * Wrapper row of the last follow button tapped, header included, so curPosition-1 indexes
     * recommendAgents. requestFocus and getFocusStr both read it.
     */
    private int curPosition;
    private TextView tvPosition,tvAddNum,tvAttentionNum;
    private LinearLayout llActorteamEmpty,llAttentionContent;
    private LinearLayout llAttention;
    private RelativeLayout rlActors,rlMyActorteam;
    private ViewPager vpActors;
    private LinearLayoutManager linearLayoutManager,agentLayoutManager;
    private MyActorteamInfo myActorteamInfo=new MyActorteamInfo();
    private RecyclerView rvAttention;
    private FocusCancelDialog focusCancelDialog;
    private Gson gson=new Gson();
    /**
     * Requested follow state, "1" to follow and "0" to unfollow. It is set on each button tap
     * before any request is made.
     */
    private String isFocus;
    /**
     * Reused buffer for getFocusStr. It is cleared on each call, so it holds just one id.
     */
    private List<Integer> userIds=new ArrayList<>();
    /**
     * Agents and requested states of follow requests still awaiting an answer, kept in send order.
     * The two lists always grow and shrink together, so index 0 of each belongs to the same
     * request.
     */
    private List<RecommendAgentInfo.DataBean> pendingAgents=new ArrayList<>();
    private List<String> pendingFocus=new ArrayList<>();

    @OnClick(R.id.ll_search)

    public void OnClick() {
        startActivity(new Intent(mActivity,AgentSearchActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_actor_team;
    }

    @Override
    public void initData() {
        super.initData();
        ScreenUtils.translateStatusBar(this);
        // Only the recommendation list is fetched here; the header data waits until showRecommends
        // has built the header.
        actorTeamPresenter=new ActorTeamPresenter(this);
        actorTeamPresenter.getRecommendAgent();
        // One dialog instance is reused for every unfollow confirmation, and its listener either
        // sends the request or just closes.
        focusCancelDialog=new FocusCancelDialog(mActivity,new unFocusListener());
        rvActorTeam.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only when the list is at its top, so the search
                // bar shows there and hides as soon as the user scrolls down.
                if (!recyclerView.canScrollVertically(-1)){
                    llSearch.setVisibility(View.VISIBLE);
                }else{
                    llSearch.setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    public void showProgress() {
        // The dialog is kept in a field so hideProgress closes the same instance.
        loadingDialog=LoadingDialogUtil.createLoadingDialog(mActivity,"");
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
        ToastUtils.ShowError(mActivity,msg);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token","");
    }

    @Override
    public String getUserId_2() {
        return spUtil.getStringValue("userId","");
    }

    @Override
    public String getCurUserId() {
        return null;
    }

    @Override
    public void showRecommends(final RecommendAgentInfo recommendAgentInfo) {
        // The field now points at the list getData returned, so the adapter below and every click
        // handler index the same list.
        recommendAgents=recommendAgentInfo.getData();
        bigLayoutManager=new LinearLayoutManager(mActivity);
        bigLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvActorTeam.setLayoutManager(bigLayoutManager);
        rvActorTeam.setHasFixedSize(true);
        bigAdapter=new CommonAdapter<RecommendAgentInfo.DataBean>(mActivity,R.layout.item_actorteam_recommend,recommendAgents) {
            @Override
            protected void convert(ViewHolder holder, final RecommendAgentInfo.DataBean dataBean, final int position) {
                RequestOptions options=new RequestOptions();
                options.placeholder(R.drawable.icon_msg_head);
                options.error(R.drawable.icon_msg_head);
                Glide.with(mActivity).load(dataBean.getHeadImg()).apply(options).into((CircleImageView) holder.getView(R.id.civ_head));
                holder.setText(R.id.tv_name,dataBean.getNickName());
                holder.setText(R.id.tv_add_num,"已有"+dataBean.getActorNum()+"人加入");
                TextView tvFocus=holder.getView(R.id.tv_focus);
                // Followed and unfollowed agents differ in label and button background. The label
                // is redrawn whenever the row is bound again after a notify.
                if (dataBean.isIsFollowed()) {
                    tvFocus.setText("已关注");
                    tvFocus.setBackgroundResource(R.drawable.bg_mine_button_explain);
                } else {
                    tvFocus.setText("关注");
                    tvFocus.setBackgroundResource(R.drawable.bg_mine_button_buy);
                }
                tvFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unfollowing first asks for confirmation, and the dialog's ok path calls
                        // requestFocus with the values set here. Following is sent at once.
                        curPosition=position;
                        if (dataBean.isIsFollowed()){
                            isFocus="0";
                            focusCancelDialog.show();
                        }else{
                            isFocus="1";
                            requestFocus();
                        }
                    }
                });
                RecyclerView rvItemActor=holder.getView(R.id.rv_actors);
                smallLayoutManager=new LinearLayoutManager(mActivity);
                smallLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvItemActor.setLayoutManager(smallLayoutManager);
                rvItemActor.setHasFixedSize(true);
                // Rows are recycled and convert runs again on reuse. The tag marks an inner list
                // that already has its spacing decoration; without it each rebind would add
                // another decoration and the gaps would grow.
                if (rvItemActor.getTag(R.id.rv_actors)==null){
                    rvItemActor.addItemDecoration(new SpacesItemDecoration(true,0,0,0,4));
                    rvItemActor.setTag(R.id.rv_actors,Boolean.TRUE);
                }
                // A fresh inner adapter per bind points at this agent's actor list, so a recycled
                // row never keeps the previous agent's actors.
                smallAdapter=new CommonAdapter<RecommendAgentInfo.DataBean.ActorListBean>(mActivity,R.layout.item_service_image,dataBean.getActorList()) {
                    @Override
                    protected void convert(ViewHolder holder, final RecommendAgentInfo.DataBean.ActorListBean actorListBean, int position) {
                        TextView tvMore=holder.getView(R.id.tv_item_more);
                        ImageView ivCover=holder.getView(R.id.iv_item_service);
                        // The last tile shows the "more" link only when the strip holds at least
                        // six actors. With six actors the tile at position 5 shows it, since 5+1
                        // equals 6; a list of five shows none.
                        if (position+1==dataBean.getActorList().size()&&dataBean.getActorList().size()>=6){
                            tvMore.setVisibility(View.VISIBLE);
                        }else{
                            tvMore.setVisibility(View.GONE);
                        }
                        Glide.with(mActivity).load(actorListBean.getCover()).into(ivCover);
                        // Tapping a cover opens that actor's profile, and the id travels as a
                        // String extra.
                        ivCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(mActivity,UserDetailActivity.class);
                                intent.putExtra("userId",""+actorListBean.getUserUniqueId());
                                startActivity(intent);
                            }
                        });
                        tvMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The more link opens the agent's full team with fromType 2 and
                                // the agent's profile fields, the same extras the row click sends.
                                Intent intent=new Intent(mActivity,MyActorteamActivity.class);
                                intent.putExtra("fromType",2);
                                intent.putExtra("userId",dataBean.getUserUniqueId());
                                intent.putExtra("nickname",dataBean.getNickName());
                                intent.putExtra("signature",dataBean.getSignature());
                                intent.putExtra("headImg",dataBean.getHeadImg());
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
                // position counts the header, so position-1 picks the agent. Tapping the first
                // agent row gives position 1 and index 0.
                Intent intent=new Intent(mActivity,MyActorteamActivity.class);
                intent.putExtra("fromType",2);
                intent.putExtra("userId",recommendAgents.get(position-1).getUserUniqueId());
                intent.putExtra("nickname",recommendAgents.get(position-1).getNickName());
                intent.putExtra("signature",recommendAgents.get(position-1).getSignature());
                intent.putExtra("headImg",recommendAgents.get(position-1).getHeadImg());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The header is added to this wrapper rather than to bigAdapter, which is why every index
        // into recommendAgents subtracts one.
        headerAndFooterWrapper=new HeaderAndFooterWrapper<>(bigAdapter);
        // The header is inflated without a parent. Its child views are looked up once here and
        // kept in fields for showFocus, showActorTeam and select.
        View headerView=getLayoutInflater().inflate(R.layout.head_actor_team,null);
        llActorteamEmpty=(LinearLayout)headerView.findViewById(R.id.ll_actorteam_empty);
        ivActorteamEmpty=(ImageView)headerView.findViewById(R.id.iv_actorteam_empty);
        tvAdd=(TextView)headerView.findViewById(R.id.tv_add);
        rlMyActorteam=(RelativeLayout)headerView.findViewById(R.id.rl_my_actorteam);
        ivMyActorBg=(ImageView)headerView.findViewById(R.id.iv_my_actor_bg);
        rlActors=(RelativeLayout)headerView.findViewById(R.id.rl_actors);
        vpActors=(ViewPager)headerView.findViewById(R.id.vp_actors);
        tvPosition=(TextView)headerView.findViewById(R.id.tv_position);
        tvAddNum=(TextView)headerView.findViewById(R.id.tv_add_num);
        llAttention=(LinearLayout)headerView.findViewById(R.id.ll_attention);
        tvAttentionNum=(TextView)headerView.findViewById(R.id.tv_attention_num);
        llAttentionContent=(LinearLayout)headerView.findViewById(R.id.ll_attention_content);
        rvAttention=(RecyclerView)headerView.findViewById(R.id.rv_attention);
        llAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,AgentFocusListActivity.class));
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored agentStatus of 2 leads to the team expansion screen. Any other value,
                // including none stored, opens the agent certification web page with the saved
                // token appended to its query.
                if (spUtil.getIntValue("agentStatus",0)==2){
                    startActivity(new Intent(mActivity,ExpandTeamActivity.class));
                }else{
                    Intent agentIntent=new Intent(mActivity, CommonWebActivity.class);
                    agentIntent.putExtra("url","https://api.example/app/agent/agent.html?token="+spUtil.getStringValue("token",""));
                    agentIntent.putExtra("title","经纪人认证");
                    startActivity(agentIntent);
                }
            }
        });
        // HomeShufAdapter serves both as the pager adapter and as its page-change listener, and it
        // calls select with each newly chosen page.
        mShufAdapter = new HomeShufAdapter(mActivity,mShufImages);
        mShufAdapter.setOnPageSelectListener(this);
        vpActors.setAdapter(mShufAdapter);
        vpActors.addOnPageChangeListener(mShufAdapter);
        // Keeps up to five pages on each side of the current one attached, so paging through a
        // small team does not rebuild pages.
        vpActors.setOffscreenPageLimit(5);
        // Touches anywhere on the surrounding layout are forwarded to the pager, so swipes beside
        // the visible page still turn it.
        rlActors.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return vpActors.dispatchTouchEvent(event);
            }
        });
        headerAndFooterWrapper.addHeaderView(headerView);
        rvActorTeam.setAdapter(headerAndFooterWrapper);
        headerAndFooterWrapper.notifyDataSetChanged();
        // Header data is requested only now, after the header views exist. Each answer ends with a
        // notify on the wrapper.
        actorTeamPresenter.getFocusAgent();
        actorTeamPresenter.getMyActorteam();
    }

    @Override
    public void showFocus(AgentFocusInfo info) {
        // Stored in a field so the click handlers read the latest list at tap time, not the list
        // present when the adapter was made.
        agentFocusInfo=info;
        // An agent count of zero hides both the entry link and the row. Any other count shows them
        // with the number.
        if (agentFocusInfo.getData().getAgentNum()==0){
            llAttention.setVisibility(View.GONE);
            llAttentionContent.setVisibility(View.GONE);
        }else{
            llAttention.setVisibility(View.VISIBLE);
            llAttentionContent.setVisibility(View.VISIBLE);
            tvAttentionNum.setText(""+agentFocusInfo.getData().getAgentNum());
            // The layout manager is set up only on the first answer. Later answers build a new
            // adapter over the new list and swap it in, keeping the existing layout manager.
            if (agentAdapter==null){
                agentLayoutManager=new LinearLayoutManager(mActivity);
                agentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvAttention.setLayoutManager(agentLayoutManager);
                rvAttention.setHasFixedSize(true);
                agentAdapter=new CommonAdapter<AgentFocusInfo.DataBean.AgentListBean>(mActivity,R.layout.item_actorteam_agentfocus,agentFocusInfo.getData().getAgentList()) {
                    @Override
                    protected void convert(ViewHolder holder, AgentFocusInfo.DataBean.AgentListBean agentListBean, int position) {
                        RequestOptions options=new RequestOptions();
                        options.placeholder(R.drawable.icon_msg_head);
                        options.error(R.drawable.icon_msg_head);
                        Glide.with(mActivity).load(agentListBean.getHeadImg()).apply(options).into((CircleImageView)holder.getView(R.id.civ_head));
                        holder.setText(R.id.tv_name,agentListBean.getNickName());
                    }
                };
                rvAttention.setAdapter(agentAdapter);
                agentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        Intent intent=new Intent(mActivity,MyActorteamActivity.class);
                        intent.putExtra("fromType",2);
                        // This inner list has no header, so position indexes the agent list
                        // directly.
                        intent.putExtra("userId",agentFocusInfo.getData().getAgentList().get(position).getUserUniqueId());
                        intent.putExtra("nickname",agentFocusInfo.getData().getAgentList().get(position).getNickName());
                        intent.putExtra("signature",agentFocusInfo.getData().getAgentList().get(position).getSignature());
                        intent.putExtra("headImg",agentFocusInfo.getData().getAgentList().get(position).getHeadImg());
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }else{
                agentAdapter=null;
                agentAdapter=new CommonAdapter<AgentFocusInfo.DataBean.AgentListBean>(mActivity,R.layout.item_actorteam_agentfocus,agentFocusInfo.getData().getAgentList()) {
                    @Override
                    protected void convert(ViewHolder holder, AgentFocusInfo.DataBean.AgentListBean agentListBean, int position) {
                        RequestOptions options=new RequestOptions();
                        options.placeholder(R.drawable.icon_msg_head);
                        options.error(R.drawable.icon_msg_head);
                        Glide.with(mActivity).load(agentListBean.getHeadImg()).apply(options).into((CircleImageView)holder.getView(R.id.civ_head));
                        holder.setText(R.id.tv_name,agentListBean.getNickName());
                    }
                };
                rvAttention.setAdapter(agentAdapter);
                agentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        Intent intent=new Intent(mActivity,MyActorteamActivity.class);
                        intent.putExtra("fromType",2);
                        intent.putExtra("userId",agentFocusInfo.getData().getAgentList().get(position).getUserUniqueId());
                        intent.putExtra("nickname",agentFocusInfo.getData().getAgentList().get(position).getNickName());
                        intent.putExtra("signature",agentFocusInfo.getData().getAgentList().get(position).getSignature());
                        intent.putExtra("headImg",agentFocusInfo.getData().getAgentList().get(position).getHeadImg());
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        }
        // Besides the header, this rebinds every recommendation row.
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void showActorTeam(final MyActorteamInfo myActorteam) {
        myActorteamInfo=myActorteam;
        // Zero men and zero women selects the empty state, whose artwork and button text depend on
        // the stored agentStatus. Any other counts build the carousel.
        if (myActorteam.getData().getMenNum()==0&&myActorteam.getData().getWomenNum()==0){
            if (spUtil.getIntValue("agentStatus",0)==2){
                llActorteamEmpty.setBackgroundResource(R.drawable.bg_actorteam_noactor_agent);
                ivActorteamEmpty.setImageResource(R.drawable.bg_text_actorteam_noactor_agent);
                tvAdd.setText("立即招募");
            }else{
                llActorteamEmpty.setBackgroundResource(R.drawable.bg_actorteam_noactot);
                ivActorteamEmpty.setImageResource(R.drawable.bg_text_actorteam_noactor);
                tvAdd.setText("立即申请");
            }
            llActorteamEmpty.setVisibility(View.VISIBLE);
            rlMyActorteam.setVisibility(View.GONE);
        }else{
            llActorteamEmpty.setVisibility(View.GONE);
            rlMyActorteam.setVisibility(View.VISIBLE);
            // actors is emptied before refilling so its size counts only the current team.
            actors.clear();
            // Men come first and women after, and each member adds one entry to actors and one
            // page to mShufImages. With 2 men and 1 woman the pages run man, man, woman, and the
            // counter reads 1/3.
            if (myActorteam.getData().getMenNum()>0)
                for (final ActorInfo actorInfo : myActorteam.getData().getMenList()){
                    actors.add(actorInfo);
                    // Each page is a plain ImageView that opens that member's profile when tapped.
                    // The HomeShufAdapter padding constants leave space around the picture.
                    ImageView imageView=new ImageView(mActivity);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mActivity,UserDetailActivity.class);
                            intent.putExtra("userId",""+actorInfo.getUserUniqueId());
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(HomeShufAdapter.sWidthPadding, HomeShufAdapter.sHeightPadding, HomeShufAdapter.sWidthPadding, HomeShufAdapter.sHeightPadding);
                    BitmapUtils.loadImage(mActivity, imageView, actorInfo.getHeadImg());
                    mShufImages.add(imageView);
                }
            if (myActorteam.getData().getWomenNum()>0)
                for (final ActorInfo actorInfo : myActorteam.getData().getWomenList()){
                    actors.add(actorInfo);
                    ImageView imageView=new ImageView(mActivity);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mActivity,UserDetailActivity.class);
                            intent.putExtra("userId",""+actorInfo.getUserUniqueId());
                            startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(HomeShufAdapter.sWidthPadding, HomeShufAdapter.sHeightPadding, HomeShufAdapter.sWidthPadding, HomeShufAdapter.sHeightPadding);
                    BitmapUtils.loadImage(mActivity, imageView, actorInfo.getHeadImg());
                    mShufImages.add(imageView);
                }
            // The count is the size of actors after both loops, not the menNum and womenNum
            // fields.
            tvAddNum.setText("已有"+actors.size()+"人加入，点击查看所有 >");
            tvAddNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mActivity,MyActorteamActivity.class);
                    // fromType 1 hands over the whole team object as an extra. The agent screens
                    // instead pass fromType 2 and profile fields.
                    intent.putExtra("fromType",1);
                    intent.putExtra("data",myActorteamInfo);
                    startActivity(intent);
                }
            });
            // The counter starts at page 1, in the highlight colour, over the team size; select
            // rewrites it on each page change.
            tvPosition.setText(Html.fromHtml("<font color=#FACE15>1</font>/"+actors.size()));
            mShufAdapter.notifyDataSetChanged();
        }
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusSuc() {
        // Pairs this answer with the oldest queued request by taking index 0 of both queues.
        RecommendAgentInfo.DataBean agent=pendingAgents.remove(0);
        String focus=pendingFocus.remove(0);
        if (focus.equals("1")){
            // The agent and follow value are the ones recorded when this request was sent. This
            // changes only the model; the button is redrawn when getFocusAgent answers and
            // showFocus notifies the wrapper.
            agent.setIsFollowed(true);
            ToastUtils.ShowSucess(mActivity,"关注成功");
        }else{
            // An unfollow answer clears the flag on the same queued agent.
            agent.setIsFollowed(false);
            ToastUtils.ShowSucess(mActivity,"取消关注成功");
        }
        // Refetching the followed agents updates the header row and, through showFocus, redraws
        // the list.
        actorTeamPresenter.getFocusAgent();
    }

    @Override
    public void focusErr() {
        // A failed request is dropped from the front of both queues and leaves the agent's follow
        // flag unchanged.
        pendingAgents.remove(0);
        pendingFocus.remove(0);
        ToastUtils.ShowError(mActivity,"操作失败");
    }

    private void requestFocus() {
        // Queues the tapped agent and state before sending, so the answer updates that agent even
        // if curPosition changes while waiting. For the first agent row, curPosition is 1 and
        // index 0 is queued.
        pendingAgents.add(recommendAgents.get(curPosition-1));
        pendingFocus.add(isFocus);
        actorTeamPresenter.focus();
    }

    @Override
    public String getFocusStr() {
        userIds.clear();
        // Yields a JSON array with one id; an agent with id 42 gives [42]. It reads curPosition at
        // call time, not the queued agent.
        userIds.add(Integer.valueOf(recommendAgents.get(curPosition-1).getUserUniqueId()));
        return gson.toJson(userIds);
    }

    @Override
    public String isFocus() {
        return isFocus;
    }

    @Override
    public int getPageNum() {
        return 0;
    }

    @Override
    public void select(int position) {
        int page = position + 1;
        tvPosition.setText(Html.fromHtml("<font color=#FACE15>"+page+"</font>/"+actors.size()));
        Glide.with(mActivity).load(actors.get(position).getHeadImg()).into(ivMyActorBg);
    }

    /**
     * Handles the unfollow confirmation; isFocus was already set to "0" by the tap that opened the
     * dialog.
     */
    class unFocusListener implements FocusCancelDialog.OkListener{

        @Override
        public void ok() {
            // Confirming queues and sends the unfollow for curPosition, then closes the dialog.
            requestFocus();
            focusCancelDialog.dismiss();
        }

        @Override
        public void cancel() {
            // Cancelling only closes the dialog and queues nothing. The next tap sets curPosition
            // and isFocus again.
            focusCancelDialog.dismiss();
        }
    }

}
