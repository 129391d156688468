// Stand-in for ExoPlayer 2.9: sources played together.
package com.google.android.exoplayer2.source;

public class MergingMediaSource implements MediaSource {
    private final MediaSource[] sources;

    /**
     * Only keeps the array here, whereas ExoPlayer's MergingMediaSource prepares these sources and
     * plays their tracks together.
     */
    public MergingMediaSource(MediaSource... sources) { this.sources = sources; }

    public MediaSource[] getSources() { return sources; }
}
