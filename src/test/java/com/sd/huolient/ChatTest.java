/*
 * Drives the chat screen from the splash screen, through sending, to a refused permission. chat()
 * logs in as u1, builds ChatActivity and waits until the first ten rows from the server are
 * attached. vis reads the visibility of a view inside a row at an adapter position, and ok presses
 * the positive button of the newest AlertDialog. The granted test goes on to the sender's profile
 * and the clipboard.
 */
package com.sd.huolient;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.sd.huolient.interact.PersonalCenterActivity;
import com.sd.messageui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import java.util.*;
import app.shared.chat.dialog.PermissionDialog;
import app.video.core.net.ApiService;

import static android.Manifest.permission.*;
import static android.view.View.*;
import static android.view.View.MeasureSpec.EXACTLY;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/**
 * A 2000dp-tall screen lets at least ten rows be laid out as children at once, which chat() and
 * the row loop in granted rely on.
 */
@Config(qualifiers = "h2000dp")
public class ChatTest extends AppTestBase {
    /**
     * Set by chat(); vis and the tests read it.
     */
    RecyclerView rv;

    /**
     * i may be null, as in send(), which starts the activity without an intent.
     */
    ChatActivity chat(Intent i) throws Exception {
        setUser("u1", 0);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        rv = a.findViewById(R.id.rv_chat);
        waitFor(() -> rv.getChildCount() >= 10);
        return a;
    }

    /**
     * Returns 9 when no holder exists for the position. No visibility constant has that value
     * (VISIBLE is 0, INVISIBLE 4, GONE 8), so a comparison keeps failing until the row is laid
     * out.
     */
    int vis(int pos, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? 9 : h.itemView.findViewById(id).getVisibility();
    }

    void ok() {
        ((AlertDialog) getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // Granted -> chat rows in send/receive layouts; avatar -> profile; its dialog copies the id.
    @Test
    public void granted() throws Exception {
        // With every permission granted, the splash screen goes straight on to the chat screen.
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(s::isFinishing);
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        ChatActivity a = chat(i);
        List<String> all = new ArrayList<>();
        for (int n = 0; n < 10; n++) {
            ViewGroup r = (ViewGroup) rv.getChildAt(n);
            // Even rows are the user's own messages: they have the fail indicator and an avatar in
            // the right half. Only rows 2 to 5 have a bivPic.
            boolean me = n % 2 == 0;
            assertEquals(me, r.findViewById(R.id.chat_item_fail) != null);
            assertEquals(me, r.findViewById(R.id.chat_item_header).getLeft() > r.getWidth() / 2);
            assertEquals(n > 1 && n < 6, r.findViewById(R.id.bivPic) != null);
            all.addAll(texts(r));
        }
        // The texts of all ten rows in order; rows with no visible text add nothing.
        assertEquals(asList("你好", "你好，在吗？", "舞蹈动作分解.pdf", "204800B", "曲谱.zip", "1536000B", "5\"", "12\""), all);
        // The avatar of row 1 starts the profile screen, and the intent it recorded is used to
        // build that screen.
        rv.getChildAt(1).findViewById(R.id.chat_item_header).performClick();
        PersonalCenterActivity p = Robolectric.buildActivity(PersonalCenterActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View id = p.findViewById(R.id.tv_user_id);
        waitFor(() -> texts(p.findViewById(R.id.tv_nick_name)).contains("小红"));
        assertEquals(asList("u2"), texts(id));
        // Clicking the id opens a dialog; ok() confirms it, and the clipboard must then hold u2.
        id.performClick();
        ok();
        ClipboardManager cm = p.getSystemService(ClipboardManager.class);
        waitFor(cm::hasPrimaryClip);
        assertEquals("u2", cm.getText().toString());
    }

    // Empty sends nothing; a text: SENDING, SENT on the server, FAILED when down.
    @Test
    public void send() throws Exception {
        ChatActivity a = chat(null);
        EditText in = a.findViewById(R.id.et_content);
        View send = a.findViewById(R.id.btn_send);
        // n is the count before sending, so the new message lands at adapter position n.
        int n = rv.getAdapter().getItemCount();
        // Whitespace-only text must add no row.
        in.setText(" ");
        send.performClick();
        assertEquals(n, rv.getAdapter().getItemCount());
        in.setText("hi");
        send.performClick();
        // Forces a layout so that a holder exists for position n right after the click; without it
        // vis would return 9 and the VISIBLE check would fail.
        rv.measure(EXACTLY | rv.getWidth(), EXACTLY | rv.getHeight());
        rv.layout(0, 0, rv.getWidth(), rv.getHeight());
        assertEquals(VISIBLE, vis(n, R.id.chat_item_progress));
        // Progress and fail both GONE means the message was sent.
        waitFor(() -> vis(n, R.id.chat_item_progress) == GONE && vis(n, R.id.chat_item_fail) == GONE);
        List<Map<String, String>> l = server.posted("/api/chat/send");
        assertEquals("hi", l.get(l.size() - 1).get("text"));
        // Nothing answers on port 1, so the next send fails; pointAtServer restores the URL before
        // the next test.
        ApiService.setBaseUrl(a, "http://localhost:1");
        in.setText("x");
        send.performClick();
        // The second message sits at position n + 1.
        waitFor(() -> vis(n + 1, R.id.chat_item_fail) == VISIBLE);
        assertEquals(GONE, vis(n + 1, R.id.chat_item_progress));
    }

    // Refused -> the permission dialog; a button closes the splash.
    @Test
    public void refused() throws Exception {
        // No permissions are granted here, so the splash screen shows a PermissionDialog instead
        // of moving on.
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> getLatestDialog() instanceof PermissionDialog);
        ok();
        waitFor(s::isFinishing);
        // No next activity: the splash screen closes without opening the chat.
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
