// Stand-in for ExoPlayer 2.9: player state; duration from ffprobe.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;

public class SimpleExoPlayer implements Player {
    private MediaSource source;
    private boolean playWhenReady;
    private long durationMs;

    /** Probes the first source's Uri right here, so getDuration() is known once this returns. */
    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        durationMs = 0;
        while (mediaSource instanceof MergingMediaSource) mediaSource = ((MergingMediaSource) mediaSource).getSources()[0];
        try {
            d.c.a.o info = d.c.a.j_2.c(((ExtractorMediaSource) mediaSource).getUri().toString());
            if (info != null) durationMs = (long) (Double.parseDouble(info.c()) * 1000);
        } catch (Exception ignored) {
        }
    }

    public MediaSource getMediaSource() { return source; }
    public void setPlayWhenReady(boolean p) { playWhenReady = p; }
    public boolean getPlayWhenReady() { return playWhenReady; }
    /**
     * Ignored; ExoPlayer would loop the media.
     */
    public void setRepeatMode(int mode) { }
    /**
     * ExoPlayer returns C.TIME_UNSET while unknown; here 0.
     */
    public long getDuration() { return durationMs; }
    public void release() { playWhenReady = false; }
}
