package app.base.common.helper;

import android.util.Log;
import android.view.View;

public class LogUtils {
    public static void logError(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        Log.e("mamz", sb.toString());
    }

    /** The view that delayed list work is posted to. */
    public static View postTarget(View v) {
        return v;
    }
}
