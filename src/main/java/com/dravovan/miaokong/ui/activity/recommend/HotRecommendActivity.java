/*
 * Shows a grid of recommended users fetched through a presenter, with all of them preselected, and
 * lets the user toggle each one before confirming. initData creates the presenter and starts the
 * request. The view callbacks then show or hide progress and either render the data or show an
 * error. The hotRecommends list is shared by the adapter, the click handler and getUserIdJson, so
 * toggles made in the grid decide which ids end up in the JSON. On confirm the presenter is asked
 * to follow the chosen users, and toMain leaves this screen.
 */
package com.dravovan.miaokong.ui.activity.recommend;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.contract.HotRecommendContract;
import com.dravovan.miaokong.model.recommend.HotRecommendInfo;
import com.dravovan.miaokong.presenter.HotRecommendPresenter;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendActivity extends BaseActivity implements HotRecommendContract.IHotRecommendView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    private HotRecommendPresenter hotRecommendPresenter;
    private Dialog loadingDialog;
    /**
     * Starts empty, so getUserIdJson yields an empty JSON array if confirm is pressed before
     * showInfo replaces this list.
     */
    private List<HotRecommendInfo.DataBean> hotRecommends = new ArrayList<>();
    private CommonAdapter<HotRecommendInfo.DataBean> adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hot_recommend;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("热门推荐");
        ivBack.setVisibility(View.GONE);
        hotRecommendPresenter = new HotRecommendPresenter(this);
        // The fetch starts as soon as the screen initialises, so the data or the error arrives
        // through the view callbacks below.
        hotRecommendPresenter.getHotRecommend();
    }

    @Override
    public void showProgress() {
        // Each call creates a new dialog and overwrites the field, so hideProgress closes only the
        // most recently created one.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "加载中...");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(HotRecommendInfo info) {
        // The list reference is replaced, so the adapter and click handler built below must come
        // after this line to see the fetched data. Every entry is then marked selected, so all
        // recommendations start chosen.
        hotRecommends = info.getData();
        for (HotRecommendInfo.DataBean data : hotRecommends) {
            data.setSelect(true);
        }
        // Four columns that scroll vertically.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rvHot.setLayoutManager(mStaggeredGridLayoutManager);
        rvHot.setHasFixedSize(true);
        rvHot.addItemDecoration(new SpacesItemDecoration(false, 5, 5, 5, 5));
        rvHot.setNestedScrollingEnabled(false);
        adapter = new CommonAdapter<HotRecommendInfo.DataBean>(mActivity, R.layout.item_hot_recommend, hotRecommends) {
            @Override
            protected void convert(ViewHolder holder, HotRecommendInfo.DataBean dataBean, int position) {
                ImageView ivSelect = holder.getView(R.id.select_all);
                Glide.with(mActivity).load(dataBean.getHeadImg()).into((ImageView) holder.getView(R.id.iv_icon));
                if (dataBean.getSelect()) {
                    ivSelect.setImageResource(R.drawable.selected_round);
                } else {
                    ivSelect.setImageResource(R.drawable.unselected_round);
                }
            }
        };
        rvHot.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The position indexes hotRecommends directly, which is the same list the adapter
                // binds, so the flag flips on the item that was tapped. notifyDataSetChanged then
                // rebinds the rows so convert redraws the selection icon.
                if (!hotRecommends.get(position).getSelect()) {
                    hotRecommends.get(position).setSelect(true);
                } else {
                    hotRecommends.get(position).setSelect(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public String getUserIdJson() {
        // Only selected entries are kept, in list order. For example, with A selected, B
        // unselected and C selected, the result is a two-element JSON array holding A's and C's
        // unique ids.
        Gson gson = new Gson();
        List<String> userIds = new ArrayList<>();
        for (HotRecommendInfo.DataBean data : hotRecommends) {
            if (data.getSelect()) {
                userIds.add(data.getUserUniqueId());
            }
        }
        String json = gson.toJson(userIds);
        return json;
    }

    @Override
    public String getToken() {
        // Returns an empty string when no token is stored.
        return spUtil.getStringValue("token", "");
    }

    @Override
    public void toMain() {
        startActivity(new Intent(mActivity, MainActivity.class));
        // Finishing this activity means Back from the main screen does not return here.
        finish();
    }

    @OnClick(R.id.btn_confirm)
    public void OnClick() {
        hotRecommendPresenter.focusOthers();
    }


}
