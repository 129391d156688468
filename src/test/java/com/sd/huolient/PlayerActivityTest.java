/*
 * Tests what PlayerActivity does with a downloaded video's audio before playing. mk passes an
 * argument array with a lavfi source and a one-second duration to h_2.f and returns a path in the
 * download folder. play starts the activity with url, videoId and downloadId extras. The tests
 * then check that the audio is merged and removed, or fetched again.
 */
package com.sd.huolient;

import android.content.Intent;

import com.sd.messageui.activity.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.video.core.util.PathConfig;
import d.c.a.h_2;
import d.c.a.j_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PlayerActivityTest extends AppTestBase {

    static String mk(String name, String lavfi) {
        String f = PathConfig.downloadPath + "/" + name;
        // The download folder may not exist yet.
        new File(PathConfig.downloadPath).mkdirs();
        h_2.f(new String[]{"-f", "lavfi", "-i", lavfi + ":duration=1", f});
        return f;
    }

    static void play(String url, String videoId, int downloadId) {
        Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("url", url)
                .putExtra("videoId", videoId).putExtra("downloadId", downloadId)).setup();
    }

    // A video-only download with its .mp3 beside it is merged before playing; the .mp3 goes.
    @Test
    public void mergesTheSavedAudio() {
        // The audio file is named by the id without its dash, while play gets the id with the
        // dash.
        String v = mk("t_Pl4yR8sT2q_22.mp4", "testsrc=size=64x48"), a = mk("Pl4yR8sT2q.mp3", "sine=f=440");
        // downloadId 0, so no stored record goes with this play.
        play(v, "Pl4-yR8sT2q", 0);
        assertEquals(2, j_2.c(v).l().size());
        assertFalse(new File(a).exists());
    }

    // No audio file and no audio task: the audio is downloaded again from the video's record.
    @Test
    public void downloadsMissingAudioFromTheVideoRecord() throws Exception {
        String id = "Qm3xT8vLp2A", name = "t_" + id + "_22.mp4", v = mk(name, "testsrc=size=64x48");
        // The id returned here is passed as downloadId, and the g call gives the record a stream
        // URL on the test server with format 247.
        int dl = d.l.h_2.l(id, "22", PathConfig.downloadPath, name, "", 1, "c", "c", "t").i();
        d.l.h_2.g(server.url() + "/stream.php?video_id=" + id + "&format_id=247", id, "22");
        play(v, id, dl);
        assertEquals("音频下载中，稍后播放就有声音了！", ShadowToast.getTextOfLatestToast());
        // The .mp3 must appear beside the video, named by the id.
        waitFor(() -> new File(PathConfig.downloadPath, id + ".mp3").exists());
    }

    // A broken saved .mp3 is deleted instead of merged, and the audio is downloaded again.
    @Test
    public void replacesABrokenSavedAudio() throws Exception {
        String id = "bN7kR2wYz5C", name = "t_" + id + "_22.mp4", v = mk(name, "testsrc=size=64x48");
        File a = new File(PathConfig.downloadPath, id + ".mp3");
        // Plain text bytes, so the file is not audio.
        Files.write(a.toPath(), "not audio".getBytes());
        int dl = d.l.h_2.l(id, "22", PathConfig.downloadPath, name, "", 1, "c", "c", "t").i();
        d.l.h_2.g(server.url() + "/stream.php?video_id=" + id + "&format_id=247", id, "22");
        play(v, id, dl);
        assertEquals("音频下载中，稍后播放就有声音了！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> j_2.c(a.getPath()) != null);
    }
}
