/*
 * Shows the home categories as a two-column grid of cover image, name and alias, and opens a list
 * for the tapped category. The categories are fetched through CategoryPresenter as soon as
 * initData runs, not in lazyLoad. They arrive in showCategory, which appends them to data. A swipe
 * refresh clears data before fetching again, so the append never duplicates. A tap on the tag
 * named 同城 opens CityActivity; any other tag opens HomeCommonActivity with its tagId and tagName.
 */
package com.dravovan.miaokong.ui.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.CategoryContract;
import com.dravovan.miaokong.model.home.CategoryInfo;
import com.dravovan.miaokong.presenter.CategoryPresenter;
import com.dravovan.miaokong.ui.activity.home.CityActivity;
import com.dravovan.miaokong.ui.activity.home.HomeCommonActivity;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements CategoryContract.ICategoryView,
    SwipeRefreshLayout.OnRefreshListener {

  // UI references.
  @BindView(R.id.rv_home_common)
  RecyclerView rvHomeCommon;
  @BindView(R.id.swiperefreshlayout)
  SwipeRefreshLayout swipeRefreshLayout;
  private Dialog loadingDialog;
  private HomeFragment homeFragment;
  /**
   * Backing list handed to the adapter. Only onRefresh clears it and only showCategory fills it.
   */
  private List<CategoryInfo.DataBean> data = new ArrayList<>();
  private CommonAdapter<CategoryInfo.DataBean> adapter;
  private CategoryPresenter categoryPresenter;

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_home_common;
  }

  @Override
  public void initData() {
    super.initData();
    homeFragment = (HomeFragment) getParentFragment();
    categoryPresenter = new CategoryPresenter(this);
    categoryPresenter.getCategry();
    // Sets the refresh spinner's start and end offsets from two dimension resources, with scaling
    // on.
    swipeRefreshLayout.setProgressViewOffset(true, (int) activity.getResources().getDimension(R.dimen.layout_size50), (int) activity.getResources().getDimension(R.dimen.layout_size150));
    swipeRefreshLayout.setOnRefreshListener(this);

  }

  @Override
  protected void lazyLoad() {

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
    ToastUtil.showToast(activity, info);
  }

  @Override
  public void showErrorMsg(String msg) {
    // Only stops the spinner. data keeps whatever it held, which after a refresh is nothing.
    swipeRefreshLayout.setRefreshing(false);
    ToastUtil.showToast(activity, msg);
  }


  @Override
  public void showCategory(List<CategoryInfo.DataBean> categorys) {
    // The parent's refresh indicator is stopped for every result. The local swipe spinner is
    // stopped as well.
    homeFragment.finishRefresh();
    swipeRefreshLayout.setRefreshing(false);
    // A null or empty result adds nothing; after a refresh the cleared grid stays empty.
    if (categorys == null || categorys.size() <= 0) {
    } else {
      data.addAll(categorys);
      // The grid is set up on the first non-empty result only. Until then adapter is null, which
      // onRefresh checks before notifying.
      if (adapter == null) {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        rvHomeCommon.setLayoutManager(mLayoutManager);
        rvHomeCommon.setHasFixedSize(true);
        rvHomeCommon.addItemDecoration(new SpacesItemDecoration(false, 0, 1, 0, 1));
        rvHomeCommon.setNestedScrollingEnabled(false);
        adapter = new CommonAdapter<CategoryInfo.DataBean>(activity,
            R.layout.item_category, data) {
          @Override
          protected void convert(ViewHolder holder, CategoryInfo.DataBean dataBean, int position) {
            RelativeLayout rlItem = holder.getView(R.id.rl_category);
            AutoViwHeightUtil.setGridItemHeight(activity, rlItem, 1, 1, 3, 2);

            Glide.with(activity).load(dataBean.getTagCover())
                .into((ImageView) holder.getView(R.id.iv_category));
            holder.setText(R.id.tv_name, dataBean.getTagName());
            holder.setText(R.id.tv_name_english, dataBean.getAlias());

          }
        };
        rvHomeCommon.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The tag named 同城 gets its own screen. The comparison uses equals on getTagName, so a
            // tag with no name would throw here.
            if (data.get(position).getTagName().equals("同城")) {
              startActivity(new Intent(activity, CityActivity.class));
            } else {
              Intent intent = new Intent(activity, HomeCommonActivity.class);
              intent.putExtra("tagId", data.get(position).getTagId());
              intent.putExtra("tagName", data.get(position).getTagName());
              startActivity(intent);
            }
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
  }


  @Override
  public void onRefresh() {
    // Clearing and notifying before the fetch empties the grid at once and keeps showCategory's
    // append from doubling the list.
    data.clear();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    categoryPresenter.getCategry();
  }
}
