/*
 * Concatenates the parts, null ones as "null", and logs the text at error level.
 */
package app.base.common.helper;

import android.util.Log;

public class LogUtils {
    public static void logError(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        Log.e("mamz", sb.toString());
    }
}
