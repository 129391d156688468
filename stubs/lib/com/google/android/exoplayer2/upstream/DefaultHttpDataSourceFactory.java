// Stand-in for ExoPlayer 2.9: unused marker.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    /**
     * Every argument is ignored here, whereas ExoPlayer's factory applies them to the HTTP data
     * sources it creates.
     */
    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMs, int readTimeoutMs,
            boolean allowCrossProtocolRedirects) {
    }
}
