/*
 * Home tab: seven fixed pages under a TabLayout, an unread-message badge, and a one-time guide for
 * new users. initData builds the pages and asks HomePresenter for the home tags, which showTags
 * copies into the static list that RecommendFragment reads. onResume asks for the unread count on
 * every return, and showUnread shows or hides the badge. A child page calls showDialog from a
 * background thread. That posts to the UI thread, which shows the guide only while the stored
 * "isNew" flag is 1, and showPop clears that flag.
 */
package com.dravovan.miaokong.ui.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.contract.HomeContract;
import com.dravovan.miaokong.model.mine.TagInfo;
import com.dravovan.miaokong.presenter.HomePresenter;
import com.dravovan.miaokong.ui.activity.message.SystemMsgActivity;
import com.dravovan.miaokong.ui.fragment.home.AttentionFragment;
import com.dravovan.miaokong.ui.fragment.home.CategoryFragment;
import com.dravovan.miaokong.ui.fragment.home.CityFragment;
import com.dravovan.miaokong.ui.fragment.home.HomeNewFragment;
import com.dravovan.miaokong.ui.fragment.home.RecommendFragment;
import com.dravovan.miaokong.ui.fragment.home.RecommendNewFragment;
import com.dravovan.miaokong.ui.view.HomePopwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页：顶部各页的标签栏、未读消息条数，下面是推荐、精选、最新、同城、关注、分类、服务各页
 */
public class HomeFragment extends BaseFragment implements HomeContract.IHomeView {

    //推荐列表里被点的行(含头部的位置)
    public static int curPosition;
    //首页标签(indexActorTags)；RecommendFragment共用这个列表
    public static List<TagInfo.DataBean> mHomeTags = new ArrayList<>();
    //各页标题
    private static final String[] TITLES = {"推荐", "精选", "最新", "同城", "关注", "分类", "服务"};

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_unread)
    TextView tvUnread;

    private HomePresenter homePresenter;
    private Dialog loadingDialog;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private HomePopwindow homePopwindow;

    @OnClick(R.id.rl_message)
    public void OnClick() {
        startActivity(new Intent(activity, SystemMsgActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        super.initData();
        homePresenter = new HomePresenter(this);
        // Clearing keeps the page count at seven if initData runs again.
        fragments.clear();
        fragments.add(new RecommendNewFragment());
        fragments.add(new RecommendFragment());
        fragments.add(new HomeNewFragment());
        fragments.add(new CityFragment());
        fragments.add(new AttentionFragment());
        fragments.add(new CategoryFragment());
        fragments.add(new ServiceFragment());
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
                return TITLES[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        //各页只在第一次返回数据时设置适配器，重建的页面是空的，所以全部保留
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        homePresenter.getTags();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on every resume, so the badge catches up after the user reads messages elsewhere.
        homePresenter.getUnreadNum();
    }

    @Override
    public void showTags(List<TagInfo.DataBean> infos) {
        // 原地替换，RecommendFragment持有的是同一个列表
        mHomeTags.clear();
        if (infos != null) {
            mHomeTags.addAll(infos);
        }
    }

    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showInfo(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * 未读消息条数，0条时不显示
     */
    @Override
    public void showUnread(int sum) {
        if (sum > 0) {
            // Any positive count is shown as its number, so 3 shows "3"; zero or negative hides
            // the badge.
            tvUnread.setText(sum + "");
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    /**
     * 子页面第一页加载完成时调用；首页本身没有要结束的刷新状态
     */
    public void finishRefresh() {
    }

    /**
     * 新用户引导，只显示一次
     */
    public void showPop() {
        if (!isAdded() || (homePopwindow != null && homePopwindow.isShowing())) return;
        // The flag is cleared before the popup opens, so the guide is not shown again even if this
        // popup is closed at once.
        spUtil.putIntValue("isNew", 0);
        homePopwindow = new HomePopwindow(activity);
        homePopwindow.showMoreWindow(parentView);
    }

    /**
     * 推荐列表第一页出来后调用(在计时器线程)：新用户显示引导
     */
    public void showDialog() {
        if (activity == null) return;
        // Views may only be touched on the UI thread, so the check and the popup run inside the
        // posted Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing "isNew" value reads as 1, so a user for whom the flag was never stored
                // counts as new; the fragment and activity are checked again because they may be
                // gone by the time the Runnable runs.
                if (isAdded() && !activity.isFinishing() && spUtil.getIntValue("isNew", 1) == 1) {
                    showPop();
                }
            }
        });
    }
}
