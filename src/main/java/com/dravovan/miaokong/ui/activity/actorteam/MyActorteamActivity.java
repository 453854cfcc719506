/*
 * Shows an actor team with a collapsing header and two tabs, men and women, in a mode chosen by
 * the fromType intent extra. Mode 1, the default, is the user's own team: its data arrives
 * serialized in the intent, the header uses the signed-in profile from preferences, and the add
 * button opens ExpandTeamActivity. Any other mode takes another user's id, nickname, avatar and
 * signature from the intent and asks the presenter for the team, which returns through
 * showActorTeam. Mode 2 offers to join that team through a confirmation dialog, and any other
 * value shows a team already joined. Both paths build the pager the same way, from fragments given
 * a title argument and served by MyFragmentAdapter.
 */
package com.dravovan.miaokong.ui.activity.actorteam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.ActorTeamContract;
import com.dravovan.miaokong.model.actorteam.AgentFocusInfo;
import com.dravovan.miaokong.model.actorteam.MyActorteamInfo;
import com.dravovan.miaokong.model.actorteam.RecommendAgentInfo;
import com.dravovan.miaokong.presenter.ActorTeamPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.fragment.actorteam.MyActorteamActorsFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.VideoTimesDialog;
import com.dravovan.miaokong.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyActorteamActivity extends BaseActivity implements ActorTeamContract.IActorTeamView {
    @BindView(R.id.civ_head_small)
    CircleImageView   civHeadSmall;
    @BindView(R.id.iv_binding)
    ImageView         ivBinding;
    @BindView(R.id.app_bar)
    AppBarLayout      appBar;
    @BindView(R.id.tv_content)
    TextView          tvContent;
    @BindView(R.id.tv_add)
    TextView          tvAdd;
    @BindView(R.id.civ_head)
    CircleImageView   civHead;
    @BindView(R.id.tv_name)
    TextView          tvName;
    @BindView(R.id.toolbar_title)
    TextView          tvTitle;
    @BindView(R.id.xtablayout)
    XTabLayout        xtablayout;
    @BindView(R.id.viewpager)
    ViewPager         viewpager;
    @BindView(R.id.toolbar)
    Toolbar           toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.ll_top)
    LinearLayout      llTop;
    @BindView(R.id.iv_top)
    ImageView         ivTop;
    private ActorTeamPresenter   actorTeamPresenter;
    private Dialog               loadingDialog;
    /**
     * Starts as an empty object and is replaced either by the intent's data extra in mode 1 or by
     * the presenter result in showActorTeam.
     */
    private MyActorteamInfo      myActorteamInfo = new MyActorteamInfo();
    /**
     * 1 means the user's own team, 2 another user's team that can be joined, and any other value a
     * team the user has joined.
     */
    private int                  fromType        = 1;
    /**
     * userId is kept as a String. In modes other than 1 it comes from an int extra, so a missing
     * extra becomes "0".
     */
    private String               userId, nickname, headImg, signature;
    private MyFragmentAdapter    adapter;
    /**
     * Created only when fromType is 2. tv_add is hidden in the other non-1 modes, so show is
     * reached only in mode 2.
     */
    private VideoTimesDialog     videoTimesDialog;
    /**
     * Pager pages in order: index 0 is the men's list and index 1 the women's list.
     */
    private List<Fragment>       fragments       = new ArrayList<>();
    private MyActorteamActorsFragment manFragment;
    private MyActorteamActorsFragment womanFragment;

    public MyActorteamActivity() {
    }

    @OnClick({R.id.civ_head, R.id.tv_add})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.civ_head:
                Intent intent = new Intent(mActivity, UserDetailActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.tv_add:
                // In mode 1 the add button opens the expand screen, while in mode 2 it asks for
                // confirmation before joining.
                if (fromType == 1) {
                    startActivity(new Intent(mActivity, ExpandTeamActivity.class));
                } else {
                    videoTimesDialog.show();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_actorteam;
    }

    @Override
    public void initData() {
        super.initData();
        ScreenUtils.translateStatusBar(mActivity);
        ScreenUtils.setStatusBarMode(this, true);
        // A missing extra falls back to mode 1, the user's own team.
        fromType = getIntent().getIntExtra("fromType", 1);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (fromType == 1) {
            //我的艺人团
            myActorteamInfo = (MyActorteamInfo) getIntent().getSerializableExtra("data");
            userId = spUtil.getStringValue("userId", "");
            // The top background is the signed-in avatar with an image-processing query appended
            // that asks the image host for a blurred version.
            Glide.with(mActivity).load(spUtil.getStringValue("headImg", "") + "?x-oss-process=image/blur,r_10,s_10").into(ivTop);
            Glide.with(mActivity).load(spUtil.getStringValue("headImg", "")).into(civHead);
            tvName.setText(spUtil.getStringValue("nickname", ""));
            tvAdd.setText("扩大我的艺人团");
            tvTitle.setText("我的艺人团");
            tvContent.setVisibility(View.GONE);
            ivBinding.setVisibility(View.GONE);
            civHeadSmall.setVisibility(View.GONE);
            manFragment = new MyActorteamActorsFragment(myActorteamInfo.getData().getMenList());
            fragments.add(setTitle(manFragment, "男艺人(" + myActorteamInfo.getData().getMenNum() + "人)"));
            womanFragment = new MyActorteamActorsFragment(myActorteamInfo.getData().getWomenList());
            fragments.add(setTitle(womanFragment, "女艺人(" + myActorteamInfo.getData().getWomenNum() + "人)"));
            adapter = new MyFragmentAdapter(getSupportFragmentManager());
            viewpager.setAdapter(adapter);
            viewpager.setCurrentItem(0, true);
            // A limit of 2 keeps both tab pages alive when the user switches between them.
            viewpager.setOffscreenPageLimit(2);
            xtablayout.setupWithViewPager(viewpager);
        } else {
            //userId,nickname,headImg,signature
            userId = getIntent().getIntExtra("userId", 0) + "";
            nickname = getIntent().getStringExtra("nickname");
            headImg = getIntent().getStringExtra("headImg");
            signature = getIntent().getStringExtra("signature");

            if (fromType == 2) {
                tvTitle.setText(nickname + "的艺人团");
                tvAdd.setText("立即加入");
                ivBinding.setVisibility(View.GONE);
                civHeadSmall.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
                // Confirming the dialog runs addteamListener.ok, which asks the presenter to join
                // this team.
                videoTimesDialog = new VideoTimesDialog(mActivity, "确认加入" + nickname + "旗下的艺人团吗？", "确认加入", "不加入", new addteamListener());
            } else {
                tvTitle.setText("我加入的艺人团");
                ivBinding.setVisibility(View.VISIBLE);
                civHeadSmall.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
                Glide.with(mActivity).load(spUtil.getStringValue("headImg", "")).into(civHeadSmall);
            }
            Glide.with(mActivity).load(headImg).into(ivTop);
            Glide.with(mActivity).load(headImg).into(civHead);
            tvName.setText(nickname);
            // The signature line is hidden when the signature is empty and shown with its text
            // otherwise.
            if (StringUtil.isEmpty(signature)) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(signature);
            }

            // The presenter is created only in modes other than 1, so in mode 1 actorTeamPresenter
            // stays null and the team comes only from the intent.
            actorTeamPresenter = new ActorTeamPresenter(this);
            actorTeamPresenter.getMyActorteam();
        }

    }

    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        // Sets the static MineNewFragment.isChange flag to 1 whenever the presenter reports a
        // success message, such as after joining, before showing the toast.
        MineNewFragment.isChange = 1;
        ToastUtils.ShowSucess(mActivity, info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getCurUserId() {
        // Both id getters return the same value: the team owner's id from the intent, or the
        // signed-in user's id from preferences in mode 1.
        return userId;
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public void showRecommends(RecommendAgentInfo info) {

    }

    @Override
    public void showFocus(AgentFocusInfo info) {

    }

    @Override
    public void showActorTeam(MyActorteamInfo info) {
        // Builds the pager exactly as mode 1 does, but from the presenter's result; the fragments
        // are appended to the shared fragments list.
        myActorteamInfo = info;
        manFragment = new MyActorteamActorsFragment(myActorteamInfo.getData().getMenList());
        fragments.add(setTitle(manFragment, "男艺人(" + myActorteamInfo.getData().getMenNum() + "人)"));
        womanFragment = new MyActorteamActorsFragment(myActorteamInfo.getData().getWomenList());
        fragments.add(setTitle(womanFragment, "女艺人(" + myActorteamInfo.getData().getWomenNum() + "人)"));
        adapter = new MyFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0, true);
        viewpager.setOffscreenPageLimit(2);
        xtablayout.setupWithViewPager(viewpager);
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


    /**
     * Reads the activity's fragments list directly. Each page title comes from the "title"
     * argument that setTitle stores, so any fragment added to the list must go through setTitle,
     * or getArguments returns null in getPageTitle.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getArguments().getString("title");
        }
    }

    /**
     * Stores the tab title in a fresh argument Bundle and returns the same fragment, so it can be
     * used inline when adding to the list.
     */
    private Fragment setTitle(Fragment fragment, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Handles the join confirmation dialog: ok asks the presenter to join and then dismisses the
     * dialog, while cancel only dismisses it.
     */
    class addteamListener implements VideoTimesDialog.OkListener {
        public addteamListener() {
        }

        @Override
        public void ok() {
            // The presenter is non-null here because the dialog exists only in mode 2, where
            // initData has already created the presenter.
            actorTeamPresenter.joinActorTeam();
            videoTimesDialog.dismiss();
        }

        @Override
        public void cancel() {
            videoTimesDialog.dismiss();
        }
    }
}
