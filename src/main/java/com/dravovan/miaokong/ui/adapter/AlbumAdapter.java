/*
 * Feeds a RecyclerView with a flat list of AlbumTempInfo entries. Entries that carry a non-empty
 * time string become header rows, and all others become media cells. getItemViewType picks the row
 * kind from each entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it in. The constructor's type chooses between image URLs and first-frame URLs, and between
 * the photo and video delete hints. Taps and long presses on a cell go to the ClickImageListener
 * with the row's position in the full list.
 */
package com.dravovan.miaokong.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.AutoViwHeightUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.model.mine.AlbumTempInfo;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private Context mContext;

    private List<AlbumTempInfo> mDatas;

    /**
     * Called from both cell click handlers without a null check, so it must be set before any cell
     * can be tapped.
     */
    private ClickImageListener listener;

    /**
     * Both view-type constants are returned by getItemViewType and switched on in
     * onCreateViewHolder.
     */
    private static final int S_PHOTO_HEAD = 0;  //头部

    private static final int S_PHOTO_CONTENT = 1; //内容

    /**
     * One shared instance, full width and wrap-content height, that replaces the layout params of
     * every inflated row.
     */
    private RecyclerView.LayoutParams lp;

    /**
     * Values 1 and 3 select photo mode in every branch below; any other value takes the video
     * branch.
     */
    private int type;




    public AlbumAdapter(Context context, ClickImageListener listener, int type) {
        this.mContext = context;
        this.listener = listener;
        this.type = type;
        lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stores the list reference as given and does not notify the RecyclerView, so the caller must
     * trigger the refresh.
     */
    public void setmDatas(List<AlbumTempInfo> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two constants would leave this null, but getItemViewType
        // returns only those two.
        RecyclerView.ViewHolder mViewHolder = null;
        switch (viewType) {
            case S_PHOTO_HEAD: {
                View mViewHead = LayoutInflater.from(mContext).inflate(R.layout.item_album_time, parent, false);
                mViewHead.setLayoutParams(lp);
                mViewHolder = new HeadViewHolder(mViewHead);
                break;
            }
            case S_PHOTO_CONTENT: {
                View mViewContent = LayoutInflater.from(mContext).inflate(R.layout.item_album, parent, false);
                mViewContent.setLayoutParams(lp);
                mViewHolder = new ContentViewHolder(mViewContent);
                break;
            }
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With no data the holder keeps whatever it showed before.
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        // Indexes the same list that getItemViewType read, so a HeadViewHolder always receives an
        // entry with a non-empty time.
        final AlbumTempInfo mPhotoBean = mDatas.get(position);
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder mVhHead = (HeadViewHolder) holder;
            mVhHead.mTvHead.setText(mPhotoBean.getTime());
            if (type==1 || type==3) {
                mVhHead.tvDelText.setText("（长按删除照片）");
            } else {
                mVhHead.tvDelText.setText("（长按删除视频）");
            }
            // Only the header at index 0 shows the hint. For example, with headers at positions 0
            // and 5, only the first one shows it.
            if (position == 0) {
                mVhHead.tvDelText.setVisibility(View.VISIBLE);
            } else {
                mVhHead.tvDelText.setVisibility(View.GONE);
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder mVhContent = (ContentViewHolder) holder;
            // Photo modes load getImgUrl and other modes load getFirstImg; the icon is hidden in
            // both.
            if (type==1 || type==3) {
                mVhContent.ivIcon.setVisibility(View.GONE);
                Glide.with(mContext).load(mPhotoBean.getImgUrl()).into(mVhContent.ivCover);
            } else {
                mVhContent.ivIcon.setVisibility(View.GONE);
                Glide.with(mContext).load(mPhotoBean.getFirstImg()).into(mVhContent.ivCover);
            }

            // The cell is resized on every bind, so a recycled cell gets the same size as a new
            // one.
            AutoViwHeightUtil.setGridItemHeight(mContext, mVhContent.rlAlbum, 1, 1, 0, 3);

            // The captured position is an index into mDatas, headers included. With [header, a,
            // b], tapping b reports 2.
            mVhContent.rlAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickImage(position);
                }
            });

            mVhContent.rlAlbum.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    listener.delete(position);
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0: mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads mDatas without a null check; RecyclerView only asks for positions below
        // getItemCount, which is 0 when the list is null.
        AlbumTempInfo mPhotoBean = mDatas.get(position);
        return !StringUtil.isEmpty(mPhotoBean.getTime()) ? S_PHOTO_HEAD : S_PHOTO_CONTENT;
    }


    /**
     * Holds the date text and the delete hint of a header row.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvHead;
        private TextView tvDelText;

        HeadViewHolder(View itemView) {
            super(itemView);
            mTvHead = itemView.findViewById(R.id.tv_time);
            tvDelText = itemView.findViewById(R.id.tv_delete_text);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCover;
        private ImageView ivIcon;
        private RelativeLayout rlAlbum;

        ContentViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_item_img);
            ivIcon = itemView.findViewById(R.id.iv_icon_vedio);
            rlAlbum = itemView.findViewById(R.id.rl_album);
        }
    }

    /**
     * Both callbacks receive positions in the full list, including header rows.
     */
    public interface ClickImageListener {
        void clickImage(int position);
        void delete(int position);
    }
}
