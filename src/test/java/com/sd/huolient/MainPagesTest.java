/*
 * Checks that each bottom-tab page of MainActivity lists its items and that tapping one starts the
 * right screen with the right extra. tap() logs in, clicks the tab for a page, confirms the pager
 * moved, finds the page's fragment with VideoHomeTest's helpers, waits for a row holding all the
 * texts, clicks it and returns the started intent.
 */
package com.sd.huolient;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sd.huolient.homeui.MainActivity;
import com.sd.huolient.longvideo.*;
import com.sd.messageui.activity.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.sd.huolient.VideoHomeTest.frag;
import static com.sd.huolient.VideoHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainPagesTest extends AppTestBase {

    /** Opens main page `page` by its bottom tab, taps the row holding t and gives the started screen. */
    Intent tap(String user, int page, Class<?> c, Class<?> screen, String... t) throws Exception {
        setUser(user, 0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.main_tabs)).getChildAt(page).performClick();
        // Tab index and pager index must match.
        assertEquals(page, ((ViewPager) a.findViewById(R.id.main_pager)).getCurrentItem());
        // frag also searches child fragment managers, so a fragment nested inside a page is found.
        View v = frag(a.getSupportFragmentManager(), c).getView();
        waitFor(() -> row(v, t) != null);
        row(v, t).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void subscribedVideosPlay() throws Exception {
        // Both the title and the channel name must be in one row.
        Intent i = tap("u1", 0, YouSubCollectFragment.class, LongVideoPlayerActivity.class, "吉他弹唱 晴天", "音乐时光");
        assertEquals("uK5rF2tHm7B", i.getStringExtra("videoId"));
    }

    @Test
    public void moreVideosPlay() throws Exception {
        Intent i = tap("m2", 2, YouMoreListFragment.class, LongVideoPlayerActivity.class, "爵士舞 Jazz 基础组合");
        assertEquals("bN7kR2wYz5C", i.getStringExtra("videoId"));
    }

    @Test
    public void subscriptionsOpenTheChannel() throws Exception {
        Intent i = tap("u1", 3, YouSubSubFragment.class, YouChannelActivity.class, "音乐时光");
        assertEquals("UCmusicCh02", i.getStringExtra("channel_id"));
    }

    @Test
    public void newChannelsOpenTheChannel() throws Exception {
        Intent i = tap("m4", 4, YouMoreNewSubFragment.class, YouChannelActivity.class, "电影频道");
        assertEquals("UCmovieCh03", i.getStringExtra("channel_id"));
        assertEquals("电影频道", i.getStringExtra("channel_name"));
    }

    @Test
    public void aFinishedTaskPlaysItsFile() throws Exception {
        // The cache dir already exists. f is created so that the task has a file, and tapping its
        // row plays that path.
        File dir = RuntimeEnvironment.getApplication().getCacheDir(), f = new File(dir, "t.mp4");
        d.l.h_2.l("tk1", "18", dir.getPath(), "t.mp4", "", 2, "c", "n", "下载的舞蹈");
        d.l.h_2.g("http://x", "tk1", "18");
        f.createNewFile();
        Intent i = tap("m5", 5, TaskFragment.class, PlayerActivity.class, "下载的舞蹈", "已完成");
        assertEquals(f.getPath(), i.getStringExtra("url"));
    }
}
