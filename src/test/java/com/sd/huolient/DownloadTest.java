/*
 * Tests the download dialog of the long-video player, the VIP limit on one format, and the states
 * DownloadManager gives to stored records. open() starts the player for V, clicks the download
 * button and takes the RecyclerView inside the dialog; row and label find a format row by its type
 * text and read its state label. ApiServer.chunkDelayMs is static and slows the server's
 * streaming, so the After method resets it for the tests that follow.
 */
package com.sd.huolient;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sd.huolient.longvideo.LongVideoPlayerActivity;
import com.sd.messageui.activity.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apiserver.ApiServer;
import app.download.view.DownloadManager;
import app.video.core.net.ApiService;
import app.video.core.util.PathConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {
    static final String V = "Xk2-pQ9rT4w";
    LongVideoPlayerActivity a;
    RecyclerView rv;

    void open() {
        a = Robolectric.buildActivity(LongVideoPlayerActivity.class, new Intent().putExtra("videoId", V)).setup().get();
        a.findViewById(R.id.player_download).performClick();
        rv = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.download_view)).getChildAt(0);
    }

    /**
     * Searches only attached rows and returns the row's state view, not the row itself; clicks go
     * to that view. Returns null when no attached row has the given type text.
     */
    TextView row(String note) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            if (note.equals(((TextView) r.findViewById(R.id.type)).getText().toString())) {
                return r.findViewById(R.id.download_state);
            }
        }
        return null;
    }

    /**
     * Gives "" for a missing row, so the waitFor conditions compare instead of throwing.
     */
    String label(String note) {
        TextView t = row(note);
        return t == null ? "" : t.getText().toString();
    }

    void base(String url) {
        ApiService.setBaseUrl(RuntimeEnvironment.getApplication(), url);
    }

    /**
     * Runs even when a test fails partway, so a slow server never carries over.
     */
    @After
    public void fast() {
        ApiServer.chunkDelayMs = 0;
    }

    // 720p row: 下载 -> 准备中 (URL lookup retried) -> n% -> pause 继续 -> resume -> 播放 (merged) -> PlayerActivity.
    @Test
    public void downloadsPausesResumesMergesAndPlays() throws Exception {
        setUser("u1", 1);
        // The expected file name is built from the title, the id V without its dash, and 22.
        String f = PathConfig.downloadPath + "/中国古典舞 水袖_Xk2pQ9rT4w_22.mp4";
        open();
        waitFor(() -> label("720p").equals("下载"));
        // Nothing answers on port 1, so the first lookup after the click fails and the label stays
        // 准备中 until the real URL is restored below.
        base("http://localhost:1");
        // 500 ms per chunk keeps the download slow enough to see a percentage and pause it.
        ApiServer.chunkDelayMs = 500;
        row("720p").performClick();
        waitFor(() -> label("720p").equals("准备中"));
        base(server.url());
        // One or two digits followed by %, for example 7% or 42%.
        waitFor(() -> label("720p").matches("\\d\\d?%"));
        row("720p").performClick();
        waitFor(() -> label("720p").equals("继续"));
        // Resumes at full speed so the download and merge finish within the wait.
        ApiServer.chunkDelayMs = 0;
        row("720p").performClick();
        waitFor(() -> label("720p").equals("播放"));
        assertEquals("已下载到 " + f, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f));
        row("720p").performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(f, i.getStringExtra("url"));
        assertEquals(2, d.c.a.j_2.c(f).l().size());
        // The info report for V is posted to the server after playing.
        waitFor(() -> server.posted("/api/video_info").stream().anyMatch(p -> V.equals(p.get("video_id"))));
    }

    // Not VIP: the 1080p row shows the membership tip and prepares nothing.
    @Test
    public void nonVip1080pShowsTip() throws Exception {
        // vip 0, so the 1080p row must refuse.
        setUser("u2", 0);
        open();
        waitFor(() -> label("1080p").equals("下载"));
        row("1080p").performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("只有年会员才能下载高清长视频。"));
        assertNull(d.l.t.a_2.e(V, "137"));
        assertNull(d.l.t.a_2.e(V, "140"));
    }

    // Stored records give the states a restarted app shows; deleting removes the record, the file and its .temp.
    @Test
    public void recordsGiveStatesAndDeleteRemovesFiles() throws Exception {
        // The three calls differ only in id and file name, and i() gives the int id passed to
        // getOrCreateInfo. r1 gets no g call, while r2 and r3 get a stream URL; only r2 has a file
        // on disk. The expected states are r1 PREPARING, r2 COMPLETED and r3 PAUSED.
        String dir = PathConfig.downloadPath;
        int prep = d.l.h_2.l("r1", "22", dir, "r1.mp4", "", 2, "c", "n", "t").i();
        int done = d.l.h_2.l("r2", "22", dir, "r2.mp4", "", 2, "c", "n", "t").i();
        int part = d.l.h_2.l("r3", "22", dir, "r3.mp4", "", 2, "c", "n", "t").i();
        d.l.h_2.g(server.url() + "/stream.php?video_id=r2", "r2", "22");
        d.l.h_2.g(server.url() + "/stream.php?video_id=r3", "r3", "22");
        // The download folder may not exist yet in a fresh run.
        new File(dir).mkdirs();
        File file = new File(dir, "r2.mp4"), temp = new File(dir, "r2.mp4.temp");
        // Both r2.mp4 and r2.mp4.temp exist, so deleteDownload must remove both.
        assertTrue(file.createNewFile() && temp.createNewFile());
        DownloadManager dm = DownloadManager.getInstance();
        assertEquals(d.l.m.PREPARING, dm.getOrCreateInfo(prep).getStatus());
        assertEquals(d.l.m.COMPLETED, dm.getOrCreateInfo(done).getStatus());
        assertEquals(d.l.m.PAUSED, dm.getOrCreateInfo(part).getStatus());
        dm.deleteDownload(done);
        // Deletion finishes later, so the test waits before checking the files.
        waitFor(() -> d.l.t.a_2.d(done) == null);
        assertFalse(file.exists() || temp.exists());
    }
}
