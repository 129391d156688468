// Stand-in for ExoPlayer 2.9: source holding its Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    ExtractorMediaSource(Uri uri) { this.uri = uri; }
    public Uri getUri() { return uri; }

    public static class Factory {
        /**
         * Ignores the data source factory; ExoPlayer reads through it.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory) { }
        public ExtractorMediaSource createMediaSource(Uri uri) { return new ExtractorMediaSource(uri); }
    }
}
