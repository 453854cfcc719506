/*
 * Stand-in for Tencent's ITXLivePlayListener, written from this app's calls: TXLivePlayer
 * reports its play events here.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
