/*
 * Shows the category list passed in the launching intent's "data" extra as a four-column grid and
 * opens ServiceListNewActivity for the tapped entry. initData reads the extra, configures the grid
 * and binds each entry's image and name through a CommonAdapter; a tap forwards that category's
 * name and id as extras.
 */
package com.dravovan.miaokong.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.model.home.HomeNewInfo.DataBean.ServiceTagsBean;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllCategoryActivity extends BaseActivity {

    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @OnClick(R.id.iv_back)
    public void OnClick() {
        finish();
    }

    /**
     * Replaced in initData by the list from the intent, which is the same list the adapter draws
     * and the click handler indexes.
     */
    private List<ServiceTagsBean> allCategorys = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_all_category;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("全部");
        // Unchecked cast: the "data" extra has to be a serializable List of ServiceTagsBean for
        // the grid and the click handler to work.
        allCategorys = (List<ServiceTagsBean>) getIntent().getSerializableExtra("data");
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, 4);
        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.setHasFixedSize(true);
        // dip2px turns 20 dp into pixels for the current screen density before it is passed to the
        // spacing decoration.
        rvCategory.addItemDecoration(new SpacesItemDecoration(false, 0, 0, 0, DeviceUtils.dip2px(mActivity, 20)));
        // With nested scrolling off, the grid does not take part in a scrolling parent's nested
        // scroll handling.
        rvCategory.setNestedScrollingEnabled(false);
        CommonAdapter<ServiceTagsBean> cateAdapter = new CommonAdapter<ServiceTagsBean>(mActivity, R.layout.item_home_category, allCategorys) {
            @Override
            protected void convert(ViewHolder holder, ServiceTagsBean serviceTagsInfo, int position) {
                ImageView ivImg = holder.getView(R.id.iv_item_img);
                // An entry with no image URL shows the bundled icon_home_all drawable; any other
                // entry has its image loaded by Glide into the same view.
                if (StringUtil.isEmpty(serviceTagsInfo.getImgUrl())) {
                    ivImg.setImageResource(R.drawable.icon_home_all);
                } else {
                    Glide.with(mActivity)
                            .load(serviceTagsInfo.getImgUrl())
                            .into(ivImg);
                }
                holder.setText(R.id.tv_item_name, serviceTagsInfo.getTagName());
            }
        };
        rvCategory.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mActivity, ServiceListNewActivity.class);
                intent.putExtra("title", allCategorys.get(position).getTagName());
                // The tag id is joined with "" so it travels as a String extra, e.g. id 7 is sent
                // as "7".
                intent.putExtra("serviceTagId", allCategorys.get(position).getTagId() + "");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed, so they do nothing here.
                return false;
            }
        });
    }

}
