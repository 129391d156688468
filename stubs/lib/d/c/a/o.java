// Stand-in for the FFmpeg wrapper library (d.c.a): media info parsed from ffprobe's JSON.
package d.c.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class o {
    private Format format;
    private List<Map<String, Object>> streams;

    static class Format {
        String duration;
    }

    /** Duration in seconds as text, or null when unknown. */
    public String c() {
        return format == null ? null : format.duration;
    }

    public List<Map<String, Object>> l() {
        return streams == null ? new ArrayList<>() : streams;
    }
}
