/*
 * Shows a given list of ActorInfo as a two-column staggered grid of cards and opens
 * UserDetailActivity for the tapped actor. The list arrives through the constructor and is saved
 * into the Bundle in onSaveInstanceState. It is read back in initInstanceState, so a fragment
 * recreated through the empty constructor still finds its data. initData builds the grid and a
 * CommonAdapter whose convert fills one card per ActorInfo. lazyLoad is empty, so only the list
 * handed in is shown.
 */
package com.dravovan.miaokong.ui.fragment.actorteam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.base.adapterutils.SpacesItemDecoration;
import com.dravovan.miaokong.model.actorteam.ActorInfo;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint check on the argument-taking constructor; recreation goes through the empty
 * one, with the data restored from the Bundle.
 */
@SuppressLint("ValidFragment")
public class MyActorteamActorsFragment extends BaseFragment {

    @BindView(R.id.rv_actors)
    RecyclerView rvActors;

    /**
     * An empty start list means a fragment built with the empty constructor and no saved state
     * shows an empty grid.
     */
    private List<ActorInfo> actorInfos = new ArrayList<>();
    private CommonAdapter<ActorInfo> adapter;

    public MyActorteamActorsFragment(List<ActorInfo> actorInfos) {
        this.actorInfos = actorInfos;
    }

    public MyActorteamActorsFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_myactorteam_actors;
    }

    @Override
    public void initData() {
        super.initData();
        rvActors.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Tells RecyclerView that item changes do not alter the grid's own size.
        rvActors.setHasFixedSize(true);
        rvActors.addItemDecoration(new SpacesItemDecoration(false, 4, 4, 20, 0));
        // Lets an outer scrolling container do the scrolling.
        rvActors.setNestedScrollingEnabled(false);

        // The adapter and the click handler both read actorInfos. They refer to the same list only
        // while the field is not reassigned after this point.
        adapter = new CommonAdapter<ActorInfo>(activity, R.layout.item_home_common_new, actorInfos) {
            @Override
            protected void convert(ViewHolder holder, ActorInfo actorInfo, int position) {
                RelativeLayout rlHead = holder.getView(R.id.rl_item_head);
                // The head area is resized on each bind, so recycled cards keep a uniform size.
                AutoViwHeightUtil.setGridItemHeight(activity, rlHead, 1, 1, 30, 2);
                // When the head image is empty, the cell's image is cleared.
                if (!StringUtil.isEmpty(actorInfo.getHeadImg())) {
                    Glide.with(activity).load(actorInfo.getHeadImg()).into((ImageView) holder.getView(R.id.iv_item_head));
                } else {
                    // Without this, a recycled card would keep the photo of the actor it showed
                    // before.
                    Glide.with(activity).load((String) null).into((ImageView) holder.getView(R.id.iv_item_head));
                }
                holder.setText(R.id.tv_item_name, actorInfo.getNickName());
                // An empty city shows a fixed placeholder text.
                if (StringUtil.isEmpty(actorInfo.getCity())) {
                    holder.setText(R.id.tv_item_city, "火星");
                } else {
                    holder.setText(R.id.tv_item_city, actorInfo.getCity());
                }

                ImageView ivFocus = holder.getView(R.id.iv_item_focus);
                // The focus icon is hidden on every card in this list.
                ivFocus.setVisibility(View.INVISIBLE);

                if (actorInfo.getIsRed() == 1) {
                    holder.getView(R.id.iv_item_hot).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the hot badge's space, while the cer and official badges
                    // below use GONE and collapse.
                    holder.getView(R.id.iv_item_hot).setVisibility(View.INVISIBLE);
                }

                if (actorInfo.getIsCer() == 1) {
                    holder.getView(R.id.iv_item_cer).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_item_cer).setVisibility(View.GONE);
                }

                if (actorInfo.getIsOfficial() == 1) {
                    holder.getView(R.id.iv_item_offical).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_item_offical).setVisibility(View.GONE);
                }
            }
        };

        rvActors.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(activity, UserDetailActivity.class);
                // The id is concatenated with an empty string so the extra is sent as a String
                // under the key "userId".
                intent.putExtra("userId", actorInfos.get(position).getUserUniqueId()+"");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void initInstanceState(Bundle instance) {
        // A fragment rebuilt through the no-argument constructor gets its list back here.
        if (instance != null) {
            // The unchecked cast relies on this key holding the list written in
            // onSaveInstanceState.
            actorInfos = (List<ActorInfo>) instance.getSerializable("actorInfos");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds only for Serializable list classes such as ArrayList, and writing
        // succeeds only if each element serializes too.
        outState.putSerializable("actorInfos", (Serializable) actorInfos);
    }
}
