/*
 * Shows one user's photos or videos in a three-column grid, loaded from the detail-album API with
 * the same type value. initData registers the page's root view with the parent MyViewPager, sets
 * up the grid adapter over albums, and then calls getAlbums(). That call fills albums in place and
 * refreshes the adapter. Tapping a photo opens the full-size viewer on all photo URLs at the
 * tapped index. Tapping a video opens the player with that item's video URL and cover.
 */
package com.dravovan.miaokong.ui.fragment.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.http.base.ApiClient;
import com.dravovan.miaokong.http.base.OnHttpCallBack;
import com.dravovan.miaokong.model.home.AlbumShowInfo;
import com.dravovan.miaokong.ui.activity.mine.video.VideoPlayActivity;
import com.dravovan.miaokong.ui.view.MyViewPager;
import com.dravovan.miaokong.ui.view.watchimage.ImagePagerActivity;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情的相册(type 0)或视频(type 1)页：POST user/showAlbum，三列网格；
 * 点图片进大图浏览，点视频进播放页。
 */
@SuppressLint("ValidFragment")
public class DetailAlbumFragment extends BaseFragment {

    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.tv_album_none)
    TextView tvAlbumNone;

    private String userId;
    /**
     * The same value chooses the image field, the video icon, the click target and the request's
     * type parameter.
     */
    private int type; //0相册，1视频
    private MyViewPager myViewPager;
    /**
     * The adapter keeps this same list, so it has to be refilled in place rather than replaced.
     */
    private List<AlbumShowInfo.DataBean> albums = new ArrayList<>();
    private CommonAdapter<AlbumShowInfo.DataBean> adapter;

    public DetailAlbumFragment(String userId, int type, MyViewPager myViewPager) {
        this.userId = userId;
        this.type = type;
        this.myViewPager = myViewPager;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_detail_album;
    }

    @Override
    public void initData() {
        super.initData();
        // 相册是第1页，视频是第2页(第0页是资料)
        myViewPager.setObjectForPosition(parentView, type + 1);
        tvAlbumNone.setText(type == 0 ? "ta还没有上传照片～" : "ta还没有上传视频～");
        rvAlbum.setLayoutManager(new GridLayoutManager(activity, 3));
        // Nested scrolling is turned off so the grid scrolls along with its container rather than
        // by itself.
        rvAlbum.setNestedScrollingEnabled(false);
        adapter = new CommonAdapter<AlbumShowInfo.DataBean>(activity, R.layout.item_detail_album, albums) {
            @Override
            protected void convert(ViewHolder holder, AlbumShowInfo.DataBean dataBean, int position) {
                AutoViwHeightUtil.setGridItemHeight(activity, holder.getView(R.id.rl_album), 1, 1, 0, 3);
                ImageView ivImg = holder.getView(R.id.iv_item_img);
                // Photos show imgUrl; videos show their first-frame image, firstImg.
                Glide.with(activity).load(type == 0 ? dataBean.getImgUrl() : dataBean.getFirstImg()).into(ivImg);
                holder.setVisible(R.id.iv_icon_video, type == 1);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (type == 0) {
                    // Passing every URL, not only the tapped one, lets the viewer page through the
                    // whole album starting at position.
                    List<String> urls = new ArrayList<>();
                    for (AlbumShowInfo.DataBean album : albums) {
                        urls.add(album.getImgUrl());
                    }
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) urls);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", albums.get(position).getVideoUrl());
                    intent.putExtra("coverPath", albums.get(position).getFirstImg());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvAlbum.setAdapter(adapter);
        getAlbums();
    }

    private void getAlbums() {
        // The token comes from stored preferences, defaulting to "", and type is sent as a string,
        // "0" or "1".
        ApiClient.call(ApiClient.service().getDetailAlbums(spUtil.getStringValue("token", ""), userId, type + ""),
                new OnHttpCallBack<AlbumShowInfo>() {
                    @Override
                    public void onSuccessful(AlbumShowInfo info) {
                        // Clearing first means a reload replaces the old items instead of adding
                        // to them; null data leaves the list empty and shows the hint.
                        albums.clear();
                        if (info.getData() != null) {
                            albums.addAll(info.getData());
                        }
                        tvAlbumNone.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        ToastUtils.ShowError(activity, errorMsg);
                    }
                });
    }
}
