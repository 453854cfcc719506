/*
 * Shows the followed users in a two-column grid that loads more rows as the list scrolls, and lets
 * a contact number be shown, bought or requested for a tapped user. A CityPresenter does the
 * loading. The fragment gives it pageNum, the token and fixed type strings through the ICityView
 * getters, and gets the results back in showData, showIsBuy, doSuc, doErr and showErrorMsg. The
 * swipe-refresh, load-more and error paths all share pageNum, loadingMore and onRefresh: a request
 * raises or resets pageNum first, and a failure or an empty page lowers it again. The grid adapter
 * and its load-more footer are built once, on the first response.
 */
package com.dravovan.miaokong.ui.fragment.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.CityContract;
import com.dravovan.miaokong.model.CommonActorInfo;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.OtherActorsInfo;
import com.dravovan.miaokong.presenter.CityPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
import com.dravovan.miaokong.ui.view.BalanceNotDialog;
import com.dravovan.miaokong.ui.view.UrgeDialog;
import com.dravovan.miaokong.ui.view.WechatBuyDialog;
import com.dravovan.miaokong.ui.view.WechatShowDialog;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

/**关注的人
 */
public class AttentionFragment extends BaseFragment implements CityContract.ICityView,
    SwipeRefreshLayout.OnRefreshListener {

  // UI references.
  private ProgressBar loadingView;
  /**
   * Together with loadingView, this is the footer of the load-more wrapper. Both stay null until
   * showData builds the adapter, which is why some paths null-check them.
   */
  private TextView tvLoadmore;
  @BindView(R.id.ll_empty)
  LinearLayout llEmpty;
  @BindView(R.id.rv_home_common)
  RecyclerView rvHomeCommon;
  @BindView(R.id.swiperefreshlayout)
  SwipeRefreshLayout swipeRefreshLayout;
  private Dialog loadingDialog;
  private HomeFragment homeFragment;
  /**
   * Set at the end of initData, so lazyLoad never calls the presenter before it exists. isFirstIn
   * then lets only the first visible lazyLoad do the initial fetch.
   */
  private boolean isPrepared = false;
  private boolean isFirstIn = true;
  private List<CommonActorInfo> actors = new ArrayList<>();
  private CommonAdapter<CommonActorInfo> adapter;
  private LoadMoreWrapper loadMoreWrapper;
  private CityPresenter cityPresenter;
  private MyRefreshListenerAdapter refreshAdapter;

  /**
   * Page handed to the presenter through getPageNum. It is raised before each load-more request
   * and lowered again when that request fails or comes back empty.
   */
  private int pageNum = 1;
  private int allPageNum = 1;//总的page数
  /**
   * showErrorMsg uses this to tell a failed load-more, whose page must be rolled back, from a
   * failed refresh.
   */
  private boolean loadingMore;//是否正在加载下一页

  private UrgeDialog urgeDialog;
  //复制微信号
  private ClipboardManager myClipboard;
  /**
   * Index in actors of the row whose contact button was last tapped. getUserId_2, showIsBuy and
   * doSuc all read that row.
   */
  private int curPosition;
  /**
   * The full, unmasked number from the last check or purchase. The dialog shows it masked, but
   * showListener copies it whole.
   */
  private String wechatStr;
  private WechatShowDialog wechatShowDialog;
  private WechatBuyDialog wechatBuyDialog;
  private BalanceNotDialog balanceNotDialog;
  /**
   * Set to 1 by a pull-to-refresh, which makes the load-more listener ignore requests. It goes
   * back to 0 only when page 1 comes back with rows.
   */
  private int onRefresh = 0;

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_home_common;
  }

  @Override
  public void initData() {
    super.initData();
    homeFragment = (HomeFragment) getParentFragment();
    initRefreshLayout();
    cityPresenter = new CityPresenter(this);
    myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    isPrepared = true;
  }

  private void initRefreshLayout() {
    swipeRefreshLayout.setOnRefreshListener(this);
  }

  @Override
  public void onRefresh() {
    // The list is not cleared here. showData replaces it when page 1 arrives, so the old rows stay
    // visible while the request runs.
    pageNum = 1;
    onRefresh = 1;
    cityPresenter.getCity();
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
  public void showInfo(String info) {
    ToastUtils.ShowSucess(activity, info);
  }

  @Override
  public void showErrorMsg(String msg) {
    swipeRefreshLayout.setRefreshing(false);
    // Only a failed load-more rolls back its page. If page 3 fails, pageNum returns to 2 and the
    // next scroll asks for 3 again. A failed refresh is already at page 1.
    if (loadingMore && pageNum > 1) {
      pageNum--;
    }
    loadingMore = false;
    ToastUtils.ShowError(activity, msg);
  }


  @Override
  public String getToken() {
    return spUtil.getStringValue("token", "");
  }

  @Override
  public int getPageNum() {
    return pageNum;
  }

  @Override
  public String getType() {
    return "2";
  }

  @Override
  public String getLocation() {
    return "";
  }

  @Override
  public void showData(OtherActorsInfo info) {
    loadingMore = false;
    // No rows. On a later page this marks the end of the list; on page 1 it means nobody is
    // followed.
    if (info.getData() == null || info.getData().getLists().size() <= 0) {
      if (pageNum != 1) {
        if (actors.size() != 0) {
          tvLoadmore.setText("--------我也是有底线的--------");//有了null才出来的
          tvLoadmore.setVisibility(View.VISIBLE);
          loadingView.setVisibility(View.GONE);
          // The empty page does not count. Asking for page 4 and getting nothing leaves pageNum
          // and allPageNum at 3, so a further scroll asks for 4 again.
          pageNum--;
          allPageNum = pageNum;
        } else {
          // Nothing has been loaded so far, so no end text is shown either.
          tvLoadmore.setVisibility(View.GONE);
          loadingView.setVisibility(View.GONE);
          swipeRefreshLayout.setRefreshing(false);
        }
      } else {
        homeFragment.finishRefresh();
        llEmpty.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        // On the very first response the footer does not exist yet, because it is built further
        // down.
        if (tvLoadmore != null) {
          tvLoadmore.setVisibility(View.GONE);//第一次没有数据的时候就没有底线了，设置有底线的时候是有数据
          loadingView.setVisibility(View.GONE);
        }
      }

    } else {
      llEmpty.setVisibility(View.GONE);
      if (pageNum == 1) {
        homeFragment.finishRefresh();
        // Page 1 replaces the whole list instead of appending, so a refresh does not duplicate
        // rows.
        actors.clear();
        actors.addAll(info.getData().getLists());

        // A refresh swaps any end text back to the spinner.
        if (tvLoadmore != null) {
          tvLoadmore.setVisibility(View.GONE);
          loadingView.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
        onRefresh = 0;
        // Before the adapter exists there is nothing to notify; the setup below binds the new
        // list.
        if (adapter != null) {
          loadMoreWrapper.notifyDataSetChanged();
        }
      } else {
        actors.addAll(info.getData().getLists());
        loadMoreWrapper.notifyDataSetChanged();
      }
    }

    // Built once, on the first response, even an empty one. Later responses only notify the
    // existing adapter.
    if (adapter == null) {
      RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
      rvHomeCommon.setLayoutManager(mLayoutManager);
      rvHomeCommon.setHasFixedSize(true);
      rvHomeCommon.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 20, 0));
      rvHomeCommon.setNestedScrollingEnabled(false);
      adapter = new CommonAdapter<CommonActorInfo>(activity,
          R.layout.item_home_common_new, actors) {
        @Override
        protected void convert(ViewHolder holder, CommonActorInfo dataBean,
            final int position) {
          View viewDistance = holder.getView(R.id.view_distance);
          View viewDistanceBottom = holder.getView(R.id.view_distance_bottom);
          // With two columns, even positions are the left column, and the spacer views are shown
          // only there.
          if (position % 2 == 0) {
            viewDistance.setVisibility(View.VISIBLE);
            viewDistanceBottom.setVisibility(View.VISIBLE);
          } else {
            viewDistance.setVisibility(View.GONE);
            viewDistanceBottom.setVisibility(View.GONE);
          }

          RelativeLayout rlItem = holder.getView(R.id.rl_item_head);
          AutoViwHeightUtil.setGridItemHeight(activity, rlItem, 1, 1, 28, 2);

          // An empty image URL still goes through Glide with null, so a recycled cell drops the
          // previous row's picture instead of keeping it.
          if (!StringUtil.isEmpty(dataBean.getHeadImg())) {
            Glide.with(activity).load(dataBean.getHeadImg())
                .into((ImageView) holder.getView(R.id.iv_item_head));
          } else {
            Glide.with(activity).load((String) null)
                .into((ImageView) holder.getView(R.id.iv_item_head));
          }
          holder.setText(R.id.tv_item_name, dataBean.getNickName());
          if (StringUtil.isEmpty(dataBean.getCity())) {
            holder.setText(R.id.tv_item_city, "火星");
          } else {
            holder.setText(R.id.tv_item_city, dataBean.getCity());
          }

          if (dataBean.getIsRed() == 1) {//是否是大V
            holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
          } else {
            holder.getView(R.id.iv_item_hot).setVisibility(View.INVISIBLE);//占位置用
          }
          if (dataBean.getIsCer() == 1) {//是否是小v
            holder.getView(R.id.iv_item_cer).setVisibility(View.VISIBLE);
          } else {
            holder.getView(R.id.iv_item_cer).setVisibility(View.GONE);
          }
          if (dataBean.getIsOfficial() == 1) {//是否是官方
            holder.getView(R.id.iv_item_offical).setVisibility(View.VISIBLE);
          } else {
            holder.getView(R.id.iv_item_offical).setVisibility(View.GONE);
          }

          ImageView ivFocus = holder.getView(R.id.iv_item_focus);
          ivFocus.setImageResource(R.drawable.icon_attention_wechat);
          ivFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//气泡框关注微信按钮
              // The answer to checkIsBuy is handled in showIsBuy, which reads the row at this
              // index.
              curPosition = position;
              cityPresenter.checkIsBuy();
            }
          });
        }
      };
      // The wrapper adds the inflated loading footer after the grid items and calls
      // onLoadMoreRequested when the footer is reached. The RecyclerView is given the wrapper, not
      // the inner adapter.
      loadMoreWrapper = new LoadMoreWrapper<>(adapter);
      View view = View.inflate(activity, R.layout.defaut_loading, null);
      LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      view.setLayoutParams(mLayoutParams);
      loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
      tvLoadmore = (TextView) view.findViewById(R.id.loading_text);

      tvLoadmore.setVisibility(View.GONE);//没有底线的时候except条目没有有数据底线才出现
      loadMoreWrapper.setLoadMoreView(view);
      loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
          // Skipped during a refresh, so a load-more cannot raise pageNum while page 1 is being
          // fetched.
          if (onRefresh == 0) {
            pageNum++;
            loadingMore = true;
            cityPresenter.getCity();
          }

        }
      });
      rvHomeCommon.setAdapter(loadMoreWrapper);
      adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
          Intent intent = new Intent(activity, UserDetailActivity.class);
          intent.putExtra("userId", "" + actors.get(position).getUserUniqueId());
          startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
          return false;
        }
      });
    } else {
      adapter.notifyDataSetChanged();
    }


  }


  @Override
  public String getIsWechatType() {
    return "1";
  }

  @Override
  public String getUserId_2() {
    return actors.get(curPosition) .getUserUniqueId() + "";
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
  public void focusSuc() {

  }

  @Override
  public void focusErr() {

  }

  @Override
  public String getUrgeType() {
    return "0";
  }

  class showListener implements WechatShowDialog.OkListener {
    @Override
    public void ok() {
      wechatShowDialog.dismiss();
      // The clipboard gets the full number, not the masked text shown in the dialog. The app with
      // package com.tencent.mm is then opened if it is installed.
      ClipData myClip = ClipData.newPlainText("text", wechatStr);
      myClipboard.setPrimaryClip(myClip);
      if (isWeixinAvilible(activity)) {
        goToWechat();
      } else {
        ToastUtil.showToast(activity, "请先安装微信");
      }
    }
  }

  class buyListener implements WechatBuyDialog.OkListener {
    @Override
    public void ok() {
      wechatBuyDialog.dismiss();
      cityPresenter.wechatBuy();
    }
  }

  class balanceListener implements BalanceNotDialog.OkListener {
    @Override
    public void ok() {
      balanceNotDialog.dismiss();
      startActivity(new Intent(activity, MyAccountActivity.class));
    }
  }

  class urgeListener implements UrgeDialog.OkListener {
    @Override
    public void ok() {
      urgeDialog.dismiss();
      cityPresenter.urge();//tag= 0 获取微信号的催更
    }
  }

  @Override
  public void showIsBuy(IsBuyInfo info) {
    // Three outcomes. Already paid shows the number at once. A nonzero price, for example needPay
    // 50, opens a purchase dialog with 50 in colored HTML. Otherwise there is no number, and the
    // urge request is offered instead.
    if (info.getData().getIsPaid() == 1) {//已经购买过了,直接弹框显示微信号
      wechatStr = info.getData().getSellNum();//后面显示把这个返回了

      // The first three characters are masked. For example, "wx1234" is shown as "***234".
      wechatShowDialog = new WechatShowDialog(activity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号",
          "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
      wechatShowDialog.show();
    } else if (info.getData().getNeedPay() != 0) {
      wechatBuyDialog = new WechatBuyDialog(activity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>金币", "",
          "支付诚意金", new buyListener());
      wechatBuyDialog.show();
    } else {//0代表没有微信号需要催更
      urgeDialog = new UrgeDialog(activity, "用户没有公布联系方式！", new urgeListener());
      urgeDialog.show();
    }
  }

  @Override
  public void doSuc(String info) {//购买成功直接弹框显示微信号
    wechatStr = info;//后面显示把这个返回了
    // Same masked display as the paid branch of showIsBuy, but using the number passed in.
    wechatShowDialog = new WechatShowDialog(activity, "已经购买成功", actors.get(curPosition).getNickName() + "的微信号",
        "***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信", new showListener());
    wechatShowDialog.show();
  }

  @Override
  public void doErr(String balance) {//购买失败的话弹框提示没钱
    // The balance is placed inside colored HTML. Confirming the dialog opens MyAccountActivity
    // through balanceListener.
    balanceNotDialog = new BalanceNotDialog(activity, "余额不足", "无法购买ta的微信号",
        "您的余额:<font color=#FF2C55>" + balance + "</font>金币", "充值", new balanceListener());
    balanceNotDialog.show();
  }

  @Override
  public void showVideoTime(int info) {

  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads page 1 only while the empty view is showing, so returning to a filled list keeps its
    // rows.
    if (llEmpty != null && llEmpty.getVisibility() == View.VISIBLE) {
      pageNum = 1;
      cityPresenter.getCity();
    }
  }

  @Override
  protected void lazyLoad() {
    if (llEmpty != null && llEmpty.getVisibility() == View.VISIBLE) {
      pageNum = 1;
      cityPresenter.getCity();
    }
    // The first call made while visible after initData does the initial fetch; isFirstIn then
    // turns this branch off.
    if (isFirstIn && isPrepared && isVisible) {
      isFirstIn = false;
      cityPresenter.getCity();
    }
  }

  //去微信
  private void goToWechat() {
    Intent intent = new Intent();
    // An explicit component for the launcher activity of com.tencent.mm. The NEW_TASK flag starts
    // it in its own task.
    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setComponent(cmp);
    startActivity(intent);
  }

  public static boolean isWeixinAvilible(Context context) {
    final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
    // Scans every installed package for an exact name match; a null list counts as not installed.
    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
    if (pinfo != null) {
      for (int i = 0; i < pinfo.size(); i++) {
        String pn = pinfo.get(i).packageName;
        if (pn.equals("com.tencent.mm")) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Refresh handlers for a TwinklingRefreshLayout. Refresh clears actors and restarts at page 1;
   * load-more raises the page and sets loadingMore, as the wrapper listener does.
   */
  public class MyRefreshListenerAdapter extends RefreshListenerAdapter {
    @Override
    public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
      actors.clear();
      pageNum = 1;
      cityPresenter.getCity();
    }

    @Override
    public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
      pageNum++;
      loadingMore = true;
      cityPresenter.getCity();

    }
  }
}
