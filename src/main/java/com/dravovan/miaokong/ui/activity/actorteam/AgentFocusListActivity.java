/*
 * Shows the list of agents the signed-in user follows, and opens an agent's team page when a row
 * is tapped. initData sets the title, creates an ActorTeamPresenter with this activity as its
 * view, and requests the followed agents. The presenter reads the token and user id through
 * getToken and getUserId_2. The list arrives through showFocus, which builds a vertical
 * RecyclerView over it. The other view callbacks are empty or return null or 0.
 */
package com.dravovan.miaokong.ui.activity.actorteam;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.ActorTeamContract;
import com.dravovan.miaokong.model.actorteam.AgentFocusInfo;
import com.dravovan.miaokong.model.actorteam.MyActorteamInfo;
import com.dravovan.miaokong.model.actorteam.RecommendAgentInfo;
import com.dravovan.miaokong.presenter.ActorTeamPresenter;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class AgentFocusListActivity extends BaseActivity implements ActorTeamContract.IActorTeamView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_agents)
    RecyclerView rvAgents;

    /**
     * Both this and adapter are replaced with new instances each time showFocus runs.
     */
    private LinearLayoutManager layoutManager;
    private ActorTeamPresenter actorTeamPresenter;
    private Dialog loadingDialog;
    private CommonAdapter<AgentFocusInfo.DataBean.AgentListBean> adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_agent_focus;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("关注的经纪人");
        // The presenter must exist before getFocusAgent is called, and the request is sent once
        // for each initData call.
        actorTeamPresenter = new ActorTeamPresenter(this);
        actorTeamPresenter.getFocusAgent();
    }

    @Override
    public void showProgress() {
        // hideProgress closes whichever dialog this field holds when it runs.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }


    @Override
    public void showInfo(String info) {
        ToastUtils.ShowSucess(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public String getToken() {
        // Read from shared preferences under "token", giving an empty string when nothing is
        // stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getUserId_2() {
        // Read from shared preferences under "userId", giving an empty string when nothing is
        // stored.
        return spUtil.getStringValue("userId", "");
    }

    @Override
    public String getCurUserId() {
        return null;
    }

    @Override
    public void showRecommends(RecommendAgentInfo info) {

    }

    @Override
    public void showFocus(final AgentFocusInfo info) {
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvAgents.setLayoutManager(layoutManager);
        rvAgents.setHasFixedSize(true);
        // The adapter is built over the list inside info, and the click handler below indexes that
        // same list by position, so a row and its tap refer to the same agent.
        adapter = new CommonAdapter<AgentFocusInfo.DataBean.AgentListBean>(mActivity, R.layout.item_agent_focus, info.getData().getAgentList()) {
            @Override
            protected void convert(ViewHolder holder, AgentFocusInfo.DataBean.AgentListBean agentListBean, int position) {
                CircleImageView civHead = holder.getView(R.id.civ_item_head);
                // The placeholder and error images are the same default head icon, so that icon
                // shows while loading and also when the URL is missing or fails.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.icon_msg_head);
                options.error(R.drawable.icon_msg_head);
                Glide.with(mActivity).load(agentListBean.getHeadImg()).apply(options).into(civHead);
                holder.setText(R.id.tv_item_name,agentListBean.getNickName());
                // The actor count follows the label in parentheses, so an agent with 3 actors
                // shows the label followed by "(3)".
                holder.setText(R.id.tv_actor_num,"旗下艺人团("+agentListBean.getActorNum()+")");

            }
        };
        rvAgents.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // fromType 2 and the agent's id, nickname, signature and head image are passed so
                // MyActorteamActivity can show that agent's team.
                Intent intent0 = new Intent(mActivity, MyActorteamActivity.class);
                intent0.putExtra("fromType", 2);
                intent0.putExtra("userId", info.getData().getAgentList().get(position).getUserUniqueId() );
                intent0.putExtra("nickname", info.getData().getAgentList().get(position).getNickName());
                intent0.putExtra("signature", info.getData().getAgentList().get(position).getSignature());
                intent0.putExtra("headImg", info.getData().getAgentList().get(position).getHeadImg());
                startActivity(intent0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void showActorTeam(MyActorteamInfo info) {

    }

    @Override
    public void focusSuc() {

    }

    @Override
    public void focusErr() {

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
    public int getPageNum() {
        return 0;
    }

    @OnClick(R.id.ll_back)
    public void OnClick() {
        finish();
    }

}
