/*
 * Plays a long video in LongVideoPlayerActivity and checks the player's merged sources, the VIP
 * tip, favourites, the host switch, related videos and the watch report. open() starts the screen
 * the way the app does: a plain activity calls start or startWithDetails, and the intent these
 * record is built and set up. The static helpers read the player off the PlayerView, the URI of
 * source 0 (frame) or 1 (audio) in its MergingMediaSource, the resource the collect icon was
 * created from, and the list in the newest dialog.
 */
package com.sd.huolient;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sd.huolient.longvideo.LongVideoPlayerActivity;
import com.sd.huolient.longvideo.YouChannelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LongVideoPlayerTest extends AppTestBase {
    static final String V = "Xk2-pQ9rT4w";
    final Application app = RuntimeEnvironment.getApplication();

    ActivityController<LongVideoPlayerActivity> open(boolean details) {
        Activity h = Robolectric.setupActivity(Activity.class);
        // Only the details form passes channel UCdanceCh01 up front; 18 is the format that shows
        // up as the audio format.
        if (details) LongVideoPlayerActivity.startWithDetails(h, V, 18, false, "t", null, -1, "UCdanceCh01", "c");
        else LongVideoPlayerActivity.start(h, V, 18);
        return Robolectric.buildActivity(LongVideoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    static SimpleExoPlayer player(Activity a) {
        return ((PlayerView) a.findViewById(R.id.player)).getPlayer();
    }

    static String uri(Activity a, int i) {
        // Expects a MergingMediaSource of ExtractorMediaSources; any other source type throws
        // ClassCastException.
        return ((ExtractorMediaSource) ((MergingMediaSource) player(a).getMediaSource()).getSources()[i]).getUri().toString();
    }

    static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.player_collect)).getDrawable()).getCreatedFromResId();
    }

    static RecyclerView dialogList() throws Exception {
        RecyclerView l = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_container)).getChildAt(0);
        // Waits for more than one row, since callers click row 0 or row 1.
        waitFor(() -> l.getChildCount() > 1);
        return l;
    }

    @Test // sources from the play host; non-VIP: tip, paused, back closes (no early report); resume as VIP closes tip
    public void playsFromHostAndTipsNonVip() throws Exception {
        setUser("u1", 0);
        ActivityController<LongVideoPlayerActivity> c = open(false);
        String q = "?video_id=" + V + "&format_id=";
        // The frame uses format 247 and the audio uses 18. host= stays empty until a host is
        // chosen.
        assertEquals(server.url() + "/you_host/frame" + q + "247&host=", uri(c.get(), 0));
        assertEquals(server.url() + "/you_host/audio" + q + "18&host=", uri(c.get(), 1));
        // A non-VIP user starts paused.
        assertFalse(player(c.get()).getPlayWhenReady());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(c.get().isFinishing());
        // The first screen is destroyed before the second opens. The final assertion shows that no
        // watch was reported for u1.
        c.pause().stop().destroy();
        ActivityController<LongVideoPlayerActivity> d = open(false);
        tip = ShadowDialog.getLatestDialog();
        // Becoming VIP while the tip shows, then pausing and resuming, hides the tip.
        setUser("u1", 1);
        d.pause().resume();
        assertFalse(tip.isShowing());
        // Waits for the format to load, so any report that was going to be sent has had time to
        // go.
        waitFor(() -> d.get().getDownloadView().getFormat() != null);
        assertTrue(server.posted("/api/watch").stream().noneMatch(m -> "u1".equals(m.get("user_id"))));
    }

    @Test // favourite round trip once the channel is known; home opens the channel
    public void favouriteAndHome() throws Exception {
        setUser("u2", 1);
        LongVideoPlayerActivity a = open(false).get();
        assertEquals(R.mipmap.player_collect, icon(a));
        // Clicking only after getFormat is set lets the add request carry channel UCdanceCh01.
        waitFor(() -> a.getDownloadView().getFormat() != null);
        a.findViewById(R.id.player_collect).performClick();
        waitFor(() -> icon(a) == R.mipmap.player_collect_highlight);
        assertEquals("UCdanceCh01", server.posted("/api/favorite/add").get(0).get("channel_id"));
        // A second screen for the same video reads the favourite back from the server and shows it
        // highlighted.
        LongVideoPlayerActivity b = open(true).get();
        waitFor(() -> icon(b) == R.mipmap.player_collect_highlight);
        b.findViewById(R.id.player_collect).performClick();
        waitFor(() -> icon(b) == R.mipmap.player_collect);
        assertEquals(V, server.posted("/api/favorite/remove").get(0).get("video_id"));
        a.findViewById(R.id.player_home).performClick();
        android.content.Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(YouChannelActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("UCdanceCh01", i.getStringExtra("channel_id"));
        Activity ch = Robolectric.buildActivity(YouChannelActivity.class, i).setup().get();
        waitFor(() -> texts(ch.getWindow().getDecorView()).contains("街舞入门教学 第一课"));
    }

    @Test // switch replays with &host=; a related row opens it; closing after the length reports the watch
    public void switchRelatedAndWatchReport() throws Exception {
        setUser("u3", 1);
        ActivityController<LongVideoPlayerActivity> c = open(true);
        Activity a = c.get();
        // A VIP user starts playing at once.
        assertTrue(player(a).getPlayWhenReady());
        a.findViewById(R.id.player_switch).performClick();
        RecyclerView hosts = dialogList();
        assertTrue(texts(hosts).contains("当前线路"));
        // Row 1 is a host other than the current one; picking it rebuilds both sources with
        // host=hk.host.
        hosts.getChildAt(1).performClick();
        assertTrue(uri(a, 0).endsWith("&format_id=247&host=hk.host"));
        assertTrue(uri(a, 1).endsWith("&format_id=18&host=hk.host"));
        a.findViewById(R.id.more).performClick();
        dialogList().getChildAt(0).performClick();
        assertEquals("Qm3xT8vLp2A", shadowOf(app).getNextStartedActivity().getStringExtra("videoId"));
        // Lets 2.1 s of real time pass before the screen is destroyed; the report is checked only
        // after the destroy.
        Thread.sleep(2100);
        c.pause().stop().destroy();
        waitFor(() -> !server.posted("/api/watch").isEmpty());
        assertEquals("UCdanceCh01", server.posted("/api/watch").get(0).get("channel_id"));
    }
}
