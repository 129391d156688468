/*
 * Shows a short toast from any thread using the application instance; off the main thread it posts
 * to the main looper.
 */
package app.video.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sd.huolient.FireEntApplication;

public class ToastUtils {
    public static void show(String text) {
        Runnable r = () -> Toast.makeText(FireEntApplication.instance, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
