// Stand-in for ExoPlayer 2.9: source marker.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
