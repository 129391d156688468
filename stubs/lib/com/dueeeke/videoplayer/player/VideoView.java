// Stand-in for DKVideoPlayer: view with url/controller/listeners reporting play states (no decoding).
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {
    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private String url;
    private boolean looping;
    private int playState;

    public VideoView(Context context) { super(context); }
    public VideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setUrl(String url) { this.url = url; }
    public String getUrl() { return url; }
    public void setLooping(boolean looping) { this.looping = looping; }
    public boolean isLooping() { return looping; }
    /**
     * Ignored here, as are scale and player factory; DKVideoPlayer applies them.
     */
    public void setAutoRotate(boolean autoRotate) { }
    public void setScreenScale(int scale) { }
    public void setPlayerFactory(IjkPlayerFactory factory) { }
    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener l) { listeners.add(l); }
    public int getCurrentPlayState() { return playState; }
    /**
     * Gives the view's own size; DKVideoPlayer returns the decoded video's width and height.
     */
    public int[] getVideoSize() { return new int[]{getWidth(), getHeight()}; }

    public void setVideoController(View controller) {
        removeAllViews();
        if (controller != null) addView(controller, -1, -1);
    }

    /** Reports 1 preparing, 2 prepared, 3 playing; release() reports 0 idle. */
    public void start() {
        for (int s = 1; s <= 3; s++) setPlayState(s);
    }

    public void release() { setPlayState(0); }

    private void setPlayState(int state) {
        playState = state;
        for (OnVideoViewStateChangeListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(state);
    }
}
