/*
 * Hosts the main pages as fragments in one container and keeps the bottom tabs in step with them.
 * On start, initData either checks the location and shows the home page at once, or requests
 * permission and leaves both steps to onRequestPermissionsResult. The version check starts right
 * after, and its result comes back through showVersion or showErrorMsg. All page changes go
 * through selectPage, which hides the current fragment, creates or shows the target, updates
 * curPage and recolours the tabs.
 */
package com.dravovan.miaokong.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.VersionContract;
import com.dravovan.miaokong.model.VersionInfo;
import com.dravovan.miaokong.presenter.VersionPresenter;
import com.dravovan.miaokong.ui.fragment.main.ActorTeamFragment;
import com.dravovan.miaokong.ui.fragment.main.FindFragment;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
import com.dravovan.miaokong.ui.fragment.main.MineFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.fragment.main.NewHomeFragment;
import com.dravovan.miaokong.ui.view.MinePopwindow;
import com.dravovan.miaokong.ui.view.PublishPopwindow;
import com.miaokong.commonutils.utils.StringUtil;
import com.socks.library.KLog;

import java.io.IOException;
import java.util.List;

/**
 * 主页：底部栏切换各主页面，中间的发布按钮打开发布菜单；启动时保存设备位置（没有定位权限时先申请）、检查版本更新
 */
public class MainActivity extends BaseActivity implements VersionContract.IVersionView {

    // ===== 主页面表（唯一一处）：PAGES[i] 是第 i 页，TAB_IDS[i] 是它在底部栏的标签 =====
    public static final int PAGE_HOME = 0;
    public static final int PAGE_RECOMMEND = 1;
    public static final int PAGE_FIND = 2;
    public static final int PAGE_TEAM = 3;
    public static final int PAGE_MINE = 4;
    // 旧版"我的"：没有单独的标签，长按"我的"打开
    public static final int PAGE_MINE_OLD = 5;
    /**
     * Each fragment is created by class name on its first visit, so each class needs a public
     * no-argument constructor. Adding a page means adding an entry here and a tab id in TAB_IDS at
     * the same index.
     */
    private static final Class<?>[] PAGES = {NewHomeFragment.class, HomeFragment.class, FindFragment.class,
            ActorTeamFragment.class, MineNewFragment.class, MineFragment.class};
    /**
     * tv_tab_mine appears twice, for PAGE_MINE and PAGE_MINE_OLD. A tab click scans from index 0
     * and stops at the first match, so clicking Mine always opens index 4.
     */
    private static final int[] TAB_IDS = {R.id.tv_tab_home, R.id.tv_tab_recommend, R.id.tv_tab_find,
            R.id.tv_tab_team, R.id.tv_tab_mine, R.id.tv_tab_mine};

