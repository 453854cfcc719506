/*
 * Stand-in for Tencent's TXLivePlayer, written from this app's calls (setPlayerView,
 * setPlayListener, startPlay, seek, pause, resume, stopPlay, isPlaying, PLAY_TYPE_VOD_MP4).
 * It decodes nothing: it keeps the URL and the play state, and after startPlay reports
 * PLAY_EVT_PLAY_BEGIN to the listener on the main looper.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** Starts playing url; returns 0, or -1 when there is no url. */
    public int startPlay(String url, int playType) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        mainHandler.removeCallbacksAndMessages(null);
        playUrl = url;
        playing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, null);
                }
            }
        });
        return 0;
    }

    /** Moves to the given second; no video timeline is kept, so only the state matters. */
    public void seek(int seconds) {
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (playUrl != null) {
            playing = true;
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        mainHandler.removeCallbacksAndMessages(null);
        playing = false;
        playUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The URL being played, null when stopped. */
    public String getPlayUrl() {
        return playUrl;
    }
}
