// Stand-in for ExoPlayer 2.9: repeat-mode constant.
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_ONE = 1;
}
