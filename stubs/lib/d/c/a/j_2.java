// Stand-in for the FFmpeg wrapper library (d.c.a): probes media with /usr/bin/ffprobe.
package d.c.a;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class j_2 {
    /** Returns the probed format and streams of a file or URL, or null when ffprobe fails. */
    public static o c(String pathOrUrl) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-print_format", "json",
                    "-show_format", "-show_streams", pathOrUrl).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            p.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            }
            return p.waitFor() == 0 ? new Gson().fromJson(out.toString("UTF-8"), o.class) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
