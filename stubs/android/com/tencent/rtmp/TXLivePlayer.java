/*
 * Stand-in for Tencent's TXLivePlayer, written from this app's calls (setPlayerView,
 * setPlayListener, startPlay, seek, pause, resume, stopPlay, isPlaying, PLAY_TYPE_VOD_MP4).
 * It decodes nothing: it keeps the URL and the play state, and after startPlay reports
 * PLAY_EVT_PLAY_BEGIN to the listener on the main looper. Every clip counts as CLIP_MILLIS long:
 * once that much time has been played (pauses excluded), it reports PLAY_EVT_PLAY_END.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_VOD_MP4 = 4;
    /** The length the stand-in gives every clip. */
    private static final long CLIP_MILLIS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private String playUrl;
    private boolean playing;
    // clip time left to play, and when playing last (re)started
    private long remaining;
    private long playingSince;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            remaining = 0;
            if (listener != null) {
                listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_END, null);
            }
        }
    };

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
        remaining = CLIP_MILLIS;
        playingSince = SystemClock.uptimeMillis();
        mainHandler.postDelayed(end, remaining);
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

    /** Moves to the given second of the clip. */
    public void seek(int seconds) {
        remaining = Math.max(0, CLIP_MILLIS - seconds * 1000L);
        if (playing) {
            playingSince = SystemClock.uptimeMillis();
            mainHandler.removeCallbacks(end);
            mainHandler.postDelayed(end, remaining);
        }
    }

    public void pause() {
        if (playing) {
            remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - playingSince));
            mainHandler.removeCallbacks(end);
        }
        playing = false;
    }

    public void resume() {
        if (playUrl != null && !playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            mainHandler.postDelayed(end, remaining);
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
}
