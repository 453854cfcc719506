/*
 * Discover tab: a TabLayout over a ViewPager whose first two pages are fixed, with one more page
 * added per tag fetched by FindPresenter. initData builds the fixed pages and asks for tags.
 * showTags appends the tag pages at most once. A failed fetch sets tagsFailed, and finishRefresh
 * retries later. fragments and titles are kept at the same length so that a page and its title
 * share an index.
 */
package com.dravovan.miaokong.ui.fragment.main;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.contract.FindContract;
import com.dravovan.miaokong.model.mine.TagInfo;
import com.dravovan.miaokong.presenter.FindPresenter;
import com.dravovan.miaokong.ui.fragment.find.FindCityFragment;
import com.dravovan.miaokong.ui.fragment.find.FindCommonFragment;
import com.dravovan.miaokong.ui.fragment.find.FindHotFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：顶部标签栏，页面依次是热门、附近，以及每个标签一页
 */
public class FindFragment extends BaseFragment implements FindContract.IFindView {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private FindPresenter findPresenter;
    private Dialog loadingDialog;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    //标签页是否已加上
    private boolean hasTags;
    //上次获取标签失败
    private boolean tagsFailed;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing makes a repeat initData start again from the two fixed pages rather than adding
        // more.
        fragments.clear();
        titles.clear();
        fragments.add(new FindHotFragment());
        titles.add("热门");
        fragments.add(new FindCityFragment());
        titles.add("附近");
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
                return titles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        findPresenter = new FindPresenter(this);
        findPresenter.getTags();
    }

    /**
     * 每个标签加一页(类型3)
     */
    @Override
    public void showTags(List<TagInfo.DataBean> infos) {
        // A null list leaves hasTags false, so a later call can still add the pages.
        if (hasTags || infos == null) return;
        hasTags = true;
        for (TagInfo.DataBean tag : infos) {
            // Each page gets its tag's id; the tab text comes from titles at the same index.
            fragments.add(new FindCommonFragment(tag.getTagId()));
            titles.add(tag.getTagName());
        }
        // Pages are added to the shared lists and the adapter is told to refresh, so the tabs pick
        // up the new titles.
        pagerAdapter.notifyDataSetChanged();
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
        tagsFailed = true;
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showInfo(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * 子页面第一页出来后调用：之前获取标签失败时重新获取
     */
    public void finishRefresh() {
        // tagsFailed is cleared before the request, so if the retry fails, showErrorMsg sets it
        // again and the next finishRefresh tries once more.
        if (tagsFailed && !hasTags && isAdded()) {
            tagsFailed = false;
            findPresenter.getTags();
        }
    }
}
