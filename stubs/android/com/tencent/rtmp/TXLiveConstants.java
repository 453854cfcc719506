/*
 * Stand-in for Tencent's TXLiveConstants, written from this app's calls: the play events the
 * app and the TXLivePlayer stand-in use.
 */
package com.tencent.rtmp;

public final class TXLiveConstants {

    /** Playback has started. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** Playback reached the end of the video. */
    public static final int PLAY_EVT_PLAY_END = 2006;

    private TXLiveConstants() {
    }
}
