/*
 * Plays one video file with TXLivePlayer in VOD MP4 mode, with a cover image shown until playback
 * starts. initData loads the cover, wires the player to the view and a listener, then starts
 * playback. The listener hides the cover on the begin event and rewinds and pauses on the end
 * event. A tap on the video toggles pause and the pause icon, and onDestroy stops the player and
 * releases the view.
 */
package com.dravovan.miaokong.ui.activity.mine.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 播放视频(videoPath)，开播前显示封面(coverPath)；点画面暂停或继续，播完回到开头并暂停
 */
public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.video_view)
    TXCloudVideoView videoView;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_pause)
    ImageView ivPause;

    private TXLivePlayer livePlayer;

    @OnClick({R.id.iv_back, R.id.video_view})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.video_view:
                // The player's own state decides the action; after the end event it is paused, so
                // a tap resumes from the start.
                if (livePlayer.isPlaying()) {
                    livePlayer.pause();
                    ivPause.setVisibility(View.VISIBLE);
                } else {
                    livePlayer.resume();
                    ivPause.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initData() {
        super.initData();
        Glide.with(mActivity).load(getIntent().getStringExtra("coverPath")).into(ivCover);
        livePlayer = new TXLivePlayer(mActivity);
        livePlayer.setPlayerView(videoView);
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    ivCover.setVisibility(View.GONE);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // Seeking before pausing leaves the next resume at the beginning.
                    livePlayer.seek(0);
                    livePlayer.pause();
                    ivPause.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        livePlayer.startPlay(getIntent().getStringExtra("videoPath"), TXLivePlayer.PLAY_TYPE_VOD_MP4);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the view is destroyed, and true also clears the last frame.
        livePlayer.stopPlay(true);
        videoView.onDestroy();
        super.onDestroy();
    }
}
