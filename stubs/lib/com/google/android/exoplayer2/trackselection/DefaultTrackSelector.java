// Stand-in for ExoPlayer 2.9: unused marker.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
