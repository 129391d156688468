// Stand-in for ExoPlayer 2.9: buffer settings (ignored).
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    public static class Builder {
        /**
         * Durations are ignored; ExoPlayer applies them.
         */
        public Builder setBufferDurationsMs(int minMs, int maxMs, int playbackMs, int rebufferMs) { return this; }
        public DefaultLoadControl createDefaultLoadControl() { return new DefaultLoadControl(); }
    }
}
