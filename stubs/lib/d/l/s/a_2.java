// Stand-in for the downloader library (d.l): one request; run() transfers it on the downloader thread.
package d.l.s;

import android.os.Handler;
import android.os.Looper;

import d.l.b_2;
import d.l.c_2;
import d.l.d_2;
import d.l.e_2;
import d.l.f_2;
import d.l.g_2;
import d.l.k_2;
import d.l.m;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 implements Runnable {
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "downloader");
        t.setDaemon(true);
        return t;
    });
    public final int id;
    public volatile m status = m.QUEUED;
    private final String url;
    private final File file, temp;
    private g_2 onStart;
    private f_2 onProgress;
    private e_2 onPause;
    private c_2 onCancel;
    private d_2 onDone;

    a_2(int id, String url, String dir, String name) {
        this.id = id;
        this.url = url;
        file = new File(dir, name);
        temp = new File(dir, name + ".temp");
    }

    public a_2 U(g_2 l) { onStart = l; return this; }
    public a_2 X(f_2 l) { onProgress = l; return this; }
    public a_2 Y(e_2 l) { onPause = l; return this; }
    public a_2 W(c_2 l) { onCancel = l; return this; }

    /** Queues the download; a request with the same id that is still queued or running is kept instead. */
    public int k0(d_2 l) {
        onDone = l;
        a_2 old = requests().get(id);
        if (old == null || (old.status != m.QUEUED && old.status != m.RUNNING)) {
            enqueue();
        }
        return id;
    }

    public synchronized boolean pause() {
        if (status != m.QUEUED && status != m.RUNNING) return false;
        status = m.PAUSED;
        post(() -> { if (onPause != null) onPause.e(id); });
        return true;
    }

    public synchronized boolean resume() {
        if (status != m.PAUSED && status != m.FAILED) return false;
        enqueue();
        return true;
    }

    public synchronized void cancel() {
        status = m.CANCELLED;
        temp.delete();
        post(() -> { if (onCancel != null) onCancel.f(id); });
    }

    private synchronized void enqueue() {
        status = m.QUEUED;
        requests().put(id, this);
        post(() -> { if (onDone != null) onDone.g(id); });
        EXEC.execute(this);
    }

    @Override
    public void run() {
        synchronized (this) {
            if (status != m.QUEUED) return;
            status = m.RUNNING;
        }
        long have = temp.length(), total = -1;
        HttpURLConnection c = null;
        try {
            file.getParentFile().mkdirs();
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
            int code = c.getResponseCode();
            if (code == 416 && have > 0) {
                total = have; // the .temp already holds the whole file
            } else {
                if (code >= 400) throw new IOException("HTTP " + code);
                if (code != 206) have = 0;
                long len = c.getContentLengthLong();
                total = len < 0 ? -1 : have + len;
                store(have, total);
                final k_2 first = progress(have, total);
                post(() -> {
                    if (onStart != null) onStart.d(id);
                    if (onProgress != null) onProgress.c(id, first);
                });
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(temp, have > 0)) {
                    byte[] buf = new byte[16384];
                    for (int n; status == m.RUNNING && (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        have += n;
                        final k_2 p = progress(have, total);
                        post(() -> { if (onProgress != null) onProgress.c(id, p); });
                    }
                }
            }
            store(have, total < 0 ? have : total);
            synchronized (this) {
                if (status != m.RUNNING) return; // paused or cancelled: the .temp stays for a resume
                status = m.COMPLETED;
            }
            file.delete();
            if (!temp.renameTo(file)) throw new IOException("rename failed: " + file);
            requests().remove(id, this);
            post(() -> { if (onDone != null) onDone.b(id); });
        } catch (Exception e) {
            store(temp.length(), total);
            synchronized (this) {
                if (status != m.RUNNING && status != m.COMPLETED) return;
                status = m.FAILED;
            }
            final b_2 err = new b_2(e.toString());
            post(() -> { if (onDone != null) onDone.a(id, err); });
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static k_2 progress(long have, long total) {
        return new k_2(have, total > 0 ? total : Math.max(have, 1));
    }

    private void store(long have, long total) {
        d.l.o.d_2 r = d.l.t.a_2.d(id);
        if (r != null && status != m.CANCELLED) {
            r.bytes = have;
            r.total = total;
            d.l.t.a_2.save();
        }
    }

    private static Map<Integer, a_2> requests() {
        return d.l.r.a_2.d().b();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
