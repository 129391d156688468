// Stand-in for DKVideoPlayer: ijk core marker.
package com.dueeeke.videoplayer.ijk;

import android.content.Context;

public class IjkPlayerFactory {
    /**
     * Creates no player; DKVideoPlayer's factory builds an ijkplayer core.
     */
    public static IjkPlayerFactory create(Context context) { return new IjkPlayerFactory(); }
}