    /**
     * Each fragment is tagged "page" plus its index, for example "page3" for the team page, which
     * is how selectPage finds it again.
     */
    private static final String PAGE_TAG = "page";
    // 没有配置渠道时上报的渠道
    private static final String DEFAULT_CHANNEL = "official";
    private static final int REQUEST_LOCATION = 1;

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    /**
     * -1 means no page is shown yet; the tag "page-1" matches no fragment, so the first selectPage
     * hides nothing.
     */
    private int curPage = -1;
    // 本次是否已显示过"我的"页的新手引导
    private boolean minePopShown = false;
    private VersionPresenter versionPresenter;

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_recommend, R.id.tv_tab_find, R.id.tv_tab_team, R.id.tv_tab_mine, R.id.iv_publish})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_publish:
                new PublishPopwindow(mActivity, spUtil.getStringValue("token", ""), spUtil.getStringValue("cover", "")).showMoreWindow(view);
                break;
            default:
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == view.getId()) {
                        selectPage(i);
                        break;
                    }
                }
                break;
        }
    }

    @OnLongClick(R.id.tv_tab_mine)
    public boolean onMineLongClick() {
        selectPage(PAGE_MINE_OLD);
        // Returning true consumes the long press, so the ordinary click that opens the new Mine
        // page does not also fire.
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        super.initData();
        // 首页读取保存的位置：没有权限时先申请，等 onRequestPermissionsResult 收到回复后再显示首页
        if (saveLocation()) {
            selectPage(PAGE_HOME);
        }
        versionPresenter = new VersionPresenter(this);
        versionPresenter.getVersion();
    }

    /**
     * 保存设备最后已知的位置（"经度,纬度"）和它所在的城市；没有权限时申请并返回false，同意后再保存；没有位置时都不保存，各页面用默认位置
     */
    private boolean saveLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return false;
        }
        // Only the network provider's last cached fix is used and no fresh location is requested,
        // so this is null on a device that has none.
        Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            return true;
        }
        // Longitude comes first: longitude 116.4 and latitude 39.9 are stored as "116.4,39.9".
        spUtil.putStringValue("location", location.getLongitude() + "," + location.getLatitude());
        try {
            // Geocoder takes latitude first, the reverse of the stored string; only one address is
            // asked for, and its locality is stored as cityNow.
            List<Address> addresses = new Geocoder(mActivity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                spUtil.putStringValue("cityNow", addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            // A geocoding failure is only logged; the location is already saved and the method
            // still returns true.
            KLog.e(e.getMessage());
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // 同意时先保存位置，拒绝时不保存；都在之后显示首页
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveLocation();
            }
            selectPage(PAGE_HOME);
        }
    }

    /**
     * 显示第 index 页：第一次显示时创建，之后在隐藏和显示之间切换
     */
    public void selectPage(int index) {
        if (index == curPage) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment current = fm.findFragmentByTag(PAGE_TAG + curPage);
        if (current != null) {
            ft.hide(current);
        }
        Fragment page = fm.findFragmentByTag(PAGE_TAG + index);
        boolean existed = page != null;
        if (page == null) {
            // The first visit creates the fragment and adds it under its tag; later visits only
            // show it again, so its state is kept while hidden.
            page = Fragment.instantiate(mActivity, PAGES[index].getName());
            ft.add(R.id.fl_content, page, PAGE_TAG + index);
        } else {
            ft.show(page);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved; executePendingTransactions applies it at once, so the hints below come after the
        // real hide and show.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        // 已创建的页面用可见性通知它切换（懒加载、"我的"页按isChange刷新）
        if (current != null) {
            current.setUserVisibleHint(false);
        }
        // Only a page that already existed gets true here; a page created just now gets no hint
        // call.
        if (existed) {
            page.setUserVisibleHint(true);
        }
        curPage = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = findViewById(TAB_IDS[i]);
            // Tabs are compared by id, not index, so PAGE_MINE_OLD also lights the Mine tab: for
            // index 5 both tv_tab_mine entries turn red and every other tab turns grey.
            tab.setTextColor(ContextCompat.getColor(mActivity, TAB_IDS[i] == TAB_IDS[index] ? R.color.commonRed : R.color.color9A));
        }
        if (index == PAGE_MINE) {
            showMineGuide();
        }
    }


    /**
     * "我的"页的经纪人团队入口：切到团队页
     */
    public void goActorTeam() {
        selectPage(PAGE_TEAM);
    }

    /**
     * 团队页第一页加载结束时调用；主页自身没有刷新状态要结束
     */
    public void finishRefresh() {
    }

    /**
     * 新用户第一次打开"我的"页时显示新手引导
     */
    private void showMineGuide() {
        // isNew defaults to 1, so a user with no stored value counts as new; any other stored
        // number skips the guide.
        if (minePopShown || spUtil.getIntValue("isNew", 1) != 1) {
            return;
        }
        minePopShown = true;
        // 等窗口可用后再弹出
        flContent.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the activity has started finishing, and in that
                // case the popup is skipped.
                if (!isFinishing()) {
                    new MinePopwindow(mActivity).showMoreWindow(flContent);
                }
            }
        });
    }

    @Override
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key or an empty value all fall through to
            // DEFAULT_CHANNEL.
            if (info.metaData != null && !StringUtil.isEmpty(info.metaData.getString("CHANNEL"))) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            KLog.e(e.getMessage());
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * 版本检查失败不打扰用户
     */
    @Override
    public void showErrorMsg(String errorMsg) {
        KLog.e("updateVersion: " + errorMsg);
    }

    /**
     * 服务器标明需要更新且版本号比本机新时，提示更新
     */
    @Override
    public void showVersion(final VersionInfo versionInfo) {
        VersionInfo.DataBean data = versionInfo.getData();
        // Three checks, in order: data is present, isUpdate equals "1", and the server code is
        // above the local one. A null or non-numeric server code parses to 0 and never passes; for
        // example, server "12" against local 11 prompts, but "12" against 12 does not.
        if (data == null || !"1".equals(data.getIsUpdate()) || parseInt(data.getVersionCode()) <= localVersionCode()) {
            return;
        }
        final String url = data.getUrl();
        new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 " + (data.getVersionName() == null ? "" : data.getVersionName()))
                .setMessage(data.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With an empty address the button only dismisses the dialog; otherwise
                        // the address goes to whatever app handles ACTION_VIEW.
                        if (!StringUtil.isEmpty(url)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Falls back to 0 when the package can't be found, and then any positive server code prompts.
     */
    private int localVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Catches every exception, including the NullPointerException from a null string, and returns
     * 0; surrounding spaces are trimmed first, so " 12 " gives 12.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
