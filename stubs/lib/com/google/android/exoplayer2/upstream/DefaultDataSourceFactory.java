// Stand-in for ExoPlayer 2.9: unused marker.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    /**
     * The empty body ignores every argument, whereas ExoPlayer's factory keeps them to build its
     * data sources.
     */
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter meter, DefaultHttpDataSourceFactory base) {
    }
}
