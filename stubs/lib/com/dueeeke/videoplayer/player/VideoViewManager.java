// Stand-in for DKVideoPlayer: global settings.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    boolean playOnMobileNetwork;

    public static VideoViewManager instance() { return INSTANCE; }
    public void setPlayOnMobileNetwork(boolean play) { playOnMobileNetwork = play; }
}
