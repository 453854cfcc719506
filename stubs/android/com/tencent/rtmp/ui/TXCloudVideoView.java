/*
 * Stand-in for Tencent's TXCloudVideoView, written from this app's calls: the view a
 * TXLivePlayer renders into (declared in layouts, onPause, onResume and onDestroy called by screens).
 * The stand-in renders nothing; it is a plain FrameLayout.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
