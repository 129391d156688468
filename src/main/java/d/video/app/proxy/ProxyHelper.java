/*
 * Creates the instance on the first call and returns that same one on every later call; the method
 * lock stops two threads from each creating one.
 */
package d.video.app.proxy;

import android.content.Context;

import d.k.a.i_2;

/**
 * Holds the one process-wide video-cache proxy.
 */
public class ProxyHelper {
    private static i_2 proxy;

    public static synchronized i_2 getProxyServer(Context context) {
        if (proxy == null) {
            proxy = new i_2();
        }
        return proxy;
    }
}
