// Stand-in for the runtime-permission helper (d.x.a): answers from the permissions the system has granted.
package d.x.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

public class c_2 {
    private final Activity activity;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    public Request q(String... permissions) {
        return new Request(activity, permissions);
    }

    public static class Request {
        private final Activity activity;
        private final String[] permissions;

        Request(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        /** Delivers on the main looper whether every permission is granted. */
        public void y5(Consumer cb) {
            // This never shows the system permission dialog; it only reports the grants already
            // held, while a runtime-permission request asks the user for any not yet granted.
            boolean all = true;
            for (String p : permissions) {
                all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            }
            final Boolean granted = all;
            new Handler(Looper.getMainLooper()).post(() -> cb.accept(granted));
        }

        public interface Consumer {
            void accept(Boolean granted);
        }
    }
}
