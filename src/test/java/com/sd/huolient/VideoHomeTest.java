/*
 * Tests the video home inside MainActivity: the dance tab, favourites, retry after a failed load,
 * search and channel screens. home logs in and builds the activity. The static helpers frag, rv
 * and row, also used by MainPagesTest, find a fragment in nested managers, the first RecyclerView
 * under a view, and a shown row holding the given texts. favourite goes through a row's menu popup
 * and waits for the toast. The last test runs its own HttpServer.
 */
package com.sd.huolient;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sd.huolient.homeui.MainActivity;
import com.sd.huolient.longvideo.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;

import app.video.core.net.ApiService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoHomeTest extends AppTestBase {
    /**
     * Set by home(); v and tab read it.
     */
    MainActivity a;

    void home(String user) {
        setUser(user, 0);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Depth-first over each fragment and its child manager. Only an exact class match counts, so a
     * subclass is not found; gives null if nothing matches.
     */
    static Fragment frag(FragmentManager m, Class<?> c) {
        for (Fragment f : m.getFragments()) {
            Fragment r = c == f.getClass() ? f : frag(f.getChildFragmentManager(), c);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Checks v itself first, then its children depth-first, and returns the first RecyclerView
     * found, or null.
     */
    static RecyclerView rv(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = rv(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** The shown row holding all the texts t, or null. */
    static View row(View v, String... t) {
        // v must contain a RecyclerView; otherwise r is null and the loop throws
        // NullPointerException.
        RecyclerView r = rv(v);
        // A list that is not shown gives null, so a waiting condition keeps polling. containsAll
        // ignores order and extra texts.
        for (int i = 0; r.isShown() && i < r.getChildCount(); i++) {
            if (texts(r.getChildAt(i)).containsAll(Arrays.asList(t))) return r.getChildAt(i);
        }
        return null;
    }

    View v(Class<?> c) {
        return frag(a.getSupportFragmentManager(), c).getView();
    }

    /**
     * Reads the text at index i inside indicator 1. As the first test shows, index 0 is 收藏
     * (favourites) and index 1 is 舞蹈 (dance).
     */
    TextView tab(int i) {
        return (TextView) ((ViewGroup) ((ViewGroup) a.getTabIndicator(1).getChildAt(0)).getChildAt(0)).getChildAt(i);
    }

    void favourite(View row) throws Exception {
        row.findViewById(R.id.menu).performClick();
        // Clicks the popup's content view as a whole.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeOpensOnDanceAndARowPlays() throws Exception {
        home("v1");
        waitFor(() -> row(v(SuggestionFragment.class), "爵士舞 Jazz 基础组合") != null);
        assertEquals(Arrays.asList("收藏", "舞蹈", "音乐", "影视"), texts(a.getTabIndicator(1)));
        // The dance tab starts selected: index 1 uses the first colour and index 0 the second.
        assertEquals(0xff323232, tab(1).getCurrentTextColor());
        assertEquals(0xff979797, tab(0).getCurrentTextColor());
        row(v(SuggestionFragment.class), "爵士舞 Jazz 基础组合").performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LongVideoPlayerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("bN7kR2wYz5C", i.getStringExtra("videoId"));
    }

    @Test
    public void favouritesEmptyThenShowWhatWasAdded() throws Exception {
        home("v2");
        tab(0).performClick();
        // The new user v2 has no favourites yet.
        waitFor(() -> texts(v(YouFavoriteFragment.class)).contains("您还没有任何收藏哦"));
        tab(1).performClick();
        waitFor(() -> row(v(SuggestionFragment.class), "街舞入门教学 第一课") != null);
        favourite(row(v(SuggestionFragment.class), "街舞入门教学 第一课"));
        tab(0).performClick();
        waitFor(() -> row(v(YouFavoriteFragment.class), "街舞入门教学 第一课", "舞蹈教室") != null);
    }

    @Test
    public void aFailedListRetries() throws Exception {
        // Nothing answers on port 1, so the first load fails and the refresh view shows.
        ApiService.setBaseUrl(RuntimeEnvironment.getApplication(), "http://localhost:1");
        home("v3");
        View retry = v(SuggestionFragment.class).findViewById(R.id.refresh);
        waitFor(retry::isShown);
        ApiService.setBaseUrl(RuntimeEnvironment.getApplication(), server.url());
        retry.performClick();
        waitFor(() -> row(v(SuggestionFragment.class), "街舞入门教学 第一课") != null);
        // After a successful retry the refresh view is hidden again.
        assertFalse(retry.isShown());
    }

    @Test
    public void searchFindsAndBackCloses() throws Exception {
        home("v4");
        shadowOf(a).clickMenuItem(R.id.toolbar_search);
        YouSearchActivity s = Robolectric.buildActivity(YouSearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) s.findViewById(R.id.keyword)).setText(" 街舞 ");
        s.findViewById(R.id.search).performClick();
        View list = s.findViewById(R.id.search_result);
        waitFor(() -> row(list, "街舞入门教学 第二课") != null);
        // Exactly two results for this keyword.
        assertEquals(2, rv(list).getAdapter().getItemCount());
        s.findViewById(R.id.back).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void channelListsAndFavouritesWithItsIdAndName() throws Exception {
        home("v5");
        YouChannelActivity.start(a, "UCdanceCh01", "舞蹈教室");
        YouChannelActivity c = Robolectric.buildActivity(YouChannelActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View list = c.findViewById(android.R.id.content);
        waitFor(() -> row(list, "爵士舞 Jazz 基础组合") != null);
        assertEquals("舞蹈教室", c.getTitle());
        favourite(row(list, "爵士舞 Jazz 基础组合"));
        // Filters by user v5 because the server is shared, so posts from other tests remain in its
        // list.
        Map<String, String> p = server.posted("/api/favorite/add").stream().filter(m -> "v5".equals(m.get("user_id"))).findFirst().get();
        assertEquals(Arrays.asList("bN7kR2wYz5C", "UCdanceCh01", "舞蹈教室"), Arrays.asList(p.get("video_id"), p.get("channel_id"), p.get("channel_name")));
    }

    @Test // a channel answered without a video list shows its empty text
    public void channelWithoutVideoListShowsEmptyText() throws Exception {
        // Port 0 picks a free port. A separate server keeps the shared one's answers unchanged.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // Has channel_info and is_end but no video list.
            byte[] b = "{\"code\":0,\"data\":{\"channel_info\":{\"id\":\"UCnone\"},\"is_end\":\"1\"}}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        // pointAtServer sets the shared server's URL again before the next test.
        ApiService.setBaseUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + s.getAddress().getPort());
        Activity h = Robolectric.setupActivity(Activity.class);
        YouChannelActivity.start(h, "UCnone", "无");
        YouChannelActivity c = Robolectric.buildActivity(YouChannelActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(c.findViewById(android.R.id.content)).contains("该频道未发布视频"));
        s.stop(0);
    }
}
