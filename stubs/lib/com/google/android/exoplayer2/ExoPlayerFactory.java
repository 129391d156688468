// Stand-in for ExoPlayer 2.9: makes the player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderers,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // Ignores its arguments, unlike ExoPlayer.
        return new SimpleExoPlayer();
    }
}
