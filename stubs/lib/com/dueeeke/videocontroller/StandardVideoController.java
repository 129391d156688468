// Stand-in for DKVideoPlayer: overlay view; c() = live mode.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Shows no controls, unlike DKVideoPlayer's, which draws playback controls.
 */
public class StandardVideoController extends FrameLayout {
    boolean live;

    public StandardVideoController(Context context) { super(context); }
    public void c() { live = true; }
}
