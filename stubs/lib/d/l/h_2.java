// Stand-in for the downloader library (d.l): static facade (init, build, status, pause, resume, cancel, records).
package d.l;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.l.o.d_2;
import d.l.s.b_2;
import d.l.t.a_2;

import java.util.Map;

public class h_2 {
    private static Map<Integer, d.l.s.a_2> requests() {
        return d.l.r.a_2.d().b();
    }

    public static void i(Context ctx) {
        for (d.l.s.a_2 r : requests().values()) {
            r.status = m.CANCELLED; // stops whatever an earlier init left running
        }
        requests().clear();
        a_2.load(ctx.getApplicationContext());
    }

    public static b_2 e(String url, String dir, String name) {
        return new b_2(url, dir, name, a_2.k("", "", dir, name));
    }

    public static b_2 g(String url, String videoId, String formatId) {
        d_2 r = a_2.e(videoId, formatId);
        if (r == null) return null;
        r.url = url;
        a_2.save();
        return new b_2(url, r.dir, r.name, r.id);
    }

    public static m h(int id) {
        d.l.s.a_2 r = requests().get(id);
        return r == null ? m.UNKNOWN : r.status;
    }

    public static void k(int id) {
        d.l.s.a_2 r = requests().get(id);
        if (r != null) r.pause();
    }

    public static boolean m(int id) {
        d.l.s.a_2 r = requests().get(id);
        return r != null && r.resume();
    }

    public static void a(int id) {
        d.l.s.a_2 r = requests().remove(id);
        if (r != null) r.cancel();
        final d_2 rec = a_2.d(id);
        // The record goes once the caller's main-thread work is done, so it can still read it.
        if (rec != null) new Handler(Looper.getMainLooper()).post(() -> a_2.remove(rec));
    }

    public static d_2 l(String videoId, String formatId, String dir, String name, String cover, int duration,
                        String channelId, String channelName, String title) {
        d_2 r = new d_2();
        r.id = a_2.k(videoId, formatId, dir, name);
        r.videoId = videoId;
        r.formatId = formatId;
        r.dir = dir;
        r.name = name;
        r.cover = cover;
        r.duration = duration;
        r.channelId = channelId;
        r.channelName = channelName;
        r.title = title;
        a_2.put(r);
        return r;
    }
}
