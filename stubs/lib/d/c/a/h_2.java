// Stand-in for the FFmpeg wrapper library (d.c.a): runs /usr/bin/ffmpeg.
package d.c.a;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class h_2 {
    /** Runs `ffmpeg -y -v error <args>`, waits, and returns its exit code (-1 when it cannot run). */
    public static int f(String[] args) {
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            try (InputStream in = p.getInputStream()) {
                while (in.read(new byte[8192]) != -1) ;
            }
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
