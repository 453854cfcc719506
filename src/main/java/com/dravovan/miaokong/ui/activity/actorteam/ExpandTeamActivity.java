/*
 * Shows the signed-in user's actor team as a six-column grid of avatars below a header that
 * invites more people to join through WeChat sharing. initData sets the title, creates the
 * presenter and asks it for the team. The result comes back through showActorTeam, which in one
 * pass fills the list, builds the grid adapter, inflates the header and attaches both share
 * handlers. The other IActorTeamView callbacks either supply values from shared preferences or are
 * left empty.
 */
package com.dravovan.miaokong.ui.activity.actorteam;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.ActorTeamContract;
import com.dravovan.miaokong.model.actorteam.ActorInfo;
import com.dravovan.miaokong.model.actorteam.AgentFocusInfo;
import com.dravovan.miaokong.model.actorteam.MyActorteamInfo;
import com.dravovan.miaokong.model.actorteam.RecommendAgentInfo;
import com.dravovan.miaokong.presenter.ActorTeamPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandTeamActivity extends BaseActivity implements ActorTeamContract.IActorTeamView {
    @BindView(R.id.tv_title)
    TextView                                     tvTitle;
    @BindView(R.id.rv_actors)
    RecyclerView                                 rvActors;
    /**
     * Backing list for the grid adapter, filled only in showActorTeam with men first and then
     * women, so adapter indexes follow that order.
     */
    private   List<ActorInfo>                    actors              = new ArrayList<>();
    private   ActorTeamPresenter                 actorTeamPresenter;
    private   Dialog                             loadingDialog;
    private   CommonAdapter<ActorInfo>           adapter;
    private   HeaderAndFooterWrapper             headerAndFooterWrapper;
    /**
     * One share builder is shared by both share buttons, and each click overwrites its image,
     * link, text, title, platform and callback before showing it.
     */
    private   OnekeyShare                        oks                 = new OnekeyShare();
    private   ImageView                          ivHeadBg;
    private   CircleImageView                    civHead;
    /**
     * These header views live in the separately inflated header layout rather than the activity
     * layout, so they are looked up in showActorTeam instead of being bound by ButterKnife.
     */
    private   TextView                           tvWechat, tvMoment, tvJoinNum;

    @OnClick({R.id.iv_back})
    public void OnClick() {
        finish();
    }

    public ExpandTeamActivity() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_expand_team;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("扩大我的超级艺人团");
        actorTeamPresenter = new ActorTeamPresenter(this);
        actorTeamPresenter.getMyActorteam();

    }

    @Override
    public void showProgress() {
        // Each call replaces the stored dialog, so hideProgress closes only the most recently
        // created one.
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
        // Returns an empty string when no token is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getCurUserId() {
        // Returns null; this screen supplies its user id only through getUserId_2.
        return null;
    }

    @Override
    public String getUserId_2() {
        return spUtil.getStringValue("userId", "");
    }

    @Override
    public void showRecommends(RecommendAgentInfo info) {

    }

    @Override
    public void showFocus(AgentFocusInfo info) {

    }

    @Override
    public void showActorTeam(MyActorteamInfo info) {
        // Each count gates its loop, so a list is only iterated when its count is positive, and
        // men are appended before women.
        if (info.getData().getMenNum() > 0) {
            for (ActorInfo actorInfo : info.getData().getMenList()) {
                actors.add(actorInfo);
            }
        }
        if (info.getData().getWomenNum() > 0) {
            for (ActorInfo actorInfo : info.getData().getWomenList()) {
                actors.add(actorInfo);
            }
        }
        // The grid is configured here rather than in initData because it is only built once the
        // team data has arrived.
        rvActors.setLayoutManager(new GridLayoutManager(mActivity, 6));
        rvActors.setHasFixedSize(true);
        rvActors.addItemDecoration(new SpacesItemDecoration(false, 4, 4, 0, 0));
        rvActors.setNestedScrollingEnabled(false);

        adapter = new CommonAdapter<ActorInfo>(mActivity, R.layout.item_mine_vedio, actors) {

            @Override
            protected void convert(ViewHolder holder, final ActorInfo actorInfo, final int position) {
                RelativeLayout rl = holder.getView(R.id.rl_vedio_cover);
                // Sizes each cover from the screen width; the 6 passed here has to match the
                // GridLayoutManager span count, or the cells will not fit the columns.
                AutoViwHeightUtil.setGridItemHeight(mActivity, rl, 1, 1, 48, 6);

                Glide.with((mActivity)).load(actorInfo.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_img));
                // The item layout is shared with video lists, so the video badge is hidden for
                // actor avatars.
                holder.getView(R.id.iv_icon_vedio).setVisibility(View.GONE);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mActivity, UserDetailActivity.class);
                // The wrapper puts the header at position 0, so an item's position is one more
                // than its index in actors; for example, clicking the first avatar gives position
                // 1 and reads actors.get(0). Appending an empty string turns the id into the
                // String extra.
                intent.putExtra("userId", actors.get(position - 1).getUserUniqueId() + "");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }

        });
        // Wraps the grid adapter so the invite header can sit above the avatars as an extra first
        // row.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        // The header is inflated with no parent; it is attached later through addHeaderView.
        View headView = getLayoutInflater().inflate(R.layout.head_expand_team, null);
        ivHeadBg = (ImageView) headView.findViewById(R.id.iv_headbg);
        civHead = (CircleImageView) headView.findViewById(R.id.civ_head);
        tvWechat = (TextView) headView.findViewById(R.id.tv_wechat);
        tvMoment = (TextView) headView.findViewById(R.id.tv_moment);
        tvJoinNum = (TextView) headView.findViewById(R.id.tv_joinnum);
        // The background and the round avatar both load the signed-in user's avatar URL from
        // preferences.
        Glide.with(mActivity).load(spUtil.getStringValue("headImg", "")).into(ivHeadBg);
        Glide.with(mActivity).load(spUtil.getStringValue("headImg", "")).into(civHead);

        // Head count shown in the header and in the share text, for example 3 women and 2 men give
        // 5. It is read inside the click listeners below, so it must stay effectively final.
        int total = info.getData().getWomenNum() + info.getData().getMenNum();
        tvJoinNum.setText("(已有" + total + "人加入)");
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微信
                oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                // The shared link carries the signed-in user's id and avatar URL as query
                // parameters.
                oks.setUrl("http://api.sharehost.example/app/artistTeam/agentShare.html?userUniqueId=" + spUtil.getStringValue("userId", "") + "&avatar=" + spUtil.getStringValue("headImg", ""));
                oks.setText("我叫" + spUtil.getStringValue("nickname", "") + "，我拥有" + total + "位艺人，快来加入我的艺人团。");
                oks.setTitle("喵空：发现身边的网红 ");
                // Sends the share to a WeChat chat; the moments handler differs only in its
                // platform.
                oks.setPlatform(Wechat.NAME);
                // Reports the share outcome with a toast: success on completion, and an error
                // toast on failure or cancel.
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
                // Shows the share UI with everything set above; the callback fires once the
                // platform finishes.
                oks.show(mActivity);
            }
        });
        tvMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微信朋友圈
                oks.setImageUrl(spUtil.getStringValue("headImg", ""));
                // Same link, text and title as the chat share.
                oks.setUrl("http://api.sharehost.example/app/artistTeam/agentShare.html?userUniqueId=" + spUtil.getStringValue("userId", "") + "&avatar=" + spUtil.getStringValue("headImg",
                        ""));
                oks.setText("我叫" + spUtil.getStringValue("nickname", "") + "，我拥有" + total + "位艺人，快来加入我的艺人团。");
                oks.setTitle("喵空：发现身边的网红 ");
                // Sends the share to WeChat Moments instead of a chat.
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
                oks.show(mActivity);
            }
        });

        // The header is added before the wrapper becomes the RecyclerView's adapter; the notify
        // call then makes the list show the header and all actors.
        headerAndFooterWrapper.addHeaderView(headView);
        rvActors.setAdapter(headerAndFooterWrapper);
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void focusSuc() {

    }

    @Override
    public void focusErr() {

    }

    @Override
    public String getFocusStr() {
        // These return null or 0 because this screen only loads the team list and supplies no
        // focus or paging values.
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

}
