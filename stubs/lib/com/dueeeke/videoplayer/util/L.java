// Stand-in for DKVideoPlayer: log helper.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {
    public static void d(String msg) { Log.d("DKPlayer", msg); }
}
