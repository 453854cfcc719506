/*
 * Shows two pages of actors, one from AddFragment and one from InviteFragment, in a ViewPager
 * linked to a TabLayout, and keeps the right-hand title button in step with the page on screen.
 * initData builds the fragment list and gives each fragment its tab title through setTitle. It
 * then hands the list to the inner adapter, which reads those titles back out of the fragment
 * arguments. The button's visible text, "添加" or "邀请", is the state that OnClick reads to decide
 * which screen to open, so the page listener must rewrite it on every page change.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.ui.activity.actorteam.ExpandTeamActivity;
import com.dravovan.miaokong.ui.fragment.mine.AddFragment;
import com.dravovan.miaokong.ui.fragment.mine.InviteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的艺人
 */
public class MyActorActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.view_add)
    View viewAdd;
    @BindView(R.id.view_invite)
    View viewInvite;

    /**
     * Pages in tab order: index 0 is the add page and index 1 the invite page. The adapter reads
     * its count, items and titles straight from this list.
     */
    private List<Fragment> fragments;
    private AddFragment addFragment;
    private InviteFragment inviteFragment;
    private MyFragmentAdapter adapter;
    private int currenttab = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_actor;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("我的艺人");
        tvButtonRight.setVisibility(View.VISIBLE);
        tvButtonRight.setText("添加");
        fragments = new ArrayList<>();
        inviteFragment = new InviteFragment();
        addFragment = new AddFragment();
        // The add order fixes the tab order, and onPageSelected relies on position 0 being the add
        // page.
        fragments.add(setTitle(addFragment,  "我添加的"));
        fragments.add(setTitle(inviteFragment,  "我邀请的"));

        // The adapter reads the fragments field directly, so it is created only after both pages
        // are in the list.
        adapter = new MyFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0, true);
        // With only two pages, a limit of 2 keeps both pages alive while the user switches between
        // them.
        viewpager.setOffscreenPageLimit(2);
        // The tab labels come from the adapter's getPageTitle, which means they come from the
        // "title" argument set by setTitle.
        tabLayout.setupWithViewPager(viewpager);// 将TabLayout和ViewPager关联起来。
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 sets the button to "添加", and any other position (only 1 here) sets it
                // to "邀请". This matches the "添加" text that initData sets for the starting page 0.
                if (position == 0) {
                    tvButtonRight.setText("添加");
                } else {
                    tvButtonRight.setText("邀请");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_button_right,R.id.ll_search,R.id.tv_invite,R.id.tv_add})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button_right:
                // The button's current label, not the page index, picks the target. "添加" opens
                // ActorAddActivity and any other label opens ExpandTeamActivity, so this depends
                // on onPageSelected keeping the label current.
                if(tvButtonRight.getText().toString().trim().equals("添加")){
                    //添加艺人
                    startActivity(new Intent(mActivity,ActorAddActivity.class));
                }else {
                    //邀请艺人
                    startActivity(new Intent(mActivity,ExpandTeamActivity.class));
                }
                break;
            case R.id.ll_search:
                startActivity(new Intent(mActivity,ActorSearchActivity.class));
                break;
            case R.id.tv_invite:
                // changeView only moves the pager. The button label changes through onPageSelected
                // when the page actually changes.
                changeView(1);
                break;
            case R.id.tv_add:
                changeView(0);
                break;
        }
    }

    //给Fragment携带title数据
    private Fragment setTitle(Fragment fragment,  String title) {
        // Stores the tab title under the "title" key and returns the same fragment, so it can be
        // added to the list inline. setArguments replaces any arguments the fragment already had.
        Bundle bdl = new Bundle();
        bdl.putString("title", title);
        fragment.setArguments(bdl);
        return fragment;
    }

    /**
     * Restyles the custom tab labels for a tab. 0 colours the add label in the sub-yellow theme
     * colour, shows its underline view and sets the button to "添加". Any other value does the same
     * for the invite side with "邀请".
     */
    private void imageMove(int moveToTab) {
        if(moveToTab == 0){
            tvAdd.setTextColor(getResources().getColor(R.color.theme_color_sub_yellow));
            tvInvite.setTextColor(getResources().getColor(R.color.white));
            viewAdd.setVisibility(View.VISIBLE);
            viewInvite.setVisibility(View.GONE);
            tvButtonRight.setText("添加");
        }else {
            tvInvite.setTextColor(getResources().getColor(R.color.theme_color_sub_yellow));
            tvAdd.setTextColor(getResources().getColor(R.color.white));
            viewAdd.setVisibility(View.GONE);
            viewInvite.setVisibility(View.VISIBLE);
            tvButtonRight.setText("邀请");
        }
    }

    /**
     * Smooth-scrolls the pager to desTab. The callers pass 0 for the add page and 1 for the invite
     * page.
     */
    private void changeView(int desTab) {
        viewpager.setCurrentItem(desTab, true);
    }


    /**
     * Serves pages by index from the outer activity's fragments list, so the count always matches
     * the list size.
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

            // The title comes from each fragment's arguments bundle, so every fragment in the list
            // must have gone through setTitle first.
            return fragments.get(position).getArguments().getString("title");
        }
    }
}
