/*
 * Shows a paged list of actors added by the current user, with pull-to-refresh and a load-more
 * footer. pageNum is the shared paging state. The refresh and load-more callbacks set it before
 * calling AgentActorPresenter, which reads it back through getPageNum. It is stepped back when a
 * page comes back empty or fails. showInfo merges each response into the actors list and builds
 * the adapter chain on the first response. An edit button on each row opens a popup whose choice
 * opens either the profile editor or the WeChat sale screen for that actor.
 */
package com.dravovan.miaokong.ui.fragment.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.contract.AgentActorContract;
import com.dravovan.miaokong.model.mine.InviteActorInfo;
import com.dravovan.miaokong.presenter.AgentActorPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.PersonInfoEditActivity;
import com.dravovan.miaokong.ui.activity.mine.WechatSellActivity;
import com.dravovan.miaokong.ui.view.EditActorPopwindow;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AddFragment extends BaseFragment implements AgentActorContract.IAgentActorView , SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.rv_invite)
    RecyclerView rvInvite;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private MyRefreshListenerAdapter refreshAdapter;
    private CommonAdapter<InviteActorInfo.DataBean.ListsBean> adapter;
    private List<InviteActorInfo.DataBean.ListsBean> actors=new ArrayList<>();
    /**
     * pageNum is the 1-based page last requested.
     */
    private int pageNum=1;
    /**
     * allPageNum is set to the last non-empty page once the list runs out.
     */
    private int allPageNum=1;
    private ProgressBar loadingView;
    private TextView tvLoadmore;
    private LoadMoreWrapper loadMoreWrapper;
    private EditActorPopwindow editActorPopwindow;
    /**
     * This is the row whose edit button was last tapped; the popup listener reads the actor from
     * this index.
     */
    private int selectPosition;
    private AgentActorPresenter agentActorPresenter;
    /**
     * The flag is static, so it is shared by all instances. When it is 1 on resume, the list is
     * reloaded from page one and the flag is reset to 0.
     */
    public static int isChange=0;
    private Dialog loadingDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_actor_add;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isChange==1){
            isChange=0;
            actors.clear();
            pageNum=1;
            agentActorPresenter.getAgentActor();
        }
    }

    @Override
    public void initData() {
        super.initData();
        initRefreshLayout();
        agentActorPresenter=new AgentActorPresenter(this);
        // The first page is requested here, so lazyLoad does nothing.
        agentActorPresenter.getAgentActor();
        editActorPopwindow=new EditActorPopwindow(activity,new listener());
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The list is not cleared here; the page-one branch of showInfo replaces it when the
        // response arrives.
        pageNum=1;
        agentActorPresenter.getAgentActor();
    }

    @Override
    public void showProgress() {
        loadingDialog= LoadingDialogUtil.createLoadingDialog(activity,"");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(InviteActorInfo info) {
        if (info.getData().getLists()!=null&&info.getData().getLists().size()>0){
            // A non-empty first page replaces the whole list and resets the footer to the spinner.
            if(pageNum==1){
                actors.clear();
                actors.addAll(info.getData().getLists());
                tvInvite.setText("我添加的("+info.getData().getNum()+")");
                // The footer views are null until the adapter is built on the first response. A new
                // first page resets the footer to the spinner.
                if (tvLoadmore!=null){
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                if (adapter!=null){
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }else{
                // A non-empty later page is appended to what is already shown.
                actors.addAll(info.getData().getLists());
                loadMoreWrapper.notifyDataSetChanged();
            }
        }else{
            // An empty later page means paging has run past the end.
            if (pageNum!=1){
                if (actors.size()!=0){//判断之前是否有数据，若有则显示加载底线
                    tvLoadmore.setText("--------我也是有底线的--------");
                    tvLoadmore.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);//隐藏加载圈
                    // The page number is stepped back so it points at the last real page. Example:
                    // page 4 comes back empty, so pageNum and allPageNum both become 3.
                    pageNum--;
                    allPageNum=pageNum;
                }else{
                    // No rows were loaded before, so both footer views are hidden and the spinner
                    // is stopped.
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }else{
                // An empty first page empties the list but still updates the count in the title.
                actors.clear();
                tvInvite.setText("我添加的("+info.getData().getNum()+")");
                swipeRefreshLayout.setRefreshing(false);
                if (tvLoadmore!=null){
                    tvLoadmore.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }
        }
        // The adapter, footer and click listener are built only on the first response; later
        // responses just notify.
        if (adapter==null){
            layoutManager=new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayout.VERTICAL);
            rvInvite.setLayoutManager(layoutManager);
            rvInvite.setHasFixedSize(true);
            // The adapter is built on the actors list itself, so clearing or adding to actors
            // changes what it shows.
            adapter=new CommonAdapter<InviteActorInfo.DataBean.ListsBean>(activity,R.layout.item_invite_actor,actors) {
                @Override
                protected void convert(ViewHolder holder, InviteActorInfo.DataBean.ListsBean listsBean, final int position) {
                    RequestOptions options=new RequestOptions();
                    options.placeholder(R.drawable.icon_msg_head);
                    options.error(R.drawable.icon_msg_head);
                    Glide.with(activity).load(listsBean.getHeadImg()).apply(options).into((CircleImageView)holder.getView(R.id.civ_head));
                    holder.setText(R.id.tv_name,listsBean.getNickName());
                    holder.getView(R.id.tv_revise).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped row is recorded before the popup opens, so its listener
                            // knows which actor to act on.
                            selectPosition=position;
                            editActorPopwindow.show();
                        }
                    });
                }
            };
            // LoadMoreWrapper adds its footer after the rows. Row positions are therefore
            // unchanged, and onItemClick indexes actors directly.
            loadMoreWrapper=new LoadMoreWrapper<>(adapter);
            View view=View.inflate(activity,R.layout.defaut_loading,null);
            LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(mLayoutParams);
            loadingView=(ProgressBar)view.findViewById(R.id.pb_loading);
            tvLoadmore=(TextView) view.findViewById(R.id.loading_text);
            // The footer starts as a bare spinner; the end-of-list text appears only when a later
            // page comes back empty.
            tvLoadmore.setVisibility(View.GONE);
            loadMoreWrapper.setLoadMoreView(view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is incremented before the request, because the presenter reads it
                    // through getPageNum.
                    pageNum++;
                    agentActorPresenter.getAgentActor();
                }
            });
            rvInvite.setAdapter(loadMoreWrapper);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent=new Intent(activity, UserDetailActivity.class);
                    intent.putExtra("userId",actors.get(position).getUserUniqueId()+"");
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }else{
            // This notifies the inner adapter on every response after the first, in addition to
            // any wrapper notify above.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(activity,msg);
        swipeRefreshLayout.setRefreshing(false);
        // A failed load-more undoes its increment, so the next attempt asks for the same page.
        // Example: loading page 3 fails, pageNum returns to 2, and the next scroll requests 3
        // again.
        if (pageNum>1){
            pageNum--;
        }
    }

    @Override
    public String getToken() {
        // This reads the saved token from preferences and returns an empty string if none is
        // stored.
        return spUtil.getStringValue("token","");
    }

    @Override
    public String getType() {
        return "1";
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    public class MyRefreshListenerAdapter extends RefreshListenerAdapter {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            actors.clear();
            pageNum=1;
            agentActorPresenter.getAgentActor();
        }

        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            pageNum++;
            agentActorPresenter.getAgentActor();
        }
    }

    class listener implements EditActorPopwindow.onSelectSexListener {
        @Override
        public void onSelect(int location) {
            // Choice 0 opens the profile editor and choice 1 the WeChat sale screen; any other
            // choice does nothing.
            if (location==0){
                Intent editIntent=new Intent(activity, PersonInfoEditActivity.class);
                editIntent.putExtra("userId",actors.get(selectPosition).getUserUniqueId()+"");
                editIntent.putExtra("fromType",1);
                startActivity(editIntent);
            }else if (location==1){
                Intent wechatIntent=new Intent(activity, WechatSellActivity.class);
                wechatIntent.putExtra("fromType",4);
                wechatIntent.putExtra("userId",actors.get(selectPosition).getUserUniqueId()+"");
                // The WeChat number and price come from the actor at selectPosition.
                wechatIntent.putExtra("code",actors.get(selectPosition).getWechat().getWechatNum());
                wechatIntent.putExtra("payNum",actors.get(selectPosition).getWechat().getWechatPay()+"");
                startActivity(wechatIntent);
            }
        }
    }
}
