/*
 * Gives each Robolectric test a running ApiServer and a way to wait on the app. Before every test
 * it starts the server once on a free port (start(0)) and points ApiService at that server's URL.
 * setUser stores a logged-in user whose play host is the same server. waitFor drives the main
 * looper while polling a condition, and texts flattens the visible text of a view tree for
 * assertions.
 */
package com.sd.huolient;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sd.huolient.beans.UserInfoBean;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import app.video.core.net.ApiService;
import app.video.core.user.UserManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once and points the app at it; helpers to wait on the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every later test that sees this field; tests also read it to
     * build URLs and to inspect posted forms.
     */
    protected static ApiServer server;

    /**
     * Runs before every test and resets the base URL, because some tests point ApiService at port
     * 1 or at another server to make calls fail.
     */
    @Before
    public void pointAtServer() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        ApiService.setBaseUrl(RuntimeEnvironment.getApplication(), server.url());
    }

    /**
     * The play host is set to the server's URL so that player stream URLs resolve to it; tests
     * pass vip as 0 or 1.
     */
    protected void setUser(String userId, int vip) {
        UserInfoBean user = new UserInfoBean();
        user.setUser_id(userId);
        user.setVip(vip);
        UserInfoBean.YouHost host = new UserInfoBean.YouHost();
        host.setPlay_host(server.url());
        user.setYou_host(host);
        UserManager.setUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Runs the main looper (and its clock) until the condition holds, up to 20 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper for 100 ms of simulated time, so delayed posts fire,
        // and then sleeps 50 ms of real time for work on other threads; 400 rounds give 40 s of
        // looper time.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met");
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, so INVISIBLE or GONE text never appears in the result.
     */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
